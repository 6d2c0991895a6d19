/*
 * Displays a comment count for one news or live item and opens its comments when tapped. On attach
 * it asks CommentUtil for the topic and writes cmt_sum as the text, and detaching blanks the text.
 * A tap while the text is exactly "0" posts a LiveCommentShowEvent on the default EventBus; any
 * other text opens a LiveComentPopWindow for the same item.
 */
package cn.mitano.newsdigest.ui.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import cn.mitano.newsdigest.ui.data.LiveCommentShowEvent;
import cn.mitano.newsdigest.ui.data.LiveListData;
import cn.mitano.newsdigest.ui.data.NewsListData;
import cn.mitano.newsdigest.ui.util.CommentUtil;

import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.response.TopicLoadResp;

import org.greenrobot.eventbus.EventBus;

public class CommentTextView extends AppCompatTextView {
    private Context mContext;
    private NewsListData.NewsItemData newsItemData;
    private LiveComentPopWindow liveComentPopWindow;

    public CommentTextView(Context context) {
        super(context);
        mContext = context;
        initAction();
    }

    public CommentTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initAction();
    }

    public CommentTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initAction();
    }

    private void initAction() {
        // Placeholder until the topic load replaces it; the click handler treats this exact string
        // as "no comments".
        setText("0");
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getText().toString().equals("0")) {
                    LiveCommentShowEvent liveCommentShowEvent = new LiveCommentShowEvent(0);
                    liveCommentShowEvent.setNewsItemData(newsItemData);
                    EventBus.getDefault().post(liveCommentShowEvent);
                } else {
                    liveComentPopWindow = new LiveComentPopWindow(mContext, newsItemData);
                    liveComentPopWindow.show(CommentTextView.this);
                }
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Log.e("tag", "onDetachedFromWindow");
        this.setText("");

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Uses whatever newsItemData holds at attach time, so setData must be called before the
        // view is attached for the count to belong to that item.
        CommentUtil.getInstance(mContext).loadTopic(newsItemData, new CommentUtil.CallBack() {
            @Override
            public void getIdSuccess(Object s) {
                if (s instanceof TopicLoadResp) {
                    TopicLoadResp data = (TopicLoadResp) s;
                    setText("" + data.cmt_sum);
                } else if (s instanceof CyanException) {
                    // A failed lookup leaves the current text in place.
                    CyanException ex = (CyanException) s;
                    //获取id失败
                }
            }
        });
    }

    public void setData(LiveListData.LiveItemData liveItemData) {
        NewsListData.NewsItemData newsItemData1 = new NewsListData.NewsItemData();
        // Builds a synthetic article id from the live item's id, e.g. id 42 gives
        // "lives_comment_42"; the URL is left empty.
        newsItemData1.setArticleId("lives_comment_"+liveItemData.getId());
        newsItemData1.setTitle(liveItemData.getShareTitle());
        newsItemData1.setArtUrl("");
        newsItemData = newsItemData1;
    }
}
