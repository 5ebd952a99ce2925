package app.wifi.ui;

import com.test.wifisignal.Splash;

import app.setup.InitListener;
import app.setup.InitStatus;

/**
 * A listener whose constructor and result callback both do nothing.
 */
public class SplashListener implements InitListener {

    public SplashListener(Splash splashActivity) {

    }

    @Override
    public void onResult(InitStatus status) {

    }
}
