package app.wifi.ui;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import java.lang.reflect.Method;

/**
 * Turns the Wi-Fi access point on or off through the hidden setWifiApEnabled.
 */
public class HotspotHelper {
    public final WifiManager wifiManager;

    public HotspotHelper(Context context) {
        // Uses the application context so the manager does not hold on to the calling activity.
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * @return whether the platform took the request; false where it lacks setWifiApEnabled.
     */
    public boolean setEnabled(WifiConfiguration config, boolean enabled) {
        try {
            // Looked up on every call. Where the method does not exist this throws, and the catch
            // below turns that into false.
            Method method = wifiManager.getClass().getMethod("setWifiApEnabled", WifiConfiguration.class, boolean.class);
            // invoke returns the method's boolean boxed as a Boolean.
            return (Boolean) method.invoke(wifiManager, config, enabled);
        } catch (Exception e) {
            return false;
        }
    }
}
