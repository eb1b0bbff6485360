/*
 * Builds a MediaStyle notification with four actions in this order: previous (rewind), play/pause,
 * next (skip) and quit. Each action is a PendingIntent that starts YoutubeService with the
 * matching action. The play/pause icon and label follow service.isPlaying() at build time.
 */
package sydato.mp3musicplayer.playmusicapps.youtube.notification;

import android.app.Notification;
import android.support.v4.app.NotificationCompat;

import sydato.mp3musicplayer.playmusicapps.R;
import sydato.mp3musicplayer.playmusicapps.youtube.network.model.local.YoutubeSong;
import sydato.mp3musicplayer.playmusicapps.youtube.service.YoutubeService;

/**
 * Standard media-style notification with previous, play/pause, next and quit actions.
 */
public class YoutubePlayingNotificationImpl24 extends YoutubePlayingNotification {
    @Override
    Notification build(YoutubeSong song) {
        // Read once, so the icon and the label of the toggle action always agree.
        boolean playing = service.isPlaying();
        // The compact view shows action indices 0, 1 and 2 (previous, play/pause, next). Quit, at
        // index 3, appears only when the notification is expanded. Tapping the body opens the
        // player activity.
        return new NotificationCompat.Builder(service, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_media_play)
                .setContentTitle(song.getTitle())
                .setContentText(song.getDescription())
                .setContentIntent(openPlayer())
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .addAction(android.R.drawable.ic_media_previous, service.getString(R.string.youtube_action_previous),
                        serviceAction(YoutubeService.ACTION_REWIND))
                .addAction(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play,
                        service.getString(playing ? R.string.youtube_action_pause : R.string.youtube_action_play),
                        serviceAction(YoutubeService.ACTION_TOGGLE_PAUSE))
                .addAction(android.R.drawable.ic_media_next, service.getString(R.string.youtube_action_next),
                        serviceAction(YoutubeService.ACTION_SKIP))
                .addAction(android.R.drawable.ic_menu_close_clear_cancel, service.getString(R.string.youtube_action_quit),
                        serviceAction(YoutubeService.ACTION_QUIT))
                .setStyle(new android.support.v4.media.app.NotificationCompat.MediaStyle().setShowActionsInCompactView(0, 1, 2))
                .build();
    }
}
