/*
 * Builds the notification from the custom youtube_notification layout. Title and description fill
 * its text views, and four buttons send rewind, toggle-pause, skip and quit actions to
 * YoutubeService.
 */
package sydato.mp3musicplayer.playmusicapps.youtube.notification;

import android.app.Notification;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import sydato.mp3musicplayer.playmusicapps.R;
import sydato.mp3musicplayer.playmusicapps.youtube.network.model.local.YoutubeSong;
import sydato.mp3musicplayer.playmusicapps.youtube.service.YoutubeService;

/**
 * Classic notification: a custom layout with title, description and the four actions.
 */
public class YoutubePlayingNotificationImpl extends YoutubePlayingNotification {
    @Override
    Notification build(YoutubeSong song) {
        RemoteViews views = new RemoteViews(service.getPackageName(), R.layout.youtube_notification);
        views.setTextViewText(R.id.title, song.getTitle());
        views.setTextViewText(R.id.text, song.getDescription());
        // The icon reflects the playing state only at build time, so update() must run again after
        // play or pause to switch it.
        views.setImageViewResource(R.id.action_play_pause,
                service.isPlaying() ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        views.setOnClickPendingIntent(R.id.action_prev, serviceAction(YoutubeService.ACTION_REWIND));
        views.setOnClickPendingIntent(R.id.action_play_pause, serviceAction(YoutubeService.ACTION_TOGGLE_PAUSE));
        views.setOnClickPendingIntent(R.id.action_next, serviceAction(YoutubeService.ACTION_SKIP));
        views.setOnClickPendingIntent(R.id.action_quit, serviceAction(YoutubeService.ACTION_QUIT));
        // Title and text are set on the builder too, so the notification still carries them as its
        // title and text while setContent supplies the visible layout. Tapping the body opens
        // YoutubePlayerActivity.
        return new NotificationCompat.Builder(service, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_media_play)
                .setContentTitle(song.getTitle())
                .setContentText(song.getDescription())
                .setContent(views)
                .setContentIntent(openPlayer())
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .build();
    }
}
