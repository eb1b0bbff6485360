/*
 * Sizes the ViewPager so each page, meaning the width inside the left and right padding, gets a
 * 16:9 height. The top and bottom padding is then added on.
 */
package sydato.mp3musicplayer.playmusicapps.youtube.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * A ViewPager whose pages (the width inside the padding) keep a 16:9 width to height ratio.
 */
public class RatioViewPager extends ViewPager {
    private static final float RATIO = 16f / 9f;

    public RatioViewPager(Context context) {
        super(context);
    }

    public RatioViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int pageWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // For example, width 1000 with 20 px left and right padding and no vertical padding gives
        // a page of 960 and a height of 960 / (16 / 9) = 540.
        int height = (int) (pageWidth / RATIO) + getPaddingTop() + getPaddingBottom();
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
