/*
 * Turns each page selection into an advance to the next page after a delay, wrapping from the last
 * page to page 0. Because that move selects a page again, the loop keeps itself going. A user drag
 * turns the flag off and ends the loop until setBannerShouldAutomaticallyScrolling(true) is
 * called.
 */
package sydato.mp3musicplayer.playmusicapps.youtube.ui.adapter;

import android.os.Handler;
import android.support.v4.view.ViewPager;

public class HomeBannerPageChangeListener implements ViewPager.OnPageChangeListener {

  private ViewPager mPager;
  /**
   * Read when the delayed step runs, not when it is posted, so turning it off also cancels steps
   * already queued.
   */
  private boolean mIsShouldAutoScrolling;
  private int mAutoSlideDuration;

  public HomeBannerPageChangeListener(ViewPager pager, int autoSlideDuration) {
    mPager = pager;
    mIsShouldAutoScrolling = true;
    mAutoSlideDuration = autoSlideDuration;
  }

  @Override public void onPageScrollStateChanged(int state) {
    // Only a drag stops the loop. Settling or going idle does not turn it back on.
    if (state == ViewPager.SCROLL_STATE_DRAGGING) {
      mIsShouldAutoScrolling = false;
    }
  }

  @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

  }

  @Override
  public void onPageSelected(final int position) {
    // The Handler is bound to the calling thread's looper. For example, with 5 pages, selecting 2
    // moves to 3 after the delay, and selecting 4 wraps to 0.
    new Handler().postDelayed(() -> {
      if (mIsShouldAutoScrolling) {
        if (position < mPager.getAdapter().getCount() - 1) {
          mPager.setCurrentItem(position + 1);
        } else if (position == mPager.getAdapter().getCount() - 1) {
          mPager.setCurrentItem(0);
        }
      }
    }, mAutoSlideDuration);
  }

  public void setBannerShouldAutomaticallyScrolling(boolean isShouldAutomaticallyScrolling) {
    mIsShouldAutoScrolling = isShouldAutomaticallyScrolling;
  }
}
