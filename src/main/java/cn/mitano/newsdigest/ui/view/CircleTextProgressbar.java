package cn.mitano.newsdigest.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * Round "skip" button of the splash and ad screens: the text (from the layout) sits in a filled
 * circle, and an arc around it counts the time set by {@link #setTimeMillis(long)} in 100 steps
 * driven by a Handler. Every step is reported to the {@link OnCountdownProgressListener}; the
 * last report is 0 for {@link ProgressType#COUNT_BACK} and 100 for {@link ProgressType#COUNT}.
 */
public class CircleTextProgressbar extends AppCompatTextView {

    /** Direction of the count: COUNT runs 0 to 100, COUNT_BACK runs 100 to 0. */
    public enum ProgressType {
        COUNT,
        COUNT_BACK
    }

    public interface OnCountdownProgressListener {
        /**
         * @param what     the id given with {@link #setCountdownProgressListener}
         * @param progress the new progress, 0 to 100
         */
        void onProgress(int what, int progress);
    }

    /**
     * Number of steps in a full count, and the highest progress value.
     */
    private static final int MAX_PROGRESS = 100;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    private final Handler handler = new Handler(Looper.getMainLooper());

    private int outLineColor = Color.BLACK;
    private int outLineWidth;
    private int inCircleColor = Color.TRANSPARENT;
    private int progressColor = Color.BLUE;
    private int progressLineWidth;

    private ProgressType progressType = ProgressType.COUNT_BACK;
    private long timeMillis = 3000;
    /**
     * Starts full to match the default COUNT_BACK direction.
     */
    private int progress = MAX_PROGRESS;
    /** True once start() ran, until the count ends; resume() only continues such a count. */
    private boolean started;

    private OnCountdownProgressListener countdownProgressListener;
    private int listenerWhat;

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            // One step; the chain reposts itself until it reaches an end.
            progress += progressType == ProgressType.COUNT ? 1 : -1;
            boolean finished = progress <= 0 || progress >= MAX_PROGRESS;
            // Clamped so the drawn arc and the reported value stay within 0..100 whatever the
            // direction.
            progress = Math.max(0, Math.min(MAX_PROGRESS, progress));
            invalidate();
            if (finished) {
                // A count that has ended is not continued by resume(); only start() runs it again.
                started = false;
            } else {
                // The delay is read again on each step, which is why setTimeMillis takes effect
                // from the next step.
                handler.postDelayed(this, stepMillis());
            }
            // Reported after the next step is posted, so a listener that calls stop() or start()
            // from here cancels or replaces that step.
            if (countdownProgressListener != null) {
                countdownProgressListener.onProgress(listenerWhat, progress);
            }
        }
    };

    public CircleTextProgressbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleTextProgressbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        // Defaults: a 1dp outline and a 2dp progress arc.
        outLineWidth = Math.round(density);
        progressLineWidth = Math.round(2 * density);
    }

    public void setOutLineColor(int outLineColor) {
        this.outLineColor = outLineColor;
        invalidate();
    }

    public void setInCircleColor(int inCircleColor) {
        this.inCircleColor = inCircleColor;
        invalidate();
    }

    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
        invalidate();
    }

    public void setProgressLineWidth(int progressLineWidth) {
        this.progressLineWidth = progressLineWidth;
        invalidate();
    }

    /** Length of the whole count; takes effect from the next step. */
    public void setTimeMillis(long timeMillis) {
        this.timeMillis = timeMillis;
    }

    public void setProgressType(ProgressType progressType) {
        this.progressType = progressType;
        // While a count runs, only the direction changes and progress is kept. Otherwise progress
        // jumps to the new starting end.
        if (!started) {
            resetProgress();
            invalidate();
        }
    }

    public void setCountdownProgressListener(int what, OnCountdownProgressListener listener) {
        this.listenerWhat = what;
        this.countdownProgressListener = listener;
    }

    /** Starts the count from its beginning, dropping any count in progress. */
    public void start() {
        // Removing any pending step first keeps a single step chain. Two chains would advance the
        // count twice per interval.
        stop();
        resetProgress();
        started = true;
        invalidate();
        handler.postDelayed(progressTask, stepMillis());
    }

    /** Pauses the count where it is. */
    public void stop() {
        // {@code started} stays true, so resume() can continue from here.
        handler.removeCallbacks(progressTask);
    }

    /** Continues a count paused by {@link #stop()}; does nothing if none was started or it ended. */
    public void resume() {
        if (started) {
            // Removing before posting keeps repeated resume() calls from starting a second chain.
            handler.removeCallbacks(progressTask);
            handler.postDelayed(progressTask, stepMillis());
        }
    }

    private void resetProgress() {
        progress = progressType == ProgressType.COUNT ? 0 : MAX_PROGRESS;
    }

    private long stepMillis() {
        // One hundredth of the total per step. Example: 3000 ms gives 30 ms steps. Totals under
        // 100 ms would give 0, so at least 1 ms is used.
        return Math.max(1, timeMillis / MAX_PROGRESS);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops the pending step. {@code started} is left true, so resume() continues the count
        // after reattaching.
        handler.removeCallbacks(progressTask);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(getWidth(), getHeight()) / 2f;

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(inCircleColor);
        // The fill stops at the inner edge of the outline.
        canvas.drawCircle(cx, cy, radius - outLineWidth, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(outLineWidth);
        paint.setColor(outLineColor);
        // The stroke is centred on its path. Moving the path in by half the width keeps the
        // outline inside the view.
        canvas.drawCircle(cx, cy, radius - outLineWidth / 2f, paint);

        float inset = progressLineWidth / 2f;
        arcRect.set(cx - radius + inset, cy - radius + inset, cx + radius - inset, cy + radius - inset);
        paint.setStrokeWidth(progressLineWidth);
        paint.setColor(progressColor);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // The arc starts at the top and grows 3.6° per step. Example: progress 25 gives a 90° arc.
        canvas.drawArc(arcRect, -90, 360f * progress / MAX_PROGRESS, false, paint);
        // The paint is shared by all three draws, so the cap is set back after the arc.
        paint.setStrokeCap(Paint.Cap.BUTT);

        // Drawn last so the text sits above the circle and the arc.
        super.onDraw(canvas);
    }
}
