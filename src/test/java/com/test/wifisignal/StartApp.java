/*
 * Walks through the running app instead of asserting anything. start first fills the Wi-Fi,
 * connectivity and activity-manager shadows and sends a sticky battery broadcast, with memory,
 * disk and temperature read from the host machine. It then loops over screens: let the activity
 * work, print whichever window is up, optionally press a control, and follow the activity that
 * gets started. pressable turns a text match into the view that actually takes the click. print
 * walks a view tree and hands each adapter row to texts, which joins that row's texts onto one
 * line.
 */
package com.test.wifisignal;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;


import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Starts the app as its host does: the manifest's launcher activity, on a device with two Wi-Fi
 * networks around, one of them connected with its DHCP lease, an access point configuration, and
 * this machine's memory, disk and temperature. Each screen is printed with the texts it shows once
 * it has had four seconds to work. With -Dpress=TEXT, the control showing TEXT (or described so)
 * on the last screen is pressed, as a person would (where the text is on a view inside a
 * clickable layout, that layout); -Dpress=A,B presses A, then B on the screen
 * (or dialog) that is up then. Run it with the README's start command; it is not in the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // Each result gives SSID, BSSID, capabilities, level in dBm and frequency in MHz, as
        // ScanResult holds them.
        shadowOf(wifiManager).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance("HomeNet", "00:11:22:33:44:55", "[WPA2-PSK]", -48, 2437),
                ShadowScanResult.newInstance("CoffeeShop", "66:77:88:99:aa:bb", "[ESS]", -77, 5180)));
        WifiInfo info = ShadowWifiInfo.newInstance();
        // The BSSID and SSID match the first scan result, so the connection is the HomeNet entry
        // in the list.
        shadowOf(info).setBSSID("00:11:22:33:44:55");
        shadowOf(info).setSSID("HomeNet");
        shadowOf(info).setLinkSpeed(144);
        shadowOf(wifiManager).setConnectionInfo(info);
        DhcpInfo lease = new DhcpInfo();
        lease.ipAddress = 0x0A01A8C0;
        lease.gateway = 0x0101A8C0;
        lease.dns1 = 0x0101A8C0;
        // Written by reflection straight into the shadow's field named dhcpInfo.
        ReflectionHelpers.setField(shadowOf(wifiManager), "dhcpInfo", lease);
        WifiConfiguration accessPoint = new WifiConfiguration();
        accessPoint.SSID = "AndroidAP";
        // Called by reflection, since setWifiApConfiguration is not in the public SDK.
        ReflectionHelpers.callInstanceMethod(wifiManager, "setWifiApConfiguration", ClassParameter.from(WifiConfiguration.class, accessPoint));
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // The run needs a Linux host, because without /proc/meminfo readAllLines throws. Lines
        // look like "MemTotal: 16384000 kB", and stripping every non-digit leaves 16384000, which
        // times 1024 gives 16,777,216,000 bytes.
        for (String line : Files.readAllLines(Paths.get("/proc/meminfo"))) {
            if (line.startsWith("MemAvailable:")) {
                memory.availMem = Long.parseLong(line.replaceAll("\\D", "")) * 1024;
            }
            if (line.startsWith("MemTotal:")) {
                memory.totalMem = Long.parseLong(line.replaceAll("\\D", "")) * 1024;
            }
        }
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        File disk = Environment.getExternalStorageDirectory();
        // Shifting by 12 divides each byte count by 4096, giving counts of 4096-byte blocks for
        // total, free and available space; 500,000,000,000 bytes becomes 122,070,312 blocks.
        ShadowStatFs.registerStats(disk, (int) (disk.getTotalSpace() >> 12), (int) (disk.getFreeSpace() >> 12), (int) (disk.getUsableSpace() >> 12));
        File thermal = new File("/sys/class/thermal/thermal_zone0/temp");
        // The thermal zone reports millidegrees Celsius, and dividing by 100 gives the tenths of a
        // degree that EXTRA_TEMPERATURE uses: 45000 becomes 450, which is 45.0 °C. When the file
        // is absent, the value is 0.
        int tenths = thermal.exists() ? Integer.parseInt(Files.readString(thermal.toPath()).trim()) / 100 : 0;
        // The broadcast is sticky, so a receiver registered later still gets this battery state at
        // once.
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_TEMPERATURE, tenths));

        // The launch intent names the manifest's launcher activity, and its class is loaded by
        // name so the walk starts where the app does.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        // Splitting an unset property gives one empty entry. remove drops only the first empty
        // entry, which is that lone entry.
        ArrayDeque<String> presses = new ArrayDeque<>(Arrays.asList(System.getProperty("press", "").split(",")));
        presses.remove("");
        while (activity != null) {
            // Each round advances the looper clock by 100 ms and also sleeps 100 ms in real time.
            // That way, work on other threads gets time to post its results before the screen is
            // printed, four seconds in all.
            for (int i = 0; i < 40; i++) {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                Thread.sleep(100);
            }
            // The latest dialog may already be dismissed; only while it is showing does its window
            // replace the activity's.
            Dialog dialog = ShadowDialog.getLatestDialog();
            View screen = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
            System.out.println("== " + activity.getClass().getSimpleName() + (screen == activity.getWindow().getDecorView() ? "" : " (dialog)"));
            print(screen);
            // Taking the next started intent removes it from the shadow's queue, so each intent is
            // followed only once.
            Intent next = shadowOf(activity).getNextStartedActivity();
            // A press is spent only when the screen did not already start another activity by
            // itself.
            if (next == null && !presses.isEmpty()) {
                String press = presses.poll();
                ArrayList<View> found = new ArrayList<>();
                // Matches views whose text or content description contains the press text,
                // ignoring case.
                screen.findViewsWithText(found, press, View.FIND_VIEWS_WITH_TEXT | View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
                // Each hit becomes itself or its nearest clickable ancestor, and hits with neither
                // are dropped. get(0) then throws if nothing clickable matched.
                found.replaceAll(StartApp::pressable);
                found.removeIf(Objects::isNull);
                System.out.println("-- press " + press);
                found.get(0).performClick();
                next = shadowOf(activity).getNextStartedActivity();
                // The press opened no activity, perhaps only a dialog, so the same activity is
                // idled and printed again before the next press.
                if (next == null) {
                    continue;
                }
            }
            // An intent with no component is meant for another app, for example one with only an
            // action and a type; it is printed and the walk ends there.
            if (next != null && next.getComponent() == null) {
                System.out.println("-> another app is asked to " + next.getAction() + " " + next.getType());
                next = null;
            }
            // A null next ends the loop; otherwise the started activity is built, with its intent,
            // as the next screen.
            activity = next == null ? null : Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
        }
    }

    /** The view, or its nearest ancestor, that has a click listener. */
    static View pressable(View view) {
        // The climb stops at the root, whose parent is not a View, and then returns null.
        while (view != null && !view.hasOnClickListeners()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        return view;
    }

    /**
     * Hidden or gone views are skipped along with their whole subtree. Adapter rows are built
     * through getView with no recycled view, so every item is printed, not only the ones on
     * screen.
     */
    static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof AdapterView) {
            Adapter adapter = ((AdapterView<?>) view).getAdapter();
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                StringBuilder row = new StringBuilder();
                texts(adapter.getView(i, null, (ViewGroup) view), row);
                System.out.println("   -" + row);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText().toString().replace('\n', ' '));
        }
    }

    /**
     * Unlike print, empty texts are still appended, each after one space. A row holding "SSID" and
     * "HomeNet" becomes " SSID HomeNet", which print shows as "   - SSID HomeNet".
     */
    static void texts(View view, StringBuilder row) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), row);
            }
        } else if (view instanceof TextView) {
            row.append(' ').append(((TextView) view).getText().toString().replace('\n', ' '));
        }
    }
}
