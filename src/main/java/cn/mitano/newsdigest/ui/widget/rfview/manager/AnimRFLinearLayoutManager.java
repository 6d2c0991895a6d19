/*
 * Adds nothing to LinearLayoutManager: its one constructor just passes the context on, keeping the
 * default vertical orientation.
 */
package cn.mitano.newsdigest.ui.widget.rfview.manager;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Vertical list layout for an AnimRFRecyclerView.
 */
public class AnimRFLinearLayoutManager extends LinearLayoutManager {

    public AnimRFLinearLayoutManager(Context context) {
        super(context);
    }
}
