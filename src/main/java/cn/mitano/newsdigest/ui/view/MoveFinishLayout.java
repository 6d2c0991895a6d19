/*
 * Layout that finishes its host Activity on a rightward swipe, checking touches before its
 * children see them. A swipe counts once it has travelled right more than a third of the display
 * width while staying nearly horizontal. This check runs on every move and again on release.
 */
package cn.mitano.newsdigest.ui.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import cn.mitano.newsdigest.ui.util.PhoneUtil;

public class MoveFinishLayout extends RelativeLayout {

    private Context mContext;

    /**
     * Raw screen coordinates of the gesture's start point and latest point. They are reset to zero
     * after each release that does not finish.
     */
    private float dowbX = 10;
    private float moveX = 0;
    private float dowbY = 0;
    private float moveY = 0;

    public MoveFinishLayout(Context context) {
        super(context);
        mContext = context;
    }

    public MoveFinishLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public MoveFinishLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dowbX = ev.getRawX();
                dowbY = ev.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                moveX = ev.getRawX();
                // Example on a 1080-pixel-wide display: the threshold is 360. A drag from x 100 to
                // 500 with 50 pixels of vertical drift has slope 0.125, under 0.18, so it
                // finishes. The same drag with 80 pixels of drift has slope 0.2 and does not.
                // mContext must be an Activity for the cast.
                if (moveX - dowbX > 0 && (moveX - dowbX) > PhoneUtil.getDisplayWidth(mContext) / 3
                        && Math.abs((moveY - dowbY) / (moveX - dowbX)) < 0.18) {
                    ((Activity) mContext).finish();
                    // Returning true intercepts the rest of the gesture so children get no more of
                    // it.
                    return true;
                }
                dowbX = 0;
                moveX = 0;
                dowbY = 0;
                moveY = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                moveX = ev.getRawX();
                moveY = ev.getRawY();
                if (moveX - dowbX > 0 && (moveX - dowbX) > PhoneUtil.getDisplayWidth(mContext) / 3
                        && Math.abs((moveY - dowbY) / (moveX - dowbX)) < 0.18) {
                    ((Activity) mContext).finish();
                    return true;
                }
                break;
        }
        // In every other case the default handling lets children keep receiving touches.
        return super.onInterceptTouchEvent(ev);
    }
}
