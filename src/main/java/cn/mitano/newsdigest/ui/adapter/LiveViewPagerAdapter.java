package cn.mitano.newsdigest.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;

/**
 * Pager of the live screen prototype (NewLiveActivity). The prototype is given no live event, so
 * there are no pages to show.
 */
public class LiveViewPagerAdapter extends PagerAdapter {

    public LiveViewPagerAdapter(Context context) {
    }

    @Override
    public int getCount() {
        // With no pages, instantiateItem is never called; PagerAdapter's default throws
        // UnsupportedOperationException.
        return 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages would be keyed by their own view.
        return view == object;
    }
}
