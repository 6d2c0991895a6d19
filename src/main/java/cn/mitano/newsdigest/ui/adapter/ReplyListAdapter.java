/*
 * Shows a list of comment replies in a RecyclerView, one row per item with the user name, a
 * full-width colon and the comment text, and a divider line under every row except the last.
 * Callers pass a new list to refresh, which replaces the adapter's copy and redraws all rows.
 * onBindViewHolder hands each item and its position to the holder, and the holder reads the
 * adapter's list size to decide whether to show the divider.
 */
package cn.mitano.newsdigest.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.data.CommentListModel;
import cn.mitano.newsdigest.ui.util.PhoneUtil;

import java.util.ArrayList;
import java.util.List;

public class ReplyListAdapter extends RecyclerView.Adapter<ReplyListAdapter.ReplyViewHolder> {
    Context context;
    /**
     * The adapter's own copy of the rows; refresh copies items into it, so later changes to the
     * caller's list do not change what is shown.
     */
    private List<CommentListModel.CommentItemModel> list;
    private CommentAdapter.OnItemListener listener;
    public ReplyListAdapter(Context context) {
        this.context = context;
        this.list = new ArrayList<>();
    }

    /**
     * Clears the list first and then copies in every item, so duplicates are kept and an empty
     * list leaves no rows.
     */
    public void refresh(List<CommentListModel.CommentItemModel> newsList) {
        list.clear();
        list.addAll(newsList);
        notifyDataSetChanged();
    }

    @Override
    public ReplyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the layout_* attributes on the root of item_reply_list are
        // not applied against the RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_reply_list,null);
        ReplyViewHolder viewHolder = new ReplyViewHolder(view);
        view.setTag(viewHolder);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ReplyViewHolder holder, final int position) {
        holder.update(list.get(position), position,context);

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setListener(CommentAdapter.OnItemListener listener) {
        this.listener = listener;
    }

    /**
     * Not static, so update can read the enclosing adapter's list to tell whether its row is the
     * last one.
     */
    class ReplyViewHolder extends RecyclerView.ViewHolder {
        private TextView commentText;
        private View itemView;
        private View lineView;

        public ReplyViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            commentText = (TextView) itemView.findViewById(R.id.comment);
            lineView = itemView.findViewById(R.id.view_line);
        }

        public void update(final CommentListModel.CommentItemModel comment, final int position,final Context context) {
            // With a spacing multiplier of 0, TextView makes each line exactly this many pixels
            // tall: the PhoneUtil result for 6 dip plus the result for 14 sp. For example, if
            // those come to 12 and 28, each line is 40 px tall.
            float size =  PhoneUtil.dip2px(context.getApplicationContext(), 6.0F) + PhoneUtil.sp2px(context.getApplicationContext(), 14.0F);
            commentText.setLineSpacing(size, 0);
            // A null comment or user leaves the text unchanged, so a recycled holder keeps showing
            // the previous row's text.
            if (comment != null && comment.getUser() != null) {
                String str = comment.getUser().getUserName()+ "："+comment.getContent();
                commentText.setText(str);
            }
            // Both branches are needed because holders are recycled. INVISIBLE hides the last
            // divider but keeps its space, so the last row stays the same height as the others.
            if (position == list.size() - 1) {
                lineView.setVisibility(View.INVISIBLE);
            } else {
                lineView.setVisibility(View.VISIBLE);
            }

        }

    }

}
