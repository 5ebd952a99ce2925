/*
 * Builds a dialog from the history screen's selectedDate and records. The count is read at click
 * time, so it follows whatever list is loaded then.
 */
package app.wifi.ui;

import android.app.AlertDialog;
import android.view.View;

import com.test.wifisignal.HistorySpeedtest;

/**
 * Shows which day is listed and how many tests it holds.
 */
public class InfoClickListener implements View.OnClickListener {
    public final HistorySpeedtest activity;

    public InfoClickListener(HistorySpeedtest activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // A null listener on OK just dismisses the dialog.
        new AlertDialog.Builder(activity)
                .setTitle(activity.selectedDate)
                .setMessage(activity.records.size() + " tests on this day")
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
