package cn.mitano.newsdigest.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swiping can be switched off; pages still change through setCurrentItem.
 */
public class HomeViewPager extends ViewPager {

    private boolean notTouchScroll;

    public HomeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** true: finger swipes no longer move between pages. */
    public void setNotTouchScoll(boolean notTouchScroll) {
        this.notTouchScroll = notTouchScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With swiping off the pager never intercepts, so touches stay with the page's views.
        return !notTouchScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With swiping off, a drag the pager would have taken is dropped and no page change
        // follows.
        return !notTouchScroll && super.onTouchEvent(ev);
    }
}
