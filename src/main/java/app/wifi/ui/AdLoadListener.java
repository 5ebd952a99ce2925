package app.wifi.ui;

import android.widget.RelativeLayout;

import com.test.wifisignal.HistorySpeedtest;
import com.test.wifisignal.R;

import e.c.b.a.a.c_2;

/**
 * Puts the loaded banner into the history screen's re_ads.
 */
public class AdLoadListener extends c_2 {
    public final HistorySpeedtest activity;

    public AdLoadListener(HistorySpeedtest activity) {
        this.activity = activity;
    }

    @Override
    public void f() {
        RelativeLayout container = (RelativeLayout) activity.findViewById(R.id.re_ads);
        if (container != null) {
            container.removeAllViews();
            container.addView(activity.adView);
        }
    }
}
