package app.wifi.ui;

import com.test.wifisignal.Splash;

import e.c.b.a.a.x.a;
import e.c.b.a.a.x.b;

/**
 * Keeps the loaded interstitial for the splash timer, and goes on to nextIntent when it closes.
 */
public class SplashAdLoadCallback extends b {
    public final Splash splash;

    public SplashAdLoadCallback(Splash splash) {
        this.splash = splash;
    }

    @Override
    public void onAdLoaded(a ad) {
        splash.interstitialAd = ad;
    }

    @Override
    public void onAdClosed() {
        splash.startActivity(splash.nextIntent);
    }
}
