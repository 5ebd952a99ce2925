package f.a.b;

import java.math.BigDecimal;
import java.util.TimerTask;

import fr.bmartel.speedtest.inter.IRepeatListener;

/**
 * Stand-in: the repeat's sampler under its shrunk name. Each run takes the rate so far as a sample
 * and gives it to the socket's listeners as progress through the window.
 */
public class c_2 extends TimerTask {
    public final d_2 owner;

    public c_2(d_2 owner, IRepeatListener listener) {
        this.owner = owner;
    }

    @Override
    public void run() {
        BigDecimal rate;
        long elapsed;
        long size;
        synchronized (owner) {
            if (owner.k || owner.e == 0) {
                return;
            }
            rate = owner.rate();
            owner.a.add(rate);
            elapsed = System.currentTimeMillis() - owner.e;
            size = owner.i.longValue() + owner.g;
        }
        ((g_2) owner.l).progress(Math.min(100f, elapsed * 100f / owner.f_3), rate, size);
    }
}
