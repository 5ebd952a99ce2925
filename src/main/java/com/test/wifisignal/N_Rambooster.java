/*
 * Shows RAM and storage usage as two animated arcs with text, plus a button that runs a cleanup
 * task. onCreate binds the views, fills both gauges and records available memory as a baseline.
 * MemoryCleanTask shows an animated dialog, then calls NetworkUtils.cleanMemory off the main
 * thread and waits two seconds. Afterwards it refreshes the gauges and reports the gain in
 * available memory against that baseline. cleanState, set when the button is pressed, lets
 * ArcAnimation disable and hide the button while the gauges animate; a banner ad follows the
 * lifecycle.
 */
package com.test.wifisignal;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.lzyzsd.circleprogress.ArcProgress;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import app.wifi.ui.NetworkUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.text.DecimalFormat;

public class N_Rambooster extends AppCompatActivity {

    /**
     * Starts at 0 and becomes 1 on the first button press, staying 1 afterwards; ArcAnimation
     * reads it every frame.
     */
    public int cleanState = 0;
    /**
     * Available memory in MB at the last measurement; onCreate sets it and each finished clean
     * task replaces it.
     */
    public double memoryBeforeClean = 0;

    @Override
    public void onBackPressed() {
        // Opens MainActivity without calling super, so this activity is not finished.
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(intent);

    }




    public AdView adView;
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NetworkUtils.init(this);

        setContentView(R.layout.activity_n__rambooster);

        ((ImageView)findViewById(R.id.imageView15)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // startCleanup only opens MainActivity; it does not run the clean task.
                N_Rambooster.startCleanup(N_Rambooster.this);
            }
        });

        // These fields must be bound before updateMemoryInfo and updateStorageInfo run below,
        // because both write to them.
        totalMemText = (TextView)findViewById(R.id.textView17);
        usedMemText = (TextView)findViewById(R.id.textView18);
        freeMemText = (TextView)findViewById(R.id.textView19);

        totalStorageText = (TextView)findViewById(R.id.textView22);
        usedStorageText = (TextView)findViewById(R.id.textView21);
        freeStorageText = (TextView)findViewById(R.id.textView20);

        memoryProgress = (ArcProgress)findViewById(R.id.arc_progress1);
        storageProgress = (ArcProgress)findViewById(R.id.arc_progress2);

        startButton = (Button)findViewById(R.id.button2);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set before the task so the arc animations restarted in onPostExecute see 1 and
                // disable the button.
                cleanState = 1;
                new MemoryCleanTask().execute();
            }
        });

        updateMemoryInfo();
        updateStorageInfo();

        // Baseline taken after the gauges are drawn; onPostExecute subtracts it from the
        // post-clean value.
        memoryBeforeClean = getAvailableMemoryMb();



        this.adView = new AdView(this);

        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        this.adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (outMetrics.widthPixels / outMetrics.density)));

        this.adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        this.adView.loadAd(new AdRequest.Builder().build());
        this.adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                final RelativeLayout relativeLayout = (RelativeLayout) N_Rambooster.this.findViewById(R.id.re_ads);
                if (relativeLayout != null) {
                    relativeLayout.removeAllViews();
                    relativeLayout.addView(N_Rambooster.this.adView);
                }
            }
        });
    }


    public void updateMemoryInfo(){
        // Stays -1 if /proc/meminfo cannot be read.
        double totalMem = -1;

        try {
            FileReader fr = new FileReader("/proc/meminfo");
            BufferedReader br = new BufferedReader(fr, 8192);
            String line;
            String[] arrayOfString;
            line = br.readLine();
            // The first meminfo line is "MemTotal: <n> kB", so field 1 is kilobytes; integer
            // division by 1024 truncates, e.g. 3891234 kB gives 3800 MB.
            arrayOfString = line.split("\\s+");
            totalMem = Integer.valueOf(arrayOfString[1]).intValue() / 1024;

            br.close();
        } catch (IOException ignored) {

        }

        double freeMem = getAvailableMemoryMb();
        double usedMem = totalMem - freeMem;

        // E.g. 3800 MB total and 1200 MB free give 2600 used; 100*2600/3800 = 68.4, truncated to
        // 68.
        int percentage = (int) (100 * usedMem / totalMem);
        Animation an = new ArcAnimation(memoryProgress, 0, percentage);
        an.setDuration(600);
        memoryProgress.startAnimation(an);

        // formatSize expects megabytes, which all three values are.
        totalMemText.setText(getResources().getString(R.string.total) + " : " + formatSize((long) totalMem));
        usedMemText.setText(getResources().getString(R.string.used) + " : " + formatSize((long) usedMem));
        freeMemText.setText(getResources().getString(R.string.free) + " : " + formatSize((long) freeMem));

    }


    public void updateStorageInfo(){
        // Sizes here are bytes for the external storage root.
        double totalStg = new StatFs(Environment.getExternalStorageDirectory().getPath()).getTotalBytes();
        StatFs stat =  new StatFs(Environment.getExternalStorageDirectory().getPath());
        double freeStg = stat.getFreeBytes();
        double usedStg = stat.getTotalBytes() - freeStg;

        int percentage = (int) (100 * usedStg / totalStg);
        Animation an = new ArcAnimation(storageProgress, 0, percentage);
        an.setDuration(600);
        storageProgress.startAnimation(an);

        // 1073741824 is 1024^3, so bytes become gigabytes printed with two decimals.
        totalStorageText.setText(getResources().getString(R.string.total) + " : " +  String.format("%.2f", totalStg/1073741824)+ " Gb");
        usedStorageText.setText(getResources().getString(R.string.used) + " : " +  String.format("%.2f", usedStg/1073741824) + " Gb");
        String str2;
        // freeStg/1024 > 1024 means more than 1 MB free, which is shown in GB; otherwise MB is
        // used, e.g. 524288 bytes gives "0.50 MB".
        if(freeStg/1024 > 1024){
            str2 = String.format("%.2f", freeStg/1073741824) + " GB";
        }else{
            str2 = String.format("%.2f", freeStg/1048576) + " MB";
        }

        freeStorageText.setText(getResources().getString(R.string.free) + " : " + str2);
    }

    // size is given in megabytes
    public static String formatSize(long size) {
        // The unit index is floor(log base 1024 of size). 512 gives 0 and "512 MB". 3800 gives
        // 3.58/3.01 = 1.19, so index 1 and 3800/1024 = "3.71 GB". Sizes of 0 or less return early
        // because their logarithm is not finite.
        if (size <= 0)
            return "0 MB";
        String[] units = {"MB", "GB", "TB"};
        double value = size;
        int unitIndex = (int) (Math.log10(value) / Math.log10(1024));
        return new DecimalFormat("#,##0.##").format(value / Math.pow(1024, unitIndex)) + " " + units[unitIndex];

    }

    public static void startCleanup(N_Rambooster n_rambooster) {
        n_rambooster.openMainActivity();
    }


    /**
     * Each button press creates and runs a new instance.
     */
    public class MemoryCleanTask extends AsyncTask<Void, Integer, Void> {

        public ProgressDialog progressDialog = null;

        @Override
        public void onPreExecute() {
            // Built and shown on the UI thread before the background work starts.
            progressDialog = createCleanDialog(N_Rambooster.this);
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... voids) {
            // Runs off the main thread; the sleep then keeps the dialog up for two more seconds.
            NetworkUtils.cleanMemory(getApplicationContext());
            try {
                Thread.sleep(2000);
            } catch (Exception ignored) {

            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            // Refreshing restarts both arc animations, which now see cleanState 1.
            updateMemoryInfo();
            updateStorageInfo();

            RelativeLayout finishLayout = (RelativeLayout) findViewById(R.id.re_finish);
            startButton.setVisibility(View.GONE);
            finishLayout.setVisibility(View.VISIBLE);

            TextView tv = (TextView)findViewById(R.id.textView28);

            double memoryAfterClean = getAvailableMemoryMb();
            // Gain is the current value minus the baseline, e.g. 1200 before and 1350 after shows
            // "150.0MB". Zero or less hides the text.
            double actualCleaned = memoryAfterClean - memoryBeforeClean;

            if (actualCleaned <= 0) {
                tv.setVisibility(View.GONE);
            } else {
                tv.setText(getResources().getString(R.string.release) + " " + actualCleaned + "MB " + getResources().getString(R.string.memory));
            }

            // A later run is measured against this run's result rather than the first baseline.
            memoryBeforeClean = memoryAfterClean;

            progressDialog.dismiss();
            super.onPostExecute(aVoid);
        }

    }

    public ProgressDialog createCleanDialog(final Context context){

        ProgressDialog progressDialog = new ProgressDialog(context);

        progressDialog.show();
        final Window window;

        if ((window = progressDialog.getWindow()) != null) {
            // A transparent window background lets dialog_roc be shown without the default dialog
            // frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        progressDialog.setContentView(R.layout.dialog_roc);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        ImageView iv = (ImageView)progressDialog.findViewById(R.id.imageView14);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int height = metrics.heightPixels;


        // Moves the image up one screen height over 2 s; a repeat count of 5 plays it 6 times, 12
        // s in total.
        TranslateAnimation anim=new TranslateAnimation(0f,0,0f,-height);
        anim.setDuration(2000);
        anim.setRepeatCount(5);
        iv.startAnimation(anim);

        AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
        fadeOut.setDuration(1800);
        fadeOut.setFillAfter(true);

        return progressDialog;
    }



    /**
     * Bound in onCreate and null until then.
     */
    public TextView totalMemText;
    public TextView usedMemText;
    public TextView freeMemText;

    public TextView totalStorageText;
    public TextView usedStorageText;
    public TextView freeStorageText;

    public ArcProgress memoryProgress;
    public ArcProgress storageProgress;

    public Button startButton;

    public final void openMainActivity(){
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(intent);
    }

    public final double getAvailableMemoryMb(){
        ActivityManager.MemoryInfo localMemoryInfo = new ActivityManager.MemoryInfo();
        ActivityManager localActivityManager = (ActivityManager)this.getSystemService(Context.ACTIVITY_SERVICE);
        localActivityManager.getMemoryInfo(localMemoryInfo);
        // availMem is in bytes; long division by 1048576 (1024^2) gives whole MB, e.g.
        // 1,610,612,736 bytes becomes 1536.
        return localMemoryInfo.availMem / 1048576L;
    }


    @Override
    public void onDestroy() {
        // Releases the banner; pause and resume below follow the activity state.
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


    /**
     * Animates an ArcProgress between two values. Callers pass 0 and a percentage, so fromDegree
     * and toDegree hold progress values from 0 to 100, not angles.
     */
    public class ArcAnimation extends Animation {
        public ArcProgress arcProgress;
        public float fromDegree;
        public float toDegree;

        public ArcAnimation(ArcProgress arcProgress, float fromDegree, float toDegree) {
            this.arcProgress = arcProgress;
            this.fromDegree = fromDegree;
            this.toDegree = toDegree;
        }

        @Override
        public void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            // Linear interpolation, e.g. from 0 to 68 at interpolatedTime 0.5 gives 34.
            float angle = fromDegree + ((toDegree - fromDegree) * interpolatedTime);
            arcProgress.setProgress((int) angle);

            // After a clean has started, every frame keeps the button disabled.
            if(cleanState == 1){
                startButton.setEnabled(false);
            }
            // Exact equality holds on the last frame, where interpolatedTime is 1.0 and 0 + 68*1.0
            // equals 68.
            if(angle == toDegree) {
                if (cleanState == 1) {
                    startButton.setVisibility(View.GONE);
                }
            }

        }
    }
}
