/*
 * Lists report options in a RecyclerView in which each option is marked through its model's
 * isSelect flag. refresh loads the models, and onBindViewHolder hands each holder the whole list
 * and the callback. getSelectModel reads back a marked option, and setNoselect clears every mark
 * and rebinds.
 */
package cn.mitano.newsdigest.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.model.CommentReportItemModel;
import cn.mitano.newsdigest.ui.viewholder.CommentReportViewHolder;

import java.util.ArrayList;
import java.util.List;

public class CommentReportAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<CommentReportItemModel> list;

    public CommentReportAdapter(Context context){
        mInflater = LayoutInflater.from(context);
        this.mContext = context;
        list = new ArrayList<>();
    }
    @Override
    public CommentReportViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.layout_item_comment_report,parent,false);
        CommentReportViewHolder commentReportViewHolder = new CommentReportViewHolder(view,mContext);
        return commentReportViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CommentReportViewHolder viewHolder = (CommentReportViewHolder) holder;
        // Each row's view carries its model as a tag, and the holder receives the shared list
        // rather than a single item, so it can reach every model and not only its own.
        viewHolder.itemView.setTag(list.get(position));
        viewHolder.update(position,list,callback);

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public interface Callback{
        void onRefresh();
    }

    /**
     * Stays null until setCallback runs and is passed to holders as is, so rows bound before then
     * get no callback.
     */
    private Callback callback;

    public void setCallback(Callback callback){
        this.callback = callback;
    }

    public void refresh(List<CommentReportItemModel> models){
        list.clear();
        list.addAll(models);
        notifyDataSetChanged();
    }

    public CommentReportItemModel getSelectModel(){
        // Returns the first non-null model with isSelect set, in list order, or null when none is
        // set or the list is empty.
        for (int i = 0; i < list.size(); i++) {
            CommentReportItemModel model = list.get(i);
            if (model != null && model.isSelect){
                return model;
            }
        }
        return null;
    }

    public void setNoselect() {
        for (int i = 0; i < list.size(); i++) {
            CommentReportItemModel model = list.get(i);
            if (model != null){
                model.isSelect = false;
            }
        }
        notifyDataSetChanged();
    }
}
