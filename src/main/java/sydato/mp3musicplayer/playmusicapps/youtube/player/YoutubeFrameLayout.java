/*
 * Forces a 16:9 box: whatever height the parent offers is replaced by an exact height of width × 9
 * / 16.
 */
package sydato.mp3musicplayer.playmusicapps.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A FrameLayout whose height is always 9/16 of its width.
 */
public class YoutubeFrameLayout extends FrameLayout {
    public YoutubeFrameLayout(Context context) {
        super(context);
    }

    public YoutubeFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer division truncates; for example, width 1080 gives 9720 / 16 = 607.
        int height = MeasureSpec.getSize(widthMeasureSpec) * 9 / 16;
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
