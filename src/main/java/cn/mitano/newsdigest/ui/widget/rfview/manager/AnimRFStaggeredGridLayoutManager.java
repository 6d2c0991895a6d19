package cn.mitano.newsdigest.ui.widget.rfview.manager;

import android.support.v7.widget.StaggeredGridLayoutManager;

/**
 * Staggered grid layout for an AnimRFRecyclerView; its header and footer rows span every column.
 */
public class AnimRFStaggeredGridLayoutManager extends StaggeredGridLayoutManager {

    /**
     * spanCount is the number of columns when VERTICAL, rows when HORIZONTAL.
     */
    public AnimRFStaggeredGridLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }
}
