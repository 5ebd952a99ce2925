package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

/**
 * Stand-in for the mobile ads SDK's interstitial ad. No ad network is reached: a load hands an
 * empty ad to the callback on the main looper, and showing it reports it closed at once.
 */
public class InterstitialAd {
    public final InterstitialAdLoadCallback callback;

    public InterstitialAd(InterstitialAdLoadCallback callback) {
        this.callback = callback;
    }

    /**
     * This never fails; the SDK may report a failed load instead.
     */
    public static void load(Context context, String adUnitId, AdRequest request, final InterstitialAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onAdLoaded(new InterstitialAd(callback));
            }
        });
    }

    public void show(Activity activity) {
        callback.onAdClosed();
    }
}
