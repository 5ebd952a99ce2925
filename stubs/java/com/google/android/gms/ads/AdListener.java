package com.google.android.gms.ads;

/**
 * Stand-in for the mobile ads SDK's banner listener.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }
}
