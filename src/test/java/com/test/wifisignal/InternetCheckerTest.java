/*
 * Tests the InternetChecker screen, which shows the active connection's name and speed and a list
 * of rows from an IP lookup at ip-api.com. Tests set the network with SpeedTestTest.connect and
 * the WifiManager shadow, then open the screen through open, which waits until the list has an
 * adapter. They compare ipInfoList with a row of a tab-separated data file, or with a shortened
 * reply. callFrom sends the lookup through a local SOCKS5 relay whose onward socket is bound to a
 * chosen loopback address. callDirectly runs after each test and puts back the ProxySelector saved
 * when the class loaded.
 */
package com.test.wifisignal;

import static com.test.wifisignal.SpeedTestTest.connect;
import static com.test.wifisignal.SpeedTestTest.throughSocks;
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

import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class InternetCheckerTest {
    /**
     * Read once when the class loads, before any test replaces the default, so callDirectly always
     * has the selector to return to.
     */
    static final ProxySelector SYSTEM = ProxySelector.getDefault();

    @After
    public void callDirectly() {
        // Without this, a relay selector left by one test would keep routing ip-api.com lookups in
        // later tests to a relay that has already closed.
        ProxySelector.setDefault(SYSTEM);
    }

    /** Sends ip-api.com's next connection through a SOCKS relay that goes on from the given address. */
    static void callFrom(String address) throws IOException {
        // Port 0 lets the system pick a free port; the socket is bound to loopback with a backlog
        // of 1, and the thread below accepts a single connection.
        ServerSocket relay = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(() -> {
            // The outgoing socket uses Proxy.NO_PROXY so it connects directly and does not consult
            // the replaced proxy selector.
            try (ServerSocket server = relay; Socket in = server.accept(); Socket out = new Socket(Proxy.NO_PROXY)) {
                DataInputStream request = new DataInputStream(in.getInputStream());
                // SOCKS5 greeting: one version byte, then a method count and that many method
                // bytes, which are skipped. The reply {5, 0} means version 5 with no
                // authentication.
                request.readUnsignedByte();
                request.skipNBytes(request.readUnsignedByte());
                in.getOutputStream().write(new byte[] {5, 0});
                // The connect request is read as 10 bytes: version, command, reserved and address
                // type, then 4 IPv4 address bytes (indexes 4 to 7) and a 2-byte big-endian port
                // (indexes 8 and 9). For example, bytes 0 and 80 give (0 << 8) | 80 = 80.
                byte[] target = new byte[10];
                request.readFully(target);
                // Binding before connecting makes the onward connection leave from the given
                // address; port 0 lets the system choose the local port.
                out.bind(new InetSocketAddress(address, 0));
                out.connect(new InetSocketAddress(InetAddress.getByAddress(Arrays.copyOfRange(target, 4, 8)),
                        (target[8] & 255) << 8 | target[9] & 255));
                // Success reply: version 5, status 0, reserved byte, address type 1 (IPv4), then
                // an all-zero bound address and port.
                in.getOutputStream().write(new byte[] {5, 0, 0, 1, 0, 0, 0, 0, 0, 0});
                // Client-to-server bytes are copied on their own thread, while this thread copies
                // the replies back. When that copy ends, try-with-resources closes all three
                // sockets.
                Thread onward = new Thread(() -> {
                    try {
                        in.getInputStream().transferTo(out.getOutputStream());
                    } catch (IOException e) {
                    }
                });
                onward.setDaemon(true);
                onward.start();
                out.getInputStream().transferTo(in.getOutputStream());
            } catch (IOException e) {
            }
        });
        // Daemon threads, so a relay still waiting on accept does not keep the test JVM running.
        thread.setDaemon(true);
        thread.start();
        // Only connections to ip-api.com go to the relay; every other host falls back to the
        // previous selector.
        throughSocks("ip-api.com", relay.getLocalSocketAddress());
    }

    static InternetChecker open() throws InterruptedException {
        InternetChecker checker = Robolectric.buildActivity(InternetChecker.class).setup().get();
        ListView list = checker.findViewById(R.id.listview);
        // The list gets its adapter only after the lookup finishes in the background, so returning
        // earlier would leave ipInfoList incomplete.
        waitFor(() -> list.getAdapter() != null);
        return checker;
    }

    /**
     * Joins each row as title=value followed by ';', for example "Status=success;", so a whole
     * list compares as one string.
     */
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
        // The link speed set to 72 is shown as-is, with the unit in its own view.
        assertEquals("72", checker.speedView.getText().toString());
        assertEquals("Mbps", checker.unitView.getText().toString());
        assertTrue(((ListView) checker.findViewById(R.id.listview)).getAdapter() instanceof SpeedCheckAdapter);
        // the data file's row for the caller, its query column listed last
        List<String> row = new ArrayList<>(List.of(Files.readAllLines(Paths.get("stubs/server/ip-api.tsv")).stream()
                .filter(line -> line.startsWith("127.0.0.1\t")).findFirst().get().split("\t")));
        row.add(row.remove(0));
        assertEquals(row, checker.ipInfoList.stream().map(item -> item.value).collect(Collectors.toList()));
    }

    @Test
    public void mobileConnectionShowsItsSubtypeAndEstimate() throws Exception {
        connect(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE, "EDGE");

        InternetChecker checker = open();

        assertEquals("EDGE", checker.ssidView.getText().toString());
        int estimate = Integer.parseInt(checker.speedView.getText().toString());
        // Any EDGE estimate from 50 up to 99 kbps is accepted, since the exact figure is not
        // fixed.
        assertTrue(estimate >= 50 && estimate < 100);
        assertEquals("kbps", checker.unitView.getText().toString());
    }

    @Test
    public void replyMissingAFieldKeepsTheRowsBeforeIt() throws Exception {
        connect(ConnectivityManager.TYPE_WIFI, 0, "");
        callFrom("127.0.0.2");

        InternetChecker checker = open();

        assertEquals("Status=success;Country=Localland;CountryCode=LL;Region=LO;RegionName=Loopback Region;City=Hometown;",
                rows(checker));
    }
}
