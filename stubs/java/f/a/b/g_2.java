package f.a.b;

import java.math.BigDecimal;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import fr.bmartel.speedtest.SpeedTestReport;
import fr.bmartel.speedtest.SpeedTestSocket;
import fr.bmartel.speedtest.inter.ISpeedTestListener;
import fr.bmartel.speedtest.model.SpeedTestError;

/**
 * Stand-in: the speed-test socket under its shrunk name. The transfers are jspeedtest's; e are the
 * listeners, h drives repeated downloads, i is the upload task, l the report interval in ms that
 * a(int) set (-1 for none).
 */
public class g_2 {
    public final List<ISpeedTestListener> e = new CopyOnWriteArrayList<>();
    public volatile SpeedTestSocket socket;
    public final d_2 h = new d_2(this);
    public h_2 i = new h_2(this);
    public int l = -1;

    /**
     * A fresh jspeedtest socket for each transfer, so that one transfer's ending can't close the
     * next one's connection. Only the newest socket's events are passed on, and after its first
     * completion or error, none.
     */
    public SpeedTestSocket transfer() {
        final SpeedTestSocket transfer = new SpeedTestSocket();
        final AtomicBoolean ended = new AtomicBoolean();
        transfer.addSpeedTestListener(new ISpeedTestListener() {
            @Override
            public void onCompletion(SpeedTestReport report) {
                if (transfer != socket || ended.getAndSet(true)) {
                    return;
                }
                for (ISpeedTestListener listener : e) {
                    if (!h.j || listener instanceof a) {
                        listener.onCompletion(report);
                    }
                }
            }

            @Override
            public void onProgress(float percent, SpeedTestReport report) {
                if (transfer != socket || ended.get()) {
                    return;
                }
                for (ISpeedTestListener listener : e) {
                    if (listener instanceof a || (!h.j && i.v)) {
                        listener.onProgress(percent, report);
                    }
                }
            }

            @Override
            public void onError(SpeedTestError error, String errorMessage) {
                // once a download's body is all read, jspeedtest stops its write thread, which can
                // still report a write error; the completion is what counts then
                boolean read = h.j && transfer.getLiveReport().getProgressPercent() >= 100;
                if (transfer != socket || read || ended.getAndSet(true)) {
                    return;
                }
                // a failed download closes the window, so that no onCompletion follows the error
                if (h.j && !h.close()) {
                    return;
                }
                for (ISpeedTestListener listener : e) {
                    listener.onError(error, errorMessage);
                }
            }
        });
        socket = transfer;
        return transfer;
    }

    /** Sets the report interval in ms and starts a fresh upload task with it. */
    public void a(int reportInterval) {
        l = reportInterval;
        i = new h_2(this);
    }

    /** The listeners that the caller added, leaving out the repeat's own. */
    public void progress(float percent, BigDecimal rate, long size) {
        SpeedTestReport report = h.report(percent, rate, size);
        for (ISpeedTestListener listener : e) {
            if (!(listener instanceof a)) {
                listener.onProgress(percent, report);
            }
        }
    }

    public void finish(SpeedTestReport report) {
        for (ISpeedTestListener listener : e) {
            if (!(listener instanceof a)) {
                listener.onCompletion(report);
            }
        }
    }
}
