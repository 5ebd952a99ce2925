/*
 * A click handler on the speed test screen that opens the history screen through an explicit
 * intent.
 */
package app.wifi.ui;

import android.content.Intent;
import android.view.View;

import com.test.wifisignal.HistorySpeedtest;
import com.test.wifisignal.N_SpeedTest;

/**
 * Opens the speed test history.
 */
public class PingClickListener implements View.OnClickListener {
    public final N_SpeedTest activity;

    public PingClickListener(N_SpeedTest activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The activity starts the intent itself, so no new-task flag is needed even though the
        // intent is built from the application context.
        activity.startActivity(new Intent(activity.getApplicationContext(), HistorySpeedtest.class));
    }
}
