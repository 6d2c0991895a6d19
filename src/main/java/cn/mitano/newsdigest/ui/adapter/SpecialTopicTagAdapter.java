/*
 * Fills a RecyclerView of topic tags through BaseQuickAdapter, binding one item_special_topic_tag
 * row per TopicTagModel.
 */
package cn.mitano.newsdigest.ui.adapter;

import android.widget.TextView;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.data.TopicTagModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class SpecialTopicTagAdapter extends BaseQuickAdapter<TopicTagModel, BaseViewHolder> {

    public SpecialTopicTagAdapter() {
        super(R.layout.item_special_topic_tag);
    }

    @Override
    protected void convert(BaseViewHolder helper, TopicTagModel item) {
        TextView tv = (TextView) helper.getView(R.id.text_title);
        tv.setText(item.tag);
        // The select flag is read on every bind, so after changing it the caller must notify the
        // adapter to recolour the rows. The selected tag is drawn in opaque dark grey and the
        // others in opaque light grey.
        if (item.select) {
            tv.setTextColor(0xFF595959);
        } else {
            tv.setTextColor(0xFFBFBFBF);
        }
    }
}
