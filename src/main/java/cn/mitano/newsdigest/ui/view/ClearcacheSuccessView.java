/*
 * Builds a fixed dialog body by inflating one layout into this LinearLayout; nothing is bound or
 * changed afterwards.
 */
package cn.mitano.newsdigest.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import cn.mitano.newsdigest.R;

/**
 * Content of the "cache cleared" dialog of {@link cn.mitano.newsdigest.ui.util.ClearDialogUtil}.
 */
public class ClearcacheSuccessView extends LinearLayout {

    public ClearcacheSuccessView(Context context) {
        super(context);
        // Passing true adds the inflated layout under this view instead of returning it detached.
        LayoutInflater.from(context).inflate(R.layout.view_clearcache_success, this, true);
    }
}
