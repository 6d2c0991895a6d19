/*
 * Shows subscription menus as checkable rows for offline download, where row 0 acts as a
 * select-all toggle. Each selection change updates the items' select flags and tells the presenter
 * whether the download action should be enabled, and getSelectList collects the chosen items for
 * the download. showList replaces the rows and reports the starting enabled state.
 */
package cn.mitano.newsdigest.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.data.SubscribeData;
import cn.mitano.newsdigest.ui.presenter.OffLineReadPresenter;
import cn.mitano.newsdigest.ui.util.DebugUtil;
import cn.mitano.newsdigest.ui.viewholder.OffLineReadViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 离线阅读adapter
 */
public class OffLineReadAdapter extends RecyclerView.Adapter<OffLineReadViewHolder> {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<SubscribeData.SubscribeItemData> mDataList = new ArrayList<>();
    private OffLineReadPresenter mPresenter;

    public OffLineReadAdapter(Context context, OffLineReadPresenter presenter) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mPresenter = presenter;
    }

    @Override
    public OffLineReadViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OffLineReadViewHolder(mInflater.inflate(R.layout.item_off_line_read, parent, false), mContext);
    }

    @Override
    public void onBindViewHolder(OffLineReadViewHolder holder, final int position) {
        holder.updateView(mDataList.get(position), position);
        // The listener is replaced on every bind, so it refers to the position the row was last
        // bound at.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Row 0 flips its own flag and applies the result to every row including itself;
                // e.g. if row 0 is unselected, tapping it selects all rows and enables download.
                if (position == 0) {
                    // 点击全选
                    changeAll(!mDataList.get(position).isSelect());

                } else {
                    changeOne(position, !mDataList.get(position).isSelect());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    public void showList(List<SubscribeData.SubscribeItemData> list) {
        mDataList.clear();
        mDataList.addAll(list);
        notifyDataSetChanged();
        // 是否可点击下载
        mPresenter.canClickDownLoad(hasSelect());
    }

    /**
     * 发生改变
     * 
     * @param isAll
     */
    private void changeAll(boolean isAll) {
        for (int i = 0; i < mDataList.size(); i++) {
            mDataList.get(i).setSelect(isAll);
        }
        notifyDataSetChanged();
        // 是否可点击下载
        mPresenter.canClickDownLoad(isAll);
    }

    /**
     * 改变单个
     * 
     * @param position
     * @param isSelect
     */
    private void changeOne(int position, boolean isSelect) {
        // Only a real change redraws that one row and re-checks whether any row is selected; row
        // 0's flag is not touched here.
        if (mDataList.get(position).isSelect() != isSelect) {
            mDataList.get(position).setSelect(isSelect);
            notifyItemChanged(position);
            // 是否可点击下载
            mPresenter.canClickDownLoad(hasSelect());
        }
    }

    /**
     * Row 0 is counted too, so a selected select-all row on its own enables download.
     */
    private boolean hasSelect() {
        for (SubscribeData.SubscribeItemData data : mDataList) {
            if (data.isSelect()) {
                return true;
            }
        }

        return false;
    }

    public SubscribeData getSelectList() {
        SubscribeData mData = new SubscribeData();
        List<SubscribeData.SubscribeItemData> mList = new ArrayList<>();

        for (int i = 0; i < mDataList.size(); i++) {
            // 去掉全选
            if (mDataList.get(i).isSelect() && !mDataList.get(i).getMenuId().equals("-1")) {
                mList.add(mDataList.get(i));
            }
        }
        DebugUtil.debug(">>>>>>>" + mList.size());
        mData.setSubscribed(mList);

        return mData;
    }
}
