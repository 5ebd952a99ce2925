package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

/**
 * Stand-in for the mobile ads SDK's banner view. No ad network is reached: a load answers
 * "loaded" on the main looper, once a listener is set, and the view stays empty.
 */
public class BaseAdView extends FrameLayout {
    public AdListener adListener;
    public boolean loadPending;

    public BaseAdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
        reportLoaded();
    }

    /**
     * Loads with no size or unit id set, which the SDK refuses.
     */
    public void loadAd(AdRequest request) {
        loadPending = true;
        reportLoaded();
    }

    public void reportLoaded() {
        if (!loadPending || adListener == null) {
            return;
        }
        loadPending = false;
        final AdListener listener = adListener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdLoaded();
            }
        });
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        adListener = null;
    }
}
