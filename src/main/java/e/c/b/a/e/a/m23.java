package e.c.b.a.e.a;

import android.content.Context;
import android.net.wifi.WifiManager;

/**
 * Starts and stops the local-only hotspot: a keeps
 * the reservation the platform hands back, b closes it.
 */
public class m23 {
    public static WifiManager.LocalOnlyHotspotReservation reservation;

    public static void a(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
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

    public static void b(Context context) {
        if (reservation != null) {
            reservation.close();
            reservation = null;
        }
    }
}
