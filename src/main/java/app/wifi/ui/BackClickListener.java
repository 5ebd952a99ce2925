/*
 * A click handler that passes the activity it holds to HistorySpeedtest's static backToMain on
 * every click.
 */
package app.wifi.ui;

import android.view.View;

import com.test.wifisignal.HistorySpeedtest;

public class BackClickListener implements View.OnClickListener {
    public final HistorySpeedtest activity;

    public BackClickListener(HistorySpeedtest activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        HistorySpeedtest.backToMain(activity);
    }
}
