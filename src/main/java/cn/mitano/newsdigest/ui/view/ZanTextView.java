/*
 * A text view that shows a comment's upvote count beside a like icon and sends an upvote when
 * tapped. setData stores the comment and renders the count and icon. A click checks for a
 * logged-in user, ignores comments already liked and sends an add request through CommentSoure. On
 * a success status it updates the count and liked flag in place on the same model object, posts a
 * statistics record and calls setData to redraw.
 */
package cn.mitano.newsdigest.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.net.callback.NetWorkCallBack;
import cn.mitano.newsdigest.net.data.ErrorConnectModel;
import cn.mitano.newsdigest.ui.data.CommentListModel;
import cn.mitano.newsdigest.ui.data.NewsListData;
import cn.mitano.newsdigest.ui.data.SubscribeData;
import cn.mitano.newsdigest.ui.data.ZanStatisticsModel;
import cn.mitano.newsdigest.ui.model.CommentSoure;
import cn.mitano.newsdigest.ui.model.StatisticsSource;
import cn.mitano.newsdigest.ui.sharedpreferences.LoginSharedpreferences;
import cn.mitano.newsdigest.ui.sharedpreferences.SubscribeUtil;
import cn.mitano.newsdigest.ui.util.PhoneUtil;
import cn.mitano.newsdigest.ui.widget.ShowLoginDialogActivity;

import com.google.gson.Gson;

public class ZanTextView extends TextView {
    private Context mContext;
    private CommentSoure commentSoure;
    /**
     * Set by setData and changed in place after a successful upvote, so whoever supplied the
     * object sees the new count and flag.
     */
    private CommentListModel.CommentItemModel commentItemModel;

    public ZanTextView(Context context) {
        super(context);
        mContext = context;
        initAction();
    }

    public ZanTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initAction();
    }

    public ZanTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initAction();
    }

    private void initAction() {
        // Created once per view and reused for every click.
        commentSoure = new CommentSoure(mContext);
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                doUpvote();
            }
        });
    }

    private void doUpvote() {
        if (isLogin()) {
            // Without data from setData a click does nothing, and a comment already marked liked
            // is ignored.
            if (commentItemModel == null) {
                return;
            }
            if (!commentItemModel.isZan()) {
                final String type = "add";
                commentSoure.upvoteNet(commentItemModel.get_id(), type, new NetWorkCallBack() {
                    @Override
                    public void onSuccess(Object data) {
                        CommentListModel.CommentItemModel backModel = (CommentListModel.CommentItemModel) data;
                        // Only a status of success changes the model. Any other status leaves the
                        // view and data untouched and shows no message.
                        if (TextUtils.equals("success", backModel.getStatus())) {
                            if ("cancel".equals(type)) {
                                Toast.makeText(mContext, mContext.getString(R.string.comment_dianzan_cancle), Toast.LENGTH_SHORT).show();
                                commentItemModel.setUpvoteCount(commentItemModel.getUpvoteCount() - 1);
                                commentItemModel.setZan(false);
                            } else {
                                // The statistics record is posted before the count is bumped. It
                                // reads only the id, content, article, menu and extra fields.
                                commentStatics(commentItemModel);
                                Toast.makeText(mContext, mContext.getString(R.string.comment_dianzan_success), Toast.LENGTH_SHORT).show();
                                commentItemModel.setUpvoteCount(commentItemModel.getUpvoteCount() + 1);
                                commentItemModel.setZan(true);
                            }
                            setData(commentItemModel);
                        }

                    }

                    @Override
                    public void onError(ErrorConnectModel error) {
                        Toast.makeText(mContext, mContext.getString(R.string.comment_dianzan_fail), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }

    public void setData(CommentListModel.CommentItemModel commentItemModel) {
        this.commentItemModel = commentItemModel;
        // Requires a non-null model. A liked comment gets the dianzan icon at 18 dp, any other the
        // like icon at 17 dp. Bounds are set first because setCompoundDrawables draws with the
        // drawable's own bounds.
        setText("" + commentItemModel.getUpvoteCount());
        if (this.commentItemModel.isZan()) {
            Drawable zan = mContext.getResources().getDrawable(R.drawable.img_zhiji_dainzan);
            zan.setBounds(0, 0, PhoneUtil.dip2px(mContext, 18), PhoneUtil.dip2px(mContext, 18));
            setCompoundDrawables(zan, null, null, null);
        } else {
            Drawable zan = mContext.getResources().getDrawable(R.drawable.like);
            zan.setBounds(0, 0, PhoneUtil.dip2px(mContext, 17), PhoneUtil.dip2px(mContext, 17));
            setCompoundDrawables(zan, null, null, null);
        }
    }

    /**
     * An empty or null user id counts as logged out and launches ShowLoginDialogActivity as a side
     * effect.
     */
    private boolean isLogin() {
        String userId = LoginSharedpreferences.getUserId(mContext);
        if (TextUtils.isEmpty(userId)) {
            ShowLoginDialogActivity.start(mContext);
            return false;
        } else {
            return true;
        }
    }

    //评论点赞统计
    private void commentStatics(CommentListModel.CommentItemModel comment) {
        // Copies identifiers and text from the comment into a statistics record.
        ZanStatisticsModel zanStatisticsModel = new ZanStatisticsModel();
        zanStatisticsModel.commentId = comment.get_id();
        zanStatisticsModel.commentContent = comment.getContent();
        zanStatisticsModel.newsId = comment.getArticleId();
        zanStatisticsModel.cMenuId = comment.getMenuId();
        zanStatisticsModel.cMenuName = comment.getMenuName();
        // When the comment has no menu name, the name is taken from the stored subscription item
        // with that menu id. If no item matches, it stays empty.
        if (TextUtils.isEmpty(zanStatisticsModel.cMenuName)) {
            SubscribeData.SubscribeItemData subscribeItemData = SubscribeUtil.getItemData(mContext, zanStatisticsModel.cMenuId);
            if (subscribeItemData != null) {
                zanStatisticsModel.cMenuName = subscribeItemData.getTitle();
            }
        }
        // The extra field holds the article as JSON. When it is present, it is parsed only to take
        // the news title.
        if (!TextUtils.isEmpty(comment.getExtra())) {
            Gson gson = new Gson();
            NewsListData.NewsItemData newsItemData = gson.fromJson(comment.getExtra(), NewsListData.NewsItemData.class);
            if (newsItemData != null) {
                zanStatisticsModel.newsTitle = newsItemData.getTitle();
            }
        }
        StatisticsSource.getInstance(mContext).commentZanStatictics(zanStatisticsModel);

    }
}
