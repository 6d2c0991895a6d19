/*
 * Shows a click count that fills itself in asynchronously. Each bind first cancels the previous
 * item's request by its tag, then clears and hides the text. It then asks the DataSource for the
 * count of this single article. The current article id is shared between the bind and the
 * callback, so a late reply for an older item is ignored. Only a non-empty reply makes the view
 * visible; an error leaves it hidden.
 */
package cn.mitano.newsdigest.ui.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;

import cn.mitano.newsdigest.net.callback.NetWorkCallBack;
import cn.mitano.newsdigest.net.data.ErrorConnectModel;
import cn.mitano.newsdigest.net.manager.VolleyManager;
import cn.mitano.newsdigest.ui.data.ArticleClickCountListData;
import cn.mitano.newsdigest.ui.data.NewsListData;
import cn.mitano.newsdigest.ui.model.DataSource;

import java.util.Collections;

/**
 * Click count of a topic row, fetched by article id from the article click-count service.
 * {@code setData(null)} hides it; it also stays hidden while the count is unknown or the item has
 * no id.
 */
public class ClickTopicCountView extends AppCompatTextView {

    /**
     * Request tags are this prefix plus the article id, which lets the next bind cancel by tag the
     * request it no longer needs.
     */
    private static final String TAG_PREFIX = "topic_click_count";

    private DataSource dataSource;
    private String articleId;

    public ClickTopicCountView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(NewsListData.NewsItemData data) {
        if (articleId != null) {
            VolleyManager.getInstance(getContext()).getNormalQueue().cancelAll(TAG_PREFIX + articleId);
        }
        setText("");
        setVisibility(GONE);
        if (data == null || TextUtils.isEmpty(data.getArticleId())) {
            articleId = null;
            return;
        }
        final String requestedId = data.getArticleId();
        articleId = requestedId;
        // Created on the first bind that has an id, then reused for later binds.
        if (dataSource == null) {
            dataSource = new DataSource(getContext());
        }
        dataSource.getArticleClickCount(Collections.singletonList(requestedId), new NetWorkCallBack() {
            @Override
            public void onSuccess(Object result) {
                // The row may have been bound to another item meanwhile.
                if (!requestedId.equals(articleId)) {
                    return;
                }
                ArticleClickCountListData model = (ArticleClickCountListData) result;
                if (model != null && model.articleClickList != null && !model.articleClickList.isEmpty()) {
                    // Only the first entry is read, since the request carries exactly one id.
                    setText(String.valueOf(model.articleClickList.get(0).clickCount));
                    setVisibility(VISIBLE);
                }
            }

            @Override
            public void onError(ErrorConnectModel error) {
            }
        }, TAG_PREFIX + requestedId);
    }
}
