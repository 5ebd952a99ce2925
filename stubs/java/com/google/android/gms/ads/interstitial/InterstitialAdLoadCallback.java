package com.google.android.gms.ads.interstitial;

/**
 * Stand-in for the mobile ads SDK's interstitial load callback; this stand-in also tells it when
 * the shown ad closes.
 */
public abstract class InterstitialAdLoadCallback {
    public abstract void onAdLoaded(InterstitialAd ad);

    public void onAdClosed() {
    }
}
