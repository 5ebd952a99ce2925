package f.a.b;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;
import java.util.Timer;

import fr.bmartel.speedtest.SpeedTestReport;
import fr.bmartel.speedtest.SpeedTestSocket;
import fr.bmartel.speedtest.model.SpeedTestMode;

/**
 * Stand-in: the repeated download under its shrunk name. The url is fetched again and again until
 * the window of f_3 ms closes. a: rate samples in bytes/s; b: upload (false here); c: finished
 * requests; d: a request under way; e: start time in ms (0 before the first request); g: bytes of
 * the request under way; h: repeating; i: bytes of the finished requests; j: the socket's
 * transfers are driven by this repeat; k: the window has closed; l: the socket (a g_2); m: the
 * timer of the window and the samples.
 */
public class d_2 {
    public List<BigDecimal> a;
    public boolean b;
    public int c;
    public boolean d;
    public long e;
    public int f_3;
    public long g;
    public boolean h;
    public BigDecimal i;
    public boolean j;
    public boolean k;
    public final Object l;
    public Timer m;

    public d_2(Object socket) {
        this.l = socket;
    }

    /** Starts one download of the url while the window is open; it connects outside the lock. */
    public void a(String url) {
        SpeedTestSocket transfer;
        synchronized (this) {
            if (k) {
                return;
            }
            if (e == 0) {
                e = System.currentTimeMillis();
            }
            d = true;
            transfer = ((g_2) l).transfer();
        }
        transfer.startDownload(url);
    }

    /** Closes the window and stops its timer, once; false when it was closed already. */
    boolean close() {
        synchronized (this) {
            if (k) {
                return false;
            }
            k = true;
            h = false;
            d = false;
        }
        m.cancel();
        return true;
    }

    /** Bytes per second moved since the start, finished requests and the one under way. */
    public synchronized BigDecimal rate() {
        long elapsed = Math.max(1, System.currentTimeMillis() - e);
        return i.add(BigDecimal.valueOf(g)).multiply(BigDecimal.valueOf(1000))
                .divide(BigDecimal.valueOf(elapsed), 2, RoundingMode.HALF_UP);
    }

    /** The mean of the samples, or the rate so far when there are none. */
    public synchronized SpeedTestReport finalReport() {
        BigDecimal rate = rate();
        if (!a.isEmpty()) {
            BigDecimal sum = BigDecimal.ZERO;
            for (BigDecimal sample : a) {
                sum = sum.add(sample);
            }
            rate = sum.divide(BigDecimal.valueOf(a.size()), 2, RoundingMode.HALF_UP);
        }
        return report(100f, rate, i.longValue() + g);
    }

    /** A download report of the window: rate in bytes per second, size in bytes moved so far. */
    public synchronized SpeedTestReport report(float percent, BigDecimal rate, long size) {
        return new SpeedTestReport(SpeedTestMode.DOWNLOAD, percent, e, System.currentTimeMillis(), size, size,
                rate, rate.multiply(BigDecimal.valueOf(8)), c);
    }
}
