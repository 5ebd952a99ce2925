/*
 * Runs the hotspot settings screen. onCreate asks for location permission and write-settings
 * access, then picks a layout by SDK level. On API 26+ it shows a switch-driven local hotspot
 * panel whose first state comes from the "std_a" int in the "ConnectInfo_clone" preferences. Below
 * API 26 it shows an SSID/password form. Both fields are filled from the device's current hotspot
 * configuration, read through reflection. Clicks go to listener classes that receive this activity
 * and one shared HotspotHelper, and a banner ad is built last and follows the activity lifecycle.
 */
package com.test.wifisignal;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import app.wifi.ui.HotspotHelper;
import app.wifi.ui.NetworkUtils;
import app.wifi.ui.HotspotCheckBoxListener;
import app.wifi.ui.HotspotButtonListener;
import app.wifi.ui.HotspotSecondButtonListener;
import app.wifi.ui.HotspotSwitchListener;
import app.wifi.ui.LocalHotspot;

import java.lang.reflect.Method;

public class N_Hotspot extends AppCompatActivity {

    /**
     * Set only by onRequestPermissionsResult for request code 200; while it is false, any
     * permission result finishes the activity.
     */
    public boolean permissionGranted = false;
    public EditText ssidEdit;

    public EditText passwordEdit;
    public CheckBox checkBox;
    public Button button;
    public AdView adView;
    public LinearLayout lowLayout ;
    /**
     * Coarse location first, fine second; onCreate checks only index 1 but requests both.
     */
    public String[] permissions;

    public N_Hotspot() {
        permissions = new String[]{"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"};
    }

    /**
     * Starts MainActivity instead of the default back handling, so this activity is not finished
     * and stays on the back stack.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(N_Hotspot.this, MainActivity.class);
        startActivity(intent);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NetworkUtils.init(this);
        setContentView(R.layout.activity_n__hotspot);
        // Runtime permissions exist only from API 23; the answer arrives in
        // onRequestPermissionsResult with code 200.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(permissions[1]) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(permissions, 200);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Without the write-settings grant, opens this app's settings page through a package:
            // URI; onCreate keeps running, so the rest of the setup completes before the user
            // returns.
            if (!Settings.System.canWrite(this.getApplicationContext())) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }


        findViewById(R.id.imageView17).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(N_Hotspot.this, MainActivity.class);
                startActivity(intent);

            }
        });


        lowLayout = (LinearLayout)findViewById(R.id.ln_low);
        // API 26+ hides the legacy form and shows the warning, version label and switch panel.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){

            lowLayout.setVisibility(View.GONE);
            ((RelativeLayout)findViewById(R.id.re_waining)).setVisibility(View.VISIBLE);
            String osName = "";
            // Maps the SDK level to a label, e.g. 28 gives "Android 9.0 Pie"; levels above 29
            // match no case and leave the label empty.
            switch (Build.VERSION.SDK_INT) {
                case 26:
                    osName = "Android 8.0 Oreo";
                    break;
                case 27:
                    osName = "Android 8.1 Oreo";
                    break;
                case 28:
                    osName = "Android 9.0 Pie";
                    break;
                case 29:
                    osName = "Android Q";
                    break;
            }

            TextView version = (TextView)findViewById(R.id.textView15);
            version.setText(osName);

            // This local shadows the field and hides the same view again.
            LinearLayout lowLayout = (LinearLayout)findViewById(R.id.ln_low);
            lowLayout.setVisibility(View.GONE);

            RelativeLayout lag26Layout = (RelativeLayout)findViewById(R.id.re_lag26);
            lag26Layout.setVisibility(View.VISIBLE);

            final RelativeLayout re_ware = (RelativeLayout)findViewById(R.id.re_ware);
            re_ware.setVisibility(View.VISIBLE);

            final ImageView hotspotIcon = (ImageView)findViewById(R.id.imageView18);
            final Switch sw = (Switch)findViewById(R.id.switch1);
            sw.setOnCheckedChangeListener(new HotspotSwitchListener(this,hotspotIcon,re_ware));

            SharedPreferences sharedPreferences = getSharedPreferences("ConnectInfo_clone", MODE_PRIVATE);

            // A stored 0, which is also the default when nothing was saved, means off: it stops
            // the local hotspot, hides re_ware and greys the icon. Any other value starts the
            // hotspot and tints the icon. Because the listener is already attached,
            // setChecked(true) also notifies HotspotSwitchListener.
            if(sharedPreferences.getInt("std_a",0) == 0){
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    LocalHotspot.stop(this);
                    re_ware.setVisibility(View.GONE);
                }
                hotspotIcon.setColorFilter(Color.parseColor("#ababab"));
            }else{
                LocalHotspot.start(this);
                hotspotIcon.setColorFilter(getResources().getColor(R.color.t_1));
                sw.setChecked(true);
                re_ware.setVisibility(View.VISIBLE);
            }


        }else{
            lowLayout.setVisibility(View.VISIBLE);
            ((RelativeLayout)findViewById(R.id.re_waining)).setVisibility(View.GONE);
            LinearLayout lowLayout = (LinearLayout)findViewById(R.id.ln_low);
            lowLayout.setVisibility(View.VISIBLE);

            ((RelativeLayout)findViewById(R.id.re_lag26)).setVisibility(View.GONE);
            ((RelativeLayout)findViewById(R.id.re_ware)).setVisibility(View.GONE);
        }

        // These views are bound on both SDK paths.
        ssidEdit = (EditText)findViewById(R.id.editText);
        passwordEdit = (EditText)findViewById(R.id.editText2);

        checkBox = (CheckBox)findViewById(R.id.checkBox);
        checkBox.setOnCheckedChangeListener(new HotspotCheckBoxListener(this));

        button = (Button)findViewById(R.id.button);

        // One helper on the application context, shared by both button listeners.
        final HotspotHelper hotspotHelper = new HotspotHelper(getApplicationContext());

        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        // This empty configuration stays in place if the reflective read fails, so the two setText
        // calls below still have an object to read.
        WifiConfiguration netConfig = new WifiConfiguration();

        // Hidden API: read the current hotspot configuration
        try {
            // getWifiApConfiguration is not public API, so it is looked up by name, and any
            // failure is swallowed.
            Method getConfigMethod = wifiManager.getClass().getMethod("getWifiApConfiguration");
            netConfig = (WifiConfiguration) getConfigMethod.invoke(wifiManager);
        } catch (Exception e) {
        }

        ssidEdit.setText(netConfig.SSID);
        passwordEdit.setText(netConfig.preSharedKey);


        button.setOnClickListener(new HotspotButtonListener(this, hotspotHelper));


        findViewById(R.id.button1).setOnClickListener(new HotspotSecondButtonListener(this,hotspotHelper));

        this.adView = new AdView(this);

        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        // Converts width to dp as pixels divided by density, e.g. 1080 px at density 2.75 gives
        // 392 dp, for an anchored adaptive banner.
        this.adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (outMetrics.widthPixels / outMetrics.density)));

        this.adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        this.adView.loadAd(new AdRequest.Builder().build());
        this.adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The banner enters re_ads only once loaded, replacing whatever is there; a
                // missing container is skipped.
                final RelativeLayout relativeLayout = (RelativeLayout) N_Hotspot.this.findViewById(R.id.re_ads);
                if (relativeLayout != null) {
                    relativeLayout.removeAllViews();
                    relativeLayout.addView(N_Hotspot.this.adView);
                }
            }
        });
    }


    @Override
    public void onDestroy() {
        // Releases the banner before the activity goes away; pause and resume below mirror the
        // lifecycle.
        if (this.adView != null) {
            this.adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (this.adView != null) {
            this.adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.adView != null) {
            this.adView.resume();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 200) {
            // grantResults[0] belongs to permissions[0], the coarse location entry, and 0 equals
            // PERMISSION_GRANTED.
            permissionGranted = grantResults[0] == 0;
        }

        // Any other request code leaves the flag unchanged, so a false flag still finishes the
        // activity.
        if (!permissionGranted) {
            finish();
        }
    }
}
