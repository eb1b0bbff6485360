/*
 * Typed getters and setters over the app's default SharedPreferences, with one key per setting:
 * theme name, equalizer and notification style, floating window width, a YouTube lockscreen alert
 * opt-out, rating-prompt bookkeeping, and the time and counts of the last automatic and user-made
 * playlist backup. Every setter writes with apply(), which queues the disk write but updates the
 * shared in-memory values at once, so a getter called right afterwards sees the new value. A
 * missing key falls back to the default passed in each getter.
 */
package sydato.mp3musicplayer.playmusicapps.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class PreferenceUtil {
    /**
     * Only these three keys are public; the rest can be reached only through the accessors below.
     */
    public static final String APP_EQUALIZER = "app_equalizer";
    public static final String CLASSIC_NOTIFICATION = "classic_notification";
    public static final String GENERAL_THEME = "general_theme";
    /**
     * The default is a transparent theme: it starts with "Transparent ", so isTransparentTheme()
     * is true on a fresh install, and it equals the first name ThemeUtil maps to background art.
     */
    private static final String DEFAULT_THEME = "Transparent Blur Trendy";

    private static final String FLOATING_WINDOW_WIDTH = "floating_window_width";
    private static final String YOUTUBE_LOCKSCREEN_ALERT_DONT_SHOW = "youtube_lockscreen_alert_dont_show";
    private static final String APP_RATED = "app_rated";
    private static final String APP_LAUNCH_TIME = "app_launch_time";
    private static final String FIFTH_LAUNCH_RATING = "fifth_launch_rating";
    private static final String APP_INSTALL_DATE = "app_install_date";
    private static final String HIDE_RATE_OPTION = "hide_rate_option";
    private static final String LAST_AUTO_BACKUP_PLAYLIST_TIME = "last_auto_backup_playlist_time";
    private static final String LAST_AUTO_BACKUP_PLAYLIST_COUNT = "last_auto_backup_playlist_count";
    private static final String LAST_AUTO_BACKUP_SONG_COUNT = "last_auto_backup_song_count";
    private static final String LAST_USER_BACKUP_PLAYLIST_TIME = "last_user_backup_playlist_time";
    private static final String LAST_USER_BACKUP_PLAYLIST_COUNT = "last_user_backup_playlist_count";
    private static final String LAST_USER_BACKUP_SONG_COUNT = "last_user_backup_song_count";

    private final SharedPreferences mPreferences;

    private PreferenceUtil(final Context context) {
        mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static PreferenceUtil getInstance(final Context context) {
        // The framework caches the preferences object, so a new wrapper per call is cheap.
        return new PreferenceUtil(context);
    }

    public String getGeneralThemeName() {
        return mPreferences.getString(GENERAL_THEME, DEFAULT_THEME);
    }

    public void setGeneralTheme(String themeName) {
        mPreferences.edit().putString(GENERAL_THEME, themeName).apply();
    }

    public boolean isTransparentTheme() {
        // The trailing space is part of the test: "Transparent Royal" matches, but a bare
        // "Transparent" would not.
        return getGeneralThemeName().startsWith("Transparent ");
    }

    public boolean isAppEqualizer() {
        // Defaults to true, so this reads as on until false has been stored.
        return mPreferences.getBoolean(APP_EQUALIZER, true);
    }

    public boolean classicNotification() {
        return mPreferences.getBoolean(CLASSIC_NOTIFICATION, false);
    }

    /**
     * "small", "medium" or "large".
     */
    public String getFloatingWindowWidth() {
        return mPreferences.getString(FLOATING_WINDOW_WIDTH, "small");
    }

    public void setFloatingWindowWidth(String width) {
        mPreferences.edit().putString(FLOATING_WINDOW_WIDTH, width).apply();
    }

    public boolean isShowYoutubeLockscreenAlertDialog() {
        // Inverted: the stored flag records the opt-out, so the dialog is shown while the key is
        // absent.
        return !mPreferences.getBoolean(YOUTUBE_LOCKSCREEN_ALERT_DONT_SHOW, false);
    }

    /**
     * @param dontShowAgain true stops the alert for good
     */
    public void setYoutubeLockscreenAlertDialog(boolean dontShowAgain) {
        mPreferences.edit().putBoolean(YOUTUBE_LOCKSCREEN_ALERT_DONT_SHOW, dontShowAgain).apply();
    }

    public boolean isAppRated() {
        return mPreferences.getBoolean(APP_RATED, false);
    }

    public void setAppRated() {
        // Only ever stores true; nothing in this class can clear the flag, and set5thLaunchRating
        // works the same way.
        mPreferences.edit().putBoolean(APP_RATED, true).apply();
    }

    public int getAppLaunchTime() {
        // Holds an int count, which is 0 while the key is absent.
        return mPreferences.getInt(APP_LAUNCH_TIME, 0);
    }

    public void setAppLaunchTime(int count) {
        mPreferences.edit().putInt(APP_LAUNCH_TIME, count).apply();
    }

    public boolean on5thLaunchRating() {
        return mPreferences.getBoolean(FIFTH_LAUNCH_RATING, false);
    }

    public void set5thLaunchRating() {
        mPreferences.edit().putBoolean(FIFTH_LAUNCH_RATING, true).apply();
    }

    public long getAppInstallDate() {
        // 0L means no date has been stored yet; the value is stored in whatever unit the caller
        // passes.
        return mPreferences.getLong(APP_INSTALL_DATE, 0L);
    }

    public void setAppInstallDate(long date) {
        mPreferences.edit().putLong(APP_INSTALL_DATE, date).apply();
    }

    public void setHideRateOption(boolean hide) {
        mPreferences.edit().putBoolean(HIDE_RATE_OPTION, hide).apply();
    }

    /**
     * The backup values form two parallel groups, automatic and user-made. Each group has a time
     * (long, 0L when absent) and playlist and song counts (int, 0 when absent), and the groups
     * share no keys, so recording one kind of backup leaves the other untouched.
     */
    public long getLastAutoBackupPlaylistTime() {
        return mPreferences.getLong(LAST_AUTO_BACKUP_PLAYLIST_TIME, 0L);
    }

    public void setLastAutoBackupPlaylistTime(long time) {
        mPreferences.edit().putLong(LAST_AUTO_BACKUP_PLAYLIST_TIME, time).apply();
    }

    public int getLastAutoBackupPlaylistCount() {
        return mPreferences.getInt(LAST_AUTO_BACKUP_PLAYLIST_COUNT, 0);
    }

    public void setLastAutoBackupPlaylistCount(int count) {
        mPreferences.edit().putInt(LAST_AUTO_BACKUP_PLAYLIST_COUNT, count).apply();
    }

    public int getLastAutoBackupSongCount() {
        return mPreferences.getInt(LAST_AUTO_BACKUP_SONG_COUNT, 0);
    }

    public void setLastAutoBackupSongCount(int count) {
        mPreferences.edit().putInt(LAST_AUTO_BACKUP_SONG_COUNT, count).apply();
    }

    public long getLastUserBackupPlaylistTime() {
        return mPreferences.getLong(LAST_USER_BACKUP_PLAYLIST_TIME, 0L);
    }

    public void setLastUserBackupPlaylistTime(long time) {
        mPreferences.edit().putLong(LAST_USER_BACKUP_PLAYLIST_TIME, time).apply();
    }

    public int getLastUserBackupPlaylistCount() {
        return mPreferences.getInt(LAST_USER_BACKUP_PLAYLIST_COUNT, 0);
    }

    public void setLastUserBackupPlaylistCount(int count) {
        mPreferences.edit().putInt(LAST_USER_BACKUP_PLAYLIST_COUNT, count).apply();
    }

    public int getLastUserBackupSongCount() {
        return mPreferences.getInt(LAST_USER_BACKUP_SONG_COUNT, 0);
    }

    public void setLastUserBackupSongCount(int count) {
        mPreferences.edit().putInt(LAST_USER_BACKUP_SONG_COUNT, count).apply();
    }
}
