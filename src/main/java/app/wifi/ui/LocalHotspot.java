/*
 * The reservation lives in one static field shared by every caller, so stop works from any screen
 * in the process.
 */
package app.wifi.ui;

import android.content.Context;
import android.net.wifi.WifiManager;

/**
 * Starts and stops the local-only hotspot: start keeps the reservation the platform hands back,
 * stop closes it.
 */
public class LocalHotspot {
    /**
     * This is null while no hotspot is known to run, and it is set later, from the callback, once
     * the hotspot has started.
     */
    public static WifiManager.LocalOnlyHotspotReservation reservation;

    public static void start(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Runtime exceptions from the start call are swallowed, so start returns quietly and
        // reservation stays null.
        try {
            wifiManager.startLocalOnlyHotspot(new WifiManager.LocalOnlyHotspotCallback() {
                @Override
                public void onStarted(WifiManager.LocalOnlyHotspotReservation started) {
                    reservation = started;
                }
            }, null);
        } catch (RuntimeException e) {
        }
    }

    public static void stop(Context context) {
        if (reservation != null) {
            reservation.close();
            // Clearing the field makes a second stop a no-op and leaves room for the next
            // reservation.
            reservation = null;
        }
    }
}
