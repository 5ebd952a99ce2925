/*
 * Creates a fresh DisplayMetrics, lets the given display fill it, and returns it to the caller.
 */
package app.common.util.helpers;

import android.util.DisplayMetrics;
import android.view.Display;

public class DisplayHelper {
    public static DisplayMetrics metricsOf(Display display) {
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        return metrics;
    }
}
