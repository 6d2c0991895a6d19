package cn.mitano.newsdigest.ui.view.dragimage;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Black backdrop of the image browser that lets the user drag the picture up or down to close it:
 * the content follows the finger, shrinks a little and the backdrop fades; released past a sixth
 * of the height the browser is closed through {@link IBrowserCloseView}, otherwise everything
 * springs back. Zoomed pictures keep the gesture themselves (they stop the interception).
 */
public class DragViewGroup extends FrameLayout {

    /** Implemented by the screen hosting the browser; removes the browser. */
    public interface IBrowserCloseView {
        void closeView();
    }

    private static final long RESTORE_MILLIS = 200;

    private final int touchSlop;
    private final ColorDrawable backdrop = new ColorDrawable(Color.BLACK);
    private IBrowserCloseView browserCloseView;

    private float downX;
    private float downY;
    private boolean dragging;

    public DragViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Touch slop is the platform's minimum move for a drag, already scaled to the screen.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setBackground(backdrop);
        // Touches never fall through to the screen underneath.
        setClickable(true);
    }

    public void setBrowserCloseView(IBrowserCloseView browserCloseView) {
        this.browserCloseView = browserCloseView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getRawX();
                downY = ev.getRawY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getRawX() - downX);
                float dy = Math.abs(ev.getRawY() - downY);
                // Needs one finger, a move past the slop, and more than twice as much vertical as
                // horizontal movement. For example, dy 30 with dx 14 starts a drag, but dx 16 does
                // not.
                if (ev.getPointerCount() == 1 && dy > touchSlop && dy > dx * 2) {
                    dragging = true;
                    // Starts the drag from here, not from the first touch, so it does not jump.
                    downY = ev.getRawY();
                    // Returning true sends the child a cancel, and the rest of the gesture comes
                    // to onTouchEvent.
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            // Without a drag, normal click handling runs; being clickable keeps the gesture here.
            return super.onTouchEvent(ev);
        }
        float offset = ev.getRawY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                showOffset(offset);
                return true;
            case MotionEvent.ACTION_UP:
                dragging = false;
                // The drag must pass a sixth of the height in either direction; on a 1200px view
                // that is more than 200px. Without a close target it springs back.
                if (Math.abs(offset) > getHeight() / 6f && browserCloseView != null) {
                    browserCloseView.closeView();
                } else {
                    // Closing leaves the content where it was dragged; only restore() resets it.
                    restore(offset);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                restore(offset);
                return true;
            default:
                // Other actions during a drag, such as extra fingers, are consumed and ignored.
                return true;
        }
    }

    /** Moves the content by {@code offset}, shrinking it and fading the backdrop with distance. */
    private void showOffset(float offset) {
        // The fraction is capped at 1, and a zero height before layout leaves the content
        // unchanged.
        float fraction = getHeight() == 0 ? 0 : Math.min(1f, Math.abs(offset) / getHeight());
        // Scale falls from 1 to 0.7 at a full-height drag. For example, 300px on a 1200px view
        // gives fraction 0.25, scale 0.925 and backdrop alpha 191.
        float scale = 1f - fraction * 0.3f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setTranslationY(offset);
            child.setScaleX(scale);
            child.setScaleY(scale);
        }
        backdrop.setAlpha(Math.round(255 * (1f - fraction)));
    }

    private void restore(float fromOffset) {
        // Animates the offset back to 0, which ends at scale 1 with a fully opaque backdrop.
        ValueAnimator animator = ValueAnimator.ofFloat(fromOffset, 0f);
        animator.setDuration(RESTORE_MILLIS);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                showOffset((float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }
}
