/*
 * Measures external storage and shows how much of it is used, free, taken by images, videos and
 * audio, and what a cache estimate finds, along with the number of installed apps. onCreate fills
 * the media sizes and app count on the main thread, then starts CacheScanTask, which reads storage
 * totals and walks the file system into cachePaths and apkPaths off the main thread before
 * onPostExecute fills the labels. Pressing the clean row deletes every collected path through
 * clearCache, which then starts StorageTask to refresh only the totals. usedBytes and freeBytes
 * are written by whichever task ran last.
 */
package com.test.wifisignal;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.wifi.ui.NetworkUtils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class N_Storage extends AppCompatActivity {

    public TextView totalText;
    public TextView freeText;
    public TextView usedText;
    public TextView usedLabel;
    public TextView cacheText;

    public ImageView loadingIcon;

    public ProgressBar progressBar;

    /**
     * Reassigned by each of getImageSize, getVideoSize and getAudioSize, so after onCreate it
     * holds only the audio paths, because the audio query runs last.
     */
    public ArrayList<String> mediaPaths;
    public ArrayList<String> apkPaths;
    /**
     * Created once in onCreate and appended to by collectCacheDirs and collectApks during the
     * scan; clearCache later reads the same entries to know what to delete.
     */
    public ArrayList<String> cachePaths;
    /**
     * Rebuilt on every computeCacheSize call and filled only on the API level above Q.
     */
    public ArrayList<String> appDataDirs;

    /**
     * Written in doInBackground on a worker thread and read in onPostExecute, which AsyncTask runs
     * on the main thread after the background step has finished.
     */
    public double usedBytes;
    public double freeBytes;

    /**
     * Starts disabled and at half opacity; CacheScanTask enables it only when the cache estimate
     * is above zero.
     */
    public RelativeLayout cleanNowLayout;

    public AdView adView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NetworkUtils.init(this);
        setContentView(R.layout.activity_n__storage);

        // Both lists must exist before the scan task starts, because the collect methods add to
        // them without checking for null.
        this.cachePaths = new ArrayList<String>();
        this.apkPaths = new ArrayList<String>();

        this.totalText = (TextView) this.findViewById(R.id.textView42);
        this.freeText = (TextView) this.findViewById(R.id.textView44);
        this.usedText = (TextView) this.findViewById(R.id.textView43);
        this.usedLabel = (TextView) this.findViewById(R.id.textView3);

        this.cacheText = (TextView) this.findViewById(R.id.textView41);

        this.progressBar = (ProgressBar) this.findViewById(R.id.progressBar);

        this.loadingIcon = (ImageView) this.findViewById(R.id.imageView22);

        this.progressBar.setVisibility(View.GONE);

        this.cleanNowLayout = (RelativeLayout) this.findViewById(R.id.re_cleannow);

        this.cleanNowLayout.setEnabled(false);

        this.cleanNowLayout.setAlpha((float) 0.5);

        this.cleanNowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Hiding the row before deleting stops it from being pressed again while
                // clearCache and its refresh are still running.
                cleanNowLayout.setVisibility(View.GONE);

                clearCache();

            }
        });

        usedBytes = 0;
        freeBytes = 0;

        // The scan runs on a background thread, so the rest of onCreate continues while the totals
        // and the cache estimate are still zero.
        CacheScanTask scanTask = new CacheScanTask();
        scanTask.execute();

        this.findViewById(R.id.re_images).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An intent with only an action and a MIME type lets the system choose any viewer
                // that accepts images; with no such app installed, startActivity throws
                // ActivityNotFoundException.
                Intent intent = new Intent();
                intent.setAction(android.content.Intent.ACTION_VIEW);
                intent.setType("image/*");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);

            }
        });

        this.findViewById(R.id.re_audio).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Intent intent = new Intent();
                intent.setAction(android.content.Intent.ACTION_VIEW);
                intent.setType("audio/*");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

        this.findViewById(R.id.re_videos).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent();
                intent.setAction(android.content.Intent.ACTION_VIEW);
                intent.setType("video/*");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);

            }
        });

        // The apps row has an empty listener, so tapping it does nothing.
        this.findViewById(R.id.re_apps).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Each size comes from a full MediaStore query and a File.length call per row, all run
        // synchronously on the main thread.
        TextView textImages = (TextView)this.findViewById(R.id.textView46);
        textImages.setText(formatSize(getImageSize()));

        TextView textVideos = (TextView)this.findViewById(R.id.textView47);
        textVideos.setText(formatSize(getVideoSize()));

        TextView textAudio = (TextView)this.findViewById(R.id.textView48);
        textAudio.setText(formatSize(getAudioSize()));

        TextView appsCount = (TextView)this.findViewById(R.id.textView49);
        List<ApplicationInfo> packages = getPackageManager().getInstalledApplications(0);

        // The loop only counts, so i ends up equal to packages.size(), or 0 when the list is null
        // or empty.
        int i = 0;

        if (packages != null && packages.size() > 0) {

            for (final ApplicationInfo info : packages) {

                i++;

            }
        }

        StringBuilder builder= new StringBuilder();
        builder.append(i).append(" apps");
        String str = builder.toString();
        appsCount.setText(str);



        //BACK BUTTON ACTION
        this.findViewById(R.id.imageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back starts a new MainActivity instead of finishing this one, and onBackPressed
                // does the same.
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
            }
        });
        //END - BACK BUTTON ACTION


        //ADS

        this.adView = new AdView(this);
        // The adaptive banner takes its width in dp, so pixels are divided by density; for
        // example, 1080 px at a density of 2.625 gives 411 dp.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        float density = displayMetrics.density;
        float adWidthPixels = displayMetrics.widthPixels;
        adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (adWidthPixels / density)));
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        AdRequest.Builder requestBuilder = new AdRequest.Builder();
        AdRequest request = requestBuilder.build();
        adView.loadAd(request);

        // The listener moves the AdView into the re_ads container only after an ad loads, clearing
        // that container's previous children first.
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
     * Returns the combined byte size of every cache path and every APK file it finds, and runs on
     * CacheScanTask's worker thread. Above API level Q only the data directories of launchable
     * apps with non-zero flags are walked; otherwise the whole external storage root is walked.
     * The APK walk of the external root runs in both cases. An exception anywhere in the outer try
     * ends the method with whatever has been summed so far.
     */
    public double computeCacheSize() {
        double size= 0;

        this.appDataDirs = new ArrayList<String>();

        try {


            if(Build.VERSION.SDK_INT>Build.VERSION_CODES.Q) {

                //START - DIRECTORY CACHE
                PackageManager packageManagers = this.getPackageManager();

                List<ApplicationInfo> packages = packageManagers.getInstalledApplications(0);

                if (packages != null && packages.size() > 0) {

                    for (final ApplicationInfo info : packages) {

                        if (packageManagers.getLaunchIntentForPackage(info.packageName) != null) {

                            // Apps whose ApplicationInfo flags are exactly 0 are skipped; any set
                            // flag keeps the app.
                            if (info.flags == 0) {


                            } else {

                                try {

                                    String g = info.dataDir;
                                    appDataDirs.add(g);

                                } catch (Exception e) {

                                }


                            }

                        }


                    }

                }

                // Each recorded data directory is searched for paths containing "cache", which are
                // added to cachePaths.
                for (int i = 0; i < this.appDataDirs.size(); i++) {

                    String fs = this.appDataDirs.get(i);

                    collectCacheDirs(new File(fs));

                }
                //END - DIRECTORY CACHE

            }
            else{

                File img = Environment.getExternalStorageDirectory();

                collectCacheDirs( img);

            }




            // Unlike the cache walk, the APK search always starts at the external storage root,
            // whatever the API level.
            File img = Environment.getExternalStorageDirectory();

            collectApks(img);

            if (this.cachePaths.size() > 0) {

                for (int j = 0; j < this.cachePaths.size(); j++) {

                    String m = this.cachePaths.get(j);
                    File mFile = new File(m);

                    // getFileSize recurses into directories, so a recorded cache directory counts
                    // with its whole contents.
                    long dirSize = getFileSize(mFile);
                    size += dirSize;

                }
            }

            if (this.apkPaths.size() > 0) {

                for (int j = 0; j < this.apkPaths.size(); j++) {

                    String m = this.apkPaths.get(j);
                    File mFile = new File(m);

                    long dirSize = getFileSize(mFile);
                    size += dirSize;

                }
            }



        }catch(Exception ee){


        }

        return size;

    }//END - COMPUTE CACHE SIZE


    /**
     * Picks the largest power of 1024 that is not above the size as the unit. For 1536 bytes,
     * log10(1536)/log10(1024) is about 1.06, which truncates to 1, so the result is 1536/1024 =
     * "1.5 kB". Zero or negative input returns "0 Bytes" before the log is taken.
     */
    public static String formatSize(double bytes) {
        if (bytes <= 0) {
            return "0 Bytes";
        }

        String[] units = {"Bytes", "kB", "MB", "GB", "TB"};

        // index of the largest power of 1024 not above the size
        int digitGroups = (int) (Math.log10(bytes) / Math.log10(1024.0));

        // Adds grouping separators and up to two decimal places, following the default locale, so
        // 1023.994 shows as "1,023.99".
        DecimalFormat dec = new DecimalFormat("#,##0.##");

        return dec.format(bytes / Math.pow(1024.0, digitGroups)) + " " + units[digitGroups];
    }

    /**
     * Empties a directory depth-first so that the final delete call meets an empty directory. The
     * deletes of children are not checked, and the return value reports only whether the argument
     * itself was removed. If listing fails, the exception is swallowed and the final delete is
     * still tried.
     */
    public static boolean deleteRecursive(File fileOrDirectory) {

        try {
            File[] filesToDelete;
            if (fileOrDirectory != null && fileOrDirectory.isDirectory()) {
                filesToDelete = fileOrDirectory.listFiles();
                for (File child : filesToDelete) {
                    if (!child.isDirectory()) {

                        child.delete();
                    } else {
                        deleteRecursive(child);
                    }
                }
            }


        }catch (Exception ee){

        }


        return fileOrDirectory.delete();

    }

    /**
     * StatFs here describes the file system that holds the external storage directory.
     */
    public static double getTotalStorage(){

        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());

        return statFs.getTotalBytes();
    }

    public static double getUsedStorage(){

        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());

        // getFreeBytes counts blocks reserved for the system as well, so used is total minus all
        // free space rather than minus the space an app can use.
        double t = statFs.getFreeBytes();
        return statFs.getTotalBytes()-t;
    }

    /**
     * Adds up file lengths recursively; a directory that cannot be listed adds 0, and an exception
     * returns the sum gathered so far at that level.
     */
    public long getFileSize(final File file) {
        long size = 0;
        try{
            if (file.isDirectory()) {
                final  File[] contents= file.listFiles();
                if (contents!= null)
                    for (final  File f : contents)
                        size += getFileSize(f);
            } else
                size = file.length();

        }catch (Exception ee){

        }


        return size;
    }



    /**
     * Records every non-directory file whose lower-cased full path contains ".apk" anywhere, so
     * "/sdcard/a.apk.bak" matches too. Each recursive call has its own try, so an unlistable
     * directory, whose null listing throws inside the loop, loses only its own subtree.
     */
    public void collectApks(final File f)
    {



        try{

            if (f.isDirectory())
            {
                final File[] fs = f.listFiles();

                for (File s : fs)
                {
                    collectApks(s);
                }
            }
            else
            {
                String path = f.getPath().toLowerCase();
                if(path.contains(".apk")){
                    this.apkPaths.add(f.getPath());
                }
            }



                }catch (Exception ee){

        }




    }//END - PROCESS APK


    /**
     * Tests each child's full path for "cache" (case-sensitive). A match is recorded whole and not
     * descended into, so "/data/x/cache" is added once along with everything under it, while
     * non-matching directories are searched deeper.
     */
    public void collectCacheDirs(final File f)
    {

        //cache

        try {
            if (f.isDirectory())
            {
                for (File s : f.listFiles())
                {
                    String path = s.getPath();

                    if(path.contains("cache")){
                        this.cachePaths.add(s.getPath());
                    } else {
                        collectCacheDirs(s);
                    }

                }
            }
            else
            {
                String path = f.getPath();

                if(path.contains("cache")){
                    this.cachePaths.add(f.getPath());
                }
            }

        }catch (Exception ee){

        }
    }//END - PROCESS DIRs

    /**
     * Each path is deleted in its own try, so one failure does not stop the rest. StorageTask then
     * refreshes the storage totals, but the cache label keeps its old text.
     */
    public void clearCache(){



        try{

            if(this.cachePaths.size()>0){

                for(int j=0;j<this.cachePaths.size();j++){

                    String m = this.cachePaths.get(j);

                    File mFile = new File(m);

                    try {
                        boolean success = deleteRecursive(mFile);




                    } catch (Exception e) {



                    }


                }
            }

            if(this.apkPaths.size()>0){

                for(int j=0;j<this.apkPaths.size();j++){

                    String m = this.apkPaths.get(j);

                    File mFile = new File(m);

                    try {

                        boolean success = deleteRecursive(mFile);


                    } catch (Exception e) {



                    }


                }
            }

        }catch(Exception ee){

        }

        StorageTask l = new StorageTask();
        l.execute();


    }

    /**
     * Sums File.length over the DATA path of every image row; a path that does not exist adds 0.
     * If the column is missing, getColumnIndexOrThrow throws, and the catch returns the sum
     * gathered so far.
     */
    public double getImageSize(){

        double s =(double) 0;

        try{

            mediaPaths = new ArrayList<>();

            Uri allImagesUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

            final String[] projection = {MediaStore.Images.Media.DATA};


            Cursor cursor = getContentResolver().query(allImagesUri, projection, null, null, null);

            if (cursor != null) {

                while (cursor.moveToNext()) {
                    String image = null;


                    image = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                    mediaPaths.add(image);


                    File ff = new  File(image);

                    long v = ff.length();

                    s += (double) v;

                }
                cursor.close();

            }


        }catch(Exception ee){

        }

        return s;
    }

    /**
     * Same steps as getImageSize, over the video collection.
     */
    public double getVideoSize(){

        double s =(double) 0;

        try{

            mediaPaths = new ArrayList<>();

            Uri allImagesUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;

            final String[] projection = {MediaStore.Video.Media.DATA};


            Cursor cursor = getContentResolver().query(allImagesUri, projection, null, null, null);

            if (cursor != null) {

                while (cursor.moveToNext()) {
                    String image = null;


                    image = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                    mediaPaths.add(image);


                    File ff = new  File(image);

                    long v = ff.length();

                    s += (double) v;

                }
                cursor.close();

            }


        }catch(Exception ee){

        }

        return s;
    }



    /**
     * Same steps as getImageSize, over the audio collection; it runs last in onCreate, so its
     * paths are the ones left in mediaPaths.
     */
    public double getAudioSize(){

        double s =(double) 0;

        try{

            mediaPaths = new ArrayList<>();

            Uri allImagesUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;

            final String[] projection = {MediaStore.Audio.Media.DATA};


            Cursor cursor = getContentResolver().query(allImagesUri, projection, null, null, null);

            if (cursor != null) {

                while (cursor.moveToNext()) {
                    String image = null;


                    image = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
                    mediaPaths.add(image);


                    File ff = new  File(image);

                    long v = ff.length();

                    s += (double) v;

                }
                cursor.close();

            }


        }catch(Exception ee){

        }

        return s;
    }

    /**
     * Opens MainActivity instead of the default finish.
     */
    @Override
    public void onBackPressed() {

        startActivity(new Intent(getApplicationContext(), MainActivity.class));

    }


    //ASYNC CLASS
    public class CacheScanTask extends AsyncTask {

        /**
         * The total stays on the task, while used and free go into the activity's fields so that
         * StorageTask can overwrite them later.
         */
        public double totalBytes = 0;
        public double cacheSize = 0;
        /**
         * Runs the slow steps off the main thread: two StatFs reads, then the full cache and APK
         * walk.
         */
        @Override
        public Object doInBackground(Object[] params) {

            usedBytes = getUsedStorage();
            totalBytes = getTotalStorage();

            freeBytes = totalBytes - usedBytes;

            cacheSize = computeCacheSize();

            return null;
        }

        @Override
        public void onPostExecute(Object result) {
            NetworkUtils.stopLoading(loadingIcon);
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setAlpha(1);
            // Percentage used, truncated; 48 GB used of 64 GB gives 75. A zero total gives 0/0,
            // which is NaN, and the int cast turns it into 0.
            int fl = (int) ((usedBytes*100)/totalBytes);



            // Animates the bar from 0 up to the percentage over one second.
            NetworkUtils.ProgressAnimation animation = new NetworkUtils.ProgressAnimation(progressBar, (float) 0, fl);
            animation.setDuration(1000);
            progressBar.setAnimation(animation);

            StringBuilder builder=new StringBuilder();

            // The total is shown with a leading slash, as in "/64 GB", next to the used figure.
            builder.append("/").append(formatSize(totalBytes));

            String text = builder.toString();

            totalText.setText(text);

            usedLabel.setText(formatSize(usedBytes));
            usedText.setText(formatSize(usedBytes));
            freeText.setText(formatSize(freeBytes));

            StringBuilder builder2=new StringBuilder();

            builder2.append("(").append(formatSize(cacheSize)).append(")");

            String text2 = builder2.toString();



            cacheText.setText(text2);

            // The clean row becomes usable only when the scan found bytes to remove.
            if(cacheSize>0){

                cleanNowLayout.setEnabled(true);

                cleanNowLayout.setAlpha(1);

            }

            super.onPostExecute(result);

        }

        @Override
        public void onPreExecute() {

            // The spinner is a view, so it starts here on the main thread, not in doInBackground.
            showLoading();
            super.onPreExecute();

        }


    }//END - ASYNC CLASS


    //ASYNC CLASS - STORAGE
    public class StorageTask extends AsyncTask {

        public double totalBytes = 0;
        @Override
        public Object doInBackground(Object[] params) {


            // Repeats only the StatFs reads; the cache lists are not scanned again.
            usedBytes = getUsedStorage();
            totalBytes = getTotalStorage();

            freeBytes = totalBytes - usedBytes;




            return null;
        }

        @Override
        public void onPostExecute(Object result) {
            NetworkUtils.stopLoading(loadingIcon);
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setAlpha(1);
            // Same percentage as in CacheScanTask, taken from the refreshed totals.
            int fl = (int) ((usedBytes*100)/totalBytes);



            NetworkUtils.ProgressAnimation animation = new NetworkUtils.ProgressAnimation(progressBar, (float) 0, fl);
            animation.setDuration(1000);
            progressBar.setAnimation(animation);

            StringBuilder builder=new StringBuilder();

            builder.append("/").append(formatSize(totalBytes));

            String text = builder.toString();

            totalText.setText(text);

            usedLabel.setText(formatSize(usedBytes));
            usedText.setText(formatSize(usedBytes));
            freeText.setText(formatSize(freeBytes));


            super.onPostExecute(result);

        }

        /**
         * Unlike CacheScanTask, no spinner is started before this refresh.
         */
        @Override
        public void onPreExecute() {

            super.onPreExecute();

        }


    }//END - ASYNC CLASS - STORAGE

    /**
     * Spins the loading icon one full turn per second, repeating without end until something
     * replaces or clears its animation.
     */
    public void showLoading(){

        loadingIcon.setVisibility(View.VISIBLE);


        // RELATIVE_TO_SELF at 0.5 puts the pivot at the centre of the icon.
        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setInterpolator(new LinearInterpolator());

        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setDuration(1000);
        loadingIcon.setAnimation(rotate);

    }




    @Override
    public void onDestroy() {
        // Forwards the activity's lifecycle to the AdView, pausing it before super.onPause and
        // resuming it after super.onResume.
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
