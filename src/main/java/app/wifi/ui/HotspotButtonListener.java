/*
 * Reads the hotspot screen's two text fields into a new WifiConfiguration, asks HotspotHelper to
 * enable the access point with it, and reports the outcome in a short toast.
 */
package app.wifi.ui;

import android.net.wifi.WifiConfiguration;
import android.view.View;
import android.widget.Toast;

import com.test.wifisignal.N_Hotspot;

/**
 * Turns the access point on with the typed name and password (WPA2).
 */
public class HotspotButtonListener implements View.OnClickListener {
    public final N_Hotspot activity;
    public final HotspotHelper hotspotHelper;

    public HotspotButtonListener(N_Hotspot activity, HotspotHelper hotspotHelper) {
        this.activity = activity;
        this.hotspotHelper = hotspotHelper;
    }

    @Override
    public void onClick(View view) {
        WifiConfiguration config = new WifiConfiguration();
        // Both fields are taken exactly as typed, and nothing here checks for an empty name or
        // password.
        config.SSID = activity.ssidEdit.getText().toString();
        config.preSharedKey = activity.passwordEdit.getText().toString();
        config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
        // 4 is WPA2_PSK, which the SDK hides.
        config.allowedKeyManagement.set(4);
        // A false result also covers a platform without the hidden method, because HotspotHelper
        // turns any exception into false.
        boolean done = hotspotHelper.setEnabled(config, true);
        Toast.makeText(activity, done ? "Hotspot turned on" : "Hotspot could not be turned on", Toast.LENGTH_SHORT).show();
    }
}
