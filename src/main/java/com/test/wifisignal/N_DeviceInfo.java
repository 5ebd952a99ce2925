/*
 * Collects hardware, system, display, storage and CPU facts as title and value pairs and shows
 * them in a ListView. onCreate creates infoList and calls addDisplayInfo first, which also adds
 * storage, so the list order is display, storage, device, system, CPU. Every row goes through
 * addInfo. Each section starts with an empty row and a row holding only its title. The CPU section
 * reads files under /proc and /sys and silently drops whatever fails. A banner ad is built at the
 * end of onCreate and follows the activity's pause, resume and destroy.
 */
package com.test.wifisignal;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.common.util.helpers.DisplayHelper;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import app.wifi.ui.InfoItem;
import app.wifi.ui.NetworkUtils;
import app.wifi.ui.SpeedCheckAdapter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

public class N_DeviceInfo extends AppCompatActivity {

    /**
     * Appended to the release string. It stays empty for SDK levels the switch does not list, such
     * as 16 or 31.
     */
    public String osSuffix = "";
    /**
     * Must exist before addDisplayInfo runs, since every add method appends to it.
     */
    public ArrayList<InfoItem> infoList;

    public AdView adView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NetworkUtils.init(N_DeviceInfo.this);
        setContentView(R.layout.activity_n__device_info);

        infoList = new ArrayList<InfoItem>();

        //Info hiển thị
        this.addDisplayInfo();


        //Điểm tên Android version
        switch (Build.VERSION.SDK_INT) {
            // Some levels share one name: 17 and 18, 21 and 22, and 26 and 27.
            case 17:
            case 18:
                osSuffix = " - Jelly Bean";
                break;
            case 19:
                osSuffix = " - Kitkat";
                break;
            case 20:
                osSuffix = " - Kitkat_Watch";
                break;
            case 21:
            case 22:
                osSuffix = " - Lollipop";
                break;
            case 23:
                osSuffix = " - Marshmallow";
                break;
            case 24:
                osSuffix = " - Nougat";
                break;
            case 25:
                osSuffix = " - Nougat++";
                break;
            case 26:
            case 27:
                osSuffix = " - Oreo";
                break;
            case 28:
                osSuffix = " - Pie";
                break;
            case 29:
                osSuffix = " - Android 10";
                break;
            case 30:
                osSuffix = " - Android 11";
                break;


        }




        //Tính RAM
        ActivityManager actManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // totalMem is in bytes. The RAM row uses integer division by 1024*1024, e.g. 4,000,000,000
        // bytes gives 3814 MB.
        ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
        actManager.getMemoryInfo(memInfo);
        long totalRAM = memInfo.totalMem; //Số Lượng byte tổng



        //Hiển thị thông tin

        //thiết bị
        addInfo("DEVICE","");
        addInfo("Brand", Build.BRAND);
        addInfo("Hardware", Build.HARDWARE);
        addInfo("Model", Build.MODEL);
        addInfo("Product", Build.PRODUCT);
        addInfo("Device", Build.DEVICE);
        addInfo("Manufacturer", Build.MANUFACTURER);
        addInfo("RAM",(totalRAM / (1024*1024))+"MB");

        //hệ điều hành
        addInfo("","");
        addInfo("Operative System","");
        // Joins the release string and osSuffix, e.g. 11 - Android 11 at SDK 30.
        addInfo("Release", Build.VERSION.RELEASE + osSuffix);
        addInfo("Build ID", Build.ID);
        addInfo("SDK", "" + Build.VERSION.SDK_INT);
        // The kernel version comes from the os.version system property.
        addInfo("Kernel", System.getProperty("os.version"));
        addInfo("Firmware", Build.VERSION.INCREMENTAL);

        //thông tin CPU
        this.addCpuInfo();



        ImageView imageButton = findViewById(R.id.imageView);
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startMainActivity();
            }
        });


        ArrayAdapter<InfoItem> adapter = new ArrayAdapter<InfoItem>(this, android.R.layout.activity_list_item, infoList);
        ListView listView = (ListView) findViewById(R.id.listview_device);
        listView.setAdapter(adapter);
        // The plain ArrayAdapter is replaced by SpeedCheckAdapter whenever the list has rows, which is
        // always the case after the calls above.
        if (infoList.size() > 0) {
            listView.setAdapter(new SpeedCheckAdapter(N_DeviceInfo.this, infoList));
        }



        //Admod
        adView = new AdView(N_DeviceInfo.this);
        DisplayMetrics outMetrics = DisplayHelper.metricsOf( getWindowManager().getDefaultDisplay() );
        float widthPixels = outMetrics.widthPixels ;
        float density = outMetrics.density;
        int adWidth = (int) (widthPixels / density);
        adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(N_DeviceInfo.this, adWidth));
        adView.setAdUnitId("YOUR_AD_UNIT_ID");
        AdRequest.Builder builder = new AdRequest.Builder();
        AdRequest adRequest = builder.build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                RelativeLayout ll = (RelativeLayout) findViewById(R.id.re_ads);
                if (ll != null) {
                    ll.removeAllViews();
                    ll.addView(adView);
                }
            }
        });


    }

    /**
     * Add thông tin thiết bị
     */
    public void addInfo(String key, String value) {
        // Keeps rows in call order with no check for duplicates, so an empty pair yields a blank
        // row.
        InfoItem item = new InfoItem();
        item.title = key;
        item.value = value;
        infoList.add(item);
    }

    /**
     * Thông tin hiển thị
     */
     public void addDisplayInfo() {
        DisplayMetrics metrics = new DisplayMetrics();
        // Pixel sizes come from the default display's metrics. The refresh rate comes from the
        // same display, reached through the window service.
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        float refreshRate = display.getRefreshRate();

        int height = metrics.heightPixels;
        int width = metrics.widthPixels;
        int densityDpi = metrics.densityDpi;

        // The diagonal is computed from each side in pixels divided by physical dpi. 1080 px at
        // xdpi 400 and 2340 px at ydpi 400 give 2.7 and 5.85. Their squares sum to 41.51, so the
        // diagonal is about 6.443, shown as 6.44 after rounding to two decimals.
        double x = Math.pow(width / metrics.xdpi, 2);
        double y = Math.pow(height / metrics.ydpi, 2);

        double screenInches = Math.sqrt(x + y);
        // Rounded to a whole number, e.g. 59.94 becomes 60, then cast to int for display.
        float hz = (float) (Math.round(refreshRate));

        double inches = screenInches;
        inches = (double) Math.round(inches * 100) / 100;

        String desc = "";

        // Each band includes its upper limit: up to 120 is ldpi, then 160 mdpi, 240 hdpi, 320
        // xhdpi and 480 xxhdpi, with anything above xxxhdpi. So 440 dpi reads as xxhdpi.
        if (DisplayMetrics.DENSITY_LOW >= densityDpi) {
            desc = "ldpi (low)";
        } else if (DisplayMetrics.DENSITY_LOW < densityDpi && DisplayMetrics.DENSITY_MEDIUM >= densityDpi) {
            desc = "mdpi (medium)";
        } else if (DisplayMetrics.DENSITY_MEDIUM < densityDpi && DisplayMetrics.DENSITY_HIGH >= densityDpi) {
            desc = "hdpi (high)";
        } else if (DisplayMetrics.DENSITY_HIGH < densityDpi && DisplayMetrics.DENSITY_XHIGH >= densityDpi) {
            desc = "xhdpi (extra-high)";
        } else if (DisplayMetrics.DENSITY_XHIGH < densityDpi && DisplayMetrics.DENSITY_XXHIGH >= densityDpi) {
            desc = "xxhdpi (extra-extra-high)";
        } else if (DisplayMetrics.DENSITY_XXHIGH < densityDpi) {
            desc = "xxxhdpi (extra-extra-extra-high)";
        }


        addInfo("","");
        addInfo("DISPLAY","");
        // Height is written before width, e.g. 2340x1080 px.
        addInfo("Dimensions", height + "x" + width + " px"); //Kích thước màn hình
        addInfo("Refresh Rate", (int) hz + " Hz"); //Tần số quét
        addInfo("Density", densityDpi + " dpi"); //Mật độ điểm ảnh
        addInfo("Density classification", desc); //Phân loại ppi
        // The storage rows follow directly after these, through the call below.
        addInfo("Screen Size", inches + " inches"); //Kích thước màn hình



        //Thông tin bộ nhớ bên trong

        addStorageInfo();
    }

    /**
     * Thông tin CPU
     */
    public void addCpuInfo() {
    //CPU
    addInfo("","");
        // The blank row and the CPU title come before the try, so they appear even if everything
        // after them fails.
        addInfo("CPU","");
    try {
        // The core count also bounds the per-core file loop below.
        int core = Runtime.getRuntime().availableProcessors();   //Số lượng lõi

        String cpuModel = "";
        if(getCpuModel()!=null){
            // getCpuModel reads the file again on each call. Its Name prefix is replaced by the
            // branch below whenever getCpuName is non-null.
            cpuModel = "\n Name: "+ getCpuModel();
        }

        // readCpuInfo may return null, which then counts as not "0".
        if("0".equals(readCpuInfo())||getCpuName()!=null){
            cpuModel = getCpuName();
        }
        else if(readCpuInfo()!=null){
            cpuModel =  (readCpuInfo());
        }

        addInfo("Name", cpuModel);
        addInfo("Number core",core+"");



        String maxFreq = ""; //Tần số tối đa
        FileReader fileR = null;
        BufferedReader buffR = null;
        try {
            // The file holds the top frequency in kHz, e.g. 2841600 shows as 2841 MHz. If reading
            // fails, maxFreq stays empty and parseInt throws NumberFormatException. The outer
            // catch then ends the section, so neither the frequency row nor the Core row is added.
            fileR = new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
            buffR = new BufferedReader(fileR);
            maxFreq = buffR.readLine();// tần số tối đa kHz
            buffR.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            maxFreq = "";
        } catch (IOException ex) {
            ex.printStackTrace();
            maxFreq = "";
        }
        addInfo("CPU frequency", (Integer.parseInt(maxFreq) / 1000) + " MHz");



        //tần số của mỗi lõi
        String frequency = "";
        // Each core's current frequency is appended with a trailing space. A core whose file
        // cannot be read is skipped, so the cores after it shift down in the numbering below.
        for (int i = 0; i < core; i++) {
            try {
                FileReader fr = new FileReader("/sys/devices/system/cpu/cpu" + i + "/cpufreq/scaling_cur_freq");
                BufferedReader br = new BufferedReader(fr);
                frequency = frequency + br.readLine() + " ";
                br.close();
            } catch (Exception e) { }
        }

        StringBuilder stringBuilder = new StringBuilder();
        // split drops the trailing empty string. For example, 1800000 1200000 with a trailing
        // space gives Core 1: 1800 MHz and Core 2: 1200 MHz. If no core was read, the single empty
        // entry fails parseInt, and the Core row is left out.
        String[] arrayFrequency = frequency.split("\\s");
        for (int a = 0; a < arrayFrequency.length; a++) {
            int x = Integer.parseInt(arrayFrequency[a]);

            String freq = (x / 1000) + "";  //KHz->Mhz
            stringBuilder.append("Core " + (a + 1) + ": " + freq + " MHz \n");
        }

        addInfo("Core",stringBuilder.toString());

    } catch (Exception e) {
    }
}


    /**
     * Thông tin ROM
     */
    public void addStorageInfo(){
        try {
            // Sizes are for the external storage directory. Rows are added only after all values
            // are computed, so any exception skips the whole storage section.
            StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
            // bytesAvailable holds the total (block size times block count), and bytesAvailables
            // holds the free bytes.
            long bytesAvailable = (long) stat.getBlockSizeLong() * (long) stat.getBlockCountLong(); //total
            long bytesAvailables = (long) stat.getBlockSizeLong() * (long) stat.getAvailableBlocksLong(); //Available


            long megAvailables = bytesAvailables / (1024 * 1024 );


            // GB values divide by 1024^3 and round to two decimals, e.g. 4,096,000,000 bytes gives
            // 3.81.
            double minAvailable = (double) Math.round((bytesAvailable / (1024.0 * 1024 * 1024)) * 100) / 100;
            double available = (double) Math.round((bytesAvailables / (1024.0 * 1024 * 1024)) * 100) / 100;
            double used = (double) Math.round(((bytesAvailable - bytesAvailables) / (1024.0 * 1024 * 1024)) * 100) / 100;


            addInfo("","");
            addInfo("STORAGE","");
            addInfo("Total", minAvailable + " GB");
            addInfo("Used", used + " GB");
            // Free space under 1000 MB is shown in whole MB, otherwise in GB. For example,
            // 4,096,000,000 free bytes is 3906 MB, so 3.81 GB is shown.
            addInfo("Available",(1000>megAvailables? megAvailables+" MB":available+ " GB"));

        } catch (Exception e) {
        }

    }



    /**
     * Lấy tên CPU
     */
    public static String readCpuInfo() {
        FileReader fstream = null;
        BufferedReader in = null;
        try {
            // Only the first line is read, and the text after its first colon and following
            // whitespace is returned, e.g. 0 from processor : 0. A line without a colon gives
            // null, as does an IOException.
            fstream = new FileReader("/proc/cpuinfo");
            in = new BufferedReader(fstream);
            String line = in.readLine();
            in.close();
            String[] parts = line.split(":\\s+", 2);
            if (parts.length >= 2) {
                return parts[1];
            }
        } catch (IOException e) {
        }
        return null;
    }

    /**
     * Lấy model CPU
     */
    public String getCpuModel() {
        // MIPS is kept only when /proc/cpuinfo does not exist. When a cpu model line is found, the
        // reader is closed, so the next readLine throws IOException. That exception is caught and
        // leaves value as the text after the colon. If no line matches, the loop ends with value
        // null.
        String value = "MIPS";
        try {
            File fl = new File("/proc/cpuinfo");  //Sử dụng kernel trên linux
            if (fl.exists()) {
                try {
                    BufferedReader br = new BufferedReader(new FileReader(new File(
                            "/proc/cpuinfo")));
                    while ((value = br.readLine()) != null) {
                        if (value.contains("cpu model")) {
                            br.close();

                            String[] data = value.split(":", 2);
                            value=data[1];
                        }
                    }
                    br.close();
                } catch (IOException ex) {
                }
            }
        } catch (Exception e) {
        }
        return value;
    }


    public String getCpuName() {
        // Same scan as getCpuModel, but for a model name line. It returns that line's text after
        // the colon, including the leading space. It gives Intel when the file is absent and null
        // when no line matches.
        String value = "Intel";
        try {
            File fl = new File("/proc/cpuinfo");  //Sử dụng kernel trên linux
            if (fl.exists()) {
                try {
                    BufferedReader br = new BufferedReader(new FileReader(new File(
                            "/proc/cpuinfo")));
                    while ((value = br.readLine()) != null) {
                        if (value.contains("model name")) {
                            br.close();
                            String[] data = value.split(":", 2);
                            value=data[1];
                        }
                    }
                    br.close();
                } catch (IOException ex) {
                }
            }
        } catch (Exception e) {
        }
        return value;
    }



    /**
     * bắt đầu màn hình chính
     */
    public void startMainActivity() {
        // Starts MainActivity without finishing this activity; onBackPressed calls it in place of
        // super.
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
    }

    @Override
    public void onBackPressed() {
        startMainActivity();
    }

    @Override
    public void onDestroy() {
        // The ad is destroyed before the superclass tears the activity down, and paused and
        // resumed around the superclass calls below.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }
    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }
}
