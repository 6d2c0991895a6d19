/*
 * Holds a divider row between image-text items; updateView takes a context but changes nothing.
 */
package cn.mitano.newsdigest.ui.viewholder;

import android.content.Context;
import android.view.View;

public class ImgTextAndImgTextDivisionViewHolder extends BaseRecyclerViewHolder {


    public ImgTextAndImgTextDivisionViewHolder(View itemView) {
        super(itemView);
    }

    public void updateView(Context mContext){
    }
}
