/*
 * Sets the colour of an activity window's status bar directly, and switches the bar's icons
 * between dark and light through WindowCompat's insets controller.
 */
package com.valrarix.notepad.utils;

import android.app.Activity;

import androidx.core.view.WindowCompat;

public class BarUtils {

    public static void setStatusBarColor(Activity activity, int color) {
        activity.getWindow().setStatusBarColor(color);
    }

    /** dark = dark icons on a light bar. */
    public static void setStatusBarTextColor(Activity activity, boolean dark) {
        WindowCompat.getInsetsController(activity.getWindow(), activity.getWindow().getDecorView())
                .setAppearanceLightStatusBars(dark);
    }
}
