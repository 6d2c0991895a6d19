/*
 * Binds a section-header row: a title from the item's tag key, a sequence label, and a "more" link
 * shown only when the item's isComment flag is set. Tapping the link opens
 * TopicCommentListActivity with the whole item in a Bundle under the key "data".
 */
package cn.mitano.newsdigest.ui.viewholder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.activity.TopicCommentListActivity;
import cn.mitano.newsdigest.ui.data.NewsListData;

/**
 * 专题菜单布局
 */

public class TopicMenuViewHolder extends BaseRecyclerViewHolder {
    private View itemView;
    private Context mContext;
    private TextView title;
    private TextView content;
    private TextView moreText;

    /**
     * Views are looked up directly by id rather than through field binding.
     */
    public TopicMenuViewHolder(Context mContext, View itemView) {
        super(itemView);
        this.itemView = itemView;
        this.mContext = mContext;
        title = (TextView) itemView.findViewById(R.id.text_menu_title);
        content = (TextView) itemView.findViewById(R.id.text_menu_sequence);
        moreText = (TextView) itemView.findViewById(R.id.text_more);
    }

    /**
     * data must not be null, since it is read at once. Bold typefaces are reapplied and the click
     * listener replaced on every bind, so the link sends the item from the latest bind.
     */
    public void updateView(final NewsListData.NewsItemData data) {
        title.setText(data.getTagKey());
        content.setText(data.tagKey_sequence);
        if (data.isComment) {
            moreText.setVisibility(View.VISIBLE);
        } else {
            moreText.setVisibility(View.GONE);
        }
        title.setTypeface(Typeface.DEFAULT_BOLD);
        content.setTypeface(Typeface.DEFAULT_BOLD);
        moreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, TopicCommentListActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", data);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
    }
}
