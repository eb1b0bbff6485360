/*
 * Overlays an animated highlight on a FrameLayout's children. startShimmerAnimation runs an
 * endless linear 0-to-1 animator whose value positions a soft white gradient band, and
 * dispatchDraw paints that band after the children. stopShimmerAnimation, or detaching from the
 * window, cancels the animator. The band is drawn only while an animator exists.
 */
package sydato.mp3musicplayer.playmusicapps.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

/**
 * A FrameLayout with a light band sweeping over its children from left to right.
 */
public class ShimmerLayout extends FrameLayout {
    private static final long SWEEP_DURATION = 1500;

    private final Paint paint = new Paint();
    private ValueAnimator animator;
    private float fraction;

    public ShimmerLayout(Context context) {
        this(context, null);
    }

    public ShimmerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public void startShimmerAnimation() {
        // Calling this again while the animation runs does nothing, so animators never stack.
        if (animator != null) return;
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(SWEEP_DURATION);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(a -> {
            fraction = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public void stopShimmerAnimation() {
        if (animator != null) {
            animator.cancel();
            // Nulling the field is what hides the band, because dispatchDraw checks it; the
            // invalidate then redraws once without it.
            animator = null;
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (animator == null || getWidth() == 0) return;
        // The band is a third of the width and moves from fully off the left edge to fully off the
        // right: for width 300 the band is 100, and fraction 0 puts x at -100, 0.5 at 100 and 1 at
        // 300.
        float band = getWidth() / 3f;
        float x = -band + fraction * (getWidth() + band);
        paint.setShader(new LinearGradient(x, 0, x + band, 0,
                new int[]{Color.TRANSPARENT, 0x80FFFFFF, Color.TRANSPARENT}, null, Shader.TileMode.CLAMP));
        canvas.drawRect(x, 0, x + band, getHeight(), paint);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopping here ends the infinite animator along with the view; attaching again does not
        // restart it, so startShimmerAnimation has to be called again.
        stopShimmerAnimation();
        super.onDetachedFromWindow();
    }
}
