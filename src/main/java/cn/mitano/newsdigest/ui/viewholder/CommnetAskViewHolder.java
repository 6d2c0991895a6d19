/*
 * Fills one comment row with the avatar, name, time, like state, reply count and text, and wires
 * its taps. The behaviour depends on commentType. In TYPE_ASK rows, tapping the reply count or the
 * row opens CommentListActivity in TYPE_REPLAY_ASK mode with the news item and this comment, long
 * press does nothing, and the report link is hidden. In other types, taps go to the adapter's
 * listener with the position and 3, long press opens a reply popup whose button calls the same
 * listener, and the report link shows. The news item, listener and type are fixed per holder,
 * while update runs once per bound comment.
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

public class CommnetAskViewHolder extends BaseRecyclerViewHolder {


    @BindView(R.id.head_image)
    SimpleDraweeView headImage;
    @BindView(R.id.username)
    TextView username;
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.like)
    ZanTextView like;
    @BindView(R.id.reply)
    TextView reply;
    @BindView(R.id.content)
    TextView content;
    @BindView(R.id.layout_root)
    RelativeLayout rootLayout;
    @BindView(R.id.layout_like)
    RelativeLayout likelayout;
    @BindView(R.id.line_width)
    View lineView;
    @BindView(R.id.text_report)
    TextView reportText;


    private Context mContext;
    private CommentAdapter.OnItemListener listener;
    private int commentType;
    /**
     * Created once per holder and reused for every comment it shows, so update must replace its
     * callback each time.
     */
    private ReplayPopWindow replayPopWindow;
    private NewsListData.NewsItemData mData;
    private DisplayImageOptions options;

    /**
     * data is the news item the comments belong to; it is put into the intent when a TYPE_ASK row
     * is opened.
     */
    public CommnetAskViewHolder(View itemView, Context context, int commentType, NewsListData.NewsItemData data, CommentAdapter.OnItemListener listener) {
        super(itemView);
        this.mContext = context;
        this.commentType = commentType;
        this.listener = listener;
        this.mData = data;
        replayPopWindow = new ReplayPopWindow(mContext);

        // Avatar options give rounded images, the comment-avatar drawable while loading and for an
        // empty or failed URI, and caching in memory and on disk.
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
    }


    /**
     * A null model changes nothing, so a recycled row keeps the previous comment's views. position
     * is passed to the listener and also decides whether the divider shows.
     */
    public void update(final CommentListModel.CommentItemModel model, final int position) {


        if (model != null) {

            if (model.getUser() != null) {

                // With an empty avatar the image is cleared, so a recycled row does not keep the
                // previous user's avatar.
                if (!TextUtils.isEmpty(model.getUser().getAvatar())) {
                    headImage.setImageURI(Uri.parse(model.getUser().getAvatar()));
                } else {
                    headImage.setImageURI((Uri) null);
                }
                username.setText(model.getUser().getUserName());
            }

            // getCommentTime is treated as epoch milliseconds and shown in the default time zone
            // as month-day hour:minute, with no year.
            Date date = new Date(model.getCommentTime());
            SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
            time.setText(sdf.format(date));
            like.setData(model);
            // Appending an empty string turns the count into text, because setText with a bare int
            // would be read as a resource id.
            reply.setText(model.getReplyCount() + "");
            reply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (commentType == CommentListActivity.TYPE_ASK) {
                        // The comment is put in its own Bundle as a Serializable, while the news
                        // item goes in as the "data" extra.
                        Intent intent = new Intent(mContext, CommentListActivity.class);
                        intent.putExtra(CommentListActivity.TYPE, CommentListActivity.TYPE_REPLAY_ASK);
                        intent.putExtra("data", mData);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("replyModel", model);
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    } else {
                        // With no listener, a tap in a non-ask row does nothing.
                        if (listener == null) return;
                        listener.onReplyClick(model, position, 3);
                    }

                }
            });

            TouchUtil.createTouchDelegate(likelayout, PhoneUtil.dip2px(mContext, 40.0F));

            // Empty text hides the content view, so it takes no space.
            if (!TextUtils.isEmpty(model.getContent())) {
                content.setVisibility(View.VISIBLE);
                content.setText(model.getContent());
            } else {
                content.setVisibility(View.GONE);
            }
            // Uses the same branches as the reply count, so a tap anywhere on the row acts like a
            // tap on the reply count.
            rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (commentType == CommentListActivity.TYPE_ASK) {
                        Intent intent = new Intent(mContext, CommentListActivity.class);
                        intent.putExtra(CommentListActivity.TYPE, CommentListActivity.TYPE_REPLAY_ASK);
                        intent.putExtra("data", mData);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("replyModel", model);
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    } else {
                        if (listener == null) return;
                        listener.onReplyClick(model, position, 3);
                    }
                }
            });
            // Returning true in both branches consumes the long press, so no click is fired after
            // it.
            rootLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (commentType == CommentListActivity.TYPE_ASK) {
                        return true;
                    }
                    // The popup is anchored to the content view and shows this comment's text.
                    replayPopWindow.show(content, model.getContent());
                    return true;
                }
            });

            // Replaced on every update so that the shared popup's reply button acts on the comment
            // and position bound last.
            replayPopWindow.setCallBack(new ReplayPopWindow.CallBack() {
                @Override
                public void onClickreplay() {
                    if (listener == null) return;
                    listener.onReplyClick(model, position, 3);
                }
            });

            // The first row hides its divider line, and every later row shows it.
            if (position == 0) {
                lineView.setVisibility(View.GONE);
            } else {
                lineView.setVisibility(View.VISIBLE);
            }

            reportText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    listener.onReportClick(model);
                }
            });

            // Ask-type rows hide the report link, so its listener can fire only in the other
            // types.
            if (commentType == CommentListActivity.TYPE_ASK) {
                reportText.setVisibility(View.GONE);

            } else {
                reportText.setVisibility(View.VISIBLE);
            }

        }
    }
}
