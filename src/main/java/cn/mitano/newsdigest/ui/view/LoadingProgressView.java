/*
 * Draws a self-animating arc. Each frame computes the arc from the time since construction, draws
 * it, and schedules the next frame while the view is visible. No state changes between frames, so
 * the animation needs no start or stop call.
 */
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
 * Spinner of the common loading dialog ({@link cn.mitano.newsdigest.ui.util.LoadingUtil}): an arc
 * that turns and grows/shrinks while the view is shown. 80dp square unless the layout says
 * otherwise.
 */
public class LoadingProgressView extends View {

    private static final long TURN_MILLIS = 1200;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    /**
     * Construction time is the animation's zero point; only the elapsed time matters.
     */
    private final long startTime = SystemClock.uptimeMillis();

    public LoadingProgressView(Context context) {
        this(context, null);
    }

    public LoadingProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(6 * getResources().getDisplayMetrics().density);
        paint.setColor(Color.parseColor("#FD2A26"));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize keeps 80dp when the spec allows it, is capped by an AT_MOST limit, and takes
        // the exact size when the layout gives one.
        int size = Math.round(80 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insetting by half the stroke keeps the thick stroke inside the view's square.
        float half = paint.getStrokeWidth() / 2f;
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2f;
        float top = (getHeight() - size) / 2f;
        rect.set(left + half, top + half, left + size - half, top + size - half);

        // t runs from 0 to 1 over each turn; for example, 300 ms in gives 0.25.
        float t = ((SystemClock.uptimeMillis() - startTime) % TURN_MILLIS) / (float) TURN_MILLIS;
        // The sweep grows from 30° at t=0 to 270° at t=0.5 and shrinks back; at t=0.25 it is 30 +
        // 240 × 0.5 = 150°.
        float sweep = 30f + 240f * (float) (0.5 - 0.5 * Math.cos(2 * Math.PI * t));
        // The -90 offset puts t=0 at the top; at t=0.25 the arc starts at 0°, on the right side.
        canvas.drawArc(rect, 360f * t - 90f, sweep, false, paint);
        // Only this view's own visibility is checked; while it is VISIBLE, each draw posts the
        // next frame.
        if (getVisibility() == VISIBLE) {
            postInvalidateOnAnimation();
        }
    }
}
