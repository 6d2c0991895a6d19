package cn.mitano.newsdigest.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring around the audio button of the main screen. {@link #start(int)} shows the loading state: a
 * short arc turning once per given period until the first {@link #setProgress(int, int)}, which
 * then draws the played part of the track as an arc from the top.
 */
public class CircleProgressView extends View {

    /**
     * Length in degrees of the arc that turns while loading.
     */
    private static final float LOADING_SWEEP = 90f;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    private float fraction;
    private boolean loading;
    private int loadingPeriod = 1000;
    private long loadingStart;

    public CircleProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float stroke = 2 * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(Color.parseColor("#DDDDDD"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.parseColor("#FD2A26"));
    }

    /**
     * Clears the ring and shows the loading arc.
     *
     * @param period milliseconds for one turn of the loading arc
     */
    public void start(int period) {
        // The period is the divisor of the modulo in onDraw, and a zero divisor would throw there.
        // Zero or negative values fall back to one turn per second.
        loadingPeriod = period > 0 ? period : 1000;
        loadingStart = SystemClock.uptimeMillis();
        loading = true;
        fraction = 0;
        invalidate();
    }

    /** Shows {@code current} of {@code total} (same unit, e.g. ms) and ends the loading state. */
    public void setProgress(int current, int total) {
        loading = false;
        // Clamped to 0..1. A total of zero or less gives an empty ring. Example: 30000 of 120000
        // ms gives 0.25, which is a 90° arc.
        fraction = total > 0 ? Math.max(0f, Math.min(1f, (float) current / total)) : 0f;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The oval is inset by half the stroke so the stroke is not clipped at the edges. It is
        // centred in the larger side when the view is not square.
        float half = progressPaint.getStrokeWidth() / 2f;
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2f;
        float top = (getHeight() - size) / 2f;
        rect.set(left + half, top + half, left + size - half, top + size - half);
        canvas.drawOval(rect, trackPaint);
        if (loading) {
            long elapsed = SystemClock.uptimeMillis() - loadingStart;
            // Example with a 1000 ms period: 2250 ms elapsed is 250 ms into a turn, so the arc
            // starts at 90° past the top. The "- 90" moves Canvas angle 0 (three o'clock) to
            // twelve o'clock.
            float angle = 360f * (elapsed % loadingPeriod) / loadingPeriod;
            canvas.drawArc(rect, angle - 90, LOADING_SWEEP, false, progressPaint);
            // Redraws every frame while loading. The loop ends on a frame drawn while the view is
            // not VISIBLE.
            if (getVisibility() == VISIBLE) {
                postInvalidateOnAnimation();
            }
        } else if (fraction > 0) {
            // Drawn clockwise from the top; 360° times the fraction.
            canvas.drawArc(rect, -90, 360f * fraction, false, progressPaint);
        }
    }
}
