/*
 * Lets callers ask how the latest touch event ended: isFail is true after any event except
 * ACTION_UP. It reads false only right after a finger lifts, and stays true after a cancelled
 * gesture.
 */
package cn.mitano.newsdigest.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class LiveViewPager extends ViewPager {

    private boolean isFail;

    public LiveViewPager(Context context) {
        super(context);
    }

    public LiveViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        isFail = true;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_UP:
                isFail = false;
                break;
        }
        return super.onTouchEvent(ev);
    }

    public boolean isFail() {
        return isFail;
    }
}
