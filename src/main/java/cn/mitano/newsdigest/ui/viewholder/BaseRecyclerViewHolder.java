package cn.mitano.newsdigest.ui.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import cn.mitano.newsdigest.ui.data.NewsListData;

/**
 * Base of the list rows: binds the subclass's {@code @BindView} fields to the row view and keeps the
 * search keyword whose matches the rows highlight.
 */
public abstract class BaseRecyclerViewHolder extends RecyclerView.ViewHolder {

    /** Search keyword to highlight in the row; null or empty when the list is no search result. */
    protected String mKeyword;

    public BaseRecyclerViewHolder(View itemView) {
        super(itemView);
        // This runs before subclass field initializers. A @BindView field given an initializer
        // would therefore overwrite the bound view.
        ButterKnife.bind(this, itemView);
    }

    public void setKeyword(String keyword) {
        mKeyword = keyword;
    }

    /** Shows a news item in the row; rows that show news items override it. */
    public void updateView(Context context, NewsListData.NewsItemData data) {
    }
}
