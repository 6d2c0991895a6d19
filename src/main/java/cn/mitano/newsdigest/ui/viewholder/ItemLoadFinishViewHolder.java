/*
 * Holds the list-end row; it keeps no state and has no update method.
 */
package cn.mitano.newsdigest.ui.viewholder;

import android.view.View;

public class ItemLoadFinishViewHolder extends BaseRecyclerViewHolder {


    public ItemLoadFinishViewHolder(View itemView) {
        super(itemView);
    }
}
