/*
 * Draws a horizontally scrolling row of text tabs with a coloured underline under the current one.
 * Tabs are appended with addTab, and each remembers its own index. A tap goes through
 * setCurrentIndex, which recolours every tab, redraws the underline and scrolls the chosen tab
 * toward the centre, and then calls the listener. currentIndex and the two text colours are shared
 * state read by updateTabs and dispatchDraw.
 */
package cn.mitano.newsdigest.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Scrollable row of text tabs. The current tab has the "light" text colour and an underline in
 * the "light background" colour; the others use the normal text colour. A tap selects the tab and
 * reports it through {@link OnTabClickListener}; {@link #setCurrentIndex(int)} selects without
 * reporting.
 */
public class NavigationView extends HorizontalScrollView {

    public interface OnTabClickListener {
        void onTabClick(int index, String title);
    }

    /**
     * Sole child of the scroll view, holding the tabs in add order, so a child's position is its
     * tab index.
     */
    private final LinearLayout tabContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Pixel sizes from dp at construction, e.g. at density 3 the underline is 6px and the side
     * padding 36px.
     */
    private final int indicatorHeight;
    private final int tabPaddingH;
    private final int tabPaddingV;

    private int tabNormalTextColor = Color.parseColor("#9A9A9A");
    private int tabLightTextColor = Color.parseColor("#363636");
    private boolean autoFixSpace;
    /**
     * Starts at 0, so the first tab added is shown as current.
     */
    private int currentIndex;
    private OnTabClickListener onTabClickListener;

    public NavigationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        indicatorHeight = Math.round(2 * density);
        tabPaddingH = Math.round(12 * density);
        tabPaddingV = Math.round(10 * density);
        // Red until setTabLightBackGroundColor sets another colour.
        indicatorPaint.setColor(Color.RED);
        setHorizontalScrollBarEnabled(false);
        setWillNotDraw(false);
        tabContainer = new LinearLayout(context);
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /** Appends a tab with the given title. */
    public void addTab(final String title) {
        // Tabs are only appended, so the child count before adding stays this tab's index.
        final int index = tabContainer.getChildCount();
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine(true);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tab.setPadding(tabPaddingH, tabPaddingV, tabPaddingH, tabPaddingV);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selection happens before the listener runs, so getCurrentIndex already returns
                // the tapped index inside the callback.
                setCurrentIndex(index);
                if (onTabClickListener != null) {
                    onTabClickListener.onTabClick(index, title);
                }
            }
        });
        tabContainer.addView(tab, tabLayoutParams());
        updateTabs();
    }

    /** With true the tabs share out the free width when they do not fill the row. */
    public void setAutoFixSpace(boolean autoFixSpace) {
        this.autoFixSpace = autoFixSpace;
        // fillViewport stretches the container to the view's width, and weight 1 on each tab
        // shares out the leftover space, so both settings must change together.
        setFillViewport(autoFixSpace);
        // Existing tabs still hold the old weight, so they get fresh params; tabs added later pick
        // up the new weight through tabLayoutParams.
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            tabContainer.getChildAt(i).setLayoutParams(tabLayoutParams());
        }
    }

    private LinearLayout.LayoutParams tabLayoutParams() {
        return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT, autoFixSpace ? 1f : 0f);
    }

    public void setTabNormalTextColor(int color) {
        tabNormalTextColor = color;
        updateTabs();
    }

    public void setTabLightTextColor(int color) {
        tabLightTextColor = color;
        updateTabs();
    }

    /** Colour of the current tab's underline. */
    public void setTabLightBackGroundColor(int color) {
        indicatorPaint.setColor(color);
        invalidate();
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    /** Selects a tab without calling the listener; out-of-range indexes are ignored. */
    public void setCurrentIndex(int index) {
        if (index < 0 || index >= tabContainer.getChildCount()) {
            return;
        }
        currentIndex = index;
        updateTabs();
        final View tab = tabContainer.getChildAt(index);
        // Posted so the scroll runs after layout, when the tab's left and width are known.
        post(new Runnable() {
            @Override
            public void run() {
                // Centres the tab, e.g. left 300, width 100, view 400 gives 300 - 150 = 150; a
                // negative target near the start is clamped to 0.
                int target = tab.getLeft() - (getWidth() - tab.getWidth()) / 2;
                smoothScrollTo(Math.max(0, target), 0);
            }
        });
    }

    public void setOnTabClickListener(OnTabClickListener onTabClickListener) {
        this.onTabClickListener = onTabClickListener;
    }

    private void updateTabs() {
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            ((TextView) tabContainer.getChildAt(i)).setTextColor(i == currentIndex ? tabLightTextColor : tabNormalTextColor);
        }
        // Redraws so dispatchDraw moves the underline to the new tab.
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children draw first, so the underline lies on top of the tab text.
        super.dispatchDraw(canvas);
        // Guards the case with no tabs, where currentIndex 0 has no child.
        if (currentIndex < tabContainer.getChildCount()) {
            View tab = tabContainer.getChildAt(currentIndex);
            // Coordinates are in the scroll content, offset by the container's left and inset by
            // the tab's side padding so the underline spans the text area only.
            int left = tabContainer.getLeft() + tab.getLeft() + tabPaddingH;
            int right = tabContainer.getLeft() + tab.getRight() - tabPaddingH;
            int bottom = getHeight() - getPaddingBottom();
            canvas.drawRect(left, bottom - indicatorHeight, right, bottom, indicatorPaint);
        }
    }
}
