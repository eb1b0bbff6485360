package com.crashlytics.android.answers;

import android.util.Log;

// Stand-in for Fabric Answers analytics (library not served): each event and rating goes to Logcat, tag "Answers".
public class Answers {
    private static final String TAG = "Answers";
    private static final Answers INSTANCE = new Answers();

    public static Answers getInstance() {
        return INSTANCE;
    }

    public void logCustom(CustomEvent event) {
        Log.i(TAG, "logCustom: " + event);
    }

    public void logRating(RatingEvent event) {
        Log.i(TAG, "logRating: " + event);
    }
}
