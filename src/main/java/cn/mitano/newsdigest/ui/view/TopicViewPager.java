package cn.mitano.newsdigest.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Pager inside vertically scrolling topic rows: while the finger moves mostly sideways the
 * parents are asked not to take the gesture, so the pages turn instead of the list scrolling.
 */
public class TopicViewPager extends ViewPager {

    private float downX;
    private float downY;

    public TopicViewPager(Context context) {
        super(context);
    }

    public TopicViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                float dy = Math.abs(ev.getY() - downY);
                getParent().requestDisallowInterceptTouchEvent(dx >= dy);
                break;
            default:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
