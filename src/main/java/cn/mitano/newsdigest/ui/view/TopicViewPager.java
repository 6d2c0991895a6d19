package cn.mitano.newsdigest.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * Pager of a topic's big videos; only the type of TopicBigVideoView's pager field, which nothing assigns.
 */
public class TopicViewPager extends ViewPager {

    public TopicViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
