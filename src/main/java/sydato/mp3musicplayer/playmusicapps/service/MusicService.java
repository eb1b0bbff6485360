package sydato.mp3musicplayer.playmusicapps.service;

import android.app.Service;
import android.content.Intent;
import android.database.ContentObserver;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.Random;

import sydato.mp3musicplayer.playmusicapps.helper.ShuffleHelper;
import sydato.mp3musicplayer.playmusicapps.model.Song;
import sydato.mp3musicplayer.playmusicapps.provider.HistoryStore;
import sydato.mp3musicplayer.playmusicapps.provider.SongPlayCountStore;

/**
 * Started and bound service that plays a queue of local songs with one MediaPlayer; a song's
 * completion plays the next one, up to the queue's end. Each song that starts is recorded in the
 * history and play counts.
 */
public class MusicService extends Service implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    public static final String PLAYO_PACKAGE_NAME = "sydato.mp3musicplayer.playmusicapps";
    public static final String ACTION_QUIT = PLAYO_PACKAGE_NAME + ".quitservice";
    public static final String META_CHANGED = PLAYO_PACKAGE_NAME + ".metachanged";
    public static final String PLAY_STATE_CHANGED = PLAYO_PACKAGE_NAME + ".playstatechanged";
    public static final String QUEUE_CHANGED = PLAYO_PACKAGE_NAME + ".queuechanged";
    public static final String MEDIA_STORE_CHANGED = PLAYO_PACKAGE_NAME + ".mediastorechanged";

    private final IBinder musicBind = new MusicBinder();
    private MediaPlayer player;
    /** True while player holds the current song, prepared. */
    private boolean prepared;
    private ArrayList<Song> playingQueue = new ArrayList<>();
    private int position = -1;

    private final ContentObserver mediaStoreObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            notifyChange(MEDIA_STORE_CHANGED);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        player = new MediaPlayer();
        player.setWakeMode(this, PowerManager.PARTIAL_WAKE_LOCK);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        getContentResolver().registerContentObserver(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, true, mediaStoreObserver);
    }

    @Override
    public void onDestroy() {
        getContentResolver().unregisterContentObserver(mediaStoreObserver);
        player.release();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return musicBind;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_QUIT.equals(intent.getAction())) {
            quit();
        }
        return START_NOT_STICKY;
    }

    /** A null or empty queue, or a start outside it, is ignored. The queue is copied. */
    public void openQueue(@Nullable ArrayList<Song> queue, int startPosition, boolean startPlaying) {
        if (queue == null || startPosition < 0 || startPosition >= queue.size()) return;
        playingQueue = new ArrayList<>(queue);
        notifyChange(QUEUE_CHANGED);
        if (startPlaying) {
            playSongAt(startPosition);
        } else {
            stopPlayer();
            position = startPosition;
            notifyChange(META_CHANGED);
            notifyChange(PLAY_STATE_CHANGED);
        }
    }

    /** Opens a shuffled copy of queue that starts with a random song of it. */
    public void openAndShuffleQueue(@Nullable ArrayList<Song> queue, boolean startPlaying) {
        if (queue == null || queue.isEmpty()) return;
        ArrayList<Song> shuffled = new ArrayList<>(queue);
        ShuffleHelper.makeShuffleList(shuffled, new Random().nextInt(shuffled.size()));
        openQueue(shuffled, 0, startPlaying);
    }

    /** Plays the queue's song at index from its start; an index outside the queue is ignored. */
    public void playSongAt(int index) {
        if (index < 0 || index >= playingQueue.size()) return;
        stopPlayer();
        position = index;
        Song song = getCurrentSong();
        try {
            player.setDataSource(song.data);
            player.prepare();
            prepared = true;
            player.start();
            HistoryStore.getInstance(this).addSongId(song.id);
            SongPlayCountStore.getInstance(this).bumpSongCount(song.id);
        } catch (Exception e) {
            stopPlayer();
        }
        notifyChange(META_CHANGED);
        notifyChange(PLAY_STATE_CHANGED);
    }

    public void pause() {
        if (isPlaying()) {
            player.pause();
            notifyChange(PLAY_STATE_CHANGED);
        }
    }

    /** Resumes the current song, or starts it anew when the player holds none (after quit). */
    public void play() {
        if (!prepared) {
            playSongAt(position);
        } else if (!player.isPlaying()) {
            player.start();
            notifyChange(PLAY_STATE_CHANGED);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (position < playingQueue.size() - 1) {
            playSongAt(position + 1);
        } else {
            notifyChange(PLAY_STATE_CHANGED);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        stopPlayer();
        notifyChange(PLAY_STATE_CHANGED);
        return true;
    }

    /** Stops playback and the service; the queue stays, so play() starts the current song again. */
    public void quit() {
        stopPlayer();
        notifyChange(PLAY_STATE_CHANGED);
        stopSelf();
    }

    public boolean isPlaying() {
        return prepared && player.isPlaying();
    }

    @NonNull
    public Song getCurrentSong() {
        return position >= 0 && position < playingQueue.size() ? playingQueue.get(position) : Song.EMPTY_SONG;
    }

    public ArrayList<Song> getPlayingQueue() {
        return playingQueue;
    }

    public int getPosition() {
        return position;
    }

    public int getAudioSessionId() {
        return player.getAudioSessionId();
    }

    private void stopPlayer() {
        prepared = false;
        player.reset();
    }

    private void notifyChange(String what) {
        sendBroadcast(new Intent(what));
    }

    public class MusicBinder extends Binder {
        @NonNull
        public MusicService getService() {
            return MusicService.this;
        }
    }
}
