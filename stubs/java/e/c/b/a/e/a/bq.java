package e.c.b.a.e.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.setup.InitListener;
import app.setup.InitStatus;

/**
 * Stand-in: the ads SDK's start-up entry under its shrunk name. Nothing is contacted; the listener
 * hears once, on the main looper, that start-up is done.
 */
public class bq {
    public static final bq instance = new bq();

    public static bq c() {
        return instance;
    }

    public void a(Context context, String applicationId, final InitListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(new InitStatus(true));
            }
        });
    }
}
