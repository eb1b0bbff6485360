/*
 * Looks up the player screen's views by resource id under a root view and stores them in the
 * activity's fields, then clears those fields on unbind. The one-argument constructor searches the
 * activity's whole window. Most lookups are required and throw if a view is missing or has another
 * type. The two playback containers are optional and may stay null. Binding happens once in the
 * constructor, and unbind may then be called exactly once.
 */
package sydato.mp3musicplayer.playmusicapps.youtube.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatSeekBar;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sydato.mp3musicplayer.playmusicapps.R;
import sydato.mp3musicplayer.playmusicapps.youtube.player.YoutubeFrameLayout;

public class YoutubePlayerActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind, so null here means the bindings were already
   * released and unbind must refuse to run again.
   */
  private YoutubePlayerActivity target;

  @UiThread
  public YoutubePlayerActivity_ViewBinding(YoutubePlayerActivity target) {
    // Delegates with the window's decor view as the root, so every id below is searched across the
    // whole activity window rather than one sub-tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public YoutubePlayerActivity_ViewBinding(YoutubePlayerActivity target, View source) {
    this.target = target;

    // A required lookup throws if no view with this id exists under the root or if it is not of
    // the given class. The quoted string names the field in that error.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.player_toolbar, "field 'toolbar'", Toolbar.class);
    target.youtubeFrameLayout = Utils.findRequiredViewAsType(source, R.id.fl_player, "field 'youtubeFrameLayout'", YoutubeFrameLayout.class);
    target.playPauseFab = Utils.findRequiredViewAsType(source, R.id.player_play_pause_fab, "field 'playPauseFab'", ImageButton.class);
    target.prevButton = Utils.findRequiredViewAsType(source, R.id.player_prev_button, "field 'prevButton'", ImageButton.class);
    target.nextButton = Utils.findRequiredViewAsType(source, R.id.player_next_button, "field 'nextButton'", ImageButton.class);
    target.repeatButton = Utils.findRequiredViewAsType(source, R.id.player_repeat_button, "field 'repeatButton'", ImageButton.class);
    target.shuffleButton = Utils.findRequiredViewAsType(source, R.id.player_shuffle_button, "field 'shuffleButton'", ImageButton.class);
    target.progressSlider = Utils.findRequiredViewAsType(source, R.id.player_progress_slider, "field 'progressSlider'", AppCompatSeekBar.class);
    target.songTotalTime = Utils.findRequiredViewAsType(source, R.id.player_song_total_time, "field 'songTotalTime'", TextView.class);
    target.songCurrentProgress = Utils.findRequiredViewAsType(source, R.id.player_song_current_progress, "field 'songCurrentProgress'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", AppCompatTextView.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
    target.bgImage = Utils.findRequiredViewAsType(source, R.id.gradient_background, "field 'bgImage'", AppCompatImageView.class);
    // An optional lookup yields null when the id is absent from the inflated layout, so activity
    // code must null-check this field and the next one before use.
    target.rlPlaybackContainer = Utils.findOptionalViewAsType(source, R.id.rl_playback_container, "field 'rlPlaybackContainer'", RelativeLayout.class);
    target.flPlaybackContainer = Utils.findOptionalViewAsType(source, R.id.fl_playback_container, "field 'flPlaybackContainer'", FrameLayout.class);
    target.playQueueButton = Utils.findRequiredViewAsType(source, R.id.player_play_queue, "field 'playQueueButton'", ImageButton.class);
    target.lockButton = Utils.findRequiredViewAsType(source, R.id.player_lock, "field 'lockButton'", ImageButton.class);
    target.favoriteIcon = Utils.findRequiredViewAsType(source, R.id.player_favorite, "field 'favoriteIcon'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying to a local and clearing the field before nulling the views makes a second unbind hit
    // the IllegalStateException instead of running again.
    YoutubePlayerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping every view reference lets the view tree be collected even while this binding object
    // or the activity stays alive.
    target.toolbar = null;
    target.youtubeFrameLayout = null;
    target.playPauseFab = null;
    target.prevButton = null;
    target.nextButton = null;
    target.repeatButton = null;
    target.shuffleButton = null;
    target.progressSlider = null;
    target.songTotalTime = null;
    target.songCurrentProgress = null;
    target.title = null;
    target.text = null;
    target.bgImage = null;
    target.rlPlaybackContainer = null;
    target.flPlaybackContainer = null;
    target.playQueueButton = null;
    target.lockButton = null;
    target.favoriteIcon = null;
  }
}
