/*
 * Top bar of the main screen that shows either a row of page tabs or a plain title, along with
 * menu and search buttons. init inflates the layout, pushes the content below the status bar and
 * wires the buttons to an OnMainTopListener. updatePager and setPosition keep the tab strip, the
 * DotView and a five-slot ViewPagerIndicator in step with the pager. Unless the app_id resource
 * says otherwise, hideTab and showTab swap between tabs and title with short slide and fade
 * animations. The animationStart flag blocks a new swap until the current one has finished.
 */
package cn.mitano.newsdigest.ui.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.util.ClickUtil;
import cn.mitano.newsdigest.ui.util.PhoneUtil;
import cn.mitano.newsdigest.ui.util.TouchUtil;
import cn.mitano.newsdigest.ui.widget.DotView;
import cn.mitano.newsdigest.ui.widget.PagerSlidingTabStrip;

public class MainTopView extends FrameLayout {

    /**
     * Holds at most five slots, so positions on longer pagers are mapped into slots 0 to 4 by
     * scrollIndicator and setPagerIndicator.
     */
    ViewPagerIndicator viewPagerIndicator;
    DotView mDotView;
    PagerSlidingTabStrip mTabStrip;
    RelativeLayout titleLayout, container;
    TextView title;
    ImageView mMenu, menu, search;
    View tabLayout;

    OnMainTopListener mOnMainTopListener;

    public interface OnMainTopListener {
        public void showSubscribe();

        public void showSearch();
    }

    /**
     * Last page set through setPosition; it is reused when the tabs reappear and when the title
     * slides back in.
     */
    int mPosition;
    /**
     * showTab is fixed in init and disables the tab/title swap when true. animationStart is set
     * when a swap begins and cleared only at the end of animShow or animationTitle.
     */
    private boolean showTab, animationStart;
    int paddingHeight;
    /**
     * Page count from the last updatePager call that had an adapter; it stays 0 before that, and
     * the indicator mapping depends on it.
     */
    private int count = 0;
    public MainTopView(Context context) {
        super(context);
        init(context);
    }

    public MainTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MainTopView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }


    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_main_top, this, true);

        // Status bar height, used by setPadding as the top margin of the container.
        paddingHeight = PhoneUtil.getStatusBarHeight(context);
        container = (RelativeLayout) findViewById(R.id.container);
        setPadding();

        mTabStrip = (PagerSlidingTabStrip) findViewById(R.id.psts);
        mTabStrip.setAllCaps(false);
        titleLayout = (RelativeLayout) findViewById(R.id.title_layout);
        title = (TextView) findViewById(R.id.title);
        menu = (ImageView) findViewById(R.id.top_menu);
        mMenu = (ImageView) findViewById(R.id.t_menu);
        search = (ImageView) findViewById(R.id.t_search);
        tabLayout = findViewById(R.id.tab_layout);
        mDotView = (DotView) findViewById(R.id.dotView);
        viewPagerIndicator = (ViewPagerIndicator) findViewById(R.id.view_indicator);

        // Widens the tap area of both menu icons through TouchUtil.
        TouchUtil.createTouchDelegate(mMenu, 120);
        TouchUtil.createTouchDelegate(menu, 120);
        // Both menu icons lead to showSubscribe, but only when a listener is set and
        // ClickUtil.getInstance().onClick(300) returns true; search has no such gate.
        menu.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mOnMainTopListener != null) {
                    if (ClickUtil.getInstance().onClick(300))
                        mOnMainTopListener.showSubscribe();
                }
            }
        });

        mMenu.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mOnMainTopListener != null) {
                    if (ClickUtil.getInstance().onClick(300))
                        mOnMainTopListener.showSubscribe();
                }
            }
        });

        search.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mOnMainTopListener != null)
                    mOnMainTopListener.showSearch();
            }
        });

        // Only an app_id of exactly "chinaApp" keeps the swap enabled; any other value pins the
        // tabs on screen.
        if (context.getString(R.string.app_id).equals("chinaApp")) {
            showTab = false;
        } else {
            showTab = true;
        }

        // With tabs pinned, the bar gets a white background and the title row is hidden for good.
        // Otherwise the visibilities from the layout stand until hideTab or showTab runs.
        if (showTab) {
            setBackgroundColor(0xFFFFFFFF);
            tabLayout.setVisibility(View.VISIBLE);
            titleLayout.setVisibility(View.GONE);
        }
    }

    public void updatePager(@NonNull ViewPager pager, int position) {
        // The strip is bound even when the adapter is null; in that case count and the dot view
        // keep their earlier values.
        mTabStrip.setViewPager(pager);
        if (pager.getAdapter() != null) {
            count = pager.getAdapter().getCount();
            mDotView.init(pager.getAdapter().getCount());
            // The indicator never gets more than five slots, e.g. 8 pages give 5 slots and 3 pages
            // give 3.
            if (pager.getAdapter().getCount() > 5) {
                viewPagerIndicator.setData(5);
            } else {
                viewPagerIndicator.setData(pager.getAdapter().getCount());
            }
        }
        viewPagerIndicator.setTitleMenu();
        mDotView.setSelectPosition(position);
        Log.e("tag", "updatePager1");
        scrollIndicator(position);
    }

    public void setTitleText(String name) {
        title.setText(name);
    }

    public void hideTab() {
        // Acts only when swapping is enabled, the tabs are showing and no swap is running. The
        // flag is cleared later by animationTitle, not here.
        if (!showTab && tabLayout.getVisibility() == View.VISIBLE && !animationStart) {
            animationStart = true;
            animHide();
        }
    }

    public void showTab() {
        // Switches back at once to the white tab row, then slides it in and re-applies the tab
        // colours for mPosition.
        if (!showTab && titleLayout.getVisibility() == View.VISIBLE && !animationStart) {
            animationStart = true;
            titleLayout.setVisibility(View.GONE);
            setBackgroundColor(0xFFFFFFFF);
            tabLayout.setVisibility(View.VISIBLE);
            animShow();
            updateTabTextColor(mPosition);
        }
    }

    private void updateTabTextColor(int position) {
        //tab文字颜色
        mTabStrip.setTextColor(getResources().getColor(R.color.tab_text_normal_color));
        mTabStrip.updateActivateTab(position, getResources().getColor(R.color.tab_text_select_color));
    }

    public void setPosition(int position) {
        // Stored before the other updates so that a later showTab or hide animation restores this
        // page.
        mPosition = position;
        updateTabTextColor(position);
        mDotView.setSelectPosition(position);
        Log.e("tag", "updatePager3");
        scrollIndicator(position);
    }

    public void animShow() {
        // Slides the whole bar down from one bar height above (height read when this runs) while
        // fading it from 0.2 to full over 100 ms; the end clears animationStart.
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator animIn = ObjectAnimator.ofFloat(this, "translationY",
                -getHeight(), 0);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(this, "alpha", 0.2f, 1f);
        animatorSet.setDuration(100);
        animatorSet.playTogether(animIn, alpha);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animationStart = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.start();
    }

    public void animHide() {
        // Fades the bar out in place over 100 ms. The swap to the title happens only when the
        // animation ends, so the tabs stay visible while they fade.
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator animIn = ObjectAnimator.ofFloat(this, "translationY",
                0, 0);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f);
        animatorSet.setDuration(100);
        animatorSet.playTogether(animIn, alpha);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // After the fade, the title row replaces the tabs on a transparent background, the
                // indicator is re-synced to mPosition, and the title slides in.
                tabLayout.setVisibility(View.GONE);
                titleLayout.setVisibility(View.VISIBLE);
                setBackgroundColor(0x00000000);
                scrollIndicator(mPosition);
                animationTitle();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.start();
    }

    private void animationTitle() {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator animIn = ObjectAnimator.ofFloat(this, "translationY",
                -getHeight(), 0);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(this, "alpha", 0f, 1f);
        // Only the slide gets 200 ms; the alpha animator keeps its own default duration, and the
        // set ends when both are done.
        animIn.setDuration(200);
        animatorSet.playTogether(animIn, alpha);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animationStart = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.start();
    }

    private void setPadding() {
        // Assumes the container sits in a RelativeLayout. On API 19 and above its top margin
        // equals the status bar height, so the content clears the status bar; below 19 the margin
        // is 0.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) container
                .getLayoutParams();
        if (Build.VERSION.SDK_INT >= 19) {
            layoutParams.topMargin = paddingHeight;
        } else {
            layoutParams.topMargin = 0;
        }
        container.setLayoutParams(layoutParams);
    }

    public void setOnMainTopListener(OnMainTopListener onMainTopListener) {
        this.mOnMainTopListener = onMainTopListener;
    }

    /**
     * With more than 5 pages the middle pages sit in slot 2 of the 5 slots and the last two in
     * slots 3 and 4; e.g. count 10, position 4 gives slot 2, position 8 gives slot 3.
     */
    private void scrollIndicator(int postion) {
        // The first branch pins the middle pages to the centre slot; e.g. count 10, positions 2 to
        // 7 all give slot 2.
        if (postion > 1 && count > 5 && postion < count - 2) {
            viewPagerIndicator.setSelectIndex(2);
        } else if (count < 2) {
            // With fewer than two pages, the position is passed through unchanged.
            viewPagerIndicator.setSelectIndex(postion);
        } else {
            // When count is 5 or less, position % 5 equals the position itself, e.g. count 4,
            // position 3 gives slot 3. For longer pagers, positions 0 and 1 give slots 0 and 1.
            viewPagerIndicator.setSelectIndex(count > 5 && postion >= count - 2 ? postion - count + 5 : postion % 5);
        }
    }

    /**
     * Uses the same position-to-slot mapping as scrollIndicator, but passes the slot to
     * setGoIndex. For example, count 7 and position 6 give 6 - 7 + 5 = 4.
     */
    public void setPagerIndicator(int postion) {
        if (postion > 1 && count > 5 && postion < count - 2) {
            viewPagerIndicator.setGoIndex(2);
        } else if (count < 2) {
            viewPagerIndicator.setGoIndex(postion);
        } else {
            viewPagerIndicator.setGoIndex(count > 5 && postion >= count - 2 ? postion - count + 5 : postion % 5);
        }
    }

}
