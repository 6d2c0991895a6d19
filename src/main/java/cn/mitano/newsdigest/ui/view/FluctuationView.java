package cn.mitano.newsdigest.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * "Now playing" sign of the main screen's audio button: a few vertical bars rising and falling
 * out of step, animated for as long as the view is shown.
 */
public class FluctuationView extends View {

    private static final int BAR_COUNT = 4;
    /**
     * Milliseconds for one rise and fall of a bar.
     */
    private static final long PERIOD = 900;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public FluctuationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FluctuationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(Color.parseColor("#FD2A26"));
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Nothing fits, so the frame loop is not scheduled from this draw.
        if (width <= 0 || height <= 0) {
            return;
        }
        // Bars and gaps share the width: BAR_COUNT bars with a gap of half a bar between them.
        float barWidth = width / (BAR_COUNT + (BAR_COUNT - 1) * 0.5f);
        // Example: a content width of 55 px gives 10 px bars and 5 px gaps.
        float bottom = getPaddingTop() + height;
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i < BAR_COUNT; i++) {
            // Each bar's wave is shifted by a quarter period, which keeps the bars out of step.
            double phase = 2 * Math.PI * ((now % PERIOD) / (double) PERIOD + i / (double) BAR_COUNT);
            // Height ranges from 30% to 100% of the content height, so a bar never disappears.
            float level = 0.3f + 0.7f * (float) (0.5 + 0.5 * Math.sin(phase));
            // Each bar is one and a half bar widths right of the previous one: its own width plus
            // a gap.
            float left = getPaddingLeft() + i * barWidth * 1.5f;
            canvas.drawRect(left, bottom - height * level, left + barWidth, bottom, paint);
        }
        // Keeps animating only while the view is VISIBLE.
        if (getVisibility() == VISIBLE) {
            postInvalidateOnAnimation();
        }
    }
}
