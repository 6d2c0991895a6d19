/*
 * Shows a list of NewsListData.SubMenu entries as grid cells, one HeadLiveGridViewHolder per
 * entry, inflated from item_head_live_grid and filled by the holder's update. The adapter keeps
 * its own list, which setData replaces in full. Later changes to the caller's list therefore do
 * not reach the grid until setData is called again.
 */
package cn.mitano.newsdigest.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.data.NewsListData;
import cn.mitano.newsdigest.ui.viewholder.HeadLiveGridViewHolder;

import java.util.ArrayList;
import java.util.List;

public class HeadLiveGridAdapter extends RecyclerView.Adapter{

    private LayoutInflater mInflater;
    private Context mContext;
    private List<NewsListData.SubMenu> submenu;

    public HeadLiveGridAdapter(Context context){
        mInflater = LayoutInflater.from(context);
        mContext = context;
        submenu = new ArrayList<>();
    }



    @Override
    public HeadLiveGridViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_head_live_grid, parent, false);
        HeadLiveGridViewHolder viewHolder = new HeadLiveGridViewHolder(view, mContext);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HeadLiveGridViewHolder viewHolder = (HeadLiveGridViewHolder) holder;
        viewHolder.update(submenu.get(position));
    }

    @Override
    public int getItemCount() {
        return submenu.size();
    }

    /**
     * Clears before adding, so entries from earlier calls never pile up. data must not be null.
     */
    public void setData(List<NewsListData.SubMenu> data){
        submenu.clear();
        submenu.addAll(data);
        notifyDataSetChanged();
    }

}
