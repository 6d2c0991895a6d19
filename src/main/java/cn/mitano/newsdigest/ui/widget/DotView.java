/*
 * Shows a row of page-indicator dots inside a horizontal scroll view that is sized to show at most
 * five of them. init(size) builds one dot per page and sets that width. setSelectPosition then
 * scrolls the row to keep the chosen dot in view, stretches that dot and shrinks the one chosen
 * before. currentPosition carries the last selection between calls, and setSelectPosition relies
 * on init having created at least mSize children.
 */
package cn.mitano.newsdigest.ui.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.util.DebugUtil;
import cn.mitano.newsdigest.ui.util.PhoneUtil;

/**
 * 页面描述：底部可以移动的点
 */

public class DotView extends LinearLayout {

    HorizontalScrollView mScrollView;
    LinearLayout mLayout;

    public DotView(Context context) {
        super(context);
        init(context);
    }

    public DotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DotView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_dot, this, true);
        mScrollView = (HorizontalScrollView) findViewById(R.id.scroll_view);
        mLayout = (LinearLayout) findViewById(R.id.dot_layout);
    }

    /**
     * The dot count from the last init; setSelectPosition loops over this many children.
     */
    int mSize;

    public void init(int size) {
        Log.e("tag", "size=" + size);
        mSize = size;
        mLayout.removeAllViews();
        int number;
        // Only the visible window is capped at five; all size dots are still added, and the rest
        // are reached by scrolling.
        if (size > 5) {
            number = 5;
        } else {
            number = size;
        }
        setScrollViewWidth(number);
        for (int i = 0; i < size; i++) {
            ImageView image = new ImageView(getContext());
            image.setImageResource(R.drawable.point);
            image.setLayoutParams(getImageLayoutParams());
            mLayout.addView(image);
        }
    }

    /**
     * Index of the dot selected last, which the next selection shrinks back; starts at 0.
     */
    private int currentPosition = 0;

    public void setSelectPosition(int position) {

        // Each step is taken as 13 dp. With 8 dots, position 4 scrolls to 13 dp × 2 = 26 dp,
        // keeping two dots to its left.
        if (position > 1 && mLayout.getChildCount() > 5 && position < mLayout.getChildCount() - 2) {
            mScrollView.smoothScrollTo(PhoneUtil.dip2px(getContext(), 6f + 7f) * (position - 2), 0);
        } else {
            // Near the ends the offset is clamped: positions 0 and 1 scroll to 0, and with 8 dots
            // positions 6 and 7 both scroll to 13 dp × 4 = 52 dp, one step past the 39 dp used for
            // position 5.
            if (position < 2) {
                mScrollView.smoothScrollTo(0, 0);
            } else {
                mScrollView.smoothScrollTo(PhoneUtil.dip2px(getContext(), 6f + 7f) * (mLayout.getChildCount() - 2 - 2), 0);
            }
        }

        // The new position is checked first, so reselecting the current dot stretches it again
        // instead of shrinking it; any other dot only gets the plain image back, and its width is
        // left as it is.
        for (int i = 0; i < mSize; i++) {
            if (i == position) {
                startLongAnim((ImageView) mLayout.getChildAt(i));
            } else if (i == currentPosition) {
                startShortAnim((ImageView) mLayout.getChildAt(i));
            } else {
                ((ImageView) mLayout.getChildAt(i)).setImageResource(R.drawable.point);
            }
        }
        currentPosition = position;
    }

    /**
     * Fades the view in from 0.1 to full alpha over 300 ms.
     */
    private void showAnimation(ImageView imageView) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(imageView, "alpha", 0.1f, 1f);
        objectAnimator.setDuration(300);
        objectAnimator.start();
    }


    /**
     * Gives 3 dp on each side and 4 dp below; width and height wrap the drawable.
     */
    private LayoutParams getImageLayoutParams() {
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(PhoneUtil.dip2px(getContext(), 3), 0, PhoneUtil.dip2px(getContext(), 3), PhoneUtil.dip2px(getContext(), 4));
        return params;
    }

    private void setScrollViewWidth(int number) {
        // Allows 14 dp per dot, 4 dp twice plus 6 dp, so five dots give 70 dp and three give 42
        // dp.
        int source = PhoneUtil.dip2px(getContext(), 4) * (number * 2) + PhoneUtil.dip2px(getContext(), 6) * (number);
        DebugUtil.debug(">>>>>>>>" + source + ">>>dp=>" + PhoneUtil.px2dip(getContext(), source));
        LayoutParams params = new LayoutParams(source, LayoutParams.WRAP_CONTENT);
        mScrollView.setLayoutParams(params);
    }

    /**
     * Switches to the selected drawable and animates the width from 7 dp to 15 dp in 100 ms at a
     * linear rate, writing each value into the view's layout params; errors during an update are
     * ignored.
     */
    private void startLongAnim(final ImageView imageView) {
        imageView.setImageResource(R.drawable.point_s);
        ValueAnimator valueAnimator = ValueAnimator.ofInt(PhoneUtil.dip2px(getContext(), 7), PhoneUtil.dip2px(getContext(), 15));
        valueAnimator.setDuration(100);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                try {
                    int value = (int) animation.getAnimatedValue();
                    ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                    layoutParams.width = value;
                    imageView.setLayoutParams(layoutParams);
                } catch (Exception e) {
                }
            }
        });
        valueAnimator.start();
    }

    /**
     * The reverse of startLongAnim: back to the plain drawable, and from 15 dp down to 7 dp over
     * the same 100 ms.
     */
    private void startShortAnim(final ImageView imageView) {
        imageView.setImageResource(R.drawable.point);
        ValueAnimator valueAnimator = ValueAnimator.ofInt(PhoneUtil.dip2px(getContext(), 15), PhoneUtil.dip2px(getContext(), 7));
        valueAnimator.setDuration(100);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                try {
                    int value = (int) animation.getAnimatedValue();
                    ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                    layoutParams.width = value;
                    imageView.setLayoutParams(layoutParams);
                } catch (Exception e) {
                }
            }
        });
        valueAnimator.start();
    }
}
