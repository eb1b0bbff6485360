/*
 * A touch-driven rotary control. onDraw paints a backing circle, a full track arc and a progress
 * arc proportional to progress/max, plus the label and a whole-number percentage. onTouchEvent
 * maps the finger's angle around the centre onto that same arc to set progress. Every value is
 * clamped to 0..max, and the listener fires only for touch changes that alter the value.
 */
package sydato.mp3musicplayer.playmusicapps.views.croller;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Round knob: a circle, a progress arc over 270 degrees (starting bottom-left) and a label.
 * Dragging around the centre sets the progress from 0 to max.
 */
public class Croller extends View {
    /**
     * Angles are canvas degrees, clockwise from the positive x axis with y pointing down: 135 is
     * lower left, and 135 + 270 = 405, that is 45, lower right, leaving a 90-degree gap at the
     * bottom.
     */
    private static final float START_ANGLE = 135f;
    private static final float SWEEP_ANGLE = 270f;

    public interface OnProgressChangedListener {
        void onProgressChanged(int progress);
    }

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();

    private int max = 100;
    private int progress;
    private String label = "";
    private OnProgressChangedListener listener;

    public Croller(Context context) {
        this(context, null);
    }

    public Croller(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        circlePaint.setColor(0x55000000);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(4 * density);
        trackPaint.setColor(0x66FFFFFF);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(4 * density);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(0xFFFFC107);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(14 * density);
    }

    public int getMax() {
        return max;
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(max, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setLabel(String label) {
        this.label = label == null ? "" : label;
        invalidate();
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Inset by twice the stroke width so the arc's stroke stays inside the view; a view too
        // small for that draws nothing.
        float radius = Math.min(cx, cy) - progressPaint.getStrokeWidth() * 2;
        if (radius <= 0) return;
        arcRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawCircle(cx, cy, radius * 0.8f, circlePaint);
        canvas.drawArc(arcRect, START_ANGLE, SWEEP_ANGLE, false, trackPaint);
        canvas.drawArc(arcRect, START_ANGLE, SWEEP_ANGLE * progress / max, false, progressPaint);
        canvas.drawText(label, cx, cy, textPaint);
        // Integer arithmetic: with max 100 and progress 37 this prints "37%", and for other maxima
        // the percentage is truncated, not rounded.
        canvas.drawText(progress * 100 / max + "%", cx, cy + textPaint.getTextSize() * 1.3f, textPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // No break follows: a down event asks the parent not to intercept the drag and
                // then runs the move handling, so a single tap also sets progress.
                getParent().requestDisallowInterceptTouchEvent(true);
            case MotionEvent.ACTION_MOVE:
                double degrees = Math.toDegrees(Math.atan2(event.getY() - getHeight() / 2f, event.getX() - getWidth() / 2f));
                // atan2 on screen coordinates already measures clockwise, matching the arc, and
                // adding 720 keeps the modulo operand positive. Touching straight right gives
                // degrees 0, offset 225 and progress round(225/270*100) = 83; straight up gives
                // 50.
                double offset = (degrees - START_ANGLE + 720) % 360;
                if (offset > SWEEP_ANGLE) {
                    // Touches in the bottom gap snap to the nearer end: offsets above the gap's
                    // midpoint of 315 go to 0, and the rest, including straight down at exactly
                    // 315, go to max.
                    offset = offset > (SWEEP_ANGLE + 360) / 2 ? 0 : SWEEP_ANGLE;
                }
                int newProgress = (int) Math.round(offset / SWEEP_ANGLE * max);
                if (newProgress != progress) {
                    setProgress(newProgress);
                    if (listener != null) listener.onProgressChanged(progress);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Up and cancel let the parent intercept again; returning true for down, move, up
                // and cancel keeps this view as the target of the gesture.
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
        }
        return super.onTouchEvent(event);
    }
}
