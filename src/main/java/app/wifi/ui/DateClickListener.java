/*
 * A click handler that asks the history screen to show its date picker; the activity decides what
 * picking a date does.
 */
package app.wifi.ui;

import android.view.View;

import com.test.wifisignal.HistorySpeedtest;

public class DateClickListener implements View.OnClickListener {
    public final HistorySpeedtest activity;

    public DateClickListener(HistorySpeedtest activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showDatePicker();
    }
}
