/*
 * Binds an answer-style comment row: it shows the same avatar, time, like, content and report
 * controls as an ordinary comment, but appends the text_answer string to the user name. Opening
 * the reply screen in TYPE_ASK lists sends a copy of the model whose id may be replaced by the
 * main comment id. In other lists the copy is not made, and the original model goes to the
 * listener's onReplyClick with the bound position. The constructor stores the list type, the news
 * item and the listener, and builds one pop window. update re-registers every listener on each
 * bind, so the callbacks always capture the current model and position. A long press outside
 * TYPE_ASK shows the pop window, whose reply callback also calls the listener.
 */
package cn.mitano.newsdigest.ui.viewholder;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.activity.CommentListActivity;
import cn.mitano.newsdigest.ui.adapter.CommentAdapter;
import cn.mitano.newsdigest.ui.data.CommentListModel;
import cn.mitano.newsdigest.ui.data.NewsListData;
import cn.mitano.newsdigest.ui.util.PhoneUtil;
import cn.mitano.newsdigest.ui.util.TouchUtil;
import cn.mitano.newsdigest.ui.view.ReplayPopWindow;
import cn.mitano.newsdigest.ui.view.ZanTextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CommnetReporterReplayViewHolder extends BaseRecyclerViewHolder {

    @BindView(R.id.layout_root)
    RelativeLayout rootLayout;
    @BindView(R.id.username)
    TextView username;
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.like)
    ZanTextView like;
    @BindView(R.id.reply)
    TextView reply;
    @BindView(R.id.head_image)
    SimpleDraweeView headImage;
    @BindView(R.id.content)
    TextView content;
    @BindView(R.id.layout_like)
    RelativeLayout likelayout;
    @BindView(R.id.text_report)
    TextView reportText;
    /**
     * List mode, checked against CommentListActivity.TYPE_ASK to choose navigation and report
     * visibility.
     */
    private int commentType;
    private Context mContext;
    private DisplayImageOptions options;
    private CommentAdapter.OnItemListener itemListener;
    /**
     * One pop window per holder; update swaps its callback on every bind.
     */
    private ReplayPopWindow replayPopWindow;
    /**
     * News item forwarded to CommentListActivity as the "data" extra.
     */
    private NewsListData.NewsItemData mData;

    public CommnetReporterReplayViewHolder(View itemView, final Context mContext,
                                           int commentType,
                                           NewsListData.NewsItemData mData,
                                           CommentAdapter.OnItemListener itemListener) {
        super(itemView);
        this.mContext = mContext;
        this.commentType = commentType;
        this.itemListener = itemListener;
        this.mData = mData;
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.img_comment_avatar)
                .showImageForEmptyUri(R.drawable.img_comment_avatar)
                .showImageOnFail(R.drawable.img_comment_avatar)
                .displayer(new RoundedBitmapDisplayer(1000))
                .imageScaleType(ImageScaleType.EXACTLY)
                .considerExifParams(true)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        replayPopWindow = new ReplayPopWindow(mContext);
    }

    /**
     * Does nothing for a null model; for a null user it leaves the previous avatar and name in
     * place.
     */
    public void update(final CommentListModel.CommentItemModel model, final int position) {
        if (model != null) {
            if (model.getUser() != null) {
                if (!TextUtils.isEmpty(model.getUser().getAvatar())) {
                    headImage.setImageURI(Uri.parse(model.getUser().getAvatar()));
                } else {
                    // Clears the avatar for users without one, so a recycled row does not show a
                    // stale picture.
                    headImage.setImageURI((Uri) null);
                }
                // The name is followed by a space and the text_answer string, e.g. "Alice " plus
                // that resource text.
                username.setText(model.getUser().getUserName() + " " + mContext.getString(R.string.text_answer));
            }
            // Epoch milliseconds, shown in the default time zone as month-day hour:minute, without
            // a year.
            Date date = new Date(model.getCommentTime());
            SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
            time.setText(dateFormat.format(date));
            // An empty listener makes itemView clickable but takes no action; navigation is
            // attached to rootLayout below.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            like.setData(model);
            // Widens the like area's touch target by 40 dp, converted to pixels.
            TouchUtil.createTouchDelegate(likelayout, PhoneUtil.dip2px(mContext, 40));
            reply.setText(model.getReplyCount() + "");
            reply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (commentType == CommentListActivity.TYPE_ASK) {
                        Intent intent = new Intent(mContext,
                                CommentListActivity.class);
                        intent.putExtra(CommentListActivity.TYPE,
                                CommentListActivity.TYPE_REPLAY_COMENT);
                        intent.putExtra("data", mData);
                        Bundle bundle = new Bundle();
                        // The bundle gets getClone's result instead of the model itself; only its
                        // id is changed here.
                        CommentListModel.CommentItemModel commentItemModel = model.getClone();
                        // With a non-empty main comment id, the clone's _id becomes that id, e.g.
                        // main id "m1" gives _id "m1". With an empty one, the clone keeps the id
                        // getClone gave it.
                        if (!TextUtils.isEmpty(model.getMainCommentId())) {
                            commentItemModel.set_id(model.getMainCommentId());
                        }
                        bundle.putSerializable("replyModel", commentItemModel);
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    } else if (itemListener != null) {
                        itemListener.onReplyClick(model, position, 3);
                    }
                }
            });
            // The reply count stays hidden in this row, so rootLayout taps are the way into
            // replies.
            reply.setVisibility(View.GONE);
            // Hidden when empty, so no blank gap is left.
            if (!TextUtils.isEmpty(model.getContent())) {
                content.setVisibility(View.VISIBLE);
                content.setText(model.getContent());
            } else {
                content.setVisibility(View.GONE);
            }
            rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same branch as the reply button: TYPE_ASK opens the reply screen with the
                    // adjusted clone; other types call the listener with the original model and
                    // the bound position.
                    if (commentType == CommentListActivity.TYPE_ASK) {
                        Intent intent = new Intent(mContext,
                                CommentListActivity.class);
                        intent.putExtra(CommentListActivity.TYPE,
                                CommentListActivity.TYPE_REPLAY_COMENT);
                        intent.putExtra("data", mData);
                        Bundle bundle = new Bundle();
                        CommentListModel.CommentItemModel commentItemModel = model.getClone();
                        if (!TextUtils.isEmpty(model.getMainCommentId())) {
                            commentItemModel.set_id(model.getMainCommentId());
                        }
                        bundle.putSerializable("replyModel", commentItemModel);
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    } else if (itemListener != null) {
                        itemListener.onReplyClick(model, position, 3);
                    }
                }
            });
            rootLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Outside TYPE_ASK, shows the pop window anchored on the content view.
                    // Returning true consumes the press either way, so no click follows.
                    if (commentType != CommentListActivity.TYPE_ASK) {
                        replayPopWindow.show(content, model.getContent());
                    }
                    return true;
                }
            });
            // Replaced on every bind so the pop window's reply action carries this model and
            // position.
            replayPopWindow.setCallBack(new ReplayPopWindow.CallBack() {
                @Override
                public void onClickreplay() {
                    if (itemListener != null) {
                        itemListener.onReplyClick(model, position, 3);
                    }
                }
            });
            reportText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemListener.onReportClick(model);
                }
            });
            // Visibility is set in both branches because recycled rows may arrive in either state.
            if (commentType == CommentListActivity.TYPE_ASK) {
                reportText.setVisibility(View.GONE);
            } else {
                reportText.setVisibility(View.VISIBLE);
            }
        }
    }
}
