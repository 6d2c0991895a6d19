/*
 * Binds a user reply row. Besides the avatar, name, time, like and content, it can show a nested
 * list of the model's origin entries through a ReplyListAdapter. The constructor builds that
 * nested RecyclerView's adapter and layout manager once, and each update refreshes the adapter's
 * data and decides whether the nested list is visible. In TYPE_ASK lists, a tap on the row opens
 * CommentListActivity in TYPE_REPLAY_ASK mode, while the reply button uses TYPE_REPLAY_COMENT;
 * other types pass taps to the listener. A long press outside TYPE_ASK shows a pop window whose
 * reply callback, replaced on each bind, reaches the same listener.
 */
package cn.mitano.newsdigest.ui.viewholder;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.activity.CommentListActivity;
import cn.mitano.newsdigest.ui.adapter.CommentAdapter;
import cn.mitano.newsdigest.ui.adapter.ReplyListAdapter;
import cn.mitano.newsdigest.ui.data.CommentListModel;
import cn.mitano.newsdigest.ui.data.NewsListData;
import cn.mitano.newsdigest.ui.util.PhoneUtil;
import cn.mitano.newsdigest.ui.util.TouchUtil;
import cn.mitano.newsdigest.ui.view.ReplayPopWindow;
import cn.mitano.newsdigest.ui.view.ZanTextView;
import cn.mitano.newsdigest.ui.widget.rfview.manager.AnimRFLinearLayoutManager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CommnetUserReplyViewHolder extends BaseRecyclerViewHolder {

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
    @BindView(R.id.layout_like)
    RelativeLayout likelayout;
    @BindView(R.id.reply_list)
    RecyclerView replyList;
    @BindView(R.id.content)
    TextView content;
    @BindView(R.id.text_report)
    TextView reportText;

    /**
     * Hosting list mode; besides TYPE_ASK, the TYPE_REPLAY_COMENT and TYPE_REPLAY_ASK values also
     * decide whether origins are shown.
     */
    private int commentType;
    private Context mContext;
    private DisplayImageOptions options;
    private CommentAdapter.OnItemListener itemListener;
    /**
     * Holds the origin entries for the nested list; created once and refilled on each bind.
     */
    ReplyListAdapter adapter;
    private NewsListData.NewsItemData mData;
    /**
     * One pop window per holder, built in the constructor.
     */
    private ReplayPopWindow replayPopWindow;

    public CommnetUserReplyViewHolder(View itemView, final Context mContext,
                                      int commentType,
                                      NewsListData.NewsItemData mData,
                                      CommentAdapter.OnItemListener itemListener) {
        super(itemView);
        this.mContext = mContext;
        this.commentType = commentType;
        this.itemListener = itemListener;
        this.mData = mData;
        // replyList is used right after super(itemView), so it must already be bound at that
        // point. The adapter and layout manager are set here once, not on every bind.
        adapter = new ReplyListAdapter(mContext);
        replyList.setLayoutManager(new AnimRFLinearLayoutManager(mContext));
        replyList.setAdapter(adapter);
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
     * A null model leaves the row as it was; a null user keeps the previous avatar and name.
     */
    public void update(final CommentListModel.CommentItemModel model, final int position) {
        if (model != null) {
            if (model.getUser() != null) {
                if (!TextUtils.isEmpty(model.getUser().getAvatar())) {
                    headImage.setImageURI(Uri.parse(model.getUser().getAvatar()));
                } else {
                    // Clears any avatar left from an earlier bind of this recycled row.
                    headImage.setImageURI((Uri) null);
                }
                username.setText(model.getUser().getUserName());
            }
            // Epoch milliseconds formatted as month-day hour:minute in the default time zone.
            Date date = new Date(model.getCommentTime());
            SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
            time.setText(dateFormat.format(date));
            like.setData(model);
            reply.setText(model.getReplyCount() + "");
            reply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // TYPE_ASK starts a reply screen in TYPE_REPLAY_COMENT mode with this model;
                    // other types call the listener with the model and the bound position.
                    if (commentType == CommentListActivity.TYPE_ASK) {
                        Intent intent = new Intent(mContext,
                                CommentListActivity.class);
                        intent.putExtra(CommentListActivity.TYPE,
                                CommentListActivity.TYPE_REPLAY_COMENT);
                        intent.putExtra("data", mData);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("replyModel", model);
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    } else if (itemListener != null) {
                        itemListener.onReplyClick(model, position, 3);
                    }
                }
            });
            // The reply count is hidden in every case; the row itself is the tap target for
            // replies.
            reply.setVisibility(View.GONE);
            // In a reply list, a direct reply to the main comment doesn't repeat the quoted origin
            if (model.getOrigin() == null
                    || model.getOrigin().size() == 0
                    || (!TextUtils.isEmpty(model.getMainCommentId())
                    && !TextUtils.isEmpty(model.getParentCommentId())
                    && model.getMainCommentId().equals(model.getParentCommentId())
                    && (commentType == CommentListActivity.TYPE_REPLAY_COMENT
                    || commentType == CommentListActivity.TYPE_REPLAY_ASK))) {
                // Hidden when origin is null or empty, or when the main and parent ids are equal
                // and non-empty in a reply-list mode. For example, main "a", parent "a" in
                // TYPE_REPLAY_COMENT hides the list, while parent "b" shows it.
                replyList.setVisibility(View.GONE);
            } else {
                // refresh loads the origins, then notifyDataSetChanged on replyList's adapter, the
                // same one set in the constructor, redraws the nested rows.
                adapter.refresh(model.getOrigin());
                replyList.getAdapter().notifyDataSetChanged();
                replyList.setVisibility(View.VISIBLE);
            }
            // Adds 40 dp, in pixels, to the like area's touch target.
            TouchUtil.createTouchDelegate(likelayout, PhoneUtil.dip2px(mContext, 40));
            // Empty content hides the view instead of leaving a blank line.
            if (!TextUtils.isEmpty(model.getContent())) {
                content.setVisibility(View.VISIBLE);
                content.setText(model.getContent());
            } else {
                content.setVisibility(View.GONE);
            }
            rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (commentType == CommentListActivity.TYPE_ASK) {
                        Intent intent = new Intent(mContext,
                                CommentListActivity.class);
                        // A tap on the row uses TYPE_REPLAY_ASK, unlike the reply button above,
                        // which uses TYPE_REPLAY_COMENT.
                        intent.putExtra(CommentListActivity.TYPE,
                                CommentListActivity.TYPE_REPLAY_ASK);
                        intent.putExtra("data", mData);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("replyModel", model);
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
                    // Outside TYPE_ASK, shows the pop window on the content view. The press is
                    // consumed in every case, so no click follows.
                    if (commentType != CommentListActivity.TYPE_ASK) {
                        replayPopWindow.show(content, model.getContent());
                    }
                    return true;
                }
            });
            // Reassigned on each bind so the reply action targets the current model and position.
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
            // Report is visible only outside TYPE_ASK and is set both ways for recycled rows.
            if (commentType == CommentListActivity.TYPE_ASK) {
                reportText.setVisibility(View.GONE);
            } else {
                reportText.setVisibility(View.VISIBLE);
            }
        }
    }
}
