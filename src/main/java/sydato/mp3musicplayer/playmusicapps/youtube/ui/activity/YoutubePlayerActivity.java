/*
 * Runs the now-playing screen for a video queue controlled through YoutubePlayerRemote. On resume,
 * or once the service connects, it takes the shared player view from the remote and attaches it to
 * its frame; on pause it detaches the view and asks the remote to show it as a floating video.
 * Remote callbacks for play state, song, repeat and shuffle changes redraw the play/pause icon,
 * text, blurred thumbnail background, favorite icon and mode buttons. A progress helper feeds
 * onUpdateProgressViews between its start in onResume and its stop in onPause. Landscape and
 * portrait layouts bind different controls, so setup and detail updates branch on orientation.
 */
package sydato.mp3musicplayer.playmusicapps.youtube.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatSeekBar;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.kabouzeid.appthemehelper.util.ColorUtil;
import com.kabouzeid.appthemehelper.util.MaterialValueHelper;
import com.kabouzeid.appthemehelper.util.TintHelper;

import jp.wasabeef.glide.transformations.BlurTransformation;

import sydato.mp3musicplayer.playmusicapps.R;
import sydato.mp3musicplayer.playmusicapps.glide.PlayoMusicColoredTarget;
import sydato.mp3musicplayer.playmusicapps.glide.SongGlideRequest;
import sydato.mp3musicplayer.playmusicapps.glide.palette.BitmapPaletteTranscoder;
import sydato.mp3musicplayer.playmusicapps.glide.palette.BitmapPaletteWrapper;
import sydato.mp3musicplayer.playmusicapps.helper.PlayPauseButtonOnClickHandler;
import sydato.mp3musicplayer.playmusicapps.misc.SimpleOnSeekbarChangeListener;
import sydato.mp3musicplayer.playmusicapps.ui.activities.base.AbsMusicServiceActivity;
import sydato.mp3musicplayer.playmusicapps.util.MusicUtil;
import sydato.mp3musicplayer.playmusicapps.util.NavigationUtil;
import sydato.mp3musicplayer.playmusicapps.util.Util;
import sydato.mp3musicplayer.playmusicapps.views.PlayPauseDrawable;
import sydato.mp3musicplayer.playmusicapps.youtube.YoutubePlayerRemote;
import sydato.mp3musicplayer.playmusicapps.youtube.helper.YoutubeMusicProgressViewUpdateHelper;
import sydato.mp3musicplayer.playmusicapps.youtube.network.model.local.YoutubeSong;
import sydato.mp3musicplayer.playmusicapps.youtube.player.PlayoYoutubePlayerView;
import sydato.mp3musicplayer.playmusicapps.youtube.player.YouTubePlayerFullScreenListener;
import sydato.mp3musicplayer.playmusicapps.youtube.player.YoutubeFrameLayout;
import sydato.mp3musicplayer.playmusicapps.youtube.service.YoutubeService;
import sydato.mp3musicplayer.playmusicapps.youtube.ui.adapter.YoutubePlayingQueueAdapter;
import sydato.mp3musicplayer.playmusicapps.youtube.util.FullScreenManager;

public class YoutubePlayerActivity extends AbsMusicServiceActivity implements YoutubeMusicProgressViewUpdateHelper.Callback {

  /**
   * Request code for the overlay-permission settings screen opened by checkdrawPermission;
   * onActivityResult reacts only to this code.
   */
  private static final int REQUEST_CODE_ASK_PERMISSIONS = 101;


  @BindView(R.id.fl_player)
  YoutubeFrameLayout youtubeFrameLayout;
  @BindView(R.id.player_toolbar) Toolbar toolbar;

  /**
   * Both containers are nullable, but setUpMusicControllers dereferences them only in landscape,
   * so the landscape layout must provide both.
   */
  @Nullable @BindView(R.id.fl_playback_container) FrameLayout flPlaybackContainer;
  @Nullable @BindView(R.id.rl_playback_container) RelativeLayout rlPlaybackContainer;

  @BindView(R.id.player_play_pause_fab) ImageButton playPauseFab;

  @BindView(R.id.player_next_button) ImageButton nextButton;
  @BindView(R.id.player_prev_button) ImageButton prevButton;

  @BindView(R.id.player_repeat_button) ImageButton repeatButton;
  @BindView(R.id.player_shuffle_button) ImageButton shuffleButton;
  @BindView(R.id.player_lock) ImageButton lockButton;

  @BindView(R.id.player_song_current_progress) TextView songCurrentProgress;
  @BindView(R.id.player_song_total_time) TextView songTotalTime;
  @BindView(R.id.player_progress_slider) AppCompatSeekBar progressSlider;

  @BindView(R.id.player_play_queue) ImageButton playQueueButton;
  @BindView(R.id.player_favorite) ImageButton favoriteIcon;

  @BindView(R.id.title) AppCompatTextView title;
  @BindView(R.id.text) TextView text;

  @BindView(R.id.gradient_background) AppCompatImageView bgImage;


  /**
   * Created in setUpPlayPauseFab during onCreate, so it exists before onResume or any remote
   * callback calls updatePlayPauseDrawableState.
   */
  private PlayPauseDrawable playerFabPlayPauseDrawable;


  private int lastPlaybackControlsColor;
  /**
   * Set in onCreate from a grey color resource; used for repeat-off and shuffle-off states.
   */
  private int lastDisabledPlaybackControlsColor;


  /**
   * Comes from YoutubePlayerRemote and stays null until the remote can supply one, which is why
   * onYoutubeServiceConnected retries the lookup.
   */
  private PlayoYoutubePlayerView youtubePlayerView;
  private FullScreenManager fullScreenManager = new FullScreenManager(this);
  /** Added in onResume and removed in onPause, as the player view outlives this screen. */
  private YouTubePlayerFullScreenListener fullScreenListener;


  private YoutubeMusicProgressViewUpdateHelper progressViewUpdateHelper;

  /**
   * Holds the latest favorite lookup so a newer call or onDestroy can cancel it.
   */
  private AsyncTask updateIsFavoriteTask;
  /**
   * Refreshed by updateSongDetails; the share and watch click handlers read it when clicked, not
   * when they are wired.
   */
  private YoutubeSong currentVideo;


  /**
   * A single handler shared by all taps, so its pending auto-hide can be cancelled and restarted.
   */
  private Handler fullscreenPlaybackAutoHiderHandler = new Handler();

  {
    // Nothing in this class reassigns it, so active controls are always tinted white.
    lastPlaybackControlsColor = Color.WHITE;
  }

  /**
   * Returns true below API 23 or when overlay drawing is already allowed; otherwise it opens the
   * system settings page for this package and returns false, and the outcome arrives in
   * onActivityResult.
   */
  private boolean checkdrawPermission() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      if (!Settings.canDrawOverlays(this)) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
        startActivityForResult(intent, REQUEST_CODE_ASK_PERMISSIONS);

        return false;
      }
    }

    return true;
  }

  private boolean isLandscape() {
    return Util.isLandscape(getResources());
  }

  /**
   * Buttons get their listeners first, then repeat and shuffle icons are synced to the remote's
   * current modes.
   */
  private void setUpMusicControllers() {
    setUpPlayPauseFab();
    setUpPrevNext();
    setUpRepeatButton();
    setUpShuffleButton();
    setUpProgressSlider();

    updateRepeatState();
    updateShuffleState();

    if (isLandscape()) {

      // Tapping the player toggles the controls; shown controls hide again after 3 seconds.
      flPlaybackContainer.setOnClickListener(v -> {
        if (rlPlaybackContainer.getVisibility() == View.VISIBLE) {
          rlPlaybackContainer.setVisibility(View.INVISIBLE);

        } else {
          rlPlaybackContainer.setVisibility(View.VISIBLE);
          // Clearing any pending hide restarts the 3-second timer, so an earlier tap cannot hide
          // controls that were just shown again.
          fullscreenPlaybackAutoHiderHandler.removeCallbacksAndMessages(null);
          fullscreenPlaybackAutoHiderHandler.postDelayed(() -> {
            rlPlaybackContainer.setVisibility(View.INVISIBLE);
          }, 3000);

        }
      });
    } else {

      // Opens the current video by its id through Util.watchYoutubeVideo.
      findViewById(R.id.ll_developed_with_youtube).setOnClickListener(view -> Util.watchYoutubeVideo(this, currentVideo.getVideoId()));
      lockButton.setOnClickListener(view -> NavigationUtil.gotoYoutubeLockScreenActivity(this));
      playQueueButton.setOnClickListener(view -> showPlayQueue());

      findViewById(R.id.player_share).setOnClickListener(view -> Util.shareYoutubeMusic(this, currentVideo.getVideoId()));

      // The icon is not flipped locally; after the toggle, updateIsFavorite reads the stored state
      // back and redraws from it.
      favoriteIcon.setOnClickListener(view -> {
        MusicUtil.toggleYoutubeFavorite(this, YoutubePlayerRemote.getCurrentSong());

        updateIsFavorite();
      });
      // Draws the initial favorite icon for whatever song the remote holds now.
      updateIsFavorite();
    }
  }

  private void setUpPlayPauseFab() {
    TintHelper.setTintAuto(playPauseFab, Color.WHITE, true);
    playerFabPlayPauseDrawable = new PlayPauseDrawable(this);
    playPauseFab.setImageDrawable(playerFabPlayPauseDrawable);
    playPauseFab.setColorFilter(
        MaterialValueHelper.getPrimaryTextColor(this, ColorUtil.isColorLight(Color.WHITE)),
        PorterDuff.Mode.SRC_IN);
    // Replaced by the listener set in setUpPrevNext, which runs later and overwrites this one,
    // since a view keeps a single click listener.
    playPauseFab.setOnClickListener(new PlayPauseButtonOnClickHandler());

    // Runs after layout, when the button has a real size, so the pivot lands at its centre; for
    // example, a width of 56 gives pivotX 28.
    playPauseFab.post(() -> {
      if (playPauseFab != null) {
        playPauseFab.setPivotX(playPauseFab.getWidth() / 2);
        playPauseFab.setPivotY(playPauseFab.getHeight() / 2);
      }
    });
  }

  private void setUpPrevNext() {
    updatePrevNextColor();
    prevButton.setOnClickListener(view -> YoutubePlayerRemote.playPreviousSong());
    nextButton.setOnClickListener(view -> YoutubePlayerRemote.playNextSong());

    // Removes any click listener from the player frame.
    youtubeFrameLayout.setOnClickListener(null);
    // Toggles playback from the remote's current state rather than the icon, then plays the bounce
    // animation.
    playPauseFab.setOnClickListener(view -> {
      if (YoutubePlayerRemote.isPlaying()) {
        YoutubePlayerRemote.pauseSong();
      } else {
        YoutubePlayerRemote.resumePlaying();
      }

      showBouceAnimation();
    });
  }

  private void setUpToolBar() {
    setSupportActionBar(toolbar);
    getSupportActionBar().setTitle(getString(R.string.pref_header_now_playing_screen));
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
  }

  /**
   * Detaches the shared player view from this screen's frame, if attached, so it can be shown
   * elsewhere; callFloat also asks the remote to show the floating video.
   */
  private void setupFloating(boolean callFloat) {
    if (youtubeFrameLayout != null && youtubePlayerView != null) {
      if (youtubePlayerView.getRootView() != null) {
        youtubeFrameLayout.removeView(youtubePlayerView);
      }
    }

    if (callFloat) {
      YoutubePlayerRemote.showFloatingVideo();
    }
  }

  private void setupFullscreen() {

    // The listener is kept in a field so onPause can remove this exact instance. Entering full
    // screen forces landscape and exiting forces portrait, so the activity switches between its
    // two layouts.
    youtubePlayerView.addFullScreenListener(fullScreenListener = new YouTubePlayerFullScreenListener() {

      @Override public void onYouTubePlayerEnterFullScreen() {

        YoutubePlayerActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        fullScreenManager.enterFullScreen();
      }

      @Override public void onYouTubePlayerExitFullScreen() {
        YoutubePlayerActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        fullScreenManager.exitFullScreen();
      }
    });
  }

  /**
   * Shows the remote's queue in a bottom sheet with the current position passed to the adapter;
   * tapping a row reopens the queue from the adapter's dataset at that row and closes the sheet.
   */
  private void showPlayQueue() {
    final BottomSheetDialog dialog = new BottomSheetDialog(this);
    @SuppressLint("InflateParams") final View contentView = getLayoutInflater().inflate(R.layout.youtube_layout_play_queue, null);

    RecyclerView recyclerView = contentView.findViewById(R.id.recycle_view);


    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
    recyclerView.setLayoutManager(layoutManager);


    final YoutubePlayingQueueAdapter adapter = new YoutubePlayingQueueAdapter(this, YoutubePlayerRemote.getPlayingQueue(), YoutubePlayerRemote.getPosition(), R.layout.youtube_item_list);

    adapter.setListener(position -> {
      YoutubePlayerRemote.openQueue(adapter.getDataset(), position, true);
      dialog.dismiss();
    });


    // Scrolls so the entry after the current one sits at the top; with position 4, item 5 is
    // placed at offset 0.
    layoutManager.scrollToPositionWithOffset(YoutubePlayerRemote.getPosition() + 1, 0);
    recyclerView.setAdapter(adapter);

    contentView.findViewById(R.id.ib_close).setOnClickListener(view -> dialog.dismiss());

    dialog.setContentView(contentView);
    dialog.show();
  }

  @SuppressWarnings("unused")
  public static void start(Context context) {
    Intent target = new Intent(context, YoutubePlayerActivity.class);
    context.startActivity(target);
  }

  /**
   * Portrait only. Loads the current thumbnail as a bitmap, transcodes it to a palette wrapper,
   * and blurs it with radius 200. The tint is first cleared, then set again only when the reported
   * color equals the default footer color or when loading fails.
   */
  private void updateBlur() {
    if (!isLandscape()) {
      bgImage.clearColorFilter();

      Glide.with(this)
          .load(currentVideo.getThumbnail())
          .asBitmap()
          .transcode(new BitmapPaletteTranscoder(YoutubePlayerActivity.this), BitmapPaletteWrapper.class)
          .diskCacheStrategy(SongGlideRequest.DEFAULT_DISK_CACHE_STRATEGY)
          .error(R.drawable.default_album_art)
          .animate(android.R.anim.fade_in)
          .transform(new BlurTransformation(YoutubePlayerActivity.this, 200))

          .into(new PlayoMusicColoredTarget(bgImage) {
            @Override
            public void onColorReady(int color) {
              if (color == getDefaultFooterColor()) {
                YoutubePlayerActivity.this.bgImage.setColorFilter(color);
              }
            }

            @Override public void onLoadFailed(Exception e, Drawable errorDrawable) {
              YoutubePlayerActivity.this.bgImage.setColorFilter(getDefaultFooterColor());
            }
          });
    }
  }

  /**
   * Reads the current song from the remote; with no song, the views keep their previous state.
   */
  private void updateSongDetails() {
    currentVideo = YoutubePlayerRemote.getCurrentSong();

    if (currentVideo != null) {
      if (!isLandscape()) {
        title.setText(currentVideo.getTitle());
        text.setText(currentVideo.getDescription());

        title.setVisibility(View.VISIBLE);
        text.setVisibility(View.VISIBLE);
        playQueueButton.setVisibility(View.VISIBLE);

        lockButton.setVisibility(View.VISIBLE);
        findViewById(R.id.player_share).setVisibility(View.VISIBLE);

      } else {

        // In landscape the title moves to the action bar, and the text, queue, lock and share
        // views are hidden.
        getSupportActionBar().setTitle(currentVideo.getTitle());

        text.setVisibility(View.GONE);
        title.setVisibility(View.GONE);
        playQueueButton.setVisibility(View.GONE);

        lockButton.setVisibility(View.GONE);
        findViewById(R.id.player_share).setVisibility(View.GONE);
      }
    }
  }

  /**
   * Returning from the overlay settings with permission granted behaves like a back press; when it
   * is denied, the screen stays.
   */
  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (requestCode == REQUEST_CODE_ASK_PERMISSIONS) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        if (Settings.canDrawOverlays(this)) {
          onBackPressed();
        }
      }
    }
  }

  @Override public void onBackPressed() {
    // In landscape, back leaves full screen instead of closing the screen; before a player view
    // is obtained there is no full screen to leave.
    if (!isLandscape() || youtubePlayerView == null) {
      super.onBackPressed();
    } else {
      youtubePlayerView.toggleFullScreen();
    }
  }

  /**
   * The progress helper is created before anything can start it, and views are bound before the
   * toolbar and controls, which touch bound fields, are set up.
   */
  @Override protected void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    setContentView(R.layout.youtube_activity_now_playing);

    progressViewUpdateHelper = new YoutubeMusicProgressViewUpdateHelper(this);
    lastDisabledPlaybackControlsColor = ContextCompat.getColor(this, R.color.md_grey_500);
    ButterKnife.bind(this);

    if (!isLandscape()) {
      // Portrait draws under the status bar; landscape goes immersive full screen.
      setDrawUnderStatusbar();
    } else {
      setImmersiveFullscreen(true);
    }
    setStatusbarColorAuto();
    setNavigationbarColorAuto();
    setTaskDescriptionColorAuto();

    setUpToolBar();
    setUpMusicControllers();
  }

  @Override public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.menu_youtube_player, menu);
    return true;
  }

  @Override
  public void onDestroy() {
    // Cancels with interruption when the screen is destroyed, whereas updateIsFavorite cancels
    // earlier lookups without interrupting them.
    if (updateIsFavoriteTask != null && !updateIsFavoriteTask.isCancelled()) {
      updateIsFavoriteTask.cancel(true);
    }

    super.onDestroy();
  }

  @Override
  public boolean onOptionsItemSelected(@NonNull MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        // The toolbar's up arrow shares the back rules, so in landscape it leaves full screen.
        onBackPressed();
        return true;

      case R.id.action_full_screen:
        // Ignored until a player view has been obtained.
        if (youtubePlayerView != null) youtubePlayerView.toggleFullScreen();
        return true;

      default:
        return super.onOptionsItemSelected(item);
    }
  }

  /**
   * Stops progress updates, unhooks the full-screen listener from the shared view, then hands the
   * view back for floating playback.
   */
  @Override public void onPause() {
    super.onPause();
    progressViewUpdateHelper.stop();
    if (youtubePlayerView != null) youtubePlayerView.removeFullScreenListener(fullScreenListener);

    setupFloating(true);
  }

  /**
   * Hides any floating video first, then takes the player view into this screen's frame. The view
   * is detached from its old frame before being added here, and details, background, full-screen
   * listener and play icon are refreshed only when a view exists.
   */
  @Override public void onResume() {
    super.onResume();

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
      updateBlur();
      setupFullscreen();
      updatePlayPauseDrawableState(true);
    }

    progressViewUpdateHelper.start();
  }

  @Override
  public void onUpdateProgressViews(int progress, int total) {
    // The maximum is set before the progress so a larger position is not clamped by the old
    // maximum; for example, total 240000 then progress 120000 puts the thumb halfway.
    progressSlider.setMax(total);
    progressSlider.setProgress(progress);

    songTotalTime.setText(MusicUtil.getReadableDurationString(total));
    songCurrentProgress.setText(MusicUtil.getReadableDurationString(progress));
  }

  @Override public void onYoutubePlayStateChanged() {
    super.onYoutubePlayStateChanged();

    // Redraws the play/pause icon with animation after the base class handles the state change.
    updatePlayPauseDrawableState(true);
  }

  @Override
  public void onYoutubePlayingMetaChanged() {
    super.onYoutubePlayingMetaChanged();
    // A new song refreshes text, blurred background and favorite icon.
    updateSongDetails();
    updateBlur();
    updateIsFavorite();
  }

  @Override
  public void onYoutubeRepeatModeChanged() {
    super.onYoutubeRepeatModeChanged();
    updateRepeatState();
  }

  /**
   * Covers the case where onResume ran before the remote had a player view: the attach steps run
   * only while the field is still null, and the favorite icon is refreshed on every connection.
   */
  @Override
  public void onYoutubeServiceConnected() {
    super.onYoutubeServiceConnected();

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
        updateBlur();
        updatePlayPauseDrawableState(true);
      }
      setupFullscreen();
    }

    updateIsFavorite();
  }

  @Override
  public void onYoutubeShuffleModeChanged() {
    super.onYoutubeShuffleModeChanged();
    updateShuffleState();
  }

  void setUpProgressSlider() {
    progressSlider.setOnSeekBarChangeListener(new SimpleOnSeekbarChangeListener() {
      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags seek; the setProgress call in onUpdateProgressViews reports fromUser
        // false, so it does not seek back.
        if (fromUser) {
          YoutubePlayerRemote.seekTo(progress);
          // Redraws the labels from the remote's position after the seek, not from the raw slider
          // value.
          YoutubePlayerActivity.this.onUpdateProgressViews(
              YoutubePlayerRemote.getSongProgressMillis(), YoutubePlayerRemote.getSongDurationMillis());
        }
      }
    });
  }

  void setUpRepeatButton() {
    // Each tap asks the remote for the next repeat mode; the icon changes only when
    // onYoutubeRepeatModeChanged reports back.
    repeatButton.setOnClickListener(view -> YoutubePlayerRemote.cycleRepeatMode());
  }

  void setUpShuffleButton() {
    // Same pattern as repeat: the shuffle tint updates through onYoutubeShuffleModeChanged.
    shuffleButton.setOnClickListener(view -> YoutubePlayerRemote.toggleShuffleMode());
  }

  /**
   * Starts at 0.9 scale, grows to 1.1 over 200 ms with deceleration, then settles to 1 over
   * another 200 ms with acceleration, pivoting around the button's centre.
   */
  void showBouceAnimation() {
    playPauseFab.clearAnimation();

    playPauseFab.setScaleX(0.9f);
    playPauseFab.setScaleY(0.9f);

    playPauseFab.setVisibility(View.VISIBLE);
    playPauseFab.setPivotX(playPauseFab.getWidth() / 2);
    playPauseFab.setPivotY(playPauseFab.getHeight() / 2);

    playPauseFab.animate()
        .setDuration(200)
        .setInterpolator(new DecelerateInterpolator())
        .scaleX(1.1f)
        .scaleY(1.1f)
        .withEndAction(() -> playPauseFab.animate()
            .setDuration(200)
            .setInterpolator(new AccelerateInterpolator())
            .scaleX(1f)
            .scaleY(1f)
            .alpha(1)
            .start())
        .start();
  }

  /**
   * Looks up the favorite state of the remote's current song on a background thread and sets the
   * filled or outlined heart on the main thread. Any earlier lookup is cancelled without
   * interruption, so only the newest result is applied.
   */
  @SuppressLint("StaticFieldLeak")
  public void updateIsFavorite() {
    if (updateIsFavoriteTask != null) {
      updateIsFavoriteTask.cancel(false);
    }
    updateIsFavoriteTask = new AsyncTask<YoutubeSong, Void, Boolean>() {
      @Override
      protected Boolean doInBackground(YoutubeSong... params) {
        final YoutubePlayerActivity activity = YoutubePlayerActivity.this;

        if (activity != null) {
          return MusicUtil.isYoutubeFavorite(activity, params[0]);
        } else {
          cancel(false);
        }
        return null;
      }

      @Override
      protected void onPostExecute(Boolean isFavorite) {
        final YoutubePlayerActivity activity = YoutubePlayerActivity.this;
        if (activity != null) {
          Drawable drawable;
          if (isFavorite) {
            drawable = Util.getTintedVectorDrawable(activity, R.drawable.ic_favorite_white_24dp, Color.WHITE);
          } else {
            drawable = Util.getTintedVectorDrawable(activity, R.drawable.ic_favorite_border_white_24dp, Color.WHITE);
          }
          favoriteIcon.setImageDrawable(drawable);
        }
      }
    }.execute(YoutubePlayerRemote.getCurrentSong());
  }

  /**
   * Shows the pause glyph while the remote is playing and the play glyph otherwise; animate is
   * passed through to the drawable.
   */
  protected void updatePlayPauseDrawableState(Boolean animate) {
    if (YoutubePlayerRemote.isPlaying()) {
      playerFabPlayPauseDrawable.setPause(animate);
    } else {
      playerFabPlayPauseDrawable.setPlay(animate);
    }
  }

  /**
   * Tints prev, next, queue and lock with the active color; shuffle and repeat are tinted
   * separately by their state methods.
   */
  void updatePrevNextColor() {
    prevButton.setColorFilter(lastPlaybackControlsColor, PorterDuff.Mode.SRC_IN);
    nextButton.setColorFilter(lastPlaybackControlsColor, PorterDuff.Mode.SRC_IN);

    playQueueButton.setColorFilter(lastPlaybackControlsColor, PorterDuff.Mode.SRC_IN);
    lockButton.setColorFilter(lastPlaybackControlsColor, PorterDuff.Mode.SRC_IN);
  }

  protected void updateRepeatState() {
    // No repeat shows the repeat icon greyed, all the repeat icon active, and this the repeat-one
    // icon active. Any other value leaves the button unchanged.
    switch (YoutubePlayerRemote.getRepeatMode()) {
      case YoutubeService.REPEAT_MODE_NONE:
        repeatButton.setImageResource(R.drawable.ic_repeat_white_24dp);
        repeatButton.setColorFilter(lastDisabledPlaybackControlsColor, PorterDuff.Mode.SRC_IN);
        break;
      case YoutubeService.REPEAT_MODE_ALL:
        repeatButton.setImageResource(R.drawable.ic_repeat_white_24dp);
        repeatButton.setColorFilter(lastPlaybackControlsColor, PorterDuff.Mode.SRC_IN);
        break;
      case YoutubeService.REPEAT_MODE_THIS:
        repeatButton.setImageResource(R.drawable.ic_repeat_one_white_24dp);
        repeatButton.setColorFilter(lastPlaybackControlsColor, PorterDuff.Mode.SRC_IN);
        break;
    }
  }

  protected void updateShuffleState() {
    // Only shuffle on is shown as active; every other value is greyed.
    switch (YoutubePlayerRemote.getShuffleMode()) {
      case YoutubeService.SHUFFLE_MODE_SHUFFLE:
        shuffleButton.setColorFilter(lastPlaybackControlsColor, PorterDuff.Mode.SRC_IN);
        break;
      default:
        shuffleButton.setColorFilter(lastDisabledPlaybackControlsColor, PorterDuff.Mode.SRC_IN);
        break;
    }
  }
}
