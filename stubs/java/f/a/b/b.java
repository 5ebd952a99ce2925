package f.a.b;

import java.util.TimerTask;

import net.speedtest.core.SpeedTestReport;
import net.speedtest.core.listener.ReportListener;

/**
 * Stand-in: the end of the repeat's window under its shrunk name. It stops the downloads and gives
 * the report listener and the socket's listeners onFinish once.
 */
public class b extends TimerTask {
    public final d_2 owner;
    public final a task;
    public final ReportListener listener;

    public b(d_2 owner, a task, ReportListener listener) {
        this.owner = owner;
        this.task = task;
        this.listener = listener;
    }

    @Override
    public void run() {
        if (!owner.close()) {
            return;
        }
        g_2 socket = (g_2) owner.l;
        socket.e.remove(task);
        if (socket.socket != null) {
            socket.socket.forceStopTask();
        }
        SpeedTestReport report = owner.finalReport();
        listener.onFinish(report);
        socket.finish(report);
    }
}
