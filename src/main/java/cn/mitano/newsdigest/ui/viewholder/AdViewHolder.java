/*
 * Row holder that keeps its item view and a context; its update method leaves the row unchanged.
 */
package cn.mitano.newsdigest.ui.viewholder;

import android.content.Context;
import android.view.View;

public class AdViewHolder extends BaseRecyclerViewHolder {

    private Context mContext;

    public AdViewHolder(View itemView, Context context) {
        super(itemView);
        this.mContext = context;
    }

    public void update() {

    }
}
