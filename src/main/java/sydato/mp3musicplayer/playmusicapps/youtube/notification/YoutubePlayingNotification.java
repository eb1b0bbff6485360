/*
 * Base of the YouTube playing notification. init() stores the service and, on Android O and later,
 * creates a low-importance channel. update() asks the subclass's build() for a Notification and
 * posts it with startForeground; stop() takes the service out of the foreground and removes the
 * notification. A stopped flag turns update() into a no-op until the service is playing again, and
 * the public methods are synchronized on the instance. init() must run before update(), stop() or
 * the PendingIntent helpers, because they all use service.
 */
package sydato.mp3musicplayer.playmusicapps.youtube.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import sydato.mp3musicplayer.playmusicapps.R;
import sydato.mp3musicplayer.playmusicapps.youtube.network.model.local.YoutubeSong;
import sydato.mp3musicplayer.playmusicapps.youtube.service.YoutubeService;
import sydato.mp3musicplayer.playmusicapps.youtube.ui.activity.YoutubePlayerActivity;

/**
 * The YouTube playing notification; keeps YoutubeService in the foreground while a song is loaded.
 */
public abstract class YoutubePlayingNotification {
    /**
     * Channel id used by the subclass builders; it must match the channel created in init() on O
     * and later.
     */
    static final String CHANNEL_ID = "playo_youtube_playing";
    private static final int NOTIFICATION_ID = 2;

    YoutubeService service;
    private boolean stopped;

    public synchronized void init(YoutubeService service) {
        this.service = service;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    service.getString(R.string.youtube_notification_channel), NotificationManager.IMPORTANCE_LOW));
        }
    }

    /**
     * Builds the notification for the given (loaded) song.
     */
    abstract Notification build(YoutubeSong song);

    /**
     * After stop(), the notification comes back only once playback starts again.
     */
    public synchronized void update() {
        YoutubeSong song = service.getCurrentSong();
        // An empty or null video id means no song is loaded, so nothing is shown.
        if (TextUtils.isEmpty(song.getVideoId()) || (stopped && !service.isPlaying())) {
            return;
        }
        stopped = false;
        service.startForeground(NOTIFICATION_ID, build(song));
    }

    public synchronized void stop() {
        stopped = true;
        service.stopForeground(true);
    }

    PendingIntent serviceAction(String action) {
        Intent intent = new Intent(action).setComponent(new ComponentName(service, YoutubeService.class));
        return PendingIntent.getService(service, 0, intent, 0);
    }

    PendingIntent openPlayer() {
        Intent intent = new Intent(service, YoutubePlayerActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return PendingIntent.getActivity(service, 0, intent, 0);
    }
}
