package f.a.b;

import java.math.BigDecimal;

import fr.bmartel.speedtest.SpeedTestReport;
import fr.bmartel.speedtest.inter.ISpeedTestListener;
import fr.bmartel.speedtest.model.SpeedTestError;

/**
 * Stand-in: the repeat's own listener under its shrunk name. It counts the bytes of each download
 * and, while the window is open, starts the next one.
 */
public class a implements ISpeedTestListener {
    public final d_2 owner;
    public final String url;

    public a(d_2 owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public void onProgress(float percent, SpeedTestReport report) {
        synchronized (owner) {
            owner.g = report.getTemporaryPacketSize();
        }
    }

    @Override
    public void onCompletion(SpeedTestReport report) {
        synchronized (owner) {
            owner.i = owner.i.add(BigDecimal.valueOf(report.getTemporaryPacketSize()));
            owner.g = 0;
            owner.c++;
            owner.d = false;
            if (!owner.h) {
                return;
            }
        }
        owner.a(url);
    }

    /** The socket has closed the window before it hands a failed download on. */
    @Override
    public void onError(SpeedTestError error, String errorMessage) {
    }
}
