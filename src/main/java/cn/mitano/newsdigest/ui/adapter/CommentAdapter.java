package cn.mitano.newsdigest.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.data.CommentListModel;
import cn.mitano.newsdigest.ui.data.NewsListData;
import cn.mitano.newsdigest.ui.sharedpreferences.LoginSharedpreferences;
import cn.mitano.newsdigest.ui.viewholder.CommnetAskViewHolder;
import cn.mitano.newsdigest.ui.viewholder.CommnetMyViewHolder;
import cn.mitano.newsdigest.ui.viewholder.CommnetOrdinaryViewHolder;
import cn.mitano.newsdigest.ui.viewholder.CommnetReporterReplayViewHolder;
import cn.mitano.newsdigest.ui.viewholder.CommnetUserReplyViewHolder;
import cn.mitano.newsdigest.ui.widget.ShowLoginDialog;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.sohu.cyan.android.sdk.entity.Comment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Comment list. Built with a list type (CommentListActivity.TYPE_*), it shows the app's own
 * comments (CommentListModel.CommentItemModel), each row kind in its view holder: 0 the user's own
 * comment with its article, 3 a reply quoting its origin, 4 a reporter's answer, 5 a question,
 * anything else a plain comment. Built without a list type, it shows the comments of a Changyan
 * topic (com.sohu.cyan...Comment); tapping one picks it as the reply target, after login.
 */
public class CommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These values are also the getType values of CommentListModel.CommentItemModel. A type of 1,
     * or any type not listed, is shown as an ordinary comment.
     */
    private static final int KIND_MY = 0;
    private static final int KIND_ORDINARY = 2;
    private static final int KIND_USER_REPLY = 3;
    private static final int KIND_REPORTER_REPLY = 4;
    private static final int KIND_ASK = 5;
    /**
     * 100 lies outside the item types above, so Changyan rows never clash with them.
     */
    private static final int KIND_CYAN = 100;

    /**
     * Row callbacks; a screen overrides the ones it needs. The first three serve the app's own
     * comments, onClick the Changyan comments.
     */
    public abstract static class OnItemListener {
        public void onReplyClick(CommentListModel.CommentItemModel item, int position, int type) {
        }

        public void onZanClick(CommentListModel.CommentItemModel item) {
        }

        public void onReportClick(CommentListModel.CommentItemModel item) {
        }

        public void onClick(Comment item) {
        }
    }

    private final Context mContext;
    private final NewsListData.NewsItemData mData;
    private final int listType;
    /**
     * Fixed by the constructor. It decides which list backs the rows and how refresh and addList
     * cast their input.
     */
    private final boolean isCyan;
    private final List<CommentListModel.CommentItemModel> mList = new ArrayList<>();
    private final List<Comment> mCyanList = new ArrayList<>();
    private OnItemListener itemListener;
    private ShowLoginDialog showLoginDialog;
    private DisplayImageOptions headOptions;

    /**
     * The view holders keep the listener they are built with, so they get this one, which passes
     * each call on to the listener set at that moment.
     */
    private final OnItemListener forwardListener = new OnItemListener() {
        @Override
        public void onReplyClick(CommentListModel.CommentItemModel item, int position, int type) {
            if (itemListener != null) {
                itemListener.onReplyClick(item, position, type);
            }
        }

        @Override
        public void onZanClick(CommentListModel.CommentItemModel item) {
            if (itemListener != null) {
                itemListener.onZanClick(item);
            }
        }

        @Override
        public void onReportClick(CommentListModel.CommentItemModel item) {
            if (itemListener != null) {
                itemListener.onReportClick(item);
            }
        }

        @Override
        public void onClick(Comment item) {
            if (itemListener != null) {
                itemListener.onClick(item);
            }
        }
    };

    /**
     * The app's own comments of an article (data may be null) in the given list type.
     */
    public CommentAdapter(Context context, NewsListData.NewsItemData data, int listType) {
        mContext = context;
        mData = data;
        this.listType = listType;
        isCyan = false;
    }

    /**
     * The Changyan comments of an article's topic.
     */
    public CommentAdapter(Context context, NewsListData.NewsItemData data) {
        mContext = context;
        mData = data;
        // Changyan rows have no list type; 0 is never passed on to a view holder.
        listType = 0;
        isCyan = true;
        // Only Changyan rows use these options. A corner radius far larger than the avatar rounds
        // it into a circle.
        headOptions = new DisplayImageOptions.Builder()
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
     * May be called at any time; forwardListener reads the current value on each call.
     */
    public void setItemListener(OnItemListener listener) {
        itemListener = listener;
    }

    /**
     * Shown instead of picking a reply target when nobody is logged in (Changyan comments).
     */
    public void setShowLoginDialog(ShowLoginDialog dialog) {
        showLoginDialog = dialog;
    }

    /**
     * The Changyan topic the shown comments belong to; the callers set it, but nothing in the
     * adapter needs it.
     */
    public void setTopicId(long topicId) {
    }

    /**
     * Replaces the rows: CommentItemModel items, or Comment items for a Changyan list.
     */
    @SuppressWarnings("unchecked")
    public void refresh(List<?> list) {
        if (isCyan) {
            mCyanList.clear();
            if (list != null) {
                // The cast is not checked, so a list of the wrong element type is accepted here.
                // It fails only with a ClassCastException when a row is bound.
                mCyanList.addAll((List<Comment>) list);
            }
        } else {
            mList.clear();
            if (list != null) {
                mList.addAll((List<CommentListModel.CommentItemModel>) list);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Appends a page of the same kind of items as refresh.
     */
    @SuppressWarnings("unchecked")
    public void addList(List<?> list) {
        // A null page is ignored; an empty page still triggers a notify.
        if (list == null) {
            return;
        }
        if (isCyan) {
            mCyanList.addAll((List<Comment>) list);
        } else {
            mList.addAll((List<CommentListModel.CommentItemModel>) list);
        }
        notifyDataSetChanged();
    }

    /**
     * Inserts one comment (a new post) at the position; the caller notifies the list.
     */
    public void addOne(int position, CommentListModel.CommentItemModel item) {
        // The position is clamped to the list: with 3 items, 5 becomes 3 (the end) and -1 becomes
        // 0. The list is not notified here, so the caller must do it to keep RecyclerView
        // consistent. The item is added to the app's own list even in a Changyan adapter, where it
        // is not shown.
        mList.add(Math.min(Math.max(position, 0), mList.size()), item);
    }

    /**
     * Returns the live list, not a copy; any change the caller makes needs a notify.
     */
    public List<CommentListModel.CommentItemModel> getList() {
        return mList;
    }

    @Override
    public int getItemCount() {
        return isCyan ? mCyanList.size() : mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (isCyan) {
            return KIND_CYAN;
        }
        switch (mList.get(position).getType()) {
            case KIND_MY:
                return KIND_MY;
            case KIND_USER_REPLY:
                return KIND_USER_REPLY;
            case KIND_REPORTER_REPLY:
                return KIND_REPORTER_REPLY;
            case KIND_ASK:
                return KIND_ASK;
            default:
                return KIND_ORDINARY;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        switch (viewType) {
            case KIND_CYAN:
                return new CyanViewHolder(inflater.inflate(R.layout.item_comment_cyan, parent, false));
            case KIND_MY:
                return new CommnetMyViewHolder(inflater.inflate(R.layout.item_comment_my, parent, false),
                        mContext, forwardListener);
            case KIND_USER_REPLY:
                return new CommnetUserReplyViewHolder(inflater.inflate(R.layout.item_comment_user_reply, parent, false),
                        mContext, listType, mData, forwardListener);
            case KIND_REPORTER_REPLY:
                // Reporter answers reuse the ordinary layout but get their own view holder.
                return new CommnetReporterReplayViewHolder(inflater.inflate(R.layout.item_comment_ordinary, parent, false),
                        mContext, listType, mData, forwardListener);
            case KIND_ASK:
                return new CommnetAskViewHolder(inflater.inflate(R.layout.item_comment_ask, parent, false),
                        mContext, listType, mData, forwardListener);
            default:
                return new CommnetOrdinaryViewHolder(inflater.inflate(R.layout.item_comment_ordinary, parent, false),
                        mContext, listType, mData, forwardListener);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The view holder class decides which update runs. Anything not matched must be a
        // CommnetOrdinaryViewHolder, or the last cast throws.
        if (holder instanceof CyanViewHolder) {
            ((CyanViewHolder) holder).update(mCyanList.get(position));
        } else if (holder instanceof CommnetMyViewHolder) {
            ((CommnetMyViewHolder) holder).update(mList.get(position));
        } else if (holder instanceof CommnetUserReplyViewHolder) {
            ((CommnetUserReplyViewHolder) holder).update(mList.get(position), position);
        } else if (holder instanceof CommnetReporterReplayViewHolder) {
            ((CommnetReporterReplayViewHolder) holder).update(mList.get(position), position);
        } else if (holder instanceof CommnetAskViewHolder) {
            ((CommnetAskViewHolder) holder).update(mList.get(position), position);
        } else {
            ((CommnetOrdinaryViewHolder) holder).update(mList.get(position), position);
        }
    }

    /**
     * A Changyan comment: avatar, nickname, time and text.
     */
    class CyanViewHolder extends RecyclerView.ViewHolder {
        private final ImageView headImage;
        private final TextView username;
        private final TextView time;
        private final TextView content;

        CyanViewHolder(View itemView) {
            super(itemView);
            headImage = (ImageView) itemView.findViewById(R.id.head_image);
            username = (TextView) itemView.findViewById(R.id.username);
            time = (TextView) itemView.findViewById(R.id.time);
            content = (TextView) itemView.findViewById(R.id.content);
        }

        void update(final Comment comment) {
            // Without a passport, the avatar and name are reset, because a recycled row would
            // otherwise keep the previous comment's values.
            if (comment.passport != null) {
                ImageLoader.getInstance().displayImage(comment.passport.img_url, headImage, headOptions);
                username.setText(comment.passport.nickname);
            } else {
                headImage.setImageResource(R.drawable.img_comment_avatar);
                username.setText("");
            }
            // create_time is read as epoch milliseconds and shown as month-day and hour:minute,
            // without the year, in the device's time zone.
            time.setText(new SimpleDateFormat("MM-dd HH:mm").format(new Date(comment.create_time)));
            content.setText(comment.content);
            // The listener is set on every bind so that it captures the comment of this row.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Login is checked at tap time, so logging in later takes effect without
                    // rebinding. If no login dialog is set, the tap goes through even when nobody
                    // is logged in.
                    if (TextUtils.isEmpty(LoginSharedpreferences.getUserId(mContext)) && showLoginDialog != null) {
                        showLoginDialog.show();
                    } else {
                        // The call goes through forwardListener so the listener set at that moment
                        // receives it.
                        forwardListener.onClick(comment);
                    }
                }
            });
        }
    }
}
