/*
 * Tests the speed-test screen, and holds helpers that the other test classes import. connect sets
 * the active network, waitFor pumps the main looper against wall-clock time, throughSocks reroutes
 * one host through a SOCKS proxy, and savedRows counts history rows in the database. The tests
 * cover Wi-Fi and mobile runs that measure, save one history row per run and re-enable start. They
 * also cover a run where the test host cannot be reached, a run with no network, ping parsing and
 * the speed estimate for each mobile subtype.
 */
package com.test.wifisignal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.GridView;

import app.wifi.ui.AnalysisAdapter;
import app.wifi.ui.DatabaseHelper;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.SocketAddress;
import java.net.URI;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class SpeedTestTest {
    /** The active network as the platform reports it, subtype name included. */
    static void connect(int type, int subtype, String subtypeName) {
        // newInstance takes no subtype name, so setSubtype is called by reflection to set it;
        // screens show this name, for example "HSDPA" or "LTE".
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, subtype, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.callInstanceMethod(info, "setSubtype", ClassParameter.from(int.class, subtype), ClassParameter.from(String.class, subtypeName));
        // "connectivity" is the value of Context.CONNECTIVITY_SERVICE.
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService("connectivity");
        shadowOf(manager).setActiveNetworkInfo(info);
    }

    /** Lets the main looper's clock run with real time until the condition holds. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The deadline is 30 seconds in nanoseconds; past it, the assertTrue fails with "timed
        // out".
        long end = System.nanoTime() + 30_000_000_000L;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.nanoTime() < end);
            // Each round moves the looper 20 ms forward and sleeps 20 ms of real time, so
            // background threads make progress and the results they post to the main thread get
            // run.
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    /** Sends the connections to host through the SOCKS proxy at proxy; returns the selector it replaced. */
    static ProxySelector throughSocks(String host, SocketAddress proxy) {
        ProxySelector system = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                // Host names are compared exactly, so only URIs naming host go to the proxy; all
                // others go to the selector that was in place before.
                return uri.getHost().equals(host) ? List.of(new Proxy(Proxy.Type.SOCKS, proxy)) : system.select(uri);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        return system;
    }

    /**
     * Opens a fresh helper on each call and counts every row of tbl_HistoryConnection;
     * try-with-resources closes both the database and the cursor.
     */
    static int savedRows() {
        try (SQLiteDatabase db = new DatabaseHelper(RuntimeEnvironment.getApplication()).getReadableDatabase();
             Cursor c = db.rawQuery("select * from tbl_HistoryConnection", null)) {
            return c.getCount();
        }
    }

    @Test
    public void wifiChainMeasuresSavesAndRunsAgainOnStart() throws Exception {
        connect(ConnectivityManager.TYPE_WIFI, 0, "");
        N_SpeedTest test = Robolectric.buildActivity(N_SpeedTest.class).setup().get();
        // Start is enabled again only after the whole measurement chain has finished.
        waitFor(() -> test.startButton.isEnabled());

        assertTrue(test.downloadText.getText().toString(), Float.parseFloat(test.downloadText.getText().toString()) > 0);
        assertTrue(test.uploadText.getText().toString(), Float.parseFloat(test.uploadText.getText().toString()) > 0);
        assertEquals(100f, test.speedView.value, 0);
        assertTrue(((GridView) test.findViewById(R.id.grv)).getAdapter() instanceof AnalysisAdapter);
        assertEquals(14, test.infoList.size());
        // The row is saved after the chain ends, so the test waits for it separately.
        waitFor(() -> savedRows() == 1);

        test.startButton.performClick();
        // A click disables start and resets the ping text to "0" at once; the second run then
        // saves a second row and enables start again.
        assertFalse(test.startButton.isEnabled());
        assertEquals("0", test.pingText.getText().toString());
        waitFor(() -> savedRows() == 2);
        assertTrue(test.startButton.isEnabled());

        test.findViewById(R.id.imageButton3).performClick();
        assertEquals(HistorySpeedtest.class.getName(), shadowOf(test).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void mobileChainUploadsThenDownloadsAndSavesOneRow() throws Exception {
        connect(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, "LTE");
        N_SpeedTest test = Robolectric.buildActivity(N_SpeedTest.class).setup().get();
        // One mobile run must leave exactly one saved row, which is checked again below after
        // extra time.
        waitFor(() -> savedRows() == 1);

        // the upload's end hands on to the download (its samples of 100 Mbps and more are dropped)
        assertEquals("Test again", test.startButton.getText().toString());
        assertTrue(test.downloadResult, test.downloadResult.matches("\\d+\\.\\d\\d Mbps") && !test.downloadResult.startsWith("0.00"));
        assertTrue(test.uploadResult, test.uploadResult.matches("\\d+\\.\\d\\d Mbps"));
        assertEquals("LTE", test.networkName.getText().toString());
        // the download window gives its listeners onCompletion once
        Thread.sleep(2500);
        ShadowLooper.idleMainLooper();
        assertEquals(1, savedRows());
    }

    @Test
    public void mobileChainEndsThroughTheErrorBranchesWhenNothingAnswers() throws Exception {
        // the test server's host is reached through a SOCKS proxy that is not there
        int closedPort;
        // Opening and closing a server socket gives a port with nothing listening, so connecting
        // to the proxy there is refused.
        try (ServerSocket free = new ServerSocket(0)) {
            closedPort = free.getLocalPort();
        }
        // The returned selector is kept so the finally block can put it back even if an assertion
        // fails.
        ProxySelector system = throughSocks("ipv4.ikoula.testdebit.info", new InetSocketAddress("127.0.0.1", closedPort));
        try {
            connect(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, "LTE");
            N_SpeedTest test = Robolectric.buildActivity(N_SpeedTest.class).setup().get();
            waitFor(() -> savedRows() == 1);

            // neither transfer measured anything, and nothing is made up in its place
            assertTrue(test.uploadResult, test.uploadResult.startsWith("0.00"));
            // With no download measured, the result is exactly the zero text.
            assertEquals("0.00 Mbps", test.downloadResult);
            assertTrue(test.startButton.isEnabled());
            Thread.sleep(2500);
            ShadowLooper.idleMainLooper();
            assertEquals(1, savedRows());
        } finally {
            ProxySelector.setDefault(system);
        }
    }

    @Test
    public void withoutANetworkNothingRunsAndStartIsEnabled() {
        // No active network at all.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService("connectivity")).setActiveNetworkInfo(null);
        N_SpeedTest test = Robolectric.buildActivity(N_SpeedTest.class).setup().get();
        assertTrue(test.startButton.isEnabled());
        // The ping progress view stays hidden because nothing is started.
        assertEquals(View.GONE, test.pingProgress.getVisibility());
    }

    @Test
    public void pingIsReadFromThePingOutput() {
        connect(ConnectivityManager.TYPE_WIFI, 0, "");
        // Built without setup so that no measurement chain starts; only the static ping reader is
        // called.
        N_SpeedTest test = Robolectric.buildActivity(N_SpeedTest.class).get();
        // google.com is this machine here: a real reply's time has decimals, and an unreadable
        // ping is "0"
        String ping = N_SpeedTest.measurePing(test);
        assertTrue(ping, ping.matches("\\d+\\.\\d+"));
    }

    @Test
    public void mobileEstimatesFollowTheSubtypeFamily() {
        N_SpeedTest test = Robolectric.buildActivity(N_SpeedTest.class).get();
        InternetChecker checker = Robolectric.buildActivity(InternetChecker.class).get();
        int mobile = ConnectivityManager.TYPE_MOBILE;
        // GPRS gives "100 kbps", UMTS a "Kbps" figure from 400 to 699, LTE 10 to 24 Mbps, and
        // subtype 20 (NR) 15 to 24 Mbps. An unknown subtype or a non-mobile type gives an empty
        // string.
        assertEquals("100 kbps", test.describeSpeed(mobile, TelephonyManager.NETWORK_TYPE_GPRS));
        assertTrue(test.describeSpeed(mobile, TelephonyManager.NETWORK_TYPE_UMTS).matches("[4-6]\\d\\d Kbps"));
        assertTrue(test.describeSpeed(mobile, TelephonyManager.NETWORK_TYPE_LTE).matches("(1\\d|2[0-4]) Mbps"));
        assertTrue(test.describeSpeed(mobile, 20).matches("(1[5-9]|2[0-4]) Mbps"));
        assertEquals("", test.describeSpeed(mobile, 99));
        assertEquals("", test.describeSpeed(ConnectivityManager.TYPE_ETHERNET, 0));
        // The checker's formatter maps LTE (13) to "10 Mbps" and iDEN (11) to "25 Mbps", and gives
        // an empty string for an unknown subtype or a non-mobile type.
        assertEquals("10 Mbps", checker.formatSpeed(mobile, 13));
        assertEquals("25 Mbps", checker.formatSpeed(mobile, 11));
        assertEquals("", checker.formatSpeed(mobile, 99));
        assertEquals("", checker.formatSpeed(ConnectivityManager.TYPE_ETHERNET, 13));
    }
}
