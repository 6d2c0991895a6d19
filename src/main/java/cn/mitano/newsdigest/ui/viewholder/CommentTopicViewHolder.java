/*
 * Shows a row whose vertical marquee cycles through a news item's comments. updateView hands the
 * comment list to the marquee and starts its animation with the arguments 2000 and 0. A null item
 * or a null comment list leaves the marquee as it was.
 */
package cn.mitano.newsdigest.ui.viewholder;

import android.content.Context;
import android.view.View;

import butterknife.BindView;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.data.NewsListData;
import cn.mitano.newsdigest.ui.view.MarqueeVerticalCommentView;

public class CommentTopicViewHolder extends BaseRecyclerViewHolder {

    @BindView(R.id.view_marquee)
    MarqueeVerticalCommentView marqueeVerticalCommentView;


    private Context mContext;

    public CommentTopicViewHolder(View itemView, Context context) {
        super(itemView);
        this.mContext = context;
    }

    public void updateView(NewsListData.NewsItemData data) {

        if (data != null && data.getCommentList() != null) {
            marqueeVerticalCommentView.setFlipperDataList(data.getCommentList());
            marqueeVerticalCommentView.startAnim(2000, 0);
        }
    }
}
