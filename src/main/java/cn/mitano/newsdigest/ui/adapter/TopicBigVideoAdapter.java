/*
 * Backs a RecyclerView with a list of news items and picks a row layout from each item's news
 * type. onCreateViewHolder maps type 9980 to a TopTopicViewHolder and every other type to a
 * TopicVideoViewHolder, using the image layout only for 9994. onBindViewHolder binds the item at
 * the same position for those three types. The adapter owns its list and replaces it wholesale in
 * refresh, which also redraws, or in setData, which does not.
 */
package cn.mitano.newsdigest.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.data.NewsListData;
import cn.mitano.newsdigest.ui.viewholder.BaseRecyclerViewHolder;
import cn.mitano.newsdigest.ui.viewholder.TopTopicViewHolder;
import cn.mitano.newsdigest.ui.viewholder.TopicVideoViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The view type is the news type of the list item at the same position.
 */
public class TopicBigVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater mInflater;

    private Context mContext;

    private List<NewsListData.NewsItemData> list;

    public TopicBigVideoAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        list = new ArrayList<>();
        this.mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        BaseRecyclerViewHolder viewHolder;
        switch (viewType) {
            case 9980:
                viewHolder = new TopTopicViewHolder(mInflater.inflate(R.layout.layout_item_top_article, parent, false), mContext);
                break;
            case 9995:
                viewHolder = new TopicVideoViewHolder(mInflater.inflate(R.layout.layout_item_topic_big_video, parent, false), mContext);
                break;
            case 9994:
                viewHolder = new TopicVideoViewHolder(mInflater.inflate(R.layout.layout_item_topic_img, parent, false), mContext);
                break;
            // Unknown types fall back to the same holder and layout as 9995.
            default:
                viewHolder = new TopicVideoViewHolder(mInflater.inflate(R.layout.layout_item_topic_big_video, parent, false), mContext);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The type is read again from the item rather than from the holder, so each cast below
        // matches the holder that onCreateViewHolder built for that type.
        int type = getItemViewType(position);
        switch (type) {
            case 9980:
                TopTopicViewHolder topTopicViewHolder = (TopTopicViewHolder) holder;
                topTopicViewHolder.update(list.get(position));
                break;
            case 9995:
                TopicVideoViewHolder viewPagerViewHolderNew = (TopicVideoViewHolder) holder;
                // Every branch binds the list item at the same position. Types outside the three
                // cases are never bound.
                viewPagerViewHolderNew.update(list.get(position));
                break;
            case 9994:
                TopicVideoViewHolder viewPagerViewHolderNotJiZhong = (TopicVideoViewHolder) holder;
                viewPagerViewHolderNotJiZhong.update(list.get(position));
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Copies the given items into the adapter's own list, so later changes to projectList are not
     * seen. A null argument throws from addAll.
     */
    public void refresh(List<NewsListData.NewsItemData> projectList) {
        list.clear();
        list.addAll(projectList);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // RecyclerView only asks for positions below getItemCount, which keeps this get in bounds.
        return list.get(position).getNewsType();
    }

    /**
     * Does the same copy as refresh but without notifyDataSetChanged, so the caller must notify
     * the adapter before the RecyclerView shows the new items.
     */
    public void setData(List<NewsListData.NewsItemData> projectList){
        list.clear();
        list.addAll(projectList);
    }
}
