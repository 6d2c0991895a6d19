/*
 * Binds a row of tab titles to a ViewPager and draws an underline beneath them. setViewPager
 * registers the inner PageListener and rebuilds one TextView per adapter page in tabsContainer, so
 * a child's index equals its page position. As the pager scrolls, the listener stores the page and
 * the fraction towards the next page in currentPosition and currentPositionOffset, scrolls the
 * strip, and invalidates; onDraw then reads those two fields to place the underline. The
 * highlighted title colour is separate from the pager position: it changes only through
 * updateActivateTab.
 */
package cn.mitano.newsdigest.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.mitano.newsdigest.R;

/**
 * Horizontally scrolling row of tab titles bound to a ViewPager: one tab per page (the adapter's
 * page title), a tap on a tab shows its page, and a line under the tabs follows the pager while it
 * scrolls. The current tab is kept in view.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * scrollToChild, onDraw and the listener all index this container by page position.
     */
    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final PageListener pageListener = new PageListener();

    private ViewPager pager;
    /**
     * The page at the left of the current scroll; onDraw places the underline under its tab.
     */
    private int currentPosition;
    /**
     * Runs from 0 to 1 as the next page slides in; 0 means the underline rests exactly under one
     * tab.
     */
    private float currentPositionOffset;

    private boolean allCaps = true;
    private int textColor;
    /**
     * The value -1 matches no child index, so until updateActivateTab is called every tab takes
     * textColor.
     */
    private int activeTab = -1;
    private int activeTextColor;
    private final int indicatorHeight;
    private final int tabPadding;
    private final float textSize;

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setFillViewport(true);
        // A HorizontalScrollView skips onDraw by default, and the underline is drawn there.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);

        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(tabsContainer);

        indicatorHeight = dp(2);
        tabPadding = dp(12);
        textSize = 15;
        textColor = getResources().getColor(R.color.tab_text_normal_color);
        indicatorPaint.setColor(getResources().getColor(R.color.tab_text_select_color));
        indicatorPaint.setStyle(Paint.Style.FILL);
    }

    /** Shows one tab per page of the pager's adapter and follows the pager from now on. */
    public void setViewPager(ViewPager pager) {
        // Detaching from the old pager stops it from moving the underline after the switch.
        if (this.pager != null) {
            this.pager.removeOnPageChangeListener(pageListener);
        }
        this.pager = pager;
        pager.addOnPageChangeListener(pageListener);
        notifyDataSetChanged();
    }

    /** Rebuilds the tabs from the pager's adapter; no adapter, no tabs. */
    private void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            CharSequence title = adapter.getPageTitle(i);
            addTab(i, title == null ? "" : title.toString());
        }
        currentPosition = pager.getCurrentItem();
        currentPositionOffset = 0f;
        updateTabStyles();
        // The scroll is posted so it runs once the new tabs have been laid out; before layout,
        // getLeft() would still be 0.
        post(new Runnable() {
            @Override
            public void run() {
                scrollToChild(currentPosition, 0);
            }
        });
    }

    private void addTab(final int position, String title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        tab.setPadding(tabPadding, 0, tabPadding, 0);
        tab.setFocusable(true);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pager.setCurrentItem(position);
            }
        });
        tabsContainer.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            // The size is in sp, so 15 follows the user's font scale.
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            tab.setAllCaps(allCaps);
            tab.setTextColor(i == activeTab ? activeTextColor : textColor);
        }
    }

    public void setAllCaps(boolean allCaps) {
        this.allCaps = allCaps;
        updateTabStyles();
    }

    /** Colour of every tab title except the one set with updateActivateTab. */
    public void setTextColor(int textColor) {
        this.textColor = textColor;
        updateTabStyles();
    }

    /** Gives the tab at position the colour activeColor; the other tabs take the normal colour. */
    public void updateActivateTab(int position, int activeColor) {
        activeTab = position;
        activeTextColor = activeColor;
        updateTabStyles();
    }

    private void scrollToChild(int position, int offset) {
        // This returns quietly for a position without a tab, e.g. before tabs exist or after the
        // adapter shrank.
        if (position < 0 || position >= tabsContainer.getChildCount()) {
            return;
        }
        View tab = tabsContainer.getChildAt(position);
        // Keeps the tab a little to the right of the left edge, so the tab before it shows too.
        int scrollX = tab.getLeft() + offset - tabPadding * 4;
        // The target is clamped at 0. For example, with tabPadding 24 px, a tab at left 60 gives
        // 60 - 96 = -36, so the strip scrolls to 0.
        scrollTo(Math.max(0, scrollX), 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = tabsContainer.getChildCount();
        // This guard covers a stale currentPosition after the tabs were rebuilt with fewer pages.
        if (isInEditMode() || count == 0 || currentPosition >= count) {
            return;
        }
        View current = tabsContainer.getChildAt(currentPosition);
        float left = current.getLeft();
        float right = current.getRight();
        // Between two pages the line moves and stretches towards the next tab.
        if (currentPositionOffset > 0f && currentPosition < count - 1) {
            View next = tabsContainer.getChildAt(currentPosition + 1);
            // Both edges are interpolated linearly. For example, at offset 0.25, with the current
            // tab at 0..100 and the next at 100..180, the line spans 25..120 before the padding
            // inset.
            left = currentPositionOffset * next.getLeft() + (1f - currentPositionOffset) * left;
            right = currentPositionOffset * next.getRight() + (1f - currentPositionOffset) * right;
        }
        int height = getHeight();
        // Insetting by tabPadding on each side makes the line cover the title text rather than the
        // tab's padding; it is indicatorHeight tall at the view's bottom.
        canvas.drawRect(left + tabPadding, height - indicatorHeight, right - tabPadding, height, indicatorPaint);
    }

    private int dp(float value) {
        // applyDimension returns a float; the cast truncates it towards zero.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // This ignores pager positions that have no tab, for example before
            // notifyDataSetChanged has run for the adapter.
            if (position >= tabsContainer.getChildCount()) {
                return;
            }
            currentPosition = position;
            currentPositionOffset = positionOffset;
            // The scroll offset is the same fraction of the current tab's width, so the strip
            // moves smoothly along with the swipe.
            scrollToChild(position, (int) (positionOffset * tabsContainer.getChildAt(position).getWidth()));
            invalidate();
        }

        @Override
        public void onPageSelected(int position) {
            currentPosition = position;
            currentPositionOffset = 0f;
            scrollToChild(position, 0);
            invalidate();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // At rest the state is resynced with the pager's current item and the offset is
            // cleared, so the line settles fully under one tab.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                currentPosition = pager.getCurrentItem();
                currentPositionOffset = 0f;
                scrollToChild(currentPosition, 0);
                invalidate();
            }
        }
    }
}
