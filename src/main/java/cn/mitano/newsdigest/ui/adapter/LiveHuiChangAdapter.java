/*
 * Shows a list of LiveListData.LiveItemData as image cells inflated from live_image, each filled
 * by HeadLiveXCViewHolder's update. The adapter owns its list, which refresh replaces as a whole.
 * Every holder gets the same callback, created in the constructor. Only one view type is used.
 */
package cn.mitano.newsdigest.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.data.LiveListData;
import cn.mitano.newsdigest.ui.viewholder.HeadLiveXCViewHolder;

import java.util.ArrayList;
import java.util.List;

public class LiveHuiChangAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private List<LiveListData.LiveItemData> list;
    private LayoutInflater mInflater;
    private LiveHuiChangAdapter.CallBack callBack;

    public LiveHuiChangAdapter(Context context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        list = new ArrayList<>();
        // onClick does nothing, and nothing in this class replaces the callback, so clicks
        // reported through it have no effect here.
        callBack = new LiveHuiChangAdapter.CallBack() {
            @Override
            public void onClick(int position) {

            }
        };
    }

    public interface CallBack {
        void onClick(int position);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.live_image, parent, false);
        // Logs at error level each time a new holder is created, not on each bind.
        Log.e("tag", "RecyclerView1");
        HeadLiveXCViewHolder viewHolder = new HeadLiveXCViewHolder(view, mContext, callBack);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HeadLiveXCViewHolder viewHolder = (HeadLiveXCViewHolder) holder;
        viewHolder.update(list.get(position));
    }


    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }


    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * liveItemDatas must not be null. The items are copied in, so later changes to the passed list
     * only show after the next refresh.
     */
    public void refresh(List<LiveListData.LiveItemData> liveItemDatas) {
        list.clear();
        list.addAll(liveItemDatas);
        notifyDataSetChanged();
    }
}
