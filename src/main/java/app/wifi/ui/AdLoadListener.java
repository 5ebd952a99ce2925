/*
 * Listens for banner loading on the history screen, and moves the activity's existing adView into
 * the ad container only after a load succeeds.
 */
package app.wifi.ui;

import android.widget.RelativeLayout;

import com.test.wifisignal.HistorySpeedtest;
import com.test.wifisignal.R;

import com.google.android.gms.ads.AdListener;

/**
 * Puts the loaded banner into the history screen's re_ads.
 */
public class AdLoadListener extends AdListener {
    public final HistorySpeedtest activity;

    public AdLoadListener(HistorySpeedtest activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded() {
        RelativeLayout container = (RelativeLayout) activity.findViewById(R.id.re_ads);
        // If the layout has no re_ads, the loaded banner is simply not shown.
        if (container != null) {
            // Clearing first lets a repeated load re-add adView without stacking copies; addView
            // throws if the view still has a parent.
            container.removeAllViews();
            container.addView(activity.adView);
        }
    }
}
