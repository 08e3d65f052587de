/*
 * Holds the screen width, height, density and orientation in static fields, copied from the
 * context's resources. Each getter returns the value from the last refresh, and every getter reads
 * zero until refresh has run once.
 */
package com.bugtags.library.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Display facts read at start and again on rotation, for the issue reports.
 */
public class ContextUtils {
    private static int screenWidth;
    private static int screenHeight;
    private static float density;
    private static int orientation;

    public static void refresh(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        density = metrics.density;
        // Orientation comes from the current configuration, so calling refresh again after a
        // rotation updates it along with the sizes.
        orientation = context.getResources().getConfiguration().orientation;
    }

    public static int getScreenWidth() {
        return screenWidth;
    }

    public static int getScreenHeight() {
        return screenHeight;
    }

    public static float getDensity() {
        return density;
    }

    public static int getOrientation() {
        return orientation;
    }
}
