package com.test.wifisignal;

import static com.test.wifisignal.SpeedTestTest.connect;
import static com.test.wifisignal.SpeedTestTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.widget.ListView;

import app.wifi.ui.InfoItem;
import app.wifi.ui.SpeedCheckAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class InternetCheckerTest {
    @After
    public void callFromDefaultAddress() {
        System.clearProperty("http.localAddress");
    }

    static InternetChecker open() throws InterruptedException {
        InternetChecker checker = Robolectric.buildActivity(InternetChecker.class).setup().get();
        ListView list = checker.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter() != null);
        return checker;
    }

    static String rows(InternetChecker checker) {
        StringBuilder text = new StringBuilder();
        for (InfoItem item : checker.ipInfoList) {
            text.append(item.title).append('=').append(item.value).append(';');
        }
        return text.toString();
    }

    @Test
    public void showsTheWifiConnectionAndTheServersAnswer() throws Exception {
        connect(ConnectivityManager.TYPE_WIFI, 0, "");
        WifiManager wifiManager = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("HomeNet");
        shadowOf(info).setLinkSpeed(72);
        shadowOf(wifiManager).setConnectionInfo(info);

        InternetChecker checker = open();

        assertEquals("\"HomeNet\"", checker.ssidView.getText().toString());
        assertEquals("72", checker.speedView.getText().toString());
        assertEquals("Mbps", checker.unitView.getText().toString());
        assertTrue(((ListView) checker.findViewById(R.id.listview)).getAdapter() instanceof SpeedCheckAdapter);
        assertEquals(14, checker.ipInfoList.size());
        assertTrue(rows(checker), rows(checker).startsWith("Status=success;Country=Localland;"));
        assertTrue(rows(checker), rows(checker).endsWith("Query=127.0.0.1;"));
    }

    @Test
    public void mobileConnectionShowsItsSubtypeAndEstimate() throws Exception {
        connect(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE, "EDGE");

        InternetChecker checker = open();

        assertEquals("EDGE", checker.ssidView.getText().toString());
        int estimate = Integer.parseInt(checker.speedView.getText().toString());
        assertTrue(estimate >= 50 && estimate < 100);
        assertEquals("kbps", checker.unitView.getText().toString());
    }

    @Test
    public void replyMissingAFieldKeepsTheRowsBeforeIt() throws Exception {
        connect(ConnectivityManager.TYPE_WIFI, 0, "");
        System.setProperty("http.localAddress", "127.0.0.2");

        InternetChecker checker = open();

        assertEquals("Status=success;Country=Localland;CountryCode=LL;Region=LO;RegionName=Loopback Region;City=Hometown;",
                rows(checker));
    }

    @Test
    public void failReplyKeepsOnlyItsStatus() throws Exception {
        connect(ConnectivityManager.TYPE_WIFI, 0, "");
        System.setProperty("http.localAddress", "127.0.0.3");

        InternetChecker checker = open();

        assertEquals("Status=fail;", rows(checker));
    }
}
