package e.c.b.a.a;

import android.content.Context;

import com.google.android.gms.ads.BaseAdView;

/**
 * Stand-in: the ads SDK's base banner view under its shrunk name.
 */
public class i extends BaseAdView {
    public i(Context context) {
        super(context);
    }

    public void a(e_2 request) {
        loadAd(request);
    }

    public void a() {
        destroy();
    }

    public void b() {
        pause();
    }

    public void c() {
        resume();
    }
}
