package com.kabouzeid.appthemehelper.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.AttrRes;

// Stand-in for app-theme-helper's ATHUtil (library not served): resolves a colour attribute of the context's theme.
public final class ATHUtil {
    public static int resolveColor(Context context, @AttrRes int attr) {
        return resolveColor(context, attr, 0);
    }

    public static int resolveColor(Context context, @AttrRes int attr, int fallback) {
        TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{attr});
        try {
            return a.getColor(0, fallback);
        } finally {
            a.recycle();
        }
    }
}
