/*
 * Tests the paths around MainActivity. Splash hands off to main, main lists the Wi-Fi scan and
 * opens a screen for each button, back leads to Exitapp, and the cooler dialog leads to
 * Finish_Cooler and back to main. started reads the class name of the next intent an activity
 * started, or null if there is none. Because it removes that intent, repeated calls see successive
 * launches in order. openMain gives WifiManager an empty scan list before MainActivity is built.
 */
package com.test.wifisignal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.wifi.ui.AppListAdapter;
import app.wifi.ui.WifiItem;
import app.wifi.ui.WifiScanAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class MainPathTest {
    static String started(android.app.Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Null when the activity started nothing, which is what exitScreenRatesAndExits expects
        // after the exit button.
        return next == null ? null : next.getComponent().getClassName();
    }

    /** MainActivity with no networks around; the host's scan list is empty, not absent. */
    static MainActivity openMain() {
        WifiManager wifiManager = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        // Set before the activity is built so that main reads it during creation.
        shadowOf(wifiManager).setScanResults(new ArrayList<>());
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void splashWithoutALoadedAdGoesStraightToMain() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        assertNotNull("the stand-in ad has loaded", splash.interstitialAd);
        // Clearing the ad field makes the splash take its no-ad path when its timer fires.
        splash.interstitialAd = null;

        // Four seconds of looper time let the splash's delayed hand-off run.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);

        assertEquals(MainActivity.class.getName(), started(splash));
        splash.onBackPressed();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void mainListsTheScanAndMarksTheConnectedNetwork() {
        Context context = RuntimeEnvironment.getApplication();
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // Two scan results in this order. HomeNet at index 1 carries the BSSID given to the
        // connection info below, so the adapter marks index 1 as connected.
        shadowOf(wifiManager).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance("CoffeeShop", "66:77:88:99:aa:bb", "[ESS]", -77, 5180),
                ShadowScanResult.newInstance("HomeNet", "00:11:22:33:44:55", "[WPA2-PSK]", -48, 2437)));
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setBSSID("00:11:22:33:44:55");
        shadowOf(wifiManager).setConnectionInfo(info);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        WifiScanAdapter adapter = (WifiScanAdapter) ((ListView) main.findViewById(R.id.listview)).getAdapter();
        assertEquals(2, adapter.getCount());
        assertEquals(1, adapter.selectedPosition);
        // The frequency 2437 is turned into text with " MHz" appended.
        assertEquals("2437 MHz", ((WifiItem) adapter.getItem(1)).frequency);
    }

    @Test
    public void scanRowsPickTheIconBySignalAndLabelOnlyTheConnectedRow() {
        Context context = RuntimeEnvironment.getApplication();
        // Expected icon per signal: -40 gives boxi1, -60 gives boxi2, -75 and -90 give boxi3, and
        // -101, 0 and the unreadable "n/a" give boxi4.
        String[] signals = {"-40", "-60", "-75", "-90", "-101", "0", "n/a"};
        int[] icons = {R.drawable.i_boxi1, R.drawable.i_boxi2, R.drawable.i_boxi3, R.drawable.i_boxi3,
                R.drawable.i_boxi4, R.drawable.i_boxi4, R.drawable.i_boxi4};
        ArrayList<WifiItem> items = new ArrayList<>();
        for (String signal : signals) {
            items.add(new WifiItem("net" + signal, "bssid", "2412 MHz", signal));
        }
        // The last argument marks position 2 as connected, so only the third row shows the
        // connected label.
        WifiScanAdapter adapter = new WifiScanAdapter(context, items, 2);
        ListView list = new ListView(context);
        View recycled = null;
        for (int i = 0; i < signals.length; i++) {
            // One view is reused for every row. After the connected row at index 2, later rows
            // must hide the label again rather than keep it.
            recycled = adapter.getView(i, recycled, list);
            ImageView icon = recycled.findViewById(R.id.imageView3);
            assertEquals(signals[i], icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
            assertEquals(signals[i], i == 2 ? View.VISIBLE : View.GONE, recycled.findViewById(R.id.textView9).getVisibility());
        }
        // Even an unreadable signal is shown with " dbm" appended.
        assertEquals("n/a dbm", ((TextView) recycled.findViewById(R.id.textView11)).getText().toString());
    }

    @Test
    public void eachMainButtonOpensItsScreenAndBackOpensExit() {
        MainActivity main = openMain();
        // Pairs each button id with the activity class its click must start.
        Object[][] buttons = {{R.id.button_speedtest, N_SpeedTest.class}, {R.id.button_internet, InternetChecker.class},
                {R.id.button_dns, N_ChangeDNS.class}, {R.id.button_device, N_DeviceInfo.class},
                {R.id.button_hotspot, N_Hotspot.class}, {R.id.button_ram, N_Rambooster.class},
                {R.id.button_storage, N_Storage.class}, {R.id.button_cache, Nn_CleanCache.class}};
        for (Object[] button : buttons) {
            main.findViewById((Integer) button[0]).performClick();
            assertEquals(((Class<?>) button[1]).getName(), started(main));
        }
        main.onBackPressed();
        assertEquals(Exitapp.class.getName(), started(main));
    }

    @Test
    public void coolerListsAppsThenShowsTheCooledTemperature() {
        Context context = RuntimeEnvironment.getApplication();
        // EXTRA_TEMPERATURE is in tenths of a degree Celsius, so 421 is read as 42 °C, the
        // temp_cpu value checked below.
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_TEMPERATURE, 421));
        MainActivity main = openMain();

        main.findViewById(R.id.button_cooler).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListView apps = (ListView) shadowOf(dialog).getView();
        assertTrue(apps.getAdapter() instanceof AppListAdapter);
        // The first app item is this app's own label.
        assertEquals("Wi-Fi Signal", main.appItems.get(0).name);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        Intent cooler = shadowOf(main).getNextStartedActivity();
        assertEquals(42L, cooler.getLongExtra("temp_cpu", -1));
        Finish_Cooler finish = Robolectric.buildActivity(Finish_Cooler.class, cooler).setup().get();
        String shown = ((TextView) finish.findViewById(R.id.textView15)).getText().toString();
        // From 42 the finish screen shows 38, 39 or 40, so the shown value is lowered by 2 to 4
        // degrees.
        assertTrue(shown, shown.matches("(38|39|40) \u00b0C"));
        finish.findViewById(R.id.imageView55).performClick();
        assertEquals(MainActivity.class.getName(), started(finish));
        finish.onBackPressed();
        assertEquals(MainActivity.class.getName(), started(finish));
    }

    @Test
    public void lowReadingIsShownUnchanged() {
        Intent cooler = new Intent(RuntimeEnvironment.getApplication(), Finish_Cooler.class).putExtra("temp_cpu", 5L);
        Finish_Cooler finish = Robolectric.buildActivity(Finish_Cooler.class, cooler).setup().get();
        // A reading of 5 is shown unchanged, with no lowering applied.
        assertEquals("5 \u00b0C", ((TextView) finish.findViewById(R.id.textView15)).getText().toString());
    }

    @Test
    public void exitScreenRatesAndExits() {
        Exitapp exit = Robolectric.buildActivity(Exitapp.class).setup().get();
        // Lets posted work run before the ad container is counted; after that it holds one child.
        ShadowLooper.idleMainLooper();
        assertEquals(1, ((RelativeLayout) exit.findViewById(R.id.re_ads)).getChildCount());

        exit.findViewById(R.id.button7).performClick();
        Intent rate = shadowOf(exit).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // The rate button opens the store listing for this app's package as a VIEW intent.
        assertEquals("http://play.google.com/store/apps/details?id=com.test.wifisignal", rate.getDataString());

        exit.findViewById(R.id.button6).performClick();
        assertTrue(exit.isFinishing());
        assertNull(started(exit));
    }
}
