package com.kabouzeid.appthemehelper;

import android.content.Context;

import com.kabouzeid.appthemehelper.util.ATHUtil;

// Stand-in for app-theme-helper's ThemeStore (library not served): the accent colour of the context's theme.
public final class ThemeStore {
    private static final int DEFAULT_ACCENT = 0xFFFF4081;

    public static int accentColor(Context context) {
        return ATHUtil.resolveColor(context, android.support.v7.appcompat.R.attr.colorAccent, DEFAULT_ACCENT);
    }
}
