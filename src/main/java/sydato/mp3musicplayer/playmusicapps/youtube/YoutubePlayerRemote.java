/*
 * Static facade that binds activities to the YouTube playback service and forwards player commands
 * to it. bindToService starts and binds the service and records each binding in a weak map keyed
 * by the wrapped context; the token it returns is later passed to unbindFromService. ServiceBinder
 * sets the shared youtubeService field when the connection comes up. The field is cleared on
 * disconnect or when the last binding is removed. Every forwarding method checks it and, while it
 * is unset, does nothing or returns a default such as null, -1, false or an empty list.
 */
package sydato.mp3musicplayer.playmusicapps.youtube;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Random;
import java.util.WeakHashMap;

import sydato.mp3musicplayer.playmusicapps.R;
import sydato.mp3musicplayer.playmusicapps.youtube.network.model.local.YoutubeSong;
import sydato.mp3musicplayer.playmusicapps.youtube.player.PlayoYoutubePlayerView;
import sydato.mp3musicplayer.playmusicapps.youtube.service.YoutubeService;

public class YoutubePlayerRemote {
    public static final String TAG = YoutubePlayerRemote.class.getSimpleName();
    /**
     * Keys are the wrappers made in bindToService. Each ServiceToken holds its wrapper strongly,
     * so an entry lives at least as long as its token.
     */
    private static final WeakHashMap<Context, ServiceBinder> mConnectionMap = new WeakHashMap<>();

    @Nullable
    public static YoutubeService youtubeService;

    public static ServiceToken bindToService(@NonNull final Context context,
                                             final ServiceConnection callback) {
        // The context must be an Activity or the cast throws. A child activity is replaced by its
        // parent, so the binding belongs to the outer activity.
        Activity realActivity = ((Activity) context).getParent();
        if (realActivity == null) {
            realActivity = (Activity) context;
        }
        final ContextWrapper contextWrapper = new ContextWrapper(realActivity);
        // Starting the service before binding keeps it running after the binding is dropped,
        // rather than living only while bound.
        contextWrapper.startService(new Intent(contextWrapper, YoutubeService.class));
        final ServiceBinder binder = new ServiceBinder(callback);
        // Only a successful bind is recorded and returns a token. On failure null is returned and
        // nothing is stored.
        if (contextWrapper.bindService(new Intent().setClass(contextWrapper, YoutubeService.class), binder, Context.BIND_AUTO_CREATE)) {
            mConnectionMap.put(contextWrapper, binder);
            return new ServiceToken(contextWrapper);
        }
        return null;
    }

    public static boolean cycleRepeatMode() {
        if (youtubeService != null) {
            youtubeService.cycleRepeatMode();
            return true;
        }
        return false;
    }

    public static YoutubeSong getCurrentSong() {
        if (youtubeService != null) {
            return youtubeService.getCurrentSong();
        } else {
            return null;
        }
    }

    public static ArrayList<YoutubeSong> getPlayingQueue() {
        if (youtubeService != null) {
            return youtubeService.getPlayingQueue();
        }
        return new ArrayList<>();
    }

    /**
     * -1 signals that no service is bound, which keeps it distinct from the first queue index 0.
     */
    public static int getPosition() {
        if (youtubeService != null) {
            return youtubeService.getPosition();
        }
        return -1;
    }

    public static int getRepeatMode() {
        // Both modes are off when unbound.
        return youtubeService != null ? youtubeService.getRepeatMode() : YoutubeService.REPEAT_MODE_NONE;
    }

    public static int getShuffleMode() {
        return youtubeService != null ? youtubeService.getShuffleMode() : YoutubeService.SHUFFLE_MODE_NONE;
    }

    public static int getSongDurationMillis() {
        if (youtubeService != null) {
            return youtubeService.getSongDurationMillis();
        }
        return -1;
    }

    public static int getSongProgressMillis() {
        if (youtubeService != null) {
            return youtubeService.getSongProgressMillis();
        }
        return -1;
    }

    public static PlayoYoutubePlayerView getYoutubePlayerView() {
        if (youtubeService != null) {
            return youtubeService.getYoutubePlayerView();
        }
        return null;
    }

    public static void hideFloatingVideo() {
        if (youtubeService != null) {
            youtubeService.hideFloatingVideo();
        }
    }

    public static boolean isPlaying() {
        return youtubeService != null && youtubeService.isPlaying();
    }

    /**
     * A random start index is drawn from the queue size, e.g. 5 songs give 0 to 4, and an empty
     * queue keeps 0. If the queue is the very list already playing, only the position changes and
     * shuffle mode is not set. Otherwise the queue is opened and shuffle mode is switched on
     * afterwards.
     */
    public static void openAndShuffleQueue(final ArrayList<YoutubeSong> queue, final boolean startPlaying) {
        int position = 0;
        if (!queue.isEmpty()) {
            position = new Random().nextInt(queue.size());
        }

        if (tryToHandleOpenPlayingQueue(queue, position, startPlaying)) {
            return;
        }

        if (youtubeService != null) {
            openQueue(queue, position, startPlaying);
            setShuffleMode(YoutubeService.SHUFFLE_MODE_SHUFFLE);
        }
    }

    public static void openQueue(final ArrayList<YoutubeSong> queue, final int startPosition, final boolean startPlaying) {
        if (tryToHandleOpenPlayingQueue(queue, startPosition, startPlaying)) {
            return;
        }

        if (youtubeService != null) {
            youtubeService.openQueue(queue, startPosition, startPlaying);
        }
    }

    public static void pauseSong() {
        if (youtubeService != null) {
            youtubeService.pause();
        }
    }

    /**
     * Inserts the song right after the current one, e.g. at index 3 when the position is 2. With
     * an empty queue it opens a one-song queue without starting playback. The toast is shown in
     * both branches, and true only means a service was bound.
     */
    public static boolean playNext(YoutubeSong song) {
        if (youtubeService != null) {
            if (getPlayingQueue().size() > 0) {
                youtubeService.addSong(getPosition() + 1, song);
            } else {
                final ArrayList<YoutubeSong> queue = new ArrayList<>();
                queue.add(song);
                openQueue(queue, 0, false);
            }
            Toast.makeText(youtubeService, youtubeService.getResources().getString(R.string.added_title_to_playing_queue), Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }

    public static void playNextSong() {
        if (youtubeService != null) {
            youtubeService.playNextSong(true);
        }
    }

    public static void playPreviousSong() {
        if (youtubeService != null) {
            youtubeService.playPreviousSong(true);
        }
    }

    public static void playSongAt(final int position) {
        if (youtubeService != null) {
            youtubeService.playSongAt(position);
        }
    }

    public static void quitFloatingVideo() {
        if (youtubeService != null) {
            youtubeService.quitFloatingVideo();
        }
    }

    public static void resumePlaying() {
        if (youtubeService != null) {
            youtubeService.play();
        }
    }

    public static void seekTo(int millis) {
        if (youtubeService != null) {
            youtubeService.seek(millis);
        }
    }

    public static void setPosition(final int position) {
        if (youtubeService != null) {
            youtubeService.setPosition(position);
        }
    }

    public static boolean setShuffleMode(final int shuffleMode) {
        if (youtubeService != null) {
            youtubeService.setShuffleMode(shuffleMode);
            return true;
        }
        return false;
    }

    public static void showFloatingVideo() {
        if (youtubeService != null) {
            youtubeService.showFloatingVideo();
        }
    }

    public static boolean toggleShuffleMode() {
        if (youtubeService != null) {
            youtubeService.toggleShuffle();
            return true;
        }
        return false;
    }

    /**
     * Uses reference identity, not content equality: only the exact list object the service
     * returns counts as already open. In that case it plays or just moves to startPosition and
     * reports the open as handled.
     */
    private static boolean tryToHandleOpenPlayingQueue(ArrayList<YoutubeSong> queue, int startPosition, boolean startPlaying) {
        if (getPlayingQueue() == queue) {
            if (startPlaying) {
                playSongAt(startPosition);
            } else {
                setPosition(startPosition);
            }
            return true;
        }
        return false;
    }

    /**
     * Null tokens and tokens whose binding was already removed are ignored, so a second call with
     * the same token does nothing.
     */
    public static void unbindFromService(@Nullable final ServiceToken token) {
        if (token == null) {
            return;
        }
        final ContextWrapper contextWrapper = token.mWrappedContext;
        final ServiceBinder binder = mConnectionMap.remove(contextWrapper);
        if (binder == null) {
            return;
        }
        contextWrapper.unbindService(binder);

        // The service reference is cleared only once no binding remains, since other activities
        // may still be bound.
        if (mConnectionMap.isEmpty()) {
            youtubeService = null;
        }
    }

    /**
     * Wraps a caller's connection. It stores the service reference before forwarding connect and
     * forwards disconnect before clearing it, so the callback sees the field set in both calls.
     */
    public static final class ServiceBinder implements ServiceConnection {
        private final ServiceConnection mCallback;

        public ServiceBinder(final ServiceConnection callback) {
            mCallback = callback;
        }

        @Override
        public void onServiceConnected(final ComponentName className, final IBinder service) {
            // Assumes the binder is YoutubeService.MusicBinder; any other binder type makes the
            // cast throw.
            youtubeService = ((YoutubeService.MusicBinder) service).getService();
            if (mCallback != null) {
                mCallback.onServiceConnected(className, service);
            }
        }

        @Override
        public void onServiceDisconnected(final ComponentName className) {
            if (mCallback != null) {
                mCallback.onServiceDisconnected(className);
            }
            youtubeService = null;
        }
    }

    /**
     * Handle returned by bindToService; its wrapper is the map key that unbindFromService looks
     * up.
     */
    public static final class ServiceToken {
        public ContextWrapper mWrappedContext;

        public ServiceToken(final ContextWrapper context) {
            mWrappedContext = context;
        }
    }
}
