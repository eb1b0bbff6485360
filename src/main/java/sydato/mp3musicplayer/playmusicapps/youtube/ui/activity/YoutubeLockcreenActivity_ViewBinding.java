/*
 * Binds the activity's layout views to its fields and clears them again. The constructor looks up
 * each view by id in the given root, or in the activity's decor view, and stores it in the
 * matching field. Utils.findRequiredViewAsType throws if a view is missing or of the wrong type,
 * naming the field in its message. unbind nulls every field and the stored target.
 */
package sydato.mp3musicplayer.playmusicapps.youtube.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sydato.mp3musicplayer.playmusicapps.R;
import sydato.mp3musicplayer.playmusicapps.views.ShimmerLayout;
import sydato.mp3musicplayer.playmusicapps.youtube.player.YoutubeFrameLayout;

public class YoutubeLockcreenActivity_ViewBinding implements Unbinder {
  private YoutubeLockcreenActivity target;

  @UiThread
  public YoutubeLockcreenActivity_ViewBinding(YoutubeLockcreenActivity target) {
    // Uses the whole window's decor view as the search root, so the layout must already be set
    // before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public YoutubeLockcreenActivity_ViewBinding(YoutubeLockcreenActivity target, View source) {
    this.target = target;

    // The lookups stop at the first failing view, leaving the fields after it unset.
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    target.playPauseFab = Utils.findRequiredViewAsType(source, R.id.player_play_pause_fab, "field 'playPauseFab'", ImageButton.class);
    target.prevButton = Utils.findRequiredViewAsType(source, R.id.player_prev_button, "field 'prevButton'", ImageButton.class);
    target.nextButton = Utils.findRequiredViewAsType(source, R.id.player_next_button, "field 'nextButton'", ImageButton.class);
    target.shimmerLayout = Utils.findRequiredViewAsType(source, R.id.shimmer_layout, "field 'shimmerLayout'", ShimmerLayout.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.ivBackground = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'ivBackground'", ImageView.class);
    target.youtubeFrameLayout = Utils.findRequiredViewAsType(source, R.id.fl_player, "field 'youtubeFrameLayout'", YoutubeFrameLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", AppCompatTextView.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    YoutubeLockcreenActivity target = this.target;
    // Clearing the target first makes a second unbind throw instead of silently nulling fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's view fields are null, so any later use of them throws.
    target.drawerLayout = null;
    target.playPauseFab = null;
    target.prevButton = null;
    target.nextButton = null;
    target.shimmerLayout = null;
    target.tvTime = null;
    target.tvDate = null;
    target.ivBackground = null;
    target.youtubeFrameLayout = null;
    target.title = null;
    target.text = null;
  }
}
