package com.kabouzeid.appthemehelper.util;

import android.content.Context;
import android.support.v4.content.ContextCompat;

// Stand-in for app-theme-helper's MaterialValueHelper (library not served): a readable primary text colour.
public final class MaterialValueHelper {
    /** dark = true gives the dark text colour, for a light background (callers pass ColorUtil.isColorLight(bg)). */
    public static int getPrimaryTextColor(Context context, boolean dark) {
        return ContextCompat.getColor(context, dark
                ? android.support.v7.appcompat.R.color.primary_text_default_material_light
                : android.support.v7.appcompat.R.color.primary_text_default_material_dark);
    }
}
