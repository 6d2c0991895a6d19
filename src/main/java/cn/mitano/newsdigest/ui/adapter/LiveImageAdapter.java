/*
 * Shows image URL strings as grid cells inflated from layout_live_image_night, with at most nine
 * cells. Each LiveImageGridViewHolder receives the whole list plus its position, so a cell can
 * reach the other images as well as its own. setData replaces the adapter's own copy of the list.
 */
package cn.mitano.newsdigest.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.viewholder.LiveImageGridViewHolder;

import java.util.ArrayList;
import java.util.List;

public class LiveImageAdapter extends RecyclerView.Adapter{

    private LayoutInflater mInflater;
    private Context mContext;
    private List<String> imgList;

    public LiveImageAdapter(Context context){
        mInflater = LayoutInflater.from(context);
        mContext = context;
        imgList = new ArrayList<>();
    }

    @Override
    public LiveImageGridViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.layout_live_image_night, parent, false);
        LiveImageGridViewHolder viewHolder = new LiveImageGridViewHolder(view, mContext);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LiveImageGridViewHolder viewHolder = (LiveImageGridViewHolder) holder;
        viewHolder.update(imgList, position);
    }

    @Override
    public int getItemCount() {
        // Caps the count at nine: 12 URLs give 9 cells, while each holder still receives all 12.
        return (imgList.size()>9) ? 9: imgList.size();
    }

    public void setData(List<String> data){
        imgList.clear();
        imgList.addAll(data);
        notifyDataSetChanged();
    }
}
