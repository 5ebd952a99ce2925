/*
 * The hub screen. On creation it asks for a title-less window, fills the list from the latest
 * Wi-Fi scan and wires each tool button to its screen. The cooler button instead builds a dialog
 * of launchable apps; its confirm action kills other apps' background processes, reads the battery
 * temperature and opens Finish_Cooler with it. Back opens Exitapp rather than closing.
 */
package com.test.wifisignal;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import app.wifi.ui.AppItem;
import app.wifi.ui.AppListAdapter;
import app.wifi.ui.NetworkUtils;
import app.wifi.ui.WifiItem;
import app.wifi.ui.WifiScanAdapter;

import java.util.ArrayList;

/**
 * The hub: the Wi-Fi networks around, and a button for each tool.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * A new list is built on each showWifiList call and handed to the list adapter.
     */
    public ArrayList<WifiItem> wifiItems;
    /**
     * A new list is built each time the cooler dialog opens.
     */
    public ArrayList<AppItem> appItems;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This comes before setContentView because window features must be requested first.
        NetworkUtils.init(this);
        setContentView(R.layout.activity_main);
        showWifiList();
        openOnClick(R.id.button_speedtest, N_SpeedTest.class);
        openOnClick(R.id.button_internet, InternetChecker.class);
        openOnClick(R.id.button_dns, N_ChangeDNS.class);
        openOnClick(R.id.button_device, N_DeviceInfo.class);
        openOnClick(R.id.button_hotspot, N_Hotspot.class);
        openOnClick(R.id.button_ram, N_Rambooster.class);
        openOnClick(R.id.button_storage, N_Storage.class);
        openOnClick(R.id.button_cache, Nn_CleanCache.class);
        // The cooler opens a dialog rather than a screen, so it gets its own listener instead of
        // openOnClick.
        findViewById(R.id.button_cooler).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCoolerDialog();
            }
        });
    }

    public void openOnClick(int buttonId, final Class<?> screen) {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The final screen parameter is captured, so each button opens the class it was
                // registered with.
                startActivity(new Intent(getApplicationContext(), screen));
            }
        });
    }

    /** Lists the scan results; the row of the network this device is connected to is marked. */
    public void showWifiList() {
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        // getBSSID can be null without a connection. The comparison is made on the scan result's
        // BSSID, so a null here simply marks no row.
        String connected = wifiManager.getConnectionInfo().getBSSID();
        wifiItems = new ArrayList<>();
        // A value of -1 tells the adapter that no row is marked.
        int selectedPosition = -1;
        for (ScanResult result : wifiManager.getScanResults()) {
            if (result.BSSID != null && result.BSSID.equals(connected)) {
                // The size is read before add, so it is the index the matching item is about to
                // get. If several results share that BSSID, the last one wins.
                selectedPosition = wifiItems.size();
            }
            // The frequency becomes text such as "2437 MHz", and the level is the raw dBm value as
            // text, such as "-55".
            wifiItems.add(new WifiItem(result.SSID, result.BSSID, result.frequency + " MHz", "" + result.level));
        }
        ((ListView) findViewById(R.id.listview)).setAdapter(new WifiScanAdapter(this, wifiItems, selectedPosition));
    }

    /** Lists the launchable apps; "Cool down" frees their memory and shows the temperature. */
    public void showCoolerDialog() {
        PackageManager packageManager = getPackageManager();
        // This matches every activity with a launcher entry, one row each, so an app with two
        // launcher activities appears twice.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        appItems = new ArrayList<>();
        for (ResolveInfo info : packageManager.queryIntentActivities(launcher, 0)) {
            appItems.add(new AppItem(info.loadLabel(packageManager).toString(), info.loadIcon(packageManager)));
        }
        ListView list = new ListView(this);
        list.setAdapter(new AppListAdapter(this, appItems));
        new AlertDialog.Builder(this)
                .setTitle("CPU cooler")
                .setView(list)
                .setPositiveButton("Cool down", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the positive button cools down; dismissing the dialog any other way
                        // does nothing.
                        coolDown();
                    }
                })
                .show();
    }

    public void coolDown() {
        NetworkUtils.cleanMemory(getApplicationContext());
        // A null receiver returns the sticky battery broadcast without registering, so there is
        // nothing to unregister.
        Intent battery = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // EXTRA_TEMPERATURE is given in tenths of a degree Celsius, so 312 becomes 31 through
        // integer division; with no broadcast the value is 0. The result is a long, so the extra
        // must be read as a long.
        long temperature = battery == null ? 0 : battery.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10;
        startActivity(new Intent(getApplicationContext(), Finish_Cooler.class).putExtra("temp_cpu", temperature));
    }

    @Override
    public void onBackPressed() {
        // Back never finishes this screen directly; it always opens Exitapp.
        startActivity(new Intent(getApplicationContext(), Exitapp.class));
    }
}
