package com.kabouzeid.appthemehelper.util;

import android.graphics.Color;

// Stand-in for app-theme-helper's ColorUtil (library not served): whether a colour is light, by perceived luminance.
public final class ColorUtil {
    public static boolean isColorLight(int color) {
        double luminance = (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
        return luminance >= 0.5;
    }
}
