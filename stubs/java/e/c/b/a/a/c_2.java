package e.c.b.a.a;

import com.google.android.gms.ads.AdListener;

/**
 * Stand-in: the ads SDK's AdListener under its shrunk name; f() is "loaded".
 */
public abstract class c_2 extends AdListener {
    @Override
    public void onAdLoaded() {
        f();
    }

    public void f() {
    }
}
