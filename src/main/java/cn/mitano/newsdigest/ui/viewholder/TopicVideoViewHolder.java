/*
 * Binds a video topic row: the first image becomes the cover, the item's text goes to a
 * TopicSecondArticleView, and a tap on the row passes the context and item to
 * GoActivityUtil.goActivity.
 */
package cn.mitano.newsdigest.ui.viewholder;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import butterknife.BindView;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.data.NewsListData;
import cn.mitano.newsdigest.ui.model.VideoLengthSource;
import cn.mitano.newsdigest.ui.util.GoActivityUtil;
import cn.mitano.newsdigest.ui.view.TopicSecondArticleView;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 视频
 */
public class TopicVideoViewHolder extends BaseRecyclerViewHolder {
    private Context mContext;
    @BindView(R.id.image)
    SimpleDraweeView simpleDraweeView;
    @BindView(R.id.view_topic_second)
    TopicSecondArticleView topicSecondArticleView;
    private VideoLengthSource topicSource;

    public TopicVideoViewHolder(View itemView, Context mContext) {
        super(itemView);
        this.mContext = mContext;
        topicSource = new VideoLengthSource(mContext);
    }

    /**
     * Null input is ignored. A new listener capturing this bind's item is set every time, so a
     * recycled row opens the item it currently shows, not an earlier one.
     */
    public void update(final NewsListData.NewsItemData newsItemData) {
        if (newsItemData != null) {
            // With no images, the picture from the previous bind is cleared.
            if (newsItemData.getImages() != null && newsItemData.getImages().size() >= 1) {
                Uri uri = Uri.parse(newsItemData.getImages().get(0));
                simpleDraweeView.setImageURI(uri);
            } else {
                simpleDraweeView.setImageURI((Uri) null);
            }
            topicSecondArticleView.setData(newsItemData);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GoActivityUtil.goActivity(mContext, newsItemData);
                }
            });
        }
    }
}
