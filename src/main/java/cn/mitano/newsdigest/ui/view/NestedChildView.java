/*
 * Starts a vertical nested scroll when a press arrives and, once the finger has moved more than 10
 * pixels from where it went down, reports each movement step to the nested-scrolling parent as a
 * pre-scroll delta. This all happens in onInterceptTouchEvent, and the NestedScrollingChildHelper
 * created in initView holds the nested-scroll state.
 */
package cn.mitano.newsdigest.ui.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.annotation.Size;
import android.support.v4.view.NestedScrollingChild;
import android.support.v4.view.NestedScrollingChildHelper;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class NestedChildView extends LinearLayout implements NestedScrollingChild {

    private NestedScrollingChildHelper mHelper;
    private int mLastDownY;
    private int[] consumed=new int[2];
    private int[] offset=new int[2];

    private int height=0;

    /**
     * Only this constructor calls initView, and the other two delegate to it, so the helper exists
     * after any construction.
     */
    public NestedChildView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public NestedChildView(Context context) {
        this(context,null);
    }

    public NestedChildView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView(Context context){
        mHelper = new NestedScrollingChildHelper(this);
        //设置嵌套滑动开关
        mHelper.setNestedScrollingEnabled(true);
    }



    @Override
    public boolean isNestedScrollingEnabled() {
        // Returns true whatever was passed to setNestedScrollingEnabled, which only changes the
        // helper's flag.
        return true;
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        mHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return mHelper.startNestedScroll(axes);
    }


    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, @Nullable @Size(2) int[] consumed, @Nullable @Size(2) int[] offsetInWindow) {

        return mHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, @Nullable @Size(2) int[] offsetInWindow) {
        return super.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    /**
     * lastY is the raw screen Y of the previous event and turns successive MOVE events into step
     * deltas; dowbY keeps the press position for the slop test.
     */
    float lastY=0;
    float dowbY=0;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean is=false;
        switch (event.getAction()){
            default:break;
            case MotionEvent.ACTION_DOWN:
                lastY=event.getRawY();
                dowbY=event.getRawY();
                // The helper remembers which ancestor accepted, so the MOVE dispatches below reach
                // that parent.
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
                break;
            case MotionEvent.ACTION_MOVE:
                // From a press at raw Y 500, a MOVE to 495 sends nothing, but a MOVE to 488 sends
                // dy = lastY - 488, which is positive when the finger moves up.
                if(Math.abs(dowbY-event.getRawY())>10){
                    mHelper.dispatchNestedPreScroll((int) event.getX(), (int) (lastY - event.getRawY()), new int[2], new int[2]);
                }
                lastY=event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                // A gesture that travelled more than 10 pixels is intercepted on UP, so children
                // do not get it as a tap; shorter gestures reset both positions.
                if(Math.abs(lastY-dowbY)>10){
                    is=true;
                }else{
                    is=false;
                    lastY=0;
                    dowbY=0;
                }
                break;
        }
        return is?true:super.onInterceptTouchEvent(event);
    }
}
