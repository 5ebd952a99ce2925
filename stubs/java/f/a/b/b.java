package f.a.b;

import java.util.TimerTask;

import fr.bmartel.speedtest.SpeedTestReport;
import fr.bmartel.speedtest.inter.IRepeatListener;

/**
 * Stand-in: the end of the repeat's window under its shrunk name. It stops the downloads and gives
 * the repeat listener and the socket's listeners onCompletion once.
 */
public class b extends TimerTask {
    public final d_2 owner;
    public final a task;
    public final IRepeatListener listener;

    public b(d_2 owner, a task, IRepeatListener listener) {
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
        listener.onCompletion(report);
        socket.finish(report);
    }
}
