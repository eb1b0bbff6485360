/*
 * Sends analytics events and crash data through Crashlytics and its Answers component. Callers
 * pass one of the string constants, or any other string, to logEvent, which sends it as a custom
 * event. pushRatingEvent sends a rating, and reportCrash and reportLog forward to Crashlytics.
 * Every send first checks isRelease. No state is kept and all members are static, so calls can
 * come from anywhere in any order.
 */
package sydato.mp3musicplayer.playmusicapps.util;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.crashlytics.android.answers.RatingEvent;

public class Event {


    /**
     * The string values, not the constant names, are what Answers records as event names, so
     * renaming a constant is harmless but editing its text splits the reported counts.
     */
    public static final String SHARE_FROM_SIDE_MENU = "Share From Side Menu";
    public static final String SHARE_FROM_MENU_MORE = "Share From Menu More";

    public static final String RATE_SIDE_NAV = "Rate From Side Menu";

    public static final String THEME_FROM_SIDE_NAV = "Theme From Side Nav";
    public static final String THEME_FROM_SETTINGS = "Theme From Settings";

    public static final String PLAYLIST_ADD_ACTIVITY = "Playlist Add Activity";

    public static final String SEARCH_ACTIVITY = "Search Activity";

    public static final String ADS_ADMOB_FAILED_LOADING_FAN = "Admob Interstitials Failed, Loading FAN";

    public static final String MAIN_ACTIVITY = "Main Activity";
    public static final String NOW_PLAYING = "Now Playing";
    public static final String LOCKSCREEN_ACTIVITY = "LockScreen Activity";
    public static final String YOUTUBE_LOCKSCREEN_ACTIVITY = "Youtube LockScreen Activity";

    public static final String SETTINGS_ACTIVITY = "Settings Activity";

    public static final String SHARE = "Share";
    public static final String SHARE_SOCIAL = "Share Social";
    public static final String SHARE_SOCIAL_TWITTER = "Share Social Twitter";
    public static final String SHARE_SOCIAL_INSTAGRAM = "Share Social Instagram";
    public static final String SHARE_SOCIAL_WHATSAPP = "Share Social Whatsapp";
    public static final String SHARE_SOCIAL_OTHER = "Share Social Other";
    public static final String SHARE_YOUTUBE_MUSIC = "Share Youtube Music";
    public static final String SHARE_FROM_SMART_DIALOG = "Share From SmartDialog";

    /**
     * These are plain event names for steps of a rating flow; they go through logEvent like every
     * other constant and carry no numeric rating themselves.
     */
    public static final String RATE_1_3 = "Rate 1-3";
    public static final String RATE_4_5 = "Rate 4-5";
    public static final String RATE_EXIT = "Rate Exit";
    public static final String RATE_FEEDBACK = "Rate Feedback";
    public static final String RATE_REPORT = "Rate Report";
    public static final String RATE_LATER = "Rate Later";
    public static final String RATED_5 = "Rated 5";
    public static final String RATED_NAVIGATED_TO_PLAYSTORE = "Rated Navigated to Playstore";

    /**
     * The recorded text differs from the constant name, so dashboards show the string value given
     * here.
     */
    public static final String BEATS_EQUALIZER = "Playo Equalizer";

    public static final String ALBUM_DETAIL = "Album Detail";
    public static final String ARTIST_DETAIL = "Artist Detail";
    public static final String FOLDER_DETAIL = "Folder Detail";
    public static final String FOLDER_DIRECTORY_DETAIL = "Folder Directory Detail";
    public static final String GENRE_DETAIL = "Genre Detail";
    public static final String PlAYLIST_DETAIL = "Playlist Detail";
    public static final String BLACKLIST = "BlackList";
    public static final String PLAYQUEUE_ACTIVITY = "PlayQueue Activity";

    public static final String TAG_EDITOR_ALBUM = "TagEditor Album";
    public static final String TAG_EDITOR_SONG = "TagEditor Song";

    public static final String PURCHASE_ACTIVITY = "Purchase Activity";
    public static final String PURCHASE_FROM_SMART_DIALOG = "Purchase From SmartDialog";
    public static final String PURCHASE_FROM_REMOVE_ADS = "Purchase From Remove Adds";
    public static final String PURCHASE_FROM_PREMIUM_THEME = "Purchase From Premium Theme";
    public static final String PURCHASE_FROM_SIDEMENU = "Purchase From Side Menu";

    public static final String THEME_ACTIVITY = "Theme Activity";
    public static final String PREMIUM_UPGRADE_FROM_REMOVE_ADS = "Premium upgrade from remove ads";

    public static final String PlAYLIST_AUTO_BACKUP = "Playlist Auto Backup";
    public static final String PlAYLIST_AUTO_RESTORE = "Playlist Auto Restore";
    public static final String PlAYLIST_MANUAL_BACKUP = "Playlist Manual Backup";
    public static final String PlAYLIST_MANUAL_RESTORE = "Playlist Manual Restore";
    public static final String PlAYLIST_RESTORE_FAILED = "Playlist Restore Failed";
    public static final String PlAYLIST_RESTORE_SUCCESS = "Playlist Restore Success";

    public static final String YOUTUBE_DETAIL_FETCH_FAILED = "Youtube detail fetch failed";
    public static final String YOUTUBE_DETAIL_FETCH_SUCCESS = "Youtube detail fetch success";

    /**
     * Logs two separate custom events, so the generic total counts every medium. For example,
     * passing SHARE_SOCIAL_TWITTER records "Share Social" once and "Share Social Twitter" once.
     */
    public static void logSocialShareEvent(String medium){
        logEvent(SHARE_SOCIAL);
        logEvent(medium);
    }

    /**
     * The single gate for every method below. It is hard-coded to true, so each call reaches the
     * SDK, and changing it would silence analytics and crash reporting together.
     */
    private static boolean isRelease(){
        return true;
    }

    /**
     * The name becomes the whole custom event with no attributes attached, so any distinction must
     * be encoded in the string itself.
     */
    public static void logEvent(String eventName){
        if(isRelease()){
            Answers.getInstance().logCustom(new CustomEvent(eventName));
        }
    }

    /**
     * The rating is forwarded unchecked, with no range limit. The content name and type are fixed,
     * so all ratings are grouped under one item.
     */
    public static void pushRatingEvent(int rating){
        if(isRelease()){
            Answers.getInstance().logRating(new RatingEvent()
                    .putRating(rating)
                    .putContentName("internal_rating")
                    .putContentType("internal")
            );
        }
    }

    /**
     * Records the throwable as a non-fatal exception. The app keeps running, so callers still
     * handle the error themselves.
     */
    public static void reportCrash(Throwable throwable){
        if(isRelease()){
            Crashlytics.logException(throwable);
        }
    }

    /**
     * Crashlytics.log adds the message to the log kept with crash reports rather than sending it
     * as a separate event.
     */
    public static void reportLog(String message){
        if(isRelease()){
            Crashlytics.log(message);
        }
    }
}
