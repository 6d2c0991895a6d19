/*
 * Makes ViewPager page vertically by swapping each touch event's x and y, rescaled between width
 * and height, before the base class sees it. Interception swaps the event, lets the base pager
 * inspect it, then swaps it back so child views get the real coordinates. A move that is more
 * vertical than horizontal since the last down is always claimed.
 */
package cn.mitano.newsdigest.ui.widget.shortvideo;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 短视频页面公共的上下滑动的ViewPager
 */

public class VerticalVideoViewPager extends ViewPager {

    public VerticalVideoViewPager(Context context) {
        this(context, null);
    }

    public VerticalVideoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPageTransformer(true, new DefaultTransformer());
    }

    /**
     * Mutates the event in place, and a second call undoes the first. With width 100 and height
     * 200, (50, 40) becomes (20, 100), and swapping again gives (50, 40).
     */
    private MotionEvent swapTouchEvent(MotionEvent event) {
        float width = getWidth();
        float height = getHeight();
        float swappedX = (event.getY() / height) * width;
        float swappedY = (event.getX() / width) * height;
        event.setLocation(swappedX, swappedY);
        return event;
    }

    private float downX;
    private float downY;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if(ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            boolean isIntercept = super.onInterceptTouchEvent(swapTouchEvent(ev));
            swapTouchEvent(ev);
            return isIntercept;
        }else if(ev.getAction() == MotionEvent.ACTION_MOVE) {
            // mostly vertical movement is always taken by this pager
            if (Math.abs(downX - ev.getX()) < Math.abs(downY - ev.getY())) {
                // The base pager still sees the move, which keeps its drag tracking current before
                // the event is claimed.
                super.onInterceptTouchEvent(swapTouchEvent(ev));
                swapTouchEvent(ev);
                return true;
            } else {
                // Equal or mostly horizontal moves are left to the children.
                return false;
            }
        }else if(ev.getAction() == MotionEvent.ACTION_UP) {
            downX = 0;
            downY = 0;
            boolean isIntercept = super.onInterceptTouchEvent(swapTouchEvent(ev));
            swapTouchEvent(ev);
            return isIntercept;
        }else {
            boolean isIntercept = super.onInterceptTouchEvent(swapTouchEvent(ev));
            swapTouchEvent(ev);
            return isIntercept;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(swapTouchEvent(ev));
    }

}
