/*
 * Supplies the pages of a ViewPager carousel, one page per constant of the YoutubeCorousal enum.
 * Each page is an inflated layout showing that constant's thumbnail. Tapping a page opens the
 * detail screen for a playlist built from the constant's title, playlist id and thumbnail, and
 * logs a carousel event. The page view itself serves as the page key, so isViewFromObject compares
 * by identity and destroyItem removes that same view.
 */
package sydato.mp3musicplayer.playmusicapps.youtube.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import sydato.mp3musicplayer.playmusicapps.R;
import sydato.mp3musicplayer.playmusicapps.util.NetworkUtil;
import sydato.mp3musicplayer.playmusicapps.youtube.YoutubeDataProvider;
import sydato.mp3musicplayer.playmusicapps.youtube.ui.activity.YoutubeDetailActivity;

public class CarousalViewPagerAdapter extends PagerAdapter {

  private Context mContext;
  private List<YoutubeDataProvider.YoutubeCorousal> mBanners;

  public CarousalViewPagerAdapter(Context context) {
    mContext = context;
    // EnumSet iterates in declaration order, so page 0 is the first declared constant. The list
    // never changes afterwards, so getCount stays fixed.
    mBanners = new ArrayList<>(EnumSet.allOf(YoutubeDataProvider.YoutubeCorousal.class));
  }

  @Override public void destroyItem(ViewGroup container, int position, Object object) {
    container.removeView((View) object);
  }

  @Override public int getCount() {
    return mBanners.size();
  }

  @Override public boolean isViewFromObject(View view, Object object) {
    return view == object;
  }

  @Override public Object instantiateItem(ViewGroup container, int position) {
    final YoutubeDataProvider.YoutubeCorousal playlist = mBanners.get(position);
    // Inflating with attachToRoot false and then calling addView explicitly attaches the page
    // once. Attaching here as well would make addView throw, because the view would already have a
    // parent.
    View view = LayoutInflater.from(mContext).inflate(R.layout.youtube_corousal_item, container, false);
    final ImageView imageView = view.findViewById(R.id.image);

    imageView.setImageResource(playlist.getThumbnail());
    // The listener captures this position's constant, so each page opens its own playlist no
    // matter which page is current when it is tapped.
    view.setOnClickListener(v -> {
      YoutubeDetailActivity.Companion.start(mContext, new YoutubeDataProvider.YoutubePlaylist(playlist.getTitle(), playlist.getPlaylistId(), playlist.getThumbnail()));
      NetworkUtil.captureEvent(NetworkUtil.YOUTUBE_CAROUSEL);
    });
    container.addView(view);
    return view;
  }
}
