package e.c.b.a.a;

import android.content.Context;

import com.google.android.gms.ads.AdSize;

/**
 * Stand-in: the ads SDK's AdSize under its shrunk name; a(Context, int) is the adaptive banner size.
 */
public class f_2 extends AdSize {
    public f_2(int width, int height) {
        super(width, height);
    }

    public static f_2 a(Context context, int width) {
        AdSize size = getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, width);
        return new f_2(size.width, size.height);
    }
}
