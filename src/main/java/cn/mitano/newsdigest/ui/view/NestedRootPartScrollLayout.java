/*
 * The outermost vertical nested-scrolling parent, which hides and reveals the title bar set by
 * setTextView before scrolling reaches its children and reports through CallBack how many pixels
 * of that bar are out of view. onMeasure makes the layout taller than its container by the heights
 * of layout_video_top and layout_title, which leaves room to scroll them off. onNestedPreScroll
 * moves the layout for each drag step. onNestedPreFling starts a fling that computeScroll plays
 * back, and playback stops once the title bar is hidden. onFinishInflate must find layout_title
 * and layout_video_top before measurement, and setTextView must be called before scrolling, since
 * both are used without null checks.
 */
package cn.mitano.newsdigest.ui.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v4.view.NestedScrollingParent;
import android.support.v4.view.NestedScrollingParentHelper;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ScrollerCompat;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.net.util.LogUtil;
import cn.mitano.newsdigest.ui.widget.HomeViewPager;

/**
 * 类描述：主内部滑动控件内唯一能包含两个控制子类
 */

public class NestedRootPartScrollLayout extends LinearLayout implements NestedScrollingParent {
    private final static String TAG = "NestedRootPartScrollLayout";
    private final static String CHILD = "childscroll";
    private final static String PARENT = "parentscroll";
    private ScrollerCompat mScroller;

    private NestedScrollingParentHelper mParentHelper;
    private CallBack callBack;
    private int[] consumed = new int[2];
    private int[] offset = new int[2];
    private LinearLayout titleBar;
    private Context context;
    /**
     * Title bar height in pixels; 150 holds only until onLayout replaces it with the measured
     * height of titleBar.
     */
    private int titleHeight = 150;
    private RelativeLayout video_layout;
    private LinearLayout layout_video_top, layout_title;
    private NestedPartScrollLayout nestedPartScrollLayout;
    private int extraHeight = 0;
    private HomeViewPager homeViewPager;
    public static final int TYPE_YES = 0;
    public static final int TYPE_NO = 1;
    /**
     * Scroll distance applied on the switch to landscape, reversed on the next switch to portrait.
     */
    int moveByY = 0;

    public NestedRootPartScrollLayout(Context context) {
        this(context, null);
    }

    public NestedRootPartScrollLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NestedRootPartScrollLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        this.context = context;
        mParentHelper = new NestedScrollingParentHelper(this);
        mScroller = ScrollerCompat.create(context);

    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {

    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        // Accepts any scroll that includes the vertical axis.
        return (nestedScrollAxes & View.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {

    }


    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        // Visible height of the title bar before this step is taken; the callbacks below report
        // titleHeight minus it, which is the hidden amount before the scroll.
        Rect localRect = new Rect();
        titleBar.getLocalVisibleRect(localRect);
        int parentVisibleHeight = Math.abs(localRect.bottom - localRect.top);
        //向上滑动
        if (dy > 0) {
            if (isVisible(titleBar)) {
                if (callBack != null) {
                    // e.g. titleHeight 150 with 100 visible reports 50 hidden.
                    callBack.onOffsetChanged((titleHeight - parentVisibleHeight));
                }
                //控制子类不滑动，动父类
                if (parentVisibleHeight - dy <= 0) {
                    // This step would hide the rest of the title, so only what is still visible is
                    // taken and the remainder goes to the child.
                    consumed[1] = parentVisibleHeight;
                    scrollBy(0, parentVisibleHeight);
                } else {
                    consumed[1] = dy;
                    scrollBy(0, dy);
                }
            } else {
                if (callBack != null) {
                    // Title is fully hidden: report the full height and leave the whole step to
                    // the child.
                    callBack.onOffsetChanged(titleHeight);
                }
                //父类已经滑动到头了.不在滑动了
                consumed[1] = 0;
            }
        } else {
            //如果父类消失
            if (!isVisible(titleBar)) {

                if (callBack != null) {
                    callBack.onOffsetChanged(titleHeight);
                }
                // Reveals the hidden title by dy, capped at titleHeight per step; e.g. titleHeight
                // 150 and dy -200 scrolls by -150.
                if (-dy <= titleHeight) {
                    consumed[1] = dy;
                    scrollBy(0, dy);
                } else {
                    consumed[1] = -titleHeight;
                    scrollBy(0, -titleHeight);
                }
            } else {
                if (callBack != null) {
                    callBack.onOffsetChanged((titleHeight - parentVisibleHeight));
                }
                // Scroll by dy unless that would show more than the full title; e.g. a title 150
                // high with 120 visible and dy -50 gives 170, so only -30 is scrolled.
                if (parentVisibleHeight - dy <= titleHeight) {
                    consumed[1] = dy;
                    scrollBy(0, dy);

                } else {
                    consumed[1] = parentVisibleHeight - titleHeight;
                    scrollBy(0, parentVisibleHeight - titleHeight);
                }

            }
        }


    }

    private int getWindowHeight(Context context) {
        DisplayMetrics metric = new DisplayMetrics();
        WindowManager mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = mWindowManager.getDefaultDisplay();
        display.getMetrics(metric);
        return metric.heightPixels;
    }

    public void setTextView(LinearLayout textView) {
        this.titleBar = textView;
    }

    /**
     * The result depends only on the return of getLocalVisibleRect, which is true when some part
     * of the view is on screen.
     */
    private boolean isVisible(View view) {
        boolean contains = false;
        Rect scrollBounds = new Rect();
        getHitRect(scrollBounds);
        if (view.getLocalVisibleRect(scrollBounds)) {
            LogUtil.LogDebug("NestedRootPartScrollLayout-isVisible=true");
            contains = true;
        } else {
            LogUtil.LogDebug("NestedRootPartScrollLayout-isVisible=false");
            contains = false;
        }
        return contains;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Refreshes titleHeight from the measured title bar after each layout.
        if (titleBar != null) {
            titleHeight = titleBar.getMeasuredHeight();
        }
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        Rect localRect = new Rect();
        titleBar.getLocalVisibleRect(localRect);
        final int bottom = localRect.bottom;
        final int top = localRect.top;
        final int parentVisibleHeight = Math.abs(bottom - top);
        // Only an upward fling while the title shows is handled. It starts an unbounded scroller
        // animation and returns true, so the child does not fling. computeScroll limits the motion
        // to the title's visible height.
        if ((velocityY > 0) && isVisible(titleBar)) {
            if (!mScroller.isFinished()) {
                mScroller.abortAnimation();
            }
            mScroller.fling(0, getScrollY(), (int) velocityX, (int) velocityY, 0, 0, 0, Integer.MAX_VALUE);
            ViewCompat.postInvalidateOnAnimation(this);
            return true;
        }
        return false;
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        return false;
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            // Each frame moves by the scroller's progress, clamped between 0 and the title's
            // still-visible height; e.g. 80 px of progress with 50 visible scrolls 50, and the
            // next frame finds no title and aborts.
            int visibleHeight = 0;
            if (isVisible(titleBar)) {
                Rect localRect = new Rect();
                titleBar.getLocalVisibleRect(localRect);
                visibleHeight = Math.abs(localRect.bottom - localRect.top);
            }
            if (visibleHeight <= 0) {
                mScroller.abortAnimation();
                return;
            }
            int dy = Math.max(0, Math.min(mScroller.getCurrY() - getScrollY(), visibleHeight));
            scrollBy(0, dy);
            if (callBack != null) {
                // Reports the hidden amount after this step, e.g. titleHeight 150, 50 visible and
                // dy 50 reports 150.
                callBack.onOffsetChanged(titleHeight - (visibleHeight - dy));
            }
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //确保layout_title测量完成
        if (layout_title.getMeasuredHeight() == 0) {
            int heightSpec = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            int widthSpec = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            layout_title.measure(heightSpec, widthSpec);
        }

        // Asks for the container height plus the video top bar and title heights, keeping the
        // parent's mode; e.g. 1000 + 100 + 150 gives 1250, so those two can scroll out while the
        // rest still fills the container.
        int parentHeight = MeasureSpec.getSize(heightMeasureSpec);

        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(parentHeight + layout_video_top.getMeasuredHeight() + layout_title.getMeasuredHeight(), MeasureSpec.getMode(heightMeasureSpec)));

    }

    /**
     * Receives how many pixels of the title bar are scrolled out of view.
     */
    public interface CallBack {
        void onOffsetChanged(int offset);
    }

    public void setExtraHeight(int extraHeight) {
        this.extraHeight = extraHeight;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Finds the child views by id; layout_title and layout_video_top must exist because
        // onMeasure reads them.
        video_layout = (RelativeLayout) findViewById(R.id.video_layout);
        layout_video_top = (LinearLayout) findViewById(R.id.layout_video_top);
        layout_title = (LinearLayout) findViewById(R.id.layout_title);
        homeViewPager = (HomeViewPager) findViewById(R.id.viewPager);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Portrait undoes the scroll that was made on entering landscape.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            scrollBy(0,moveByY);
            moveByY = 0;
        } else {
            //如果标题头可见的情况下
            Rect localRect = new Rect();
            // Landscape records how much of the title is hidden and scrolls back by that much to
            // show it fully; e.g. titleHeight 150 with 100 visible stores 50 and scrolls by -50.
            titleBar.getLocalVisibleRect(localRect);
            int parentVisibleHeight = Math.abs(localRect.bottom - localRect.top);
            if (isVisible(titleBar)) {
                moveByY = titleHeight - parentVisibleHeight;
            } else {
                moveByY = titleHeight;
            }
            scrollBy(0,-moveByY);
        }
    }

}
