/*
 * Binds one comment model into a list row: avatar, user name, short timestamp, like state and
 * content text, and wires that row's clicks. The constructor stores the hosting list's comment
 * type, the news item and the adapter listener, and creates one pop window that later binds reuse.
 * Call update on every bind, because it re-registers each listener against the new model and
 * position. In TYPE_ASK lists, clicks open CommentListActivity in TYPE_REPLAY_COMENT mode with the
 * news item and this comment. In other lists, clicks go to the listener's onReplyClick, and a long
 * press shows the pop window, whose reply action reaches the same listener.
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

public class CommnetOrdinaryViewHolder extends BaseRecyclerViewHolder {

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
    View itemView;
    /**
     * Mode of the hosting list, compared with CommentListActivity constants to pick between
     * starting a new screen and calling the listener, and to show or hide the report text.
     */
    private int commentType;
    private Context mContext;
    /**
     * Universal Image Loader settings: avatar placeholder for the loading, empty-URI and failed
     * cases, a rounded displayer, and memory plus disk caching.
     */
    private DisplayImageOptions options;
    CommentAdapter.OnItemListener itemListener;
    /**
     * Created once per holder; update replaces its callback on each bind, so its reply action
     * targets the model bound most recently.
     */
    private ReplayPopWindow replayPopWindow;
    /**
     * News item passed to CommentListActivity under the "data" extra.
     */
    private NewsListData.NewsItemData mData;

    public CommnetOrdinaryViewHolder(final View itemView, final Context mContext,
                                     int commentType, NewsListData.NewsItemData mData, CommentAdapter.OnItemListener itemListener) {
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
     * A null model returns without touching any view, so the row keeps whatever it showed before.
     * A null user likewise leaves the avatar and name from the previous bind.
     */
    public void update(final CommentListModel.CommentItemModel model, final int position) {
        if (model != null) {
            if (model.getUser() != null) {
                if (!TextUtils.isEmpty(model.getUser().getAvatar())) {
                    headImage.setImageURI(Uri.parse(model.getUser().getAvatar()));
                } else {
                    // Setting a null URI clears the avatar, so a recycled row does not keep
                    // another user's picture.
                    headImage.setImageURI((Uri) null);
                }
                username.setText(model.getUser().getUserName());
            }
            // The comment time is read as epoch milliseconds and formatted in the device's default
            // time zone, without a year, e.g. "03-07 14:05".
            Date date = new Date(model.getCommentTime());
            SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
            time.setText(dateFormat.format(date));
            like.setData(model);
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
                        bundle.putSerializable("replyModel", model);
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    } else if (itemListener != null) {
                        itemListener.onReplyClick(model, position, 3);
                    }
                }
            });
            // The reply count view is hidden whatever the type, so in this row a tap on rootLayout
            // is what leads to replying.
            reply.setVisibility(View.GONE);
            rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // TYPE_ASK opens a reply screen for this comment; other types let the host
                    // handle the tap through the listener, if one was given.
                    if (commentType == CommentListActivity.TYPE_ASK) {
                        Intent intent = new Intent(mContext,
                                CommentListActivity.class);
                        intent.putExtra(CommentListActivity.TYPE,
                                CommentListActivity.TYPE_REPLAY_COMENT);
                        intent.putExtra("data", mData);
                        Bundle bundle = new Bundle();
                        // The model goes into the bundle as a Serializable under "replyModel",
                        // separate from the news item's "data" extra.
                        bundle.putSerializable("replyModel", model);
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    } else if (itemListener != null) {
                        itemListener.onReplyClick(model, position, 3);
                    }
                }
            });
            reportText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemListener != null) {
                        itemListener.onReportClick(model);
                    }
                }
            });
            rootLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returning true marks the long press as consumed, so the row's click listener
                    // does not also fire. In TYPE_ASK lists nothing else happens.
                    if (commentType != CommentListActivity.TYPE_ASK) {
                        replayPopWindow.show(content, model.getContent());
                    }
                    return true;
                }
            });
            // Enlarges the like button's touch area by 40 dp, converted to pixels for the current
            // screen density.
            TouchUtil.createTouchDelegate(likelayout, PhoneUtil.dip2px(mContext, 40));
            // Empty content hides the text view rather than leaving a blank gap.
            if (!TextUtils.isEmpty(model.getContent())) {
                content.setVisibility(View.VISIBLE);
                content.setText(model.getContent());
            } else {
                content.setVisibility(View.GONE);
            }
            replayPopWindow.setCallBack(new ReplayPopWindow.CallBack() {
                @Override
                public void onClickreplay() {
                    if (itemListener != null) {
                        itemListener.onReplyClick(model, position, 3);
                    }
                }
            });
            // Report is offered only outside TYPE_ASK lists; visibility is set both ways because
            // the row may be recycled from another bind.
            if (commentType == CommentListActivity.TYPE_ASK) {
                reportText.setVisibility(View.GONE);
            } else {
                reportText.setVisibility(View.VISIBLE);
            }

        }
    }
}
