/*
 * Polls YoutubePlayerRemote for the song position and duration in milliseconds and hands both to
 * the Callback on the main thread. The refresh runnable re-posts itself every UPDATE_INTERVAL ms
 * until stop() removes it.
 */
package sydato.mp3musicplayer.playmusicapps.youtube.helper;

import android.os.Handler;
import android.os.Looper;

import sydato.mp3musicplayer.playmusicapps.youtube.YoutubePlayerRemote;

/**
 * While started, reports the YouTube player's progress and duration (millis) every 500 ms.
 */
public class YoutubeMusicProgressViewUpdateHelper {
    private static final int UPDATE_INTERVAL = 500;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Callback callback;
    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            callback.onUpdateProgressViews(YoutubePlayerRemote.getSongProgressMillis(), YoutubePlayerRemote.getSongDurationMillis());
            handler.postDelayed(this, UPDATE_INTERVAL);
        }
    };

    public YoutubeMusicProgressViewUpdateHelper(Callback callback) {
        this.callback = callback;
    }

    public void start() {
        // Removing any queued run first keeps a repeated start() from queuing a second loop, which
        // would double the update rate.
        handler.removeCallbacks(refresh);
        handler.post(refresh);
    }

    public void stop() {
        handler.removeCallbacks(refresh);
    }

    public interface Callback {
        void onUpdateProgressViews(int progress, int total);
    }
}
