package cn.mitano.newsdigest.ui.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Vertical LinearLayoutManager that lets a wrap_content RecyclerView take the height of its
 * items (auto-measure), e.g. for a list nested in a scrolling page.
 */
public class WarpLinearLayoutManager extends LinearLayoutManager {

    public WarpLinearLayoutManager(Context context) {
        super(context);
        setAutoMeasureEnabled(true);
    }
}
