package cn.mitano.newsdigest.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.data.NewsListData;
import cn.mitano.newsdigest.ui.util.GoActivityUtil;

import java.util.List;

/**
 * One-line headline marquee of the China-warm header: each item's title on its own line, rolled
 * upwards one after another; a tap opens the item shown.
 */
public class MarqueeVerticalView extends ViewFlipper {

    /**
     * Posted by startAnim for a delayed start. It is cancelled whenever the lines or the timing
     * change.
     */
    private final Runnable delayedStart = new Runnable() {
        @Override
        public void run() {
            startFlipping();
        }
    };

    public MarqueeVerticalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setInAnimation(getContext(), R.anim.paoma_in_bottom_to_top);
        setOutAnimation(getContext(), R.anim.paoma_out_top_to_bottom);
    }

    /** Replaces the lines with the titles of the given items; null counts as no items. */
    public void setFliperViews(List<NewsListData.NewsItemData> list) {
        // Stopping and cancelling first keeps a pending start from flipping the new lines before
        // startAnim is called again.
        stopFlipping();
        removeCallbacks(delayedStart);
        removeAllViews();
        // Null leaves the marquee empty and stopped.
        if (list == null) {
            return;
        }
        for (final NewsListData.NewsItemData item : list) {
            TextView line = new TextView(getContext());
            line.setText(item.getTitle());
            line.setSingleLine(true);
            line.setEllipsize(TextUtils.TruncateAt.END);
            line.setGravity(Gravity.CENTER_VERTICAL);
            line.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            line.setTextColor(Color.parseColor("#333333"));
            line.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the item this line was built for.
                    GoActivityUtil.goActivity(getContext(), item);
                }
            });
            // Each line fills the flipper, so one title shows at a time.
            addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Rolls to the next line every {@code interval} ms, starting after {@code delay} ms. A single
     * line stays still.
     */
    public void startAnim(int interval, int delay) {
        // Cancels any earlier start, so repeated calls never leave two starts pending.
        removeCallbacks(delayedStart);
        stopFlipping();
        // With zero or one line there is nothing to roll, and the marquee stays stopped.
        if (getChildCount() <= 1) {
            return;
        }
        setFlipInterval(interval);
        // A delay of zero or less starts rolling at once.
        if (delay > 0) {
            postDelayed(delayedStart, delay);
        } else {
            startFlipping();
        }
    }
}
