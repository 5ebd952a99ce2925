/*
 * Robolectric tests for the RAM booster, storage cleaner and cache-cleaning screens. Each test
 * builds its screen with Robolectric.buildActivity and drives it by clicks. The static helpers
 * file and available prepare the files on disk and the ActivityManager memory readings that the
 * screens read. Where a screen works in the background, the test first uses SpeedTestTest.waitFor
 * to pump the main looper until a visible effect appears, such as a view shown, a layout enabled
 * or a counter passing a size. Only then does it assert.
 */
package com.test.wifisignal;

import static com.test.wifisignal.SpeedTestTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Vibrator;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CleanerScreensTest {
    /**
     * Writes a file of exactly size bytes at dir/name and returns it; only its length matters to
     * the scans that read it.
     */
    static File file(File dir, String name, int size) throws IOException {
        File file = new File(dir, name);
        // Nested names such as "thumbs/t1.bin" or "Download/old.apk" need their folders made
        // first, or the FileOutputStream cannot create the file.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }

    /**
     * Takes megabytes in MiB and stores it in bytes (1048576 = 1024 * 1024), so available(1000)
     * gives availMem = 1,048,576,000; total memory is held at 4096 MiB in every reading.
     */
    static ActivityManager.MemoryInfo available(long megabytes) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.availMem = megabytes * 1048576L;
        info.totalMem = 4096 * 1048576L;
        return info;
    }

    @Test
    public void ramBoosterKillsBackgroundAppsAndReportsWhatWasFreed() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PackageInfo other = new PackageInfo();
        other.packageName = "com.example.other";
        other.applicationInfo = new ApplicationInfo();
        other.applicationInfo.packageName = other.packageName;
        // Installs one extra package so the booster has a package other than its own to end; the
        // assertion below reads it back from the shadow's record of the last package passed to
        // killBackgroundProcesses.
        shadowOf(context.getPackageManager()).installPackage(other);
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(activityManager).setMemoryInfo(available(1000));
        N_Rambooster booster = Robolectric.buildActivity(N_Rambooster.class).setup().get();
        assertTrue(booster.totalMemText.getText().toString().startsWith("Total : "));

        booster.startButton.performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The second reading is set after the click, while the progress dialog shows, so the
        // booster must read memory again after its work: 1300 - 1000 gives the "Released 300.0MB"
        // text.
        shadowOf(activityManager).setMemoryInfo(available(1300));
        View finished = booster.findViewById(R.id.re_finish);
        waitFor(() -> finished.getVisibility() == View.VISIBLE);

        assertEquals("com.example.other", shadowOf(activityManager).getBackgroundPackage());
        assertEquals("Released 300.0MB of memory", ((TextView) booster.findViewById(R.id.textView28)).getText().toString());
        assertEquals(View.GONE, booster.startButton.getVisibility());
        // 1300 MiB / 1024 = 1.2695, which is shown rounded to two decimals as 1.27 GB.
        assertEquals("Free : 1.27 GB", booster.freeMemText.getText().toString());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void noSizeIsFormattedAsZero() {
        assertEquals("0 MB", N_Rambooster.formatSize(0));
        // The storage formatter maps a negative size to the zero text as well, and uses a
        // different unit word from the booster's.
        assertEquals("0 Bytes", N_Storage.formatSize(-1));
    }

    @Test
    public void storageScanFindsCacheAndApksAndCleanNowDeletesThem() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // 3000 bytes of cache plus a 2000-byte APK in the download folder give 5000 bytes, and
        // 5000 / 1024 = 4.88 kB. The pattern below also allows 4.89 for other rounding, and
        // anything from 5 upward if other cache content is counted too.
        File cached = file(context.getCacheDir(), "thumbs/t1.bin", 3000);
        File apk = file(Environment.getExternalStorageDirectory(), "Download/old.apk", 2000);
        N_Storage storage = Robolectric.buildActivity(N_Storage.class).setup().get();
        RelativeLayout cleanNow = storage.cleanNowLayout;
        // The scan runs off the main thread; the clean-now layout becomes enabled only after it
        // has finished.
        waitFor(() -> cleanNow.isEnabled());

        // The cache directory itself is recorded, not the file inside it.
        assertTrue(storage.cachePaths.contains(context.getCacheDir().getPath()));
        assertEquals(List.of(apk.getPath()), storage.apkPaths);
        assertTrue(storage.cacheText.getText().toString(), storage.cacheText.getText().toString().matches("\\((4\\.8[89]|[5-9][.\\d]*) kB\\)"));

        // The deletion is checked straight after the click with no waiting, so cleaning must
        // finish before performClick returns.
        cleanNow.performClick();
        assertFalse(cached.exists());
        assertFalse(apk.exists());
        assertEquals(View.GONE, cleanNow.getVisibility());
    }

    @Test
    public void storageMediaRowsOpenAViewer() {
        N_Storage storage = Robolectric.buildActivity(N_Storage.class).setup().get();
        storage.findViewById(R.id.re_images).performClick();
        // getNextStartedActivity removes the intent it returns, so each later call reads the
        // intent from the click just before it.
        Intent view = shadowOf(storage).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("image/*", view.getType());
        storage.findViewById(R.id.re_audio).performClick();
        assertEquals("audio/*", shadowOf(storage).getNextStartedActivity().getType());
        storage.findViewById(R.id.re_videos).performClick();
        assertEquals("video/*", shadowOf(storage).getNextStartedActivity().getType());
    }

    @Test
    public void searchStopsAtTheFirstMatchOnEachBranch() throws Exception {
        File root = new File(RuntimeEnvironment.getApplication().getFilesDir(), "scan");
        file(root, "app/cache/inner/cache.bin", 10);
        file(root, "app/files/code_cache", 10);
        file(root, "app/files/photo.png", 10);
        // Built without setup, so onCreate does not run and no scan starts. cachePaths is given a
        // fresh list so only this call's finds are in it.
        N_Storage storage = Robolectric.buildActivity(N_Storage.class).get();
        storage.cachePaths = new java.util.ArrayList<>();

        // Expected result: app/cache is listed and nothing beneath it, app/files/code_cache is
        // listed, and photo.png is ignored.
        storage.collectCacheDirs(root);

        // Sorted because File.listFiles gives no order, and the expected list is in name order.
        java.util.Collections.sort(storage.cachePaths);
        assertEquals(List.of(new File(root, "app/cache").getPath(), new File(root, "app/files/code_cache").getPath()), storage.cachePaths);
    }

    @Test
    public void cleanCacheDropsTheIconsThenCountsThroughThemToMain() throws Exception {
        Nn_CleanCache clean = Robolectric.buildActivity(Nn_CleanCache.class).setup().get();
        // The counter passes the icon count once every icon has been dropped in, and only then is
        // the child count below complete.
        waitFor(() -> clean.counter > clean.appIcons.size());
        assertTrue(clean.appIcons.size() > 0);
        RelativeLayout dropped = clean.findViewById(R.id.re_add_image);
        assertEquals(clean.appIcons.size(), dropped.getChildCount());

        clean.findViewById(R.id.textView17).performClick();
        Vibrator vibrator = (Vibrator) clean.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());
        // After 200 ms of looper time the progress counter shows its first step. Each further step
        // takes another 200 ms, so N icons need 200 * N ms to reach the end and start
        // MainActivity.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        TextView counter = ShadowDialog.getLatestDialog().findViewById(R.id.textView33);
        assertEquals("1 / " + clean.appIcons.size(), counter.getText().toString());
        ShadowLooper.idleMainLooper(200L * clean.appIcons.size(), TimeUnit.MILLISECONDS);

        assertTrue(clean.cleanDone);
        assertEquals(MainActivity.class.getName(), shadowOf(clean).getNextStartedActivity().getComponent().getClassName());
    }
}
