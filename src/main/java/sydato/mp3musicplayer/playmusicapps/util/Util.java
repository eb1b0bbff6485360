/*
 * Assorted static helpers: platform and configuration checks, network availability, tinted
 * drawables, plural words from resources, and outbound intents for rating the app, sending
 * feedback mail, and sharing or watching YouTube videos. Outbound intents go through startOrToast,
 * which turns a missing handler into a short toast instead of an exception. Rating and watching
 * first try an app-specific URI scheme, and fall back to a web address only when that attempt
 * throws ActivityNotFoundException.
 */
package sydato.mp3musicplayer.playmusicapps.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.content.res.AppCompatResources;
import android.widget.Toast;

import sydato.mp3musicplayer.playmusicapps.R;

public class Util {

    public static boolean isDebug() {
        // Hard-wired to false, so any branch guarded by it never runs.
        return false;
    }

    public static boolean isMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean isLandscape(Resources resources) {
        return resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports false when there is no ConnectivityManager or no active network, and also for a
        // network that exists but is not yet connected.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static Drawable getTintedVectorDrawable(Context context, @DrawableRes int id, @ColorInt int color) {
        Drawable drawable = AppCompatResources.getDrawable(context, id);
        // A null drawable is passed back as null, so callers must handle a null result.
        if (drawable == null) {
            return null;
        }
        // mutate() keeps the tint from spreading to other users of the same resource, and the
        // DrawableCompat wrapper lets setTint work on older platform versions too.
        drawable = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTint(drawable, color);
        return drawable;
    }

    /**
     * The word only ("playlist"/"playlists"); callers put the number in front.
     */
    public static String getPlaylistPlurals(Context context, int count) {
        return context.getResources().getQuantityString(R.plurals.playlist_word, count);
    }

    public static String getSongPlurals(Context context, int count) {
        // Like getPlaylistPlurals, this returns only the word, chosen by the locale's plural rules
        // for count; in English, 1 gives the singular.
        return context.getResources().getQuantityString(R.plurals.song_word, count);
    }

    /**
     * Opens the app's store page in the Play Store app, or in a browser when that is missing.
     */
    public static void rateApp(Activity activity) {
        String packageName = activity.getPackageName();
        try {
            // This first start is not wrapped in startOrToast, because its failure is what
            // triggers the browser fallback, and only that fallback can show a toast.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            startOrToast(activity, new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    public static void reportDeveloperMail(Activity activity) {
        // ACTION_SENDTO with a mailto URI limits the handlers to mail apps; the address and
        // subject come from string resources.
        Intent intent = new Intent(Intent.ACTION_SENDTO,
                Uri.parse("mailto:" + activity.getString(R.string.developer_email)));
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.feedback_mail_subject));
        startOrToast(activity, intent);
    }

    public static void shareYoutubeMusic(Context context, String videoId) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, "https://www.youtube.com/watch?v=" + videoId);
        startOrToast(context, Intent.createChooser(intent, context.getString(R.string.share_chooser_title)));
        // Logged after the start attempt, whether or not a handler was found.
        Event.logEvent(Event.SHARE_YOUTUBE_MUSIC);
    }

    /**
     * Opens the video in the YouTube app, or in a browser when that is missing.
     */
    public static void watchYoutubeVideo(Context context, String videoId) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + videoId)));
        } catch (ActivityNotFoundException e) {
            startOrToast(context, new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://www.youtube.com/watch?v=" + videoId)));
        }
    }

    /**
     * Catches only ActivityNotFoundException; any other failure from startActivity propagates to
     * the caller.
     */
    private static void startOrToast(Context context, Intent intent) {
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, R.string.no_app_found, Toast.LENGTH_SHORT).show();
        }
    }
}
