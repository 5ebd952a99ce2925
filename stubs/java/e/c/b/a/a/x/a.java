package e.c.b.a.a.x;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import e.c.b.a.a.e_2;

/**
 * Stand-in: the ads SDK's interstitial ad under its shrunk name. No ad network is reached: a load
 * hands an empty ad to the callback on the main looper, and showing it reports it closed at once.
 */
public class a {
    public final b callback;

    public a(b callback) {
        this.callback = callback;
    }

    public static void a(Context context, String adUnitId, e_2 request, final b callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onAdLoaded(new a(callback));
            }
        });
    }

    public void a(Activity activity) {
        callback.onAdClosed();
    }
}
