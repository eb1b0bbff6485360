package com.kabouzeid.appthemehelper.util;

import android.content.res.ColorStateList;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ImageViewCompat;
import android.view.View;
import android.widget.ImageView;

// Stand-in for app-theme-helper's TintHelper (library not served): tints a view's background or its image.
public final class TintHelper {
    public static void setTintAuto(View view, int color, boolean background) {
        ColorStateList tint = ColorStateList.valueOf(color);
        if (!background && view instanceof ImageView) {
            ImageViewCompat.setImageTintList((ImageView) view, tint);
        } else {
            // FloatingActionButton overrides setBackgroundTintList, which this reaches.
            ViewCompat.setBackgroundTintList(view, tint);
        }
    }
}
