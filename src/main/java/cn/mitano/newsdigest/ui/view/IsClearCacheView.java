package cn.mitano.newsdigest.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import cn.mitano.newsdigest.R;

/**
 * Content of the "clearing cache" dialog of {@link cn.mitano.newsdigest.ui.util.ClearDialogUtil}:
 * a {@link CircleView} with id {@code loading}, which the util spins, above a short text.
 */
public class IsClearCacheView extends LinearLayout {

    /**
     * Built in code only; there is no XML constructor.
     */
    public IsClearCacheView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_is_clear_cache, this, true);
    }
}
