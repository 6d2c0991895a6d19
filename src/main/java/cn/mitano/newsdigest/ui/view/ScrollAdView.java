package cn.mitano.newsdigest.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ViewFlipper;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.adapter.ScrollAdViewAdapter;

/**
 * Headline strip of the live header: shows the adapter's items one at a time and rolls upwards to
 * the next every few seconds once {@link #start()} is called.
 */
public class ScrollAdView extends ViewFlipper {

    private static final int INTERVAL_MILLIS = 3000;

    private ScrollAdViewAdapter adapter;

    public ScrollAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setFlipInterval(INTERVAL_MILLIS);
        setInAnimation(getContext(), R.anim.paoma_in_bottom_to_top);
        setOutAnimation(getContext(), R.anim.paoma_out_top_to_bottom);
    }

    /** Builds one item view per adapter item, replacing the current ones. */
    public void setAdapter(ScrollAdViewAdapter adapter) {
        this.adapter = adapter;
        // Rolling stops while the children are replaced; start() has to be called again to roll
        // the new items.
        stopFlipping();
        removeAllViews();
        // The adapter must be non-null here.
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each item gets a fresh view that is filled once; items are not rebound later.
            View item = adapter.getView(this);
            adapter.setItem(item, adapter.getItem(i));
            addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    /** Starts rolling when there is more than one item. */
    public void start() {
        // Rolling needs at least two items; otherwise, or before any adapter is set, it stays
        // stopped.
        if (adapter != null && getChildCount() > 1) {
            startFlipping();
        } else {
            stopFlipping();
        }
    }
}
