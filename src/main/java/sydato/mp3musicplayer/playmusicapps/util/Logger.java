/*
 * Routes logging by Util.isDebug(). In debug builds, messages go to logcat with a "Log: " prefix
 * and e prints stack traces. Outside debug builds, those methods do nothing, and reportCrash and
 * reportLog forward to Crashlytics instead. Each message therefore reaches at most one of the two
 * outputs.
 */
package sydato.mp3musicplayer.playmusicapps.util;

import android.content.Context;
import android.util.Log;

import com.crashlytics.android.Crashlytics;

/**
 * Logging class
 *
 */
public class Logger {

    public static void e(Context context, Exception e) {
        if (Util.isDebug()) {
            e.printStackTrace();
        }
    }
    public static void logDebug(String TAG, String message) {
        if (Util.isDebug()) {
            Log.d(TAG, "Log: " + message);
        }
    }
    public static void logError(String TAG, String message) {
        if (Util.isDebug()) {
            Log.e(TAG, "Log: " + message);
        }
    }
    public static void logInfo(String TAG, String message) {
        if (Util.isDebug()) {
            Log.i(TAG, "Log: " + message);
        }
    }
    public static void logVerbose(String TAG, String message) {
        if (Util.isDebug()) {
            Log.v(TAG, "Log: " + message);
        }
    }
    public static void logWarn(String TAG, String message) {
        if (Util.isDebug()) {
            Log.w(TAG, "Log: " + message);
        }
    }
    /**
     * Debug builds send nothing here, so a caller wanting local output in debug must also log it
     * separately.
     */
    public static void reportCrash(Throwable e){
        if(!Util.isDebug()){
            Crashlytics.logException(e);
        }
    }

    public static void reportLog(String msg){
        if(!Util.isDebug()){
            Crashlytics.log(msg);
        }
    }
}
