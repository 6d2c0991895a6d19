/*
 * A vertical LinearLayout that sits between an inner scrolling child, such as a RecyclerView, and
 * an outer nested-scrolling parent, and it acts as parent to the first and as child to the second.
 * When the inner child starts a vertical scroll, onNestedScrollAccepted opens a nested scroll with
 * the outer parent. onNestedPreScroll then splits each drag step between that outer parent and
 * this layout's own scroll, which slides the title view given to setTextView out of view or back
 * in, and leaves the rest of the step to the child. Flings follow a similar path through
 * onNestedPreFling, are animated by mScroller and are stepped in computeScroll. setTextView must
 * be called, and titleBarLayout must be found or set, before the first nested scroll, because both
 * are read without null checks.
 */
package cn.mitano.newsdigest.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.Size;
import android.support.v4.view.NestedScrollingChild;
import android.support.v4.view.NestedScrollingChildHelper;
import android.support.v4.view.NestedScrollingParent;
import android.support.v4.view.NestedScrollingParentHelper;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ScrollerCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.net.util.LogUtil;
import cn.mitano.newsdigest.ui.util.PhoneUtil;

import com.readystatesoftware.systembartint.SystemBarTintManager;

/**
 * 类描述：内部滑动的控件放在内部，解决滑动冲突的问题
 */
public class NestedPartScrollLayout extends LinearLayout implements NestedScrollingParent, NestedScrollingChild {
    private final static String TAG = "NestedPartScrollLayout";
    /**
     * Prefixes that logChild and logParent put before their joined arguments.
     */
    private final static String CHILD = "childscroll";
    private final static String PARENT = "parentscroll";
    private NestedScrollingParentHelper mParentHelper;
    private NestedScrollingChildHelper mChildHelper;

    private ScrollerCompat mScroller;
    private int mLastDownY;
    private int disY = 0;
    private int[] consumed = new int[2];
    private int[] offset = new int[2];
    private LinearLayout viewPageTitle;
    private LinearLayout titleBarLayout;
    private RelativeLayout videoLayout;
    private Context mContext;
    private int height = 0;
    private int scrollPartHeight = 0;
    /**
     * Height of the title view in pixels; 300 holds only until onLayout replaces it with the
     * measured height of the view set by setTextView.
     */
    private int titleHeight = 300;
    /**
     * Natural height of the video layout, filled by setView and subtracted in getBigDesHeight.
     */
    private int videoHieght = 0;
    private int titleBarVisibleHeight = 0;

    public NestedPartScrollLayout(Context context) {
        this(context, null);
    }

    public NestedPartScrollLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NestedPartScrollLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView(context,attrs);
    }

    /**
     * Creates the fling scroller and both helpers and records the display height; nested scrolling
     * is enabled here so that dispatch calls reach the outer parent.
     */
    private void initView(Context context,AttributeSet attrs) {
        mScroller = ScrollerCompat.create(context);
        mParentHelper = new NestedScrollingParentHelper(this);
        mChildHelper = new NestedScrollingChildHelper(this);
        height = getWindowHeight(context);
        setNestedScrollingEnabled(true);
        mChildHelper.hasNestedScrollingParent();
    }

    /**
     * Records the accepted axes with the parent helper, then starts a vertical nested scroll of
     * this layout with its own parent, so dispatchNestedPreScroll calls made during this gesture
     * reach the outer layout.
     */
    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
        mParentHelper.onNestedScrollAccepted(child, target, axes);
        startNestedScroll(View.SCROLL_AXIS_VERTICAL);
    }

    /**
     * Accepts any gesture that includes the vertical axis; scrolls that are only horizontal are
     * declined.
     */
    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        return (nestedScrollAxes & View.SCROLL_AXIS_VERTICAL) != 0;
    }

    /**
     * Distance the child leaves over after scrolling is dropped here and is not passed on to the
     * outer parent.
     */
    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {

    }

    /**
     * 预先在大的控件滑动
     */
    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        // Visible rect of the title in its own coordinates; its height is how much of the title is
        // still on screen.
        Rect localRect = new Rect();

        viewPageTitle.getLocalVisibleRect(localRect);

        int parentVisibleHeight = Math.abs(localRect.bottom - localRect.top);

        Rect videoRect = new Rect();
        titleBarLayout.getLocalVisibleRect(videoRect);
        Math.abs(videoRect.bottom - videoRect.top);
        //向上滑动
        if (dy > 0) {
            //如果子类不用滑动
            if (!mChildHelper.dispatchNestedPreScroll(dx, dy, consumed, offset)) {
                //如果标题头可见的情况下
                if (isVisible(viewPageTitle)) {
                    //控制子类不滑动，动父类
                    if (parentVisibleHeight - dy <= 0) {
                        // This step would hide the title completely, so only its remaining visible
                        // height is taken; e.g. 120 visible and dy 150 gives consumed 120 and a
                        // scroll of 120, and the child gets the other 30.
                        consumed[1] = parentVisibleHeight;
                        scrollBy(0, parentVisibleHeight);
                    } else {
                        // The whole step fits within the visible title, e.g. 120 visible and dy 40
                        // scrolls this layout by 40 and leaves nothing to the child.
                        consumed[1] = dy;
                        scrollBy(0, dy);
                    }

                } else {
                    //父类已经滑动到头了.不在滑动了
                    consumed[1] = 0;
                }
            }
        } else {
            // A RecyclerView that can still scroll toward its top keeps the whole downward step,
            // so its list is revealed before the title is pulled back.
            if (target instanceof RecyclerView) {
                if (target.canScrollVertically(-1)) {
                    consumed[1] = 0;
                    return;
                }
            }
            //如果父类是滑到头的情况
            if (((parentVisibleHeight == titleHeight && localRect.top >= 0) || (parentVisibleHeight < titleHeight && localRect.top == 0)) && (mChildHelper.dispatchNestedPreScroll(dx, dy, consumed, offset))) {
                // Reached only when the title's visible rect starts at its top edge and the outer
                // parent consumed part of the step. Because of the &&, the outer parent is not
                // asked at all otherwise. The full dy is then reported as consumed.
                consumed[1] = dy;
            } else if (!isVisible(viewPageTitle)) {
                //如果父类消失
                if (-dy <= titleHeight) {
                    // Title is fully hidden, so it is revealed by dy but by no more than
                    // titleHeight per step; e.g. titleHeight 300 and dy -500 takes the else branch
                    // and scrolls by -300.
                    consumed[1] = dy;
                    scrollBy(0, dy);
                } else {
                    consumed[1] = -titleHeight;
                    scrollBy(0, -titleHeight);
                }

            } else {
                // Title is partly visible, so scroll by dy unless that would show more than its
                // full height; e.g. titleHeight 300, 250 visible and dy -80 gives 330, so the else
                // branch scrolls by only -50.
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

    @Override
    public int getNestedScrollAxes() {
        return mParentHelper.getNestedScrollAxes();
    }

    /**
     * Ends the nested scroll with the outer parent that onNestedScrollAccepted started, so start
     * and stop stay paired.
     */
    @Override
    public void onStopNestedScroll(View child) {
        mParentHelper.onStopNestedScroll(child);
        stopNestedScroll();
    }


    /**
     * The NestedScrollingChild methods from here on forward to mChildHelper, which tracks the
     * outer parent found by startNestedScroll.
     */
    @Override
    public boolean startNestedScroll(int axes) {
        return mChildHelper.startNestedScroll(axes);
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        mChildHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, @Nullable @Size(2) int[] offsetInWindow) {
        return mChildHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return mChildHelper.isNestedScrollingEnabled();
    }

    @Override
    public void stopNestedScroll() {
        mChildHelper.stopNestedScroll();
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return mChildHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return mChildHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return mChildHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    /**
     * Joins the PARENT prefix and each argument with "===", e.g. ("a", "b") logs
     * "parentscroll===a===b".
     */
    private void logParent(String... strs) {
        String log = PARENT;
        for (String s : strs) {
            log = log + "===" + s;
        }
        LogUtil.LogDebug(log);
    }

    /**
     * Same joining as logParent, with the CHILD prefix.
     */
    private void logChild(String... strs) {
        String log = CHILD;
        for (String s : strs) {
            log = log + "===" + s;
        }
        LogUtil.LogDebug(log);
    }

    /**
     * Pixel height of the default display, read from its DisplayMetrics.
     */
    private int getWindowHeight(Context context) {
        DisplayMetrics metric = new DisplayMetrics();
        WindowManager mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = mWindowManager.getDefaultDisplay();
        display.getMetrics(metric);
        return metric.heightPixels;
    }

    /**
     * Sets the title view that nested scrolls slide in and out; it must be set before any nested
     * scroll or fling reaches this layout.
     */
    public void setTextView(LinearLayout textView) {
        this.viewPageTitle = textView;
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
            LogUtil.LogDebug("NestedPartScrollLayout-isVisible=true");
            contains = true;
        } else {
            LogUtil.LogDebug("NestedPartScrollLayout-isVisible=false");
            contains = false;
        }
        return contains;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Keeps titleHeight equal to the title's measured height after every layout, once
        // setTextView has been called.
        if (viewPageTitle != null) {
            titleHeight = viewPageTitle.getMeasuredHeight();
        }
    }

    /**
     * Offers the fling to the outer parent first and returns true if it took it, so the child does
     * not fling.
     */
    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        LogUtil.LogDebug("onNestedPreFling2=" + velocityY);
        if (mChildHelper.dispatchNestedPreFling(velocityX, velocityY)) {
            return true;
        } else {
            Rect localRect = new Rect();
            viewPageTitle.getLocalVisibleRect(localRect);
            final int bottom = localRect.bottom;
            final int top = localRect.top;
            final int parentVisibleHeight = Math.abs(bottom - top);
            // Upward fling while the title shows: animate this layout's scroll from its current
            // offset, bounded between 0 and titleHeight, and return false so the child also flings
            // its content.
            if ((velocityY > 0) && isVisible(viewPageTitle)) {
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                mScroller.fling(0, getScrollY(), (int) velocityX, (int) velocityY, 0, 0, 0, titleHeight);
                ViewCompat.postInvalidateOnAnimation(this);
                return false;
            } else if ((velocityY < 0) && !isVisible(viewPageTitle)) {
                // A downward fling with the title hidden is animated only when the RecyclerView is
                // already at its top; either way false lets the child fling too.
                if (target instanceof RecyclerView) {
                    if (!target.canScrollVertically(-1)) {
                        mScroller.fling(0, getScrollY(), (int) velocityX, (int) velocityY, 0, 0, 0, titleHeight);
                        ViewCompat.postInvalidateOnAnimation(this);
                        return false;
                    }

                }
                return false;
            } else {
                return false;
            }
        }

    }

    @Override
    public void computeScroll() {
        // Applies each fling frame as an absolute scroll position and asks for another frame until
        // the scroller finishes.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        }
    }

    /**
     * The fling that arrives after scrolling is never consumed here.
     */
    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        return false;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Looks up the video views by id after inflation; setView can replace them later.
        videoLayout = (RelativeLayout) findViewById(R.id.video_layout);
        titleBarLayout = (LinearLayout) findViewById(R.id.layout_video_top);
    }

    /**
     * Replaces the title bar and video views and measures the video layout with unspecified specs,
     * so videoHieght is its natural height whatever the current layout.
     */
    public void setView(LinearLayout view,RelativeLayout videoLayout) {
        this.titleBarLayout = view;
        this.videoLayout = videoLayout;
        int width = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int height = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        videoLayout.measure(width,height);
        videoHieght = videoLayout.getMeasuredHeight();
    }

    /**
     * Screen height left after subtracting the visible title bar, the video, two 51dp spans and
     * the status bar.
     */
    private int getBigDesHeight() {
        Log.d("tag","titleBarVisibleHeight=" +titleBarVisibleHeight +" "+videoHieght);
        return PhoneUtil.getDisplayHeight(mContext) - titleBarVisibleHeight - videoHieght - PhoneUtil.dip2px(mContext,51) - PhoneUtil.dip2px(mContext,51) - getStatusHeight();
    }

    /**
     * Status bar height on API 19 and above, read through SystemBarTintManager, which also turns
     * on status bar tinting; below 19 it returns 0. mContext must be an Activity for the cast.
     */
    private int getStatusHeight() {
        int result = 0;
        //获取状态栏高度
        if (Build.VERSION.SDK_INT >= 19) {
            SystemBarTintManager tintManager = new SystemBarTintManager((Activity) mContext);
            tintManager.setStatusBarTintEnabled(true);
            //获取状态栏高度
            SystemBarTintManager.SystemBarConfig config = tintManager.getConfig();
            int top = config.getStatusBarHeight();
            result = top;
        }
        return result;
    }
}
