package app.wifi.ui;

import android.graphics.drawable.Drawable;

/**
 * One launchable app: its name and icon.
 */
public class AppItem {
    /**
     * The launcher label shown in the cooler list.
     */
    public String name;
    public Drawable icon;

    public AppItem(String name, Drawable icon) {
        this.name = name;
        this.icon = icon;
    }
}
