/*
 * Follows the hotspot switch. It first saves the new state, then starts or stops the local-only
 * hotspot, and finally recolours the icon and shows or hides the panel to match.
 */
package app.wifi.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.test.wifisignal.N_Hotspot;
import com.test.wifisignal.R;

/**
 * Starts or stops the local-only hotspot and remembers the state in ConnectInfo_clone/std_a, which
 * N_Hotspot reads back when it opens.
 */
public class HotspotSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final N_Hotspot activity;
    public final ImageView icon;
    public final RelativeLayout panel;

    public HotspotSwitchListener(N_Hotspot activity, ImageView icon, RelativeLayout panel) {
        this.activity = activity;
        this.icon = icon;
        this.panel = panel;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        // The switch is saved as 1 or 0, and apply() writes it in the background. The value
        // records the switch position, not whether the hotspot really started.
        activity.getSharedPreferences("ConnectInfo_clone", Context.MODE_PRIVATE).edit()
                .putInt("std_a", checked ? 1 : 0).apply();
        if (checked) {
            LocalHotspot.start(activity);
            // The on state uses the app colour t_1 and the off state a fixed grey, so the icon
            // always mirrors the switch.
            icon.setColorFilter(activity.getResources().getColor(R.color.t_1));
            panel.setVisibility(View.VISIBLE);
        } else {
            // stop only closes a reservation that start obtained; if the hotspot never reported
            // started, nothing happens.
            LocalHotspot.stop(activity);
            icon.setColorFilter(Color.parseColor("#ababab"));
            panel.setVisibility(View.GONE);
        }
    }
}
