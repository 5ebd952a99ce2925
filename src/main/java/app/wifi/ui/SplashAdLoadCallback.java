package app.wifi.ui;

import com.test.wifisignal.Splash;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Keeps the loaded interstitial for the splash timer, and goes on to nextIntent when it closes.
 */
public class SplashAdLoadCallback extends InterstitialAdLoadCallback {
    public final Splash splash;

    public SplashAdLoadCallback(Splash splash) {
        this.splash = splash;
    }

    @Override
    public void onAdLoaded(InterstitialAd ad) {
        splash.interstitialAd = ad;
    }

    @Override
    public void onAdClosed() {
        splash.startActivity(splash.nextIntent);
    }
}
