package cn.mitano.newsdigest.ui.view;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;

import cn.mitano.newsdigest.ui.data.NewsListData;

/**
 * Play count of the long and short video rows: the item's known count, or the count fetched for
 * its video URL (see {@link VideoPlayView}), refreshed each time a row is bound.
 */
public class ClickCountView extends VideoPlayView {

    public ClickCountView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Clears the previous item's count, so a reused row shows nothing until this item's count
     * arrives.
     */
    @Override
    public void setData(NewsListData.NewsItemData newsItemData) {
        // Runs first so the count lookup below uses this item.
        super.setData(newsItemData);
        setText("");
        // Attaching asks for the count; a recycled row that is already attached asks here.
        if (ViewCompat.isAttachedToWindow(this)) {
            getVideoLenthNet();
        }
    }
}
