package app.wifi.ui;

import android.view.View;

import com.test.wifisignal.N_SpeedTest;

/**
 * "Test again": with a connection, clears the readings and runs the test chain from the ping.
 */
public class StartClickListener implements View.OnClickListener {
    public final N_SpeedTest activity;

    public StartClickListener(N_SpeedTest activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (NetworkUtils.isConnected(activity.getApplicationContext())) {
            activity.resetViews();
            activity.startButton.setEnabled(false);
            activity.new PingResultTask().execute();
        }
    }
}
