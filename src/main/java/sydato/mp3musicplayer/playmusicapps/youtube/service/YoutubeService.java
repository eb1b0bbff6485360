/*
 * Runs a YouTube song queue through an embedded player view that can be shown in a draggable
 * overlay window, and reacts to intents, bound clients and screen-lock events. Player callbacks in
 * the anonymous listener update isPlaying, progress and duration. Requests to play, skip or set a
 * position are posted as messages to PlaybackHandler on a background HandlerThread, which calls
 * back into the service to load videos and compute the next index. Each state change goes through
 * notifyChange, which refreshes the notification or recomputes the next index and then broadcasts
 * the change name as an intent action. The queues, position and mode fields are shared between the
 * calling thread and the handler thread, and only some updates are wrapped in synchronized(this).
 */
package sydato.mp3musicplayer.playmusicapps.youtube.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import sydato.mp3musicplayer.playmusicapps.R;
import sydato.mp3musicplayer.playmusicapps.helper.ShuffleHelper;
import sydato.mp3musicplayer.playmusicapps.util.NavigationUtil;
import sydato.mp3musicplayer.playmusicapps.util.PreferenceUtil;
import sydato.mp3musicplayer.playmusicapps.util.ThemeUtil;
import sydato.mp3musicplayer.playmusicapps.youtube.network.model.local.YoutubeSong;
import sydato.mp3musicplayer.playmusicapps.youtube.notification.YoutubePlayingNotification;
import sydato.mp3musicplayer.playmusicapps.youtube.notification.YoutubePlayingNotificationImpl;
import sydato.mp3musicplayer.playmusicapps.youtube.notification.YoutubePlayingNotificationImpl24;
import sydato.mp3musicplayer.playmusicapps.youtube.player.AbstractYouTubePlayerListener;
import sydato.mp3musicplayer.playmusicapps.youtube.player.PlayoYoutubePlayerView;
import sydato.mp3musicplayer.playmusicapps.youtube.player.YouTubePlayer;
import sydato.mp3musicplayer.playmusicapps.youtube.ui.activity.YoutubePlayerActivity;

/**
 * Clients bind through MusicBinder to call the public methods directly, while start(Context)
 * starts the service so onStartCommand can receive the ACTION_* intents from the notification.
 */
public class YoutubeService extends Service {
    /**
     * onStartCommand has cases for toggle pause, pause, play, rewind, skip, stop and quit, and
     * stop and quit take the same path through quit().
     */
    public static final String ACTION_QUIT = "sydato.mp3musicplayer.playmusicapps.yquitservice";
    public static final String MUSIC_PACKAGE_NAME = "com.android.music";
    public static final String ACTION_TOGGLE_PAUSE = "sydato.mp3musicplayer.playmusicapps.ytogglepause";
    public static final String ACTION_PAUSE = "sydato.mp3musicplayer.playmusicapps.ypause";
    public static final String ACTION_PLAY = "sydato.mp3musicplayer.playmusicapps.yplay";
    public static final String ACTION_PLAY_PLAYLIST = "sydato.mp3musicplayer.playmusicapps.yplay.playlist";
    public static final String ACTION_REWIND = "sydato.mp3musicplayer.playmusicapps.yrewind";
    public static final String ACTION_SKIP = "sydato.mp3musicplayer.playmusicapps.yskip";
    public static final String ACTION_STOP = "sydato.mp3musicplayer.playmusicapps.ystop";
    public static final String PlAYO_MUSIC_PACKAGE_NAME = "sydato.mp3musicplayer.playmusicapps";
    /**
     * These change names are also broadcast actions: sendChangeInternal wraps each one in an
     * Intent with no extras, so receivers must read the new state from the service.
     */
    public static final String MEDIA_STORE_CHANGED = "sydato.mp3musicplayer.playmusicapps.ymediastorechanged";
    public static final String META_CHANGED = "sydato.mp3musicplayer.playmusicapps.ymetachanged";
    public static final String QUEUE_CHANGED = "sydato.mp3musicplayer.playmusicapps.yqueuechanged";
    public static final String PLAY_STATE_CHANGED = "sydato.mp3musicplayer.playmusicapps.yplaystatechanged";
    public static final String REPEAT_MODE_CHANGED = "sydato.mp3musicplayer.playmusicapps.yrepeatmodechanged";
    public static final String SHUFFLE_MODE_CHANGED = "sydato.mp3musicplayer.playmusicapps.yshufflemodechanged";
    public static final String INTENT_EXTRA_PLAYLIST = "sydato.mp3musicplayer.playmusicapps.yintentextra.playlist";
    public static final String INTENT_EXTRA_SHUFFLE_MODE = "sydato.mp3musicplayer.playmusicapps.yintentextra.shufflemode";
    /**
     * Preference keys written by setShuffleMode and setRepeatMode in the default shared
     * preferences.
     */
    public static final String SAVED_SHUFFLE_MODE = "YOUTUBE_SHUFFLE_MODE";
    public static final String SAVED_REPEAT_MODE = "YOUTUBE_REPEAT_MODE";
    /**
     * Values for Message.what; PlaybackHandler's switch acts on TRACK_ENDED, TRACK_WENT_TO_NEXT,
     * PREPARE_NEXT, PLAY_SONG and SET_POSITION.
     */
    public static final int RELEASE_WAKELOCK = 0;
    public static final int TRACK_ENDED = 1;
    public static final int TRACK_WENT_TO_NEXT = 2;
    public static final int PLAY_SONG = 3;
    public static final int PREPARE_NEXT = 4;
    public static final int SET_POSITION = 5;
    private static final int FOCUS_CHANGE = 6;
    private static final int DUCK = 7;
    private static final int UNDUCK = 8;
    public static final int RESTORE_QUEUES = 9;
    /**
     * cycleRepeatMode steps through the repeat values in the order NONE, ALL, THIS and back to
     * NONE.
     */
    public static final int SHUFFLE_MODE_NONE = 0;
    public static final int SHUFFLE_MODE_SHUFFLE = 1;
    public static final int REPEAT_MODE_NONE = 0;
    public static final int REPEAT_MODE_ALL = 1;
    public static final int REPEAT_MODE_THIS = 2;
    private final IBinder musicBind = new MusicBinder();
    /**
     * playerHandler runs on musicPlayerHandlerThread, while uiThreadHandler is bound to the thread
     * that runs onCreate; both are created there.
     */
    private PlaybackHandler playerHandler;
    private Handler uiThreadHandler;
    private HandlerThread musicPlayerHandlerThread;
    /**
     * playingQueue is the order actually played and may be shuffled, while originalPlayingQueue
     * keeps the unshuffled order so that setShuffleMode(SHUFFLE_MODE_NONE) can restore it.
     */
    private ArrayList<YoutubeSong> playingQueue = new ArrayList<>();
    private ArrayList<YoutubeSong> originalPlayingQueue = new ArrayList<>();
    private int shuffleMode;
    private int repeatMode;
    /**
     * -1 means no song is selected; getSongAt turns that into an empty YoutubeSong instead of
     * failing.
     */
    private int position = -1;
    /**
     * Filled by prepareNextImpl and adopted as the current position by the TRACK_WENT_TO_NEXT
     * message.
     */
    private int nextPosition = -1;
    private LockScreenBroadcastReceiver lockScreenBroadcastReceiver;
    private YoutubePlayingNotification playingNotification;
    private GestureDetector gestureDetector;
    private View floatingRootView;
    private WindowManager windowManager;
    private WindowManager.LayoutParams windowParams;
    LinearLayout floatingPlaybackActions;
    private YouTubePlayer youtubePlayer;
    private FrameLayout youtubeFrameLayout;
    private PlayoYoutubePlayerView youtubePlayerView;
    private AppCompatImageView playPauseFab;
    /**
     * True while floatingRootView is attached to windowManager; hide and show read it to avoid a
     * double add or remove.
     */
    private boolean isFloatingWindowShown = false;
    private boolean isPlaying = false;
    /**
     * Set when a lock interrupts active playback, so the toast appears once after the user
     * unlocks.
     */
    boolean showLockPauseAlert = false;
    boolean isLockScreenEnabled = false;
    /**
     * Both values are stored in milliseconds because the listener multiplies the player's seconds
     * by 1000.
     */
    private float duration = 0;
    private float onCurrentSecond = 0;
    /**
     * Receives state, progress and duration callbacks from the player and keeps the service's
     * playback fields in step with them.
     */
    private AbstractYouTubePlayerListener abstractYouTubePlayerListener = new AbstractYouTubePlayerListener() {

        @Override
        public void onCurrentSecond(float second) {
            // For example, 12.5 seconds is stored as 12500.0, and getSongProgressMillis truncates
            // it to 12500.
            onCurrentSecond = second * 1000;
        }

        @Override
        public void onStateChange(int state) {
            // State 0 hands off to onTrackEnded; 1 and 2 set isPlaying and refresh both the
            // notification and the overlay button; -1 only clears isPlaying; any other code leaves
            // isPlaying unchanged.
            switch (state) {
                case -1:
                    isPlaying = false;
                    break;
                case 0:
                    // onTrackEnded only posts TRACK_ENDED to the handler thread, so isPlaying is
                    // cleared here before the next song is chosen.
                    onTrackEnded();
                    isPlaying = false;
                    break;
                case 1:
                    isPlaying = true;
                    notifyChange(PLAY_STATE_CHANGED);
                    updatePlayPauseDrawableState();
                    break;
                case 2:
                    isPlaying = false;
                    notifyChange(PLAY_STATE_CHANGED);
                    updatePlayPauseDrawableState();
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onVideoDuration(float videoDuration) {
            duration = videoDuration * 1000;
        }
    };

    /**
     * Maps the stored size name to a dimension; any value other than medium or large falls back to
     * the small width.
     */
    private float getFloatingWidth() {
        switch (PreferenceUtil.getInstance(this).getFloatingWindowWidth()) {
            case "small":
                return getResources().getDimension(R.dimen.popup_default_width_small);
            case "medium":
                return getResources().getDimension(R.dimen.popup_default_width_medium);
            case "large":
                return getResources().getDimension(R.dimen.popup_default_width_large);
            default:
                return getResources().getDimension(R.dimen.popup_default_width_small);
        }
    }

    /**
     * Height for a 16:9 video; a width of 320 gives 320 / 1.777… = 180.
     */
    private float getMinimumVideoHeight(float width) {
        return width / (16f / 9f);
    }

    /**
     * Reacts locally first and then broadcasts, so the notification is already updated when
     * receivers hear about the change.
     */
    private void handleAndSendChangeInternal(@NonNull final String change) {
        handleChangeInternal(change);
        sendChangeInternal(change);
    }

    /**
     * REPEAT_MODE_CHANGED and SHUFFLE_MODE_CHANGED have no local case and are only broadcast.
     */
    private void handleChangeInternal(@NonNull final String change) {
        switch (change) {
            case PLAY_STATE_CHANGED:
                updateNotification();
                break;
            case META_CHANGED:
                updateNotification();
                break;
            case QUEUE_CHANGED:
                // A non-empty queue gets its next index recomputed on the handler thread, while an
                // empty queue stops the notification.
                if (playingQueue.size() > 0) {
                    prepareNext();
                } else {
                    playingNotification.stop();
                }
                break;
        }
    }

    /**
     * Builds the overlay only once; later calls return at once, and showFloatingVideo reattaches
     * the kept view instead.
     */
    private void initFloatingDialog() {
        if (floatingRootView != null) return;
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        LayoutInflater li = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        floatingRootView = li.inflate(R.layout.youtube_dialog_popup_player, null);

        youtubeFrameLayout = floatingRootView.findViewById(R.id.fl_player);
        // The player view must have no parent here, because ViewGroup.addView throws if the child
        // is already attached elsewhere.
        youtubeFrameLayout.addView(youtubePlayerView);

        // The window type is TYPE_PHONE before Android O and TYPE_APPLICATION_OVERLAY from O
        // onward; FLAG_NOT_FOCUSABLE keeps key focus with the app underneath.
        windowParams = new WindowManager.LayoutParams(
                (int) getFloatingWidth(),
                WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT < Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_PHONE : WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT
        );
        // With top-start gravity, windowParams.x and y are offsets from the top-left corner, which
        // the drag code adds finger movement to.
        windowParams.gravity = Gravity.TOP | Gravity.START;
        windowManager.addView(floatingRootView, windowParams);

        isFloatingWindowShown = true;
        playPauseFab = floatingRootView.findViewById(R.id.iv_play_pause);
        // The toggle reads isPlaying, which changes only when the player reports a new state, not
        // when the button is tapped.
        playPauseFab.setOnClickListener(v -> {
            if (isPlaying) {
                pause();
            } else {
                play();
            }
        });
        updatePlayPauseDrawableState();

        TextView sizeText = floatingRootView.findViewById(R.id.iv_size);
        // The label matches the stored width: x1 for small, x2 for medium and x3 for large.
        switch (PreferenceUtil.getInstance(this).getFloatingWindowWidth()) {
            case "small":
                sizeText.setText("x1");
                break;
            case "medium":
                sizeText.setText("x2");
                break;
            case "large":
                sizeText.setText("x3");
                break;
        }
        // Cycles small to medium to large and back to small, stores the choice, then reads the
        // dimension again and resizes the live window.
        sizeText.setOnClickListener(v -> {
            String floatingWindowWidth = PreferenceUtil.getInstance(this).getFloatingWindowWidth();
            String nextWidth;
            if ("small".equals(floatingWindowWidth)) {
                nextWidth = "medium";
                sizeText.setText("x2");
            } else if ("medium".equals(floatingWindowWidth)) {
                nextWidth = "large";
                sizeText.setText("x3");
            } else {
                nextWidth = "small";
                sizeText.setText("x1");
            }
            PreferenceUtil.getInstance(this).setFloatingWindowWidth(nextWidth);
            windowParams.width = (int) getFloatingWidth();
            windowManager.updateViewLayout(floatingRootView, windowParams);
        });

        floatingRootView.findViewById(R.id.iv_lock).setOnClickListener(v -> NavigationUtil.gotoYoutubeLockScreenActivity(this));

        floatingRootView.findViewById(R.id.iv_skip_next).setOnClickListener(v -> playNextSong(true));
        floatingRootView.findViewById(R.id.iv_close).setOnClickListener(v -> hideFloatingVideo());

        floatingPlaybackActions = floatingRootView.findViewById(R.id.ll_playback);
        // One listener handles both raw dragging and tap detection, because onTouch passes every
        // event to gestureDetector before handling movement.
        DragGestureListener listener = new DragGestureListener();
        gestureDetector = new GestureDetector(this, listener);
        floatingRootView.findViewById(R.id.ll_player_playback_container).setOnTouchListener(listener);
    }

    /**
     * The player instance arrives later through this callback; until then youtubePlayer is null,
     * so play, pause and playSongAtImpl do nothing or show a toast.
     */
    private void initialize() {
        youtubePlayerView.initialize(youTubePlayer -> {
            this.youtubePlayer = youTubePlayer;
            youtubePlayer.addListener(abstractYouTubePlayerListener);
        }, true);
    }

    /**
     * With an empty queue and position -1, size() - 1 is also -1, so an empty queue counts as
     * being on its last track.
     */
    private boolean isLastTrack() {
        return getPosition() == getPlayingQueue().size() - 1;
    }

    private void notifyChange(@NonNull final String change) {
        handleAndSendChangeInternal(change);
    }

    /**
     * Stores the index, fires META_CHANGED and always returns true; the video itself is loaded by
     * playSongAtImpl.
     */
    private boolean openTrackAndPrepareNextAt(int position) {
        synchronized (this) {
            this.position = position;
            notifyChange(META_CHANGED);
            return true;
        }
    }

    /**
     * Runs on the handler thread for PLAY_SONG. The position is stored even when it is out of
     * range, and the user then sees the unplayable toast.
     */
    private void playSongAtImpl(int position) {
        if (youtubePlayer != null && openTrackAndPrepareNextAt(position)) {
            if (position >= 0 && position < getPlayingQueue().size()) {
                youtubePlayer.loadVideo(playingQueue.get(position).getVideoId(), 0);
            } else {
                Toast.makeText(this, getResources().getString(R.string.unplayable_file), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, getResources().getString(R.string.unplayable_file), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Removing pending PREPARE_NEXT messages first means a burst of changes triggers only one
     * recomputation.
     */
    private void prepareNext() {
        playerHandler.removeMessages(PREPARE_NEXT);
        playerHandler.obtainMessage(PREPARE_NEXT).sendToTarget();
    }

    /**
     * Stores the index that a non-forced advance would choose, so TRACK_WENT_TO_NEXT can adopt it
     * without computing it again.
     */
    private boolean prepareNextImpl() {
        synchronized (this) {
            try {
                nextPosition = getNextPosition(false);
                return true;
            } catch (Exception e) {
                return false;
            }
        }
    }

    /**
     * stopSelf leads to onDestroy, which detaches the overlay and shuts down the handler thread.
     */
    private void quit() {
        pause();
        playingNotification.stop();
        stopSelf();
    }

    /**
     * Clears queued messages before stopping the thread; quitSafely exists only from API 18, so
     * older devices use quit.
     */
    private void releaseResources() {
        playerHandler.removeCallbacksAndMessages(null);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            musicPlayerHandlerThread.quitSafely();
        } else {
            musicPlayerHandlerThread.quit();
        }
        if (lockScreenBroadcastReceiver != null) {
            unregisterReceiver(lockScreenBroadcastReceiver);
        }
    }

    private void sendChangeInternal(final String what) {
        Intent intent = new Intent(what);
        sendBroadcast(intent);
    }

    private void showLockAlertToast(Context context) {
        Toast.makeText(context, R.string.youtube_lockscreen_alert, Toast.LENGTH_SHORT).show();
    }

    /**
     * Uses startService so the service can keep running after bound clients unbind.
     */
    public static void start(Context context) {
        context.startService(new Intent(context, YoutubeService.class));
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a Service context.
     */
    private void startNowPlaying() {
        Intent intent = new Intent(getApplicationContext(), YoutubePlayerActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Inserts at the same index in both lists, so with shuffle on the song sits at that index in
     * two different orders.
     */
    public void addSong(int i, YoutubeSong song) {
        playingQueue.add(i, song);
        originalPlayingQueue.add(i, song);
        notifyChange(QUEUE_CHANGED);
    }

    /**
     * More than 5000 ms into the song restarts it; for example, 7300 ms seeks to 0, while 4000 ms
     * moves to the previous song.
     */
    public void back(boolean force) {
        if (getSongProgressMillis() > 5000) {
            seek(0);
        } else {
            playPreviousSong(force);
        }
    }

    /**
     * Any value not matched, including REPEAT_MODE_THIS, moves to REPEAT_MODE_NONE.
     */
    public void cycleRepeatMode() {
        switch (getRepeatMode()) {
            case REPEAT_MODE_NONE:
                setRepeatMode(REPEAT_MODE_ALL);
                break;
            case REPEAT_MODE_ALL:
                setRepeatMode(REPEAT_MODE_THIS);
                break;
            default:
                setRepeatMode(REPEAT_MODE_NONE);
                break;
        }
    }

    public YoutubeSong getCurrentSong() {
        return getSongAt(getPosition());
    }

    /**
     * With 3 songs at index 2: ALL gives 0, NONE stays at 2, THIS without force gives 2, and THIS
     * with force gives 0. At index 1, every case gives 2 except THIS without force, which gives 1.
     */
    public int getNextPosition(boolean force) {
        int position = getPosition() + 1;
        switch (getRepeatMode()) {
            case REPEAT_MODE_ALL:
                if (isLastTrack()) {
                    return 0;
                }
                break;
            case REPEAT_MODE_THIS:
                // A forced THIS that is not on the last track falls through to the default branch
                // and returns position + 1.
                if (force) {
                    if (isLastTrack()) {
                        return 0;
                    }
                } else {
                    return position - 1;
                }
            default:
                if (isLastTrack()) {
                    return position - 1;
                }
                break;
        }
        return position;
    }

    public ArrayList<YoutubeSong> getPlayingQueue() {
        return playingQueue;
    }

    public int getPosition() {
        return position;
    }

    /**
     * At index 0 of 3 songs: ALL and forced THIS wrap to 2, NONE stays at 0, and unforced THIS
     * returns the current index. A forced THIS elsewhere falls through to the default branch and
     * steps back one.
     */
    public int getPreviousPosition(boolean force) {
        int newPosition = getPosition() - 1;
        switch (repeatMode) {
            case REPEAT_MODE_ALL:
                if (newPosition < 0) {
                    return getPlayingQueue().size() - 1;
                }
                break;
            case REPEAT_MODE_THIS:
                if (force) {
                    if (newPosition < 0) {
                        return getPlayingQueue().size() - 1;
                    }
                } else {
                    return getPosition();
                }
            default:
                if (newPosition < 0) {
                    return 0;
                }
                break;
        }
        return newPosition;
    }


    public int getRepeatMode() {
        return repeatMode;
    }

    public int getShuffleMode() {
        return shuffleMode;
    }

    /**
     * An out-of-range index, such as -1 before anything is queued, returns a new empty YoutubeSong
     * instead of null.
     */
    public YoutubeSong getSongAt(int position) {
        if (position >= 0 && position < getPlayingQueue().size()) {
            return getPlayingQueue().get(position);
        }
        return new YoutubeSong();
    }

    /**
     * Both getters truncate the last values the player reported, in milliseconds.
     */
    public int getSongDurationMillis() {
        return (int) duration;
    }

    public int getSongProgressMillis() {
        return (int) onCurrentSecond;
    }

    public PlayoYoutubePlayerView getYoutubePlayerView() {
        return youtubePlayerView;
    }

    /**
     * Detaches the player view from the frame before removing the window, and keeps
     * floatingRootView and windowParams so showFloatingVideo can reattach them; playback is not
     * paused here.
     */
    public void hideFloatingVideo() {
        if (isFloatingWindowShown) {
            //remove youtube player view
            if (youtubeFrameLayout != null && youtubePlayerView.getParent() != null) {
                youtubeFrameLayout.removeView(youtubePlayerView);
            }
            if (floatingRootView != null && floatingRootView.getRootView() != null) {
                windowManager.removeView(floatingRootView);
            }
            isFloatingWindowShown = false;
        }
    }

    /**
     * The API 24 notification is used only on Android N or later when the classic notification
     * preference is off.
     */
    public void initNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !PreferenceUtil.getInstance(this).classicNotification()) {
            playingNotification = new YoutubePlayingNotificationImpl24();
        } else {
            playingNotification = new YoutubePlayingNotificationImpl();
        }
        playingNotification.init(this);
    }

    public boolean isLockScreenEnabled() {
        return isLockScreenEnabled;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return musicBind;
    }

    /**
     * The handler thread must be running before anything posts to playerHandler, and the
     * notification must exist before the first notifyChange reaches handleChangeInternal.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        musicPlayerHandlerThread = new HandlerThread("PlaybackHandler");
        musicPlayerHandlerThread.start();
        playerHandler = new PlaybackHandler(this, musicPlayerHandlerThread.getLooper());

        uiThreadHandler = new Handler();

        initNotification();
        // The player view is created before initialize() because initialize registers the ready
        // callback on it.
        youtubePlayerView = new PlayoYoutubePlayerView(this);
        initialize();

        lockScreenBroadcastReceiver = new LockScreenBroadcastReceiver();
        // Screen on and screen off are both treated as locking, and only ACTION_USER_PRESENT
        // unlocks.
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        registerReceiver(lockScreenBroadcastReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the listener so player callbacks no longer reach a destroyed service.
        if (youtubePlayer != null && abstractYouTubePlayerListener != null) {
            youtubePlayer.removeListener(abstractYouTubePlayerListener);
        }
        // The view can exist while detached after hideFloatingVideo, and WindowManager.removeView
        // then throws IllegalArgumentException, which is why the call is wrapped.
        if (floatingRootView != null && floatingRootView.getRootView() != null) {
            try {
                windowManager.removeView(floatingRootView);
            } catch (IllegalArgumentException ex) {
                // view was not attached
            }
        }

        releaseResources();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Null intents or actions are ignored. Toggle, rewind and skip are refused with a toast
        // while locked, but pause, play, stop and quit still work.
        if (intent != null && intent.getAction() != null) {
            final String action = intent.getAction();
            switch (action) {
                case ACTION_TOGGLE_PAUSE:
                    if (!isLockScreenEnabled()) {
                        if (isPlaying()) {
                            pause();
                        } else {
                            play();
                        }
                    } else {
                        showLockAlertToast(this);
                    }
                    break;
                case ACTION_PAUSE:
                    pause();
                    break;
                case ACTION_PLAY:
                    play();
                    break;
                case ACTION_REWIND:
                    if (!isLockScreenEnabled()) {
                        back(true);
                    } else {
                        showLockAlertToast(this);
                    }
                    break;
                case ACTION_SKIP:
                    if (!isLockScreenEnabled()) {
                        playNextSong(true);
                    } else {
                        showLockAlertToast(this);
                    }
                    break;
                case ACTION_STOP:
                case ACTION_QUIT:
                    quit();
                    break;
            }
        }
        // START_NOT_STICKY keeps the system from recreating the service after it has been killed.
        return START_NOT_STICKY;
    }

    /**
     * Moves end-of-track handling to the handler thread, where the repeat mode decides between
     * stopping and advancing.
     */
    public void onTrackEnded() {
        // current song ended, switch to next track
        playerHandler.sendEmptyMessage(TRACK_ENDED);
    }

    public void onTrackWentToNext() {
        playerHandler.sendEmptyMessage(TRACK_WENT_TO_NEXT);
    }

    /**
     * A null or empty list, or an out-of-range start, is ignored without any change. Otherwise
     * both queues become new copies, so later edits by the caller don't reach them.
     */
    public void openQueue(@Nullable final ArrayList<YoutubeSong> playingQueue, final int startPosition, final boolean startPlaying) {
        if (playingQueue != null && !playingQueue.isEmpty() && startPosition >= 0 && startPosition < playingQueue.size()) {
            this.originalPlayingQueue = new ArrayList<>(playingQueue);
            this.playingQueue = new ArrayList<>(originalPlayingQueue);
            this.position = startPosition;
            if (startPlaying) {
                // Either path posts a message; the QUEUE_CHANGED below then posts PREPARE_NEXT
                // after it on the same handler thread.
                playSongAt(this.position);
            } else {
                setPosition(this.position);
            }
            notifyChange(QUEUE_CHANGED);
        }

    }

    /**
     * The broadcast goes out before the player reports the new state, so isPlaying may still be
     * stale; the listener sends another PLAY_STATE_CHANGED once the state arrives.
     */
    public void pause() {
        if (youtubePlayer != null) {
            youtubePlayer.pause();
            notifyChange(PLAY_STATE_CHANGED);
        }
    }

    public void play() {
        if (youtubePlayer != null) {
            youtubePlayer.play();
            notifyChange(PLAY_STATE_CHANGED);
        }
    }

    /**
     * The index is computed on the calling thread from the current position, then the play request
     * is posted.
     */
    public void playNextSong(boolean force) {
        playSongAt(getNextPosition(force));
    }

    public void playPreviousSong(boolean force) {
        playSongAt(getPreviousPosition(force));
    }

    /**
     * Removing pending PLAY_SONG messages means rapid skips play only the last requested index;
     * the index travels in arg1.
     */
    public void playSongAt(final int position) {
        playerHandler.removeMessages(PLAY_SONG);
        playerHandler.obtainMessage(PLAY_SONG, position, 0).sendToTarget();
    }

    /**
     * Clears the queue and resets position to -1 before quit, so the service stops with no current
     * song.
     */
    public void quitFloatingVideo() {
        hideFloatingVideo();
        playingQueue.clear();
        position = -1;
        isFloatingWindowShown = false;
        quit();
    }

    public void runOnUiThread(Runnable runnable) {
        uiThreadHandler.post(runnable);
    }

    /**
     * Converts to whole seconds by integer division, so 4500 ms seeks to 4. The catch also covers
     * a null player before the initialize callback.
     */
    public void seek(final int millis) {
        synchronized (this) {
            try {
                youtubePlayer.seekTo(millis / 1000);
            } catch (Exception e) {
                // player not ready
            }
        }
    }

    /**
     * Sets the position without loading a video; the handler then fires META_CHANGED and
     * PLAY_STATE_CHANGED.
     */
    public void setPosition(final int position) {
        playerHandler.removeMessages(SET_POSITION);
        playerHandler.obtainMessage(SET_POSITION, position, 0).sendToTarget();
    }

    /**
     * Values other than the three modes are ignored, with nothing saved or broadcast; valid ones
     * are saved, the next index is recomputed and the change is broadcast.
     */
    public void setRepeatMode(final int repeatMode) {
        switch (repeatMode) {
            case REPEAT_MODE_NONE:
            case REPEAT_MODE_ALL:
            case REPEAT_MODE_THIS:
                this.repeatMode = repeatMode;
                PreferenceManager.getDefaultSharedPreferences(this).edit().putInt(SAVED_REPEAT_MODE, repeatMode).apply();
                prepareNext();
                handleAndSendChangeInternal(REPEAT_MODE_CHANGED);
                break;
        }
    }

    /**
     * The value is saved before it is checked, so an unknown mode is stored while shuffleMode
     * stays as it was, and both broadcasts still go out.
     */
    public void setShuffleMode(final int shuffleMode) {
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putInt(SAVED_SHUFFLE_MODE, shuffleMode).apply();
        switch (shuffleMode) {
            case SHUFFLE_MODE_NONE:
                this.shuffleMode = shuffleMode;
                // The current song is captured before the order changes, so its place can be found
                // in the restored list.
                YoutubeSong currentSong = getCurrentSong();
                playingQueue = new ArrayList<>(originalPlayingQueue);
                int newPosition = 0;
                // The loop keeps the last case-insensitive video-id match, and the position
                // becomes 0 if nothing matches.
                for (YoutubeSong youtubeSong : getPlayingQueue()) {
                    if (youtubeSong.getVideoId().equalsIgnoreCase(currentSong.getVideoId())) {
                        newPosition = getPlayingQueue().indexOf(youtubeSong);
                    }
                }
                position = newPosition;
                break;
            case SHUFFLE_MODE_SHUFFLE:
                this.shuffleMode = shuffleMode;
                // The helper receives the list object itself and nothing is reassigned, so any
                // reordering happens in playingQueue; position is then reset to 0.
                ShuffleHelper.makeYoutubeShuffleList(getPlayingQueue(), getPosition());
                position = 0;
                break;
        }
        handleAndSendChangeInternal(SHUFFLE_MODE_CHANGED);
        // Recomputes the next index against the new order.
        notifyChange(QUEUE_CHANGED);
    }

    /**
     * The first call builds and attaches the overlay; later calls reattach it only while it is
     * hidden, and resume the player if isPlaying is still true.
     */
    public void showFloatingVideo() {
        if (windowManager == null || floatingRootView == null) {
            initFloatingDialog();
        } else {
            if (!isFloatingWindowShown) {
                //removing youtubePlayerView from background..
                if (youtubeFrameLayout != null && youtubePlayerView.getParent() != null) {
                    youtubeFrameLayout.removeView(youtubePlayerView);
                }
                youtubeFrameLayout.addView(youtubePlayerView);
                windowManager.addView(floatingRootView, windowParams);
                isFloatingWindowShown = true;
                if (isPlaying) {
                    youtubePlayer.play();
                }
            }
        }
    }

    public void toggleShuffle() {
        if (getShuffleMode() == SHUFFLE_MODE_NONE) {
            setShuffleMode(SHUFFLE_MODE_SHUFFLE);
        } else {
            setShuffleMode(SHUFFLE_MODE_NONE);
        }
    }

    /**
     * Skips the update while the current song has no video id, for example when no song is
     * selected.
     */
    public void updateNotification() {
        if (playingNotification != null && getCurrentSong().getVideoId() != null) {
            playingNotification.update();
        }
    }

    /**
     * Does nothing until initFloatingDialog has created the button.
     */
    protected void updatePlayPauseDrawableState() {
        if (playPauseFab != null) {
            if (isPlaying) {
                playPauseFab.setImageResource(R.drawable.ic_pause_white_24dp);
            } else {
                playPauseFab.setImageResource(R.drawable.ic_play_arrow_white_24dp);
            }
        }
    }

    /**
     * Tracks screen-lock state: locking pauses a non-empty queue and blocks some intent controls
     * until the user unlocks.
     */
    private class LockScreenBroadcastReceiver extends BroadcastReceiver {

        private void showLockAlertDialog() {
            boolean isEnabled = PreferenceUtil.getInstance(getApplicationContext()).isShowYoutubeLockscreenAlertDialog();
            if (isEnabled) {
                // The dialog is built on the application context, and its negative button stores
                // true through setYoutubeLockscreenAlertDialog.
                new MaterialDialog.Builder(getApplicationContext())
                        .title(R.string.sorry)
                        .content(R.string.youtube_lockscreen_alert)
                        .positiveText(R.string.ok)
                        .negativeText(R.string.youtube_alert_dailog_donot_show)
                        .backgroundColor(ThemeUtil.getThemeColor(getApplicationContext()))
                        .onPositive((dialog, which) -> dialog.dismiss())
                        .onNegative((dialog, which) -> PreferenceUtil.getInstance(getApplicationContext()).setYoutubeLockscreenAlertDialog(true))
                        .build().show();
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            //Turned the screen off
            if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF) || intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
                // Records whether playback was interrupted before pausing, and pauses only when
                // the queue holds songs.
                isLockScreenEnabled = true;
                if (isPlaying) {
                    showLockPauseAlert = true;
                }
                if (getPlayingQueue() != null && getPlayingQueue().size() > 0) {
                    pause();
                }
            } else if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
                //Unlocked the screen
                isLockScreenEnabled = false;
                // Shows the toast at most once for each interruption, then clears the flag.
                if (showLockPauseAlert) {
                    showLockAlertToast(context);
                    showLockPauseAlert = false;
                }
            }
        }
    }

    /**
     * Moves the overlay with the finger, and uses gesture callbacks for taps on the same
     * container.
     */
    private class DragGestureListener extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {
        private Handler autoHidePlaybackHandler = new Handler();
        private int initialX, initialY;
        private float initialTouchX, initialTouchY;

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // A double tap opens the full player activity in a new task.
            startNowPlaying();
            return super.onDoubleTap(e);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // A single tap toggles the playback controls; showing them schedules a hide after 3000
            // ms.
            if (floatingPlaybackActions.getVisibility() == View.VISIBLE) {
                floatingPlaybackActions.setVisibility(View.INVISIBLE);
            } else {
                floatingPlaybackActions.setVisibility(View.VISIBLE);
                autoHidePlaybackHandler.postDelayed(() -> floatingPlaybackActions.setVisibility(View.INVISIBLE), 3000);
            }
            return super.onSingleTapUp(e);
        }

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // Every event goes to the detector first so taps are recognised; returning true for
            // ACTION_DOWN keeps the later move and up events coming here.
            gestureDetector.onTouchEvent(motionEvent);
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    //remember the initial position.
                    initialX = windowParams.x;
                    initialY = windowParams.y;

                    //get the touch location
                    initialTouchX = motionEvent.getRawX();
                    initialTouchY = motionEvent.getRawY();
                    return true;
                case MotionEvent.ACTION_UP:
                    return true;
                case MotionEvent.ACTION_MOVE:
                    // The new offset is the start offset plus the finger's travel; for example, a
                    // start x of 100 and a raw x moving from 200 to 260 gives 160.
                    windowParams.x = initialX + (int) (motionEvent.getRawX() - initialTouchX);
                    windowParams.y = initialY + (int) (motionEvent.getRawY() - initialTouchY);
                    windowManager.updateViewLayout(floatingRootView, windowParams);
                    return true;
            }
            return false;
        }
    }

    /**
     * Holds the service through a WeakReference so queued messages don't keep a destroyed service
     * alive.
     */
    private static final class PlaybackHandler extends Handler {
        @NonNull
        private final WeakReference<YoutubeService> mService;
        private float currentDuckVolume = 1.0f;

        public PlaybackHandler(final YoutubeService service, @NonNull final Looper looper) {
            super(looper);
            mService = new WeakReference<>(service);
        }

        @Override
        public void handleMessage(@NonNull final Message msg) {
            // Drops the message if the service has already been collected.
            final YoutubeService service = mService.get();
            if (service == null) {
                return;
            }
            switch (msg.what) {
                case TRACK_ENDED:
                    // On the last track with repeat off, playback stays where it is and rewinds to
                    // 0; otherwise playNextSong(false) replays the current index in
                    // REPEAT_MODE_THIS or advances.
                    if (service.getRepeatMode() == REPEAT_MODE_NONE && service.isLastTrack()) {
                        service.notifyChange(PLAY_STATE_CHANGED);
                        service.seek(0);
                    } else {
                        service.playNextSong(false);
                    }
                    sendEmptyMessage(RELEASE_WAKELOCK);
                    break;

                case TRACK_WENT_TO_NEXT:
                    if (service.getRepeatMode() == REPEAT_MODE_NONE && service.isLastTrack()) {
                        service.pause();
                        service.seek(0);
                    } else {
                        // Adopts the precomputed nextPosition, then computes the following one
                        // straight away so it is ready for the next transition.
                        service.position = service.nextPosition;
                        service.prepareNextImpl();
                        service.notifyChange(META_CHANGED);
                    }
                    break;

                case PREPARE_NEXT:
                    service.prepareNextImpl();
                    break;

                case PLAY_SONG:
                    service.playSongAtImpl(msg.arg1);
                    break;

                // Changes the position without loading a video, then notifies so the notification
                // and clients refresh.
                case SET_POSITION:
                    service.openTrackAndPrepareNextAt(msg.arg1);
                    service.notifyChange(PLAY_STATE_CHANGED);
                    break;
            }
        }
    }

    /**
     * Lets a client in the same process get the running service instance directly after binding.
     */
    public class MusicBinder extends Binder {
        @NonNull
        public YoutubeService getService() {
            return YoutubeService.this;
        }
    }

}
