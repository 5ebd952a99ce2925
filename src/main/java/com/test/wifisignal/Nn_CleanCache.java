/*
 * Plays a timed cleaning animation over the icons of installed apps. LoadIconsTask shows a loading
 * dialog, fills appIcons on a worker thread through loadAppIcons, and then posts an
 * IconDropAnimator on a Handler. The clean button opens a dialog that steps through the same icons
 * every 200 ms with an "n / total" counter, then dismisses the dialog and opens MainActivity.
 * cleanIndex and cleanDone hold the stepping state and are reset each time the dialog opens.
 */
package com.test.wifisignal;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.wifi.ui.IconDropAnimator;
import app.wifi.ui.NetworkUtils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

public class Nn_CleanCache extends AppCompatActivity {

    /**
     * Filled on LoadIconsTask's worker thread and read on the main thread once the task has
     * finished.
     */
    public ArrayList<Drawable> appIcons;

    public int counter = 0;

    public boolean cleanDone = false;

    /**
     * Index of the icon the clean dialog shows next; it keeps counting up even after cleanDone is
     * set.
     */
    public int cleanIndex = 0;

    public AdView adView;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        NetworkUtils.init(this);

        setContentView(R.layout.activity_nn__clean_cache);

        this.appIcons = new ArrayList<>();

        LoadIconsTask load = new LoadIconsTask();
        load.execute();

        TextView cleanBtn = (TextView) this.findViewById(R.id.textView17);

        cleanBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                NetworkUtils.notifyClick(getApplicationContext());

                Nn_CleanCache.triggerClean(Nn_CleanCache.this);

            }
        });

        this.findViewById(R.id.imageView6).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startNextActivity(new Intent(getApplicationContext(), MainActivity.class));

            }
        });


        //ADS

        this.adView = new AdView(this);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        float density = displayMetrics.density;
        float adWidthPixels = displayMetrics.widthPixels;
        adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (adWidthPixels / density)));
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        AdRequest.Builder requestBuilder = new AdRequest.Builder();
        AdRequest request = requestBuilder.build();
        adView.loadAd(request);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                RelativeLayout ad = (RelativeLayout) findViewById(R.id.re_ads);
                if (ad != null) {
                    ad.removeAllViews();
                    ad.addView(adView);
                }
            }
        });


    }

    /**
     * A static entry point that only opens the clean dialog on the given activity.
     */
    public static void triggerClean(Nn_CleanCache nn_cleanCache) {

        nn_cleanCache.showCleanDialog();

    }

    public void startNextActivity(Intent intent){
        this.startActivity(intent);
    }

    /**
     * With 3 icons, the ticks at 200, 400 and 600 ms show "1 / 3" to "3 / 3"; the tick at 800 ms
     * finds the index equal to the total, dismisses the dialog and opens MainActivity. With no
     * icons, the first tick closes the dialog at once.
     */
    public final void showCleanDialog(){


        AlertDialog.Builder a = new AlertDialog.Builder(this);

LayoutInflater ll = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = ll.inflate(R.layout.popup_clean_all,null);

        a.setView(view);

        a.create();

        final AlertDialog dialog = a.show();

        dialog.setCanceledOnTouchOutside(false);


        // A transparent window background lets the inflated layout's own shape show in place of
        // the default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(false);

        // Going from 360 to 0 spins the ring counter-clockwise, one turn every 500 ms.
        RotateAnimation rotate = new RotateAnimation(360, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setInterpolator(new LinearInterpolator());

        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setDuration(500);

        ImageView progressIcon = (ImageView)view.findViewById(R.id.imageView17);
        progressIcon.setImageDrawable(getResources().getDrawable(R.drawable.circle_ring_2dp));
        progressIcon.setColorFilter(Color.WHITE);

        progressIcon.setAnimation(rotate);
        progressIcon.startAnimation(rotate);

        final ImageView iconView = (ImageView) view.findViewById(R.id.imageView18);
        final TextView counterView = (TextView) view.findViewById(R.id.textView33);

        // The total is fixed when the dialog opens, so icons added later are not counted.
        final int total = appIcons.size();
        // Each clean counts through the icons from the first.
        cleanIndex = 0;
        cleanDone = false;


        final Handler handler = new Handler();
        final int delay = 200; //milliseconds

        handler.postDelayed(new Runnable(){
            @Override
            public void run(){

                if(cleanIndex<total){

                    Drawable icon = appIcons.get(cleanIndex);
                    iconView.setImageDrawable(icon);
                    counterView.setText((cleanIndex+1)+" / "+total);

                } else {

                    cleanDone = true;
                    dialog.dismiss();
                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    startNextActivity(intent);

                }

                // Rescheduling stops once the end has been reached, which ends the chain of posted
                // runnables.
                if (!cleanDone)
                handler.postDelayed(this, delay);

                cleanIndex++;
            }
        }, delay);




    }

    public class LoadIconsTask extends AsyncTask {
        /**
         * The task carries its activity and its loading dialog, and is itself handed to
         * IconDropAnimator in onPostExecute.
         */
        public Nn_CleanCache cleanCache = Nn_CleanCache.this;

        public AlertDialog dialog = null;

        @Override
        public Object doInBackground(Object[] params) {

            // Adds to appIcons from the worker thread; the list is read again only after this step
            // returns.
            loadAppIcons(Nn_CleanCache.this);

            return null;
        }

        @Override
        public void onPostExecute(Object result) {

            // Screen size in pixels and the re_add_image container are passed to the animator,
            // whose first run comes after 200 ms.
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int height = displayMetrics.heightPixels;
            int width = displayMetrics.widthPixels;

            final RelativeLayout v = (RelativeLayout)findViewById(R.id.re_add_image);

            final int total = appIcons.size();


            final Handler handler = new Handler();
            final int delay = 200; //milliseconds



            handler.postDelayed(new IconDropAnimator(this, total, width, height, v, handler), delay);




            super.onPostExecute(result);

        }

        @Override
        public void onPreExecute() {

            // custom dialog
            dialog = NetworkUtils.createLoadingDialog(Nn_CleanCache.this);

            dialog.show();

            super.onPreExecute();

        }


    }//END - ASYNC CLASS

    /**
     * Keeps only apps that have a launch intent and non-zero ApplicationInfo flags, the same
     * filter the storage scan uses. Only the icon is stored, and an app that throws while loading
     * is skipped.
     */
    public static void loadAppIcons(Nn_CleanCache nn_cleanCache) {

        PackageManager packageManagers = nn_cleanCache.getPackageManager();
        List<ApplicationInfo> packages = packageManagers.getInstalledApplications(0);
        ActivityManager activityManagers= (ActivityManager)nn_cleanCache.getSystemService(ACTIVITY_SERVICE);

if (packages != null && packages.size() > 0) {

    for (final ApplicationInfo info : packages) {

        if (packageManagers.getLaunchIntentForPackage(info.packageName) != null) {

            if (info.flags == 0) {


            } else {

                try {

                    Drawable iconDrawable = info.loadIcon(packageManagers);
                    String title_appList = info.loadLabel(packageManagers).toString();
                    String packageName = info.packageName.toString();
                    int uid_appList = info.icon;
                    String apk2 = info.getClass().getName();

                    nn_cleanCache.appIcons.add(iconDrawable);

                } catch (Exception e) {

                }


            }

        }


    }

}

    }




    /**
     * Opens MainActivity instead of the default finish.
     */
    @Override
    public void onBackPressed() {
        startNextActivity(new Intent(getApplicationContext(), MainActivity.class));
    }

    /**
     * Forwards the lifecycle to the AdView, in the same order as the storage screen.
     */
    @Override
    public void onDestroy() {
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
