/*
 * A LinearLayout that must sit directly inside a NestedScrollView and works in nested scrolling
 * both ways. As a parent it receives vertical pre-scrolls from a descendant, and as a child it
 * passes them on through its own NestedScrollingChildHelper. Pre-scroll distance is summed in
 * disY: while that sum stays below 300 pixels the view scrolls its own content, and beyond that it
 * forwards the movement upward. The LinearLayout given to setLayout has its height and window
 * position recorded in onMeasure and onLayout.
 */
package cn.mitano.newsdigest.ui.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.annotation.Size;
import android.support.v4.view.NestedScrollingChild;
import android.support.v4.view.NestedScrollingChildHelper;
import android.support.v4.view.NestedScrollingParent;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public class NestedParentView extends LinearLayout implements NestedScrollingParent,NestedScrollingChild {
    private static final String TAG="LayoutParent";
    private NestedScrollingChildHelper mChildHelper;
    private int mLastDownY;
    /**
     * Running total of received vertical pre-scroll; it never goes below zero and is compared with
     * 300 to choose between scrolling this view and forwarding.
     */
    private int disY=0;
    private int[] consumed=new int[2];
    private int[] offset=new int[2];

    private int height=0;

    private int layoutInitY=0;
    private int topY=0;

    private LinearLayout layout;

    private NestedScrollView nestedScrollView;

    public NestedParentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);

    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if(layout!=null){
            int[]yx=new int[2];
            layout.getLocationInWindow(yx);
            layoutInitY=yx[1];
            // topY is the window Y the layout would reach after moving up by its own height. That
            // height comes from getHeight in onMeasure, which reflects the last completed layout
            // and is zero before the first one.
            topY=layoutInitY-height;
        }
        // The cast throws on every layout pass if the direct parent is not a NestedScrollView.
        nestedScrollView=(NestedScrollView)getParent();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if(layout!=null){
            height=layout.getHeight();
        }
    }

    public NestedParentView(Context context) {
        this(context,null);
    }

    public NestedParentView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView(Context context){
        mChildHelper = new NestedScrollingChildHelper(this);
        setNestedScrollingEnabled(true);
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        // Starting its own nested scroll with the same axes lets this view later forward
        // pre-scroll distance to an ancestor; only the vertical axis is accepted.
        startNestedScroll(nestedScrollAxes);
        return (nestedScrollAxes& ViewCompat.SCROLL_AXIS_VERTICAL)!=0;
    }

    private boolean isRecyclewTop=false;

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        // Set only when the target is a RecyclerView whose item 0 is first visible with its top at
        // 0; that RecyclerView's layout manager must be a LinearLayoutManager or the cast fails.
        isRecyclewTop=false;
        if(target instanceof ViewPager){

        }else if(target instanceof RecyclerView ){
            RecyclerView rc=(RecyclerView)target;
            LinearLayoutManager lm=(LinearLayoutManager)rc.getLayoutManager();
            int pos=lm.findFirstVisibleItemPosition();
            View first=lm.findViewByPosition(pos);
            if (first != null && first.getTop() == 0&&pos==0) {
                isRecyclewTop=true;
            }
        }
        // The child's consumed array is handed on, so distance this view takes is reported back to
        // the scrolling child.
        if (!dispatchNestedPreScroll(dx, dy, consumed, offset)) {
            int[] yx=new int[2];
            layout.getLocationInWindow(yx);
            int y=yx[1];
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        return super.onTouchEvent(event);
    }

    int off;
    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, @Nullable @Size(2) int[] consumed, @Nullable @Size(2) int[] offsetInWindow) {
        boolean result=true;
        off+=offsetInWindow[1];
        // With disY 20 and dy -30 the total would go negative, so it is clamped to 0 and the
        // content snaps to the top. With disY 290 and dy 5 the total is 295, which is consumed and
        // scrolled. With disY 295 and dy 10 the total is 305, which is forwarded.
        if (disY+dy<0){
            disY=0;
            scrollTo(0, 0);
        }else{
            disY+=dy;
            if(disY==0){}
            if(disY<300){
                consumed[1] = dy;
                scrollBy(0,dy);
            }else{
                // Past 300 this view stops moving, and disY keeps growing, so scrolling back must
                // bring it under 300 before this view moves again.
                result = mChildHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
            }
        }

        return result;
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, @Nullable @Size(2) int[] offsetInWindow) {
        return super.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return mChildHelper.startNestedScroll(axes);
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        mChildHelper.setNestedScrollingEnabled(enabled);
    }

    public void setLayout(LinearLayout layout) {
        this.layout = layout;
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return super.dispatchNestedPreFling(velocityX, velocityY);
    }

}
