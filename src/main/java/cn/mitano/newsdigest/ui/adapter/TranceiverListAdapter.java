/*
 * Binds a list of news items to a RecyclerView, giving every row the same audio row layout. The
 * adapter owns its list. refreshData replaces the list's contents and addData appends to it, and
 * both then redraw every row. getList hands out that same list. A tap on a row is passed, with the
 * row's position, to the CallBack set through setCallBack.
 */
package cn.mitano.newsdigest.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.constant.Constant;
import cn.mitano.newsdigest.ui.data.NewsListData;
import cn.mitano.newsdigest.ui.presenter.TranscriverPresenter;
import cn.mitano.newsdigest.ui.viewholder.TranceiverViewHolder;

import java.util.ArrayList;
import java.util.List;

public class TranceiverListAdapter extends RecyclerView.Adapter implements Constant {
    TranscriverPresenter mPresenter;
    private Context mContext;
    /**
     * Owned by the adapter: addAll copies the caller's elements in, so later changes to the
     * caller's list do not show here until it is passed again.
     */
    private List<NewsListData.NewsItemData> mDataList = new ArrayList<>();
    LayoutInflater mInflater;
    private CallBack listener;

    public TranceiverListAdapter (Context context, TranscriverPresenter mainListPresenter) {
        mContext = context;
        mPresenter = mainListPresenter;
        mInflater = LayoutInflater.from (context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = null;
        // viewType is not read, so every row gets this one layout. attachToRoot is false because
        // the RecyclerView attaches the view itself.
        view = mInflater.inflate (R.layout.item_news_type_audio2,
                parent,
                false);
        return new TranceiverViewHolder (view);
    }

  public void refreshData(List<NewsListData.NewsItemData> newsList) {
        // Clearing first makes this a full replacement: with 5 rows held and 3 passed in, 3
        // remain.
        mDataList.clear();
        mDataList.addAll(newsList);
        notifyDataSetChanged();
    }

    public void addData(List<NewsListData.NewsItemData> newsList) {
        mDataList.addAll(newsList);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder (RecyclerView.ViewHolder holder, final int position) {

        ((TranceiverViewHolder) holder).updateView(mContext, mDataList.get(position));
        // A fresh listener is set on every bind and reports the position captured at bind time.
        // setCallBack must have run before any row is tapped, because the listener is called
        // without a check.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                listener.onClick(position);
            }
        });

    }

    @Override
    public int getItemCount () {

        return mDataList.size ();
    }

    /**
     * Returns the adapter's own list, not a copy. Edits made through it appear on screen only
     * after a notify call.
     */
    public List<NewsListData.NewsItemData> getList() {
        return mDataList;
    }

    public interface CallBack {
        void onClick(int position);
    }

    public void setCallBack(CallBack listener) {
        this.listener = listener;
    }

}
