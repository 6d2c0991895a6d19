/*
 * Lists followed authors, using MyFollowReporterVH rows when built with isReporter true and
 * MyFollowVH rows otherwise, both inflated from the same item layout. The mode is fixed at
 * construction, which keeps the holders made in onCreateViewHolder matching the casts in
 * onBindViewHolder.
 */
package cn.mitano.newsdigest.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.data.SpecialistData;
import cn.mitano.newsdigest.ui.viewholder.MyFollowReporterVH;
import cn.mitano.newsdigest.ui.viewholder.MyFollowVH;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的关注列表
 *
 * @param <T>
 */
public class MyFollowAdapter<T> extends RecyclerView.Adapter {
	private Context mContext;
	private List<SpecialistData.Author> list;
	
	/**
	 * Chooses the row holder type for the adapter's whole life; there is no setter.
	 */
	private boolean isReporter = false;

	public MyFollowAdapter(Context context, boolean isReporter) {
		this.mContext = context;
		this.list = new ArrayList<>();
		this.isReporter = isReporter;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {

		return isReporter ? new MyFollowReporterVH(LayoutInflater.from(mContext).inflate(R.layout.item_my_follow, parent, false), mContext)
		: new MyFollowVH(LayoutInflater.from(mContext).inflate(R.layout.item_my_follow, parent, false), mContext);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder,
			final int position) {
		if(isReporter) {
			((MyFollowReporterVH) viewHolder).update(list.get(position));
		}else {
			((MyFollowVH) viewHolder).update(list.get(position));
		}
	}

	@Override
	public int getItemCount() {
		return list.size();
	}

	public void refreshList(List<SpecialistData.Author> vh) {
		// A null list is ignored and the current rows stay; an empty list clears them.
		if (vh != null) {
			list.clear();
			list.addAll(vh);
			notifyDataSetChanged();
		}
	}

}
