/*
 * Asks HotspotHelper to disable the access point, then toasts whether the platform accepted the
 * request.
 */
package app.wifi.ui;

import android.view.View;
import android.widget.Toast;

import com.test.wifisignal.N_Hotspot;

/**
 * Turns the access point off.
 */
public class HotspotSecondButtonListener implements View.OnClickListener {
    public final N_Hotspot activity;
    public final HotspotHelper hotspotHelper;

    public HotspotSecondButtonListener(N_Hotspot activity, HotspotHelper hotspotHelper) {
        this.activity = activity;
        this.hotspotHelper = hotspotHelper;
    }

    @Override
    public void onClick(View view) {
        // Switching off needs no configuration, so null is passed; false can also mean the
        // platform lacks the hidden method.
        boolean done = hotspotHelper.setEnabled(null, false);
        Toast.makeText(activity, done ? "Hotspot turned off" : "Hotspot could not be turned off", Toast.LENGTH_SHORT).show();
    }
}
