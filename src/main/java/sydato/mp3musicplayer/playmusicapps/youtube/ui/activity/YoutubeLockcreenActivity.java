/*
 * Runs a lock-screen player for YouTube playback. onCreate opens a right-hand drawer, starts a
 * per-second clock, wires the previous, next and play/pause buttons to YoutubePlayerRemote, and
 * schedules the window to dim three seconds later. The shared player view is moved into this
 * screen's frame layout in onResume, or in onYoutubeServiceConnected if none was found yet, and is
 * handed back to floating playback in onPause. A quick double tap brings the brightness back up,
 * and closing the drawer calls onBackPressed. Music-service callbacks keep the title, description
 * and play/pause icon current.
 */
package sydato.mp3musicplayer.playmusicapps.youtube.ui.activity;

import android.animation.ValueAnimator;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.AppCompatTextView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import sydato.mp3musicplayer.playmusicapps.R;
import sydato.mp3musicplayer.playmusicapps.ui.activities.base.AbsMusicServiceActivity;
import sydato.mp3musicplayer.playmusicapps.util.Event;
import sydato.mp3musicplayer.playmusicapps.util.NetworkUtil;
import sydato.mp3musicplayer.playmusicapps.util.PlayoDrawerListener;
import sydato.mp3musicplayer.playmusicapps.util.PreferenceUtil;
import sydato.mp3musicplayer.playmusicapps.util.ThemeUtil;
import sydato.mp3musicplayer.playmusicapps.views.ShimmerLayout;
import sydato.mp3musicplayer.playmusicapps.youtube.YoutubePlayerRemote;
import sydato.mp3musicplayer.playmusicapps.youtube.network.model.local.YoutubeSong;
import sydato.mp3musicplayer.playmusicapps.youtube.player.PlayoYoutubePlayerView;
import sydato.mp3musicplayer.playmusicapps.youtube.player.YoutubeFrameLayout;

public class YoutubeLockcreenActivity extends AbsMusicServiceActivity implements View.OnTouchListener {

    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    @BindView(R.id.player_play_pause_fab)
    ImageButton playPauseFab;
    @BindView(R.id.player_prev_button)
    ImageButton prevButton;
    @BindView(R.id.player_next_button)
    ImageButton nextButton;
    @BindView(R.id.shimmer_layout)
    ShimmerLayout shimmerLayout;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.iv_bg)
    ImageView ivBackground;
    @BindView(R.id.fl_player)
    YoutubeFrameLayout youtubeFrameLayout;
    @BindView(R.id.title)
    AppCompatTextView title;
    @BindView(R.id.text)
    TextView text;

    /**
     * Shared player view taken from YoutubePlayerRemote. Once it is non-null,
     * onYoutubeServiceConnected skips attaching it again.
     */
    private PlayoYoutubePlayerView youtubePlayerView;
    private Window window;
    /**
     * Wall-clock time of the previous ACTION_DOWN in milliseconds. It is reset to 0 after a double
     * tap, so a third quick tap starts a new pair instead of counting again.
     */
    private long lastTouchTime;
    private ValueAnimator brightnessValueAnimator;

    private Handler decreaseBrightnessHandler = new Handler();
    /**
     * Ramps the window from 0.9 down to 0.1 over 500 ms, passing each frame's value to
     * setBrigthness. It is posted once, 3000 ms after onCreate.
     */
    private Runnable decreaseBrightnessRunnable = () -> {
        brightnessValueAnimator = ValueAnimator.ofFloat(0.9f, 0.1f);
        brightnessValueAnimator.setDuration(500);
        brightnessValueAnimator.addUpdateListener(animation -> setBrigthness((Float) animation.getAnimatedValue()));
        brightnessValueAnimator.start();
    };
    private Handler increaseBrightnessHandler = new Handler();
    /**
     * Reverse ramp from 0.1 up to 0.9 over 500 ms. onTouch posts it 100 ms after a double tap.
     */
    private Runnable increaseBrightnessRunnable = () -> {
        brightnessValueAnimator = ValueAnimator.ofFloat(0.1f, 0.9f);
        brightnessValueAnimator.setDuration(500);
        brightnessValueAnimator.addUpdateListener(animation -> setBrigthness((Float) animation.getAnimatedValue()));
        brightnessValueAnimator.start();
    };

    /**
     * On Android N and later this dims by lowering the window alpha with dimAmount at 1.0. Earlier
     * versions set screenBrightness instead. It reads the window field, so it only works after
     * onCreate has assigned it.
     */
    private void setBrigthness(float brightness) {
        WindowManager.LayoutParams lp = window.getAttributes();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            lp.alpha = brightness;
            lp.dimAmount = 1.0f;
            window.setAttributes(lp);
        } else {
            lp.screenBrightness = brightness;
            window.setAttributes(lp);
        }
    }

    /**
     * Detaches the shared player view from this screen's frame layout so it can be shown
     * elsewhere. When started is true, it also asks YoutubePlayerRemote to show the floating
     * video.
     */
    private void setupFloating(boolean started) {
        if (youtubeFrameLayout != null && youtubePlayerView != null) {
            if (youtubePlayerView.getRootView() != null) {
                youtubeFrameLayout.removeView(youtubePlayerView);
            }
        }
        if (started) {
            YoutubePlayerRemote.showFloatingVideo();
        }
    }

    /**
     * There is no null check on the song, so YoutubePlayerRemote must already have a current song
     * when this runs.
     */
    private void updateSongDetails() {
        YoutubeSong song = YoutubePlayerRemote.getCurrentSong();
        title.setText(song.getTitle());
        text.setText(song.getDescription());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        lockScreen(true);
        super.onCreate(savedInstanceState);
        window = getWindow();
        // FLAG_DISMISS_KEYGUARD lets the screen appear over the keyguard, and FLAG_FULLSCREEN
        // hides the status bar.
        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setDrawUnderStatusbar();
        setContentView(R.layout.youtube_layout_lockscreen);
        // Binding must happen before any of the bound view fields are used below.
        ButterKnife.bind(this);
        // The drawer starts open. Closing the drawer leaves the screen through onBackPressed.
        drawerLayout.openDrawer(Gravity.RIGHT);
        Event.logEvent(Event.YOUTUBE_LOCKSCREEN_ACTIVITY);

        if (PreferenceUtil.getInstance(this).isTransparentTheme()) {
            ivBackground.setBackgroundResource(ThemeUtil.getThemeBackgroundDrawable(this));
        } else {
            ivBackground.setBackgroundResource(R.drawable.theme_bg_3_go_green);
        }

        getWindow().setBackgroundDrawableResource(R.drawable.square_window);

        // The timer field is initialised when the activity object is built, so it already exists
        // here.
        countDownTimer.start();
        prevButton.setOnClickListener(v -> YoutubePlayerRemote.playPreviousSong());
        nextButton.setOnClickListener(v -> YoutubePlayerRemote.playNextSong());
        playPauseFab.setOnClickListener(v -> {
            if (YoutubePlayerRemote.isPlaying()) {
                YoutubePlayerRemote.pauseSong();
            } else {
                YoutubePlayerRemote.resumePlaying();
            }
        });
        shimmerLayout.startShimmerAnimation();

        drawerLayout.addDrawerListener(new PlayoDrawerListener() {
            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                onBackPressed();
            }
        });
        decreaseBrightnessHandler.postDelayed(decreaseBrightnessRunnable, 3000);
        // Both views share one touch handler. It returns false, so the views still receive every
        // touch.
        drawerLayout.setOnTouchListener(this::onTouch);
        findViewById(R.id.fl_lock_navigation).setOnTouchListener(this::onTouch);
        NetworkUtil.captureEvent(NetworkUtil.YOUTUBE_LOCK_ENABLED);
    }

    /**
     * The total of 1,000,000,000 ms (about 11.6 days) with a 1000 ms interval makes this a
     * repeating one-second clock in practice. onFinish does nothing.
     */
    CountDownTimer countDownTimer = new CountDownTimer(1000000000, 1000) {
        // The time is shown in 24-hour form, such as 21:05, and the date in the form "Mon, Jan
        // 05", both in the default locale.
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        SimpleDateFormat dayFormat = new SimpleDateFormat("EEE, MMM dd", Locale.getDefault());


        @Override
        public void onTick(long millisUntilFinished) {
            Date date = new Date();
            tvTime.setText(dateFormat.format(date));
            tvDate.setText(dayFormat.format(date));
        }

        @Override
        public void onFinish() {

        }
    };

    @Override
    public void onDestroy() {
        // Stops the clock and removes any pending brightness runnables so they do not fire after
        // the activity is gone.
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (decreaseBrightnessHandler != null) {
            decreaseBrightnessHandler.removeCallbacks(decreaseBrightnessRunnable);
        }
        if (increaseBrightnessHandler != null) {
            increaseBrightnessHandler.removeCallbacks(increaseBrightnessRunnable);
        }
        if (brightnessValueAnimator != null) {
            brightnessValueAnimator = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hands the player to the floating window whenever this screen leaves the foreground.
        setupFloating(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the floating video before taking the shared view. The view is removed from this
        // frame layout before being added back, so resuming twice does not add it twice.
        YoutubePlayerRemote.hideFloatingVideo();
        youtubePlayerView = YoutubePlayerRemote.getYoutubePlayerView();
        if (youtubePlayerView != null) {
            if (youtubeFrameLayout != null) {
                if (youtubePlayerView.getRootView() != null) {
                    youtubeFrameLayout.removeView(youtubePlayerView);
                }
            }
            youtubeFrameLayout.addView(youtubePlayerView);
            updateSongDetails();
            updatePlayPauseDrawableState();
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            long previousTouchTime = lastTouchTime;
            lastTouchTime = System.currentTimeMillis();
            // Double tap restores the brightness
            if (lastTouchTime - previousTouchTime < 300) {
                lastTouchTime = 0;
                increaseBrightnessHandler.postDelayed(increaseBrightnessRunnable, 100);
            }
        }
        return false;
    }

    @Override
    public void onYoutubePlayStateChanged() {
        super.onYoutubePlayStateChanged();
        // Keeps the icon in step with the player's current state after each play-state change.
        updatePlayPauseDrawableState();
    }

    @Override
    public void onYoutubePlayingMetaChanged() {
        super.onYoutubePlayingMetaChanged();
        // Refreshes the title and description whenever the playing song changes.
        updateSongDetails();
    }

    @Override
    public void onYoutubeServiceConnected() {
        super.onYoutubeServiceConnected();
        // This attaches the view only when onResume found none, as happens when the service
        // connects after the screen has resumed.
        if (youtubePlayerView == null) {
            YoutubePlayerRemote.hideFloatingVideo();
            youtubePlayerView = YoutubePlayerRemote.getYoutubePlayerView();
            if (youtubePlayerView != null) {
                if (youtubeFrameLayout != null) {
                    if (youtubePlayerView.getRootView() != null) {
                        youtubeFrameLayout.removeView(youtubePlayerView);
                    }
                }
                youtubeFrameLayout.addView(youtubePlayerView);
                updateSongDetails();
                updatePlayPauseDrawableState();
            }
        }
    }

    protected void updatePlayPauseDrawableState() {
        // Shows the pause icon while playing and the play icon otherwise.
        if (YoutubePlayerRemote.isPlaying()) {
            playPauseFab.setImageResource(R.drawable.ic_pause_white_24dp);
        } else {
            playPauseFab.setImageResource(R.drawable.ic_play_arrow_white_24dp);
        }
    }
}
