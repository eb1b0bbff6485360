package sydato.mp3musicplayer.playmusicapps.util;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;

import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import sydato.mp3musicplayer.playmusicapps.R;

public class ViewUtil {

    private static final int[] GENRE_ARTS = {
            R.drawable.genre_art_1, R.drawable.genre_art_2, R.drawable.genre_art_3, R.drawable.genre_art_4};

    public static void setUpFastScrollRecyclerViewColor(Context context, FastScrollRecyclerView recyclerView, @ColorInt int accentColor) {
        recyclerView.setPopupBgColor(accentColor);
        recyclerView.setThumbColor(accentColor);
        recyclerView.setTrackColor(accentColor & 0x33FFFFFF);
    }

    /**
     * Genre icon for a row, cycling through the genre art.
     */
    @DrawableRes
    public static int getGenreArt(int position) {
        return GENRE_ARTS[position % GENRE_ARTS.length];
    }

    /**
     * Background art for a row: the genre art, offset so it differs from the row's icon.
     */
    @DrawableRes
    public static int getRandomArt(int position) {
        return GENRE_ARTS[(position + 2) % GENRE_ARTS.length];
    }
}
