/*
 * Builds the discover tab: a looping banner carousel plus five horizontal two-row grids for
 * charts, mood, artists, activities and genres. ButterKnife binds the views in onCreateView, and
 * onViewCreated wires adapters and layout. Auto-scroll needs two parts. On each resume, a one-shot
 * Timer task fires after 4000 ms and either starts the page listener's own 3000 ms loop or
 * advances a page itself. onPause cancels the timer and turns the listener's flag off.
 * onDestroyView cancels the task and unbinds.
 */
package sydato.mp3musicplayer.playmusicapps.youtube.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.Timer;
import java.util.TimerTask;

import sydato.mp3musicplayer.playmusicapps.R;
import sydato.mp3musicplayer.playmusicapps.ui.fragments.mainactivity.library.pager.AbsLibraryPagerFragment;
import sydato.mp3musicplayer.playmusicapps.youtube.ui.adapter.CarousalViewPagerAdapter;
import sydato.mp3musicplayer.playmusicapps.youtube.ui.adapter.HomeBannerPageChangeListener;
import sydato.mp3musicplayer.playmusicapps.youtube.ui.adapter.YoutubeActivitiesAdapter;
import sydato.mp3musicplayer.playmusicapps.youtube.ui.adapter.YoutubeArtistAdapter;
import sydato.mp3musicplayer.playmusicapps.youtube.ui.adapter.YoutubeChartAdapter;
import sydato.mp3musicplayer.playmusicapps.youtube.ui.adapter.YoutubeGenresAdapter;
import sydato.mp3musicplayer.playmusicapps.youtube.ui.adapter.YoutubeMoodAdapter;
import sydato.mp3musicplayer.playmusicapps.youtube.ui.widget.RatioViewPager;

public class DiscoverFragment extends AbsLibraryPagerFragment {

  /**
   * Returned by ButterKnife.bind and released in onDestroyView, which nulls the bound view fields.
   */
  Unbinder unbinder;
  @BindView(R.id.rvp_carousel) RatioViewPager rvpCarouselViewPage;
  @BindView(R.id.rv_charts) RecyclerView rvCharts;
  @BindView(R.id.rv_genres) RecyclerView rvGenres;
  @BindView(R.id.rv_artist) RecyclerView rvArtist;
  @BindView(R.id.rv_mood) RecyclerView rvMood;
  @BindView(R.id.rv_activities) RecyclerView rvActivities;

  private HomeBannerPageChangeListener mBannerChangeListener;
  private CarousalViewPagerAdapter mPagerAdapter;
  private TimerTask mBannerAutoSlideTask;
  private Timer mAutoSlideTimer;
  /**
   * Survives pause and resume. After the first kick, later timer runs take the direct-advance
   * branch instead. It stays true while the pager sits on its last page.
   */
  private boolean mIsFirstTime = true;

  @Nullable @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.youtube_fragment_discover, container, false);
    unbinder = ButterKnife.bind(this, rootView);
    return rootView;
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    // Every selected page is followed 3000 ms later by an advance to the next, as long as the
    // listener's flag is on.
    mBannerChangeListener = new HomeBannerPageChangeListener(rvpCarouselViewPage, 3000);
    mPagerAdapter = new CarousalViewPagerAdapter(getContext());
    rvpCarouselViewPage.addOnPageChangeListener(mBannerChangeListener);
    rvpCarouselViewPage.setClipToPadding(false);
    // Padding and margin are raw pixels. With clipToPadding false, neighbouring pages show inside
    // the side padding.
    rvpCarouselViewPage.setPadding(27, 24, 27, 0);
    rvpCarouselViewPage.setPageMargin(7);
    rvpCarouselViewPage.setAdapter(mPagerAdapter);
    // Span count 2 with horizontal orientation gives two rows that scroll sideways. Disabling
    // nested scrolling keeps this list from sharing scroll with an enclosing scrolling parent.
    rvCharts.setLayoutManager(new GridLayoutManager(getContext(), 2, RecyclerView.HORIZONTAL, false));
    // The cast requires the host activity to be an AppCompatActivity; any other host throws
    // ClassCastException here.
    rvCharts.setAdapter(new YoutubeChartAdapter((AppCompatActivity) getActivity()));
    rvCharts.setNestedScrollingEnabled(false);
    rvMood.setLayoutManager(new GridLayoutManager(getContext(), 2, RecyclerView.HORIZONTAL, false));
    rvMood.setAdapter(new YoutubeMoodAdapter((AppCompatActivity) getActivity()));
    rvMood.setNestedScrollingEnabled(false);
    rvArtist.setLayoutManager(new GridLayoutManager(getContext(), 2, RecyclerView.HORIZONTAL, false));
    rvArtist.setAdapter(new YoutubeArtistAdapter((AppCompatActivity) getActivity()));
    rvArtist.setNestedScrollingEnabled(false);
    rvActivities.setLayoutManager(new GridLayoutManager(getContext(), 2, RecyclerView.HORIZONTAL, false));
    rvActivities.setAdapter(new YoutubeActivitiesAdapter((AppCompatActivity) getActivity()));
    rvActivities.setNestedScrollingEnabled(false);
    rvGenres.setLayoutManager(new GridLayoutManager(getContext(), 2, RecyclerView.HORIZONTAL, false));
    rvGenres.setAdapter(new YoutubeGenresAdapter((AppCompatActivity) getActivity()));
    rvGenres.setNestedScrollingEnabled(false);
  }

  @Override
  public void onDestroyView() {
    // Cancelling first stops a pending run. A run that still gets through finds the pager null
    // after unbind and returns.
    if (mBannerAutoSlideTask != null) mBannerAutoSlideTask.cancel();
    unbinder.unbind();
    super.onDestroyView();
  }

  @Override public void onPause() {
    super.onPause();
    // Timer.cancel drops the scheduled task and ends the timer's thread. Clearing the flag makes
    // the listener's delayed steps do nothing.
    if (mAutoSlideTimer != null) mAutoSlideTimer.cancel();
    mBannerChangeListener.setBannerShouldAutomaticallyScrolling(false);
  }

  @Override public void onResume() {
    super.onResume();
    // The task fires 4000 ms later, so the flag set on the next line is already true when it runs.
    scrollBannerAutomatically();
    mBannerChangeListener.setBannerShouldAutomaticallyScrolling(true);
  }

  private void scrollBannerAutomatically() {
    // A fresh Timer is needed because onPause cancelled the previous one, and a cancelled Timer
    // accepts no new tasks.
    mAutoSlideTimer = new Timer();
    // A TimerTask can be scheduled only once, so each resume cancels the old task and creates a
    // new one.
    if (mBannerAutoSlideTask != null) mBannerAutoSlideTask.cancel();
    mBannerAutoSlideTask = new TimerTask() {
      @Override public void run() {
        // Timer runs on a background thread, so the view work is posted to the UI thread. The
        // activity is null once the fragment is detached.
        if (getActivity() == null) return;
        getActivity().runOnUiThread(() -> {
          if (rvpCarouselViewPage == null || mPagerAdapter == null) return;

          // On the first run with 5 pages and current item 0, this calls onPageSelected(0). The
          // listener then moves to 1 after 3000 ms, and that selection continues the loop.
          if (mIsFirstTime) {
            if (mPagerAdapter.getCount() - 1 > rvpCarouselViewPage.getCurrentItem()) {
              mBannerChangeListener.onPageSelected(rvpCarouselViewPage.getCurrentItem());
              mIsFirstTime = false;
            }
          } else {
            // On later resumes this moves one page directly, from 4 of 5 back to 0. That selection
            // restarts the listener's loop.
            if (mPagerAdapter.getCount() - 1 > rvpCarouselViewPage.getCurrentItem()) {
              rvpCarouselViewPage.setCurrentItem(rvpCarouselViewPage.getCurrentItem() + 1);
            } else if (mPagerAdapter.getCount() - 1 == rvpCarouselViewPage.getCurrentItem()) {
              rvpCarouselViewPage.setCurrentItem(0);
            }
          }

        });
      }
    };
    // One-shot, with no repeat period: it runs once per resume, and from then on the listener
    // keeps the carousel moving.
    mAutoSlideTimer.schedule(mBannerAutoSlideTask, 4000);
  }
}
