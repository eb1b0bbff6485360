package com.crashlytics.android;

import android.util.Log;

// Stand-in for Fabric Crashlytics (library not served): logs and non-fatal exceptions go to Logcat, tag "Crashlytics".
public class Crashlytics {
    private static final String TAG = "Crashlytics";

    public static void log(String msg) {
        Log.i(TAG, "log: " + msg);
    }

    public static void logException(Throwable throwable) {
        Log.e(TAG, "logException: " + throwable, throwable);
    }
}
