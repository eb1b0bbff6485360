/*
 * Binds contexts to MusicService and keeps one static musicService reference shared by all
 * callers. bindToService starts and binds the service through a wrapper context and records the
 * ServiceBinder under that wrapper; ServiceBinder sets musicService on connect and clears it on
 * disconnect; unbindFromService undoes one binding and clears musicService once none remain. The
 * playback methods forward to musicService whenever it is set.
 */
package sydato.mp3musicplayer.playmusicapps.helper;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.audiofx.AudioEffect;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.WeakHashMap;

import sydato.mp3musicplayer.playmusicapps.model.Song;
import sydato.mp3musicplayer.playmusicapps.service.MusicService;

/**
 * Static facade over the bound MusicService; each call is a no-op or returns a fallback value
 * while no service is connected.
 */
public class MusicPlayerRemote {
    /**
     * Keyed by the wrapper made in bindToService and handed back inside the ServiceToken; weak
     * keys let an entry go once nothing else holds its wrapper.
     */
    private static final WeakHashMap<Context, ServiceBinder> mConnectionMap = new WeakHashMap<>();

    @Nullable
    public static MusicService musicService;

    public static ServiceToken bindToService(@NonNull final Context context, final ServiceConnection callback) {
        // A child activity binds through its parent, so the binding follows the parent's lifetime.
        Activity parent = context instanceof Activity ? ((Activity) context).getParent() : null;
        final ContextWrapper contextWrapper = new ContextWrapper(parent != null ? parent : context);
        // Starting as well as binding keeps the service running after every binding is gone, since
        // a started service runs until it is stopped.
        contextWrapper.startService(new Intent(contextWrapper, MusicService.class));
        final ServiceBinder binder = new ServiceBinder(callback);
        // When binding fails nothing is recorded and null is returned; unbindFromService accepts
        // that null.
        if (contextWrapper.bindService(new Intent(contextWrapper, MusicService.class), binder, Context.BIND_AUTO_CREATE)) {
            mConnectionMap.put(contextWrapper, binder);
            return new ServiceToken(contextWrapper);
        }
        return null;
    }

    public static void unbindFromService(@Nullable final ServiceToken token) {
        if (token == null) {
            return;
        }
        final ContextWrapper contextWrapper = token.mWrappedContext;
        // A token unbound twice finds no binder the second time and returns without unbinding
        // again.
        final ServiceBinder binder = mConnectionMap.remove(contextWrapper);
        if (binder == null) {
            return;
        }
        contextWrapper.unbindService(binder);
        // Cleared only when the last binding goes, because the reference is shared by all bound
        // contexts.
        if (mConnectionMap.isEmpty()) {
            musicService = null;
        }
    }

    public static void openQueue(final ArrayList<Song> queue, final int startPosition, final boolean startPlaying) {
        if (musicService != null) {
            musicService.openQueue(queue, startPosition, startPlaying);
        }
    }

    public static void openAndShuffleQueue(final ArrayList<Song> queue, final boolean startPlaying) {
        if (musicService != null) {
            musicService.openAndShuffleQueue(queue, startPlaying);
        }
    }

    public static void playSongAt(final int position) {
        if (musicService != null) {
            musicService.playSongAt(position);
        }
    }

    public static void pauseSong() {
        if (musicService != null) {
            musicService.pause();
        }
    }

    public static void resumePlaying() {
        if (musicService != null) {
            musicService.play();
        }
    }

    public static boolean isPlaying() {
        return musicService != null && musicService.isPlaying();
    }

    @NonNull
    public static Song getCurrentSong() {
        // Fallbacks while unbound: EMPTY_SONG here, a new empty list, position -1, and
        // ERROR_BAD_VALUE for the session id.
        return musicService != null ? musicService.getCurrentSong() : Song.EMPTY_SONG;
    }

    @NonNull
    public static ArrayList<Song> getPlayingQueue() {
        return musicService != null ? musicService.getPlayingQueue() : new ArrayList<>();
    }

    public static int getPosition() {
        return musicService != null ? musicService.getPosition() : -1;
    }

    public static int getAudioSessionId() {
        return musicService != null ? musicService.getAudioSessionId() : AudioEffect.ERROR_BAD_VALUE;
    }

    public static final class ServiceBinder implements ServiceConnection {
        private final ServiceConnection mCallback;

        public ServiceBinder(final ServiceConnection callback) {
            mCallback = callback;
        }

        @Override
        public void onServiceConnected(final ComponentName className, final IBinder service) {
            // The static reference is set before the caller's callback runs, so the callback can
            // already use these static methods.
            musicService = ((MusicService.MusicBinder) service).getService();
            if (mCallback != null) {
                mCallback.onServiceConnected(className, service);
            }
        }

        @Override
        public void onServiceDisconnected(final ComponentName className) {
            if (mCallback != null) {
                mCallback.onServiceDisconnected(className);
            }
            // Cleared after the callback, so the callback can still read musicService while
            // handling the disconnect.
            musicService = null;
        }
    }

    public static final class ServiceToken {
        /**
         * The wrapper whose key in mConnectionMap finds the binding to undo.
         */
        public ContextWrapper mWrappedContext;

        public ServiceToken(final ContextWrapper context) {
            mWrappedContext = context;
        }
    }
}
