/*
 * Renders a white play/pause icon as one filled path and morphs it through a single progress
 * value, which setPlay and setPause set either directly or through a short ValueAnimator. Each
 * draw rebuilds the path from the current bounds and progress by interpolating the corners of two
 * quadrilaterals, so the icon scales to whatever bounds it is given.
 */
package sydato.mp3musicplayer.playmusicapps.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Draws pause bars (progress 0) or a play triangle (progress 1), morphing between them when
 * animated. Each half is a 4-point polygon: a bar, or one half of the triangle.
 */
public class PlayPauseDrawable extends Drawable {
    private static final long ANIMATION_DURATION = 200;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    /**
     * Starts at 1, so a new drawable shows the play shape until setPause is called.
     */
    private float progress = 1f;
    private ValueAnimator animator;

    public PlayPauseDrawable(Context context) {
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
    }

    public void setPlay(boolean animate) {
        animateTo(1f, animate);
    }

    public void setPause(boolean animate) {
        animateTo(0f, animate);
    }

    private void animateTo(float target, boolean animate) {
        // Cancelling first stops an older animation from overwriting progress after this call, and
        // the new animation starts from wherever the old one stopped, so reversing mid-morph does
        // not jump.
        if (animator != null) animator.cancel();
        // When not animating, or when already at the target, the value is set directly and a
        // single redraw is requested.
        if (!animate || progress == target) {
            progress = target;
            invalidateSelf();
            return;
        }
        animator = ValueAnimator.ofFloat(progress, target);
        animator.setDuration(ANIMATION_DURATION);
        animator.addUpdateListener(a -> {
            progress = (float) a.getAnimatedValue();
            invalidateSelf();
        });
        animator.start();
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect b = getBounds();
        // The icon fills a centred square half as wide as the smaller side. For 96x96 bounds, size
        // 48 spans 24..72 on both axes, with cx = cy = 48 and bars 16 wide, which leaves a
        // 16-pixel gap between them. The play shape then runs from (24,24) and (24,72) to a tip at
        // (72,48), crossing the centre line at y 36 and 60.
        float size = Math.min(b.width(), b.height()) / 2f;
        float left = b.exactCenterX() - size / 2f, top = b.exactCenterY() - size / 2f;
        float right = left + size, bottom = top + size, cx = left + size / 2f, cy = top + size / 2f;
        float bar = size / 3f;
        path.reset();
        // left half: bar [left, left + bar] -> triangle from the left edge to the centre line
        addQuad(left, top, left + bar, top, left + bar, bottom, left, bottom,
                left, top, cx, top + size / 4f, cx, bottom - size / 4f, left, bottom);
        // right half: bar [right - bar, right] -> triangle from the centre line to the tip
        addQuad(right - bar, top, right, top, right, bottom, right - bar, bottom,
                cx, top + size / 4f, right, cy, right, cy, cx, bottom - size / 4f);
        canvas.drawPath(path, paint);
    }

    private void addQuad(float... p) {
        for (int i = 0; i < 4; i++) {
            // p holds four start corners followed by four end corners as (x,y) pairs, and each
            // corner is a linear blend of the two, so progress 0 yields the first set, 1 the
            // second and 0.5 the midpoint.
            float x = p[2 * i] + (p[8 + 2 * i] - p[2 * i]) * progress;
            float y = p[2 * i + 1] + (p[8 + 2 * i + 1] - p[2 * i + 1]) * progress;
            if (i == 0) path.moveTo(x, y);
            else path.lineTo(x, y);
        }
        path.close();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Translucent, because the shape covers only part of the bounds and its edges are
        // antialiased.
        return PixelFormat.TRANSLUCENT;
    }
}
