/*
 * Binds a large-picture topic row: the first image URL is loaded into a Fresco view and the whole
 * item is handed to a TopicSecondArticleView.
 */
package cn.mitano.newsdigest.ui.viewholder;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import butterknife.BindView;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.data.NewsListData;
import cn.mitano.newsdigest.ui.view.TopicSecondArticleView;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 大图
 */

public class TopicOrImgViewHolder extends BaseRecyclerViewHolder {
    @BindView(R.id.image)
    SimpleDraweeView simpleDraweeView;
    @BindView(R.id.view_topic_second)
    TopicSecondArticleView topicSecondArticleView;

    public TopicOrImgViewHolder(View itemView, Context mContext) {
        super(itemView);
    }

    /**
     * Null input is ignored. The picture is set only when the item has at least one image;
     * otherwise the view is not touched and may still show an earlier bind's image.
     */
    public void update(NewsListData.NewsItemData newsItemData) {
        if (newsItemData != null) {
            if (newsItemData.getImages() != null && newsItemData.getImages().size() >= 1) {
                Uri uri = Uri.parse(newsItemData.getImages().get(0));
                simpleDraweeView.setImageURI(uri);
            }
            topicSecondArticleView.setData(newsItemData);
        }
    }
}
