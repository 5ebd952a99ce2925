/*
 * Stateless static helpers shared by the screens: window setup, queries of the active network,
 * killing other apps' background processes, a vibration, a spinner dialog, and an animation that
 * moves a progress bar. Each helper looks up the system service it needs on every call.
 */
package app.wifi.ui;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Vibrator;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Helpers that the screens share.
 */
public class NetworkUtils {

    /** Every screen runs without a title bar. */
    public static void init(AppCompatActivity activity) {
        // This must run before setContentView, because window features cannot be requested once
        // content is set.
        activity.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static boolean isConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        // No active network gives null, which counts as not connected.
        return info != null && info.isConnected();
    }

    /** The active network's type: 1 Wi-Fi, 0 mobile; -1 with none. */
    public static int getConnectionType(Context context) {
        NetworkInfo info = activeNetwork(context);
        // Types other than Wi-Fi and mobile, such as Ethernet, come back unchanged as their
        // ConnectivityManager constant.
        return info == null ? -1 : info.getType();
    }

    public static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // This can return null when no network is active; both callers in this class check for it.
        return manager.getActiveNetworkInfo();
    }

    /** Kills the background processes of every installed package but this one. */
    public static void cleanMemory(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Flags 0 lists every installed package. killBackgroundProcesses needs the
        // KILL_BACKGROUND_PROCESSES permission and does not touch foreground apps.
        for (ApplicationInfo info : context.getPackageManager().getInstalledApplications(0)) {
            // The app's own package is skipped so that its process is never a target.
            if (!info.packageName.equals(context.getPackageName())) {
                manager.killBackgroundProcesses(info.packageName);
            }
        }
    }

    public static void stopLoading(ImageView view) {
        // The animation is cleared first because a view that is still animating can keep being
        // drawn after it is set to GONE.
        view.clearAnimation();
        view.setVisibility(ImageView.GONE);
    }

    /** A short vibration on a click. */
    public static void notifyClick(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // The vibration lasts 40 ms, and the caller needs the VIBRATE permission.
        vibrator.vibrate(40);
    }

    /** An unshown dialog that holds a spinning progress bar. */
    public static AlertDialog createLoadingDialog(Activity activity) {
        // The dialog cannot be cancelled, so back and outside taps leave it open; the caller must
        // show it and later dismiss it.
        return new AlertDialog.Builder(activity).setView(new ProgressBar(activity)).setCancelable(false).create();
    }

    /** Moves a progress bar's progress from one value to another. */
    public static class ProgressAnimation extends Animation {
        public final ProgressBar progressBar;
        public final float from;
        public final int to;

        public ProgressAnimation(ProgressBar progressBar, float from, int to) {
            this.progressBar = progressBar;
            this.from = from;
            this.to = to;
        }

        @Override
        public void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            // For example, from 20 to 80 at interpolatedTime 0.5 gives (int)(20 + 60 * 0.5) = 50.
            // The cast truncates, so from 0.5f to 3 at 0.5 gives 1.75, which becomes 1.
            progressBar.setProgress((int) (from + (to - from) * interpolatedTime));
        }
    }
}
