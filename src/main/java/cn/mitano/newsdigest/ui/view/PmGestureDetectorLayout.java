package cn.mitano.newsdigest.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Frame that watches the touches passing through it for vertical flings: an upward fling calls
 * {@link CallBack#toTop()}, a downward one {@link CallBack#toBottom()}. The touches still reach
 * the children as usual.
 */
public class PmGestureDetectorLayout extends FrameLayout {

    public interface CallBack {
        void toTop();

        void toBottom();
    }

    private final GestureDetector gestureDetector;
    private CallBack callBack;

    public PmGestureDetectorLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PmGestureDetectorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // e1 can be null when the detector did not see the gesture's down event.
                if (callBack == null || e1 == null || e2 == null) {
                    return false;
                }
                float dy = e2.getY() - e1.getY();
                // Only mostly-vertical flings count.
                if (Math.abs(dy) <= Math.abs(e2.getX() - e1.getX())) {
                    return false;
                }
                // Screen y grows downwards, so a negative dy means the finger moved up.
                if (dy < 0) {
                    callBack.toTop();
                } else {
                    callBack.toBottom();
                }
                return true;
            }
        });
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every event reaches the detector before the children, including events a child then
        // consumes, so flings over scrolling children still count.
        gestureDetector.onTouchEvent(ev);
        boolean handled = super.dispatchTouchEvent(ev);
        // Claims the gesture when no child does, so the fling's later events still arrive.
        return handled || ev.getActionMasked() == MotionEvent.ACTION_DOWN;
    }
}
