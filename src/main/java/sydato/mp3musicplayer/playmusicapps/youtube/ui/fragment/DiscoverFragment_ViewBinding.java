/*
 * Finds the discover tab's carousel and five lists by resource id under the fragment's inflated
 * root and stores them in its fields; unbind sets them back to null. Every lookup is required and
 * throws if the id is missing or the view has another type. Unbind works once, and a second call
 * throws IllegalStateException.
 */
package sydato.mp3musicplayer.playmusicapps.youtube.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sydato.mp3musicplayer.playmusicapps.R;
import sydato.mp3musicplayer.playmusicapps.youtube.ui.widget.RatioViewPager;

public class DiscoverFragment_ViewBinding implements Unbinder {
  /**
   * Null only after unbind, which is how a repeated unbind is detected.
   */
  private DiscoverFragment target;

  @UiThread
  public DiscoverFragment_ViewBinding(DiscoverFragment target, View source) {
    this.target = target;

    target.rvpCarouselViewPage = Utils.findRequiredViewAsType(source, R.id.rvp_carousel, "field 'rvpCarouselViewPage'", RatioViewPager.class);
    target.rvCharts = Utils.findRequiredViewAsType(source, R.id.rv_charts, "field 'rvCharts'", RecyclerView.class);
    target.rvGenres = Utils.findRequiredViewAsType(source, R.id.rv_genres, "field 'rvGenres'", RecyclerView.class);
    target.rvArtist = Utils.findRequiredViewAsType(source, R.id.rv_artist, "field 'rvArtist'", RecyclerView.class);
    target.rvMood = Utils.findRequiredViewAsType(source, R.id.rv_mood, "field 'rvMood'", RecyclerView.class);
    target.rvActivities = Utils.findRequiredViewAsType(source, R.id.rv_activities, "field 'rvActivities'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiscoverFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the fields means a second unbind throws instead of running again.
    this.target = null;

    // With the pager field null, the fragment's pending timer task sees the null pager and returns
    // without scrolling.
    target.rvpCarouselViewPage = null;
    target.rvCharts = null;
    target.rvGenres = null;
    target.rvArtist = null;
    target.rvMood = null;
    target.rvActivities = null;
  }
}
