/*
 * Shows expert subject categories as a single-selection list where the checked category is drawn
 * in red and the others in black. Tapping a row hides the soft keyboard, asks the presenter to
 * load authors for that category's code, marks only that row checked, reports the code and
 * position to the listener and redraws. setChecked gives the same single-selection result from
 * code, without loading or notifying. The adapter keeps the caller's list itself, so checked flags
 * are written into the caller's items.
 */
package cn.mitano.newsdigest.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.model.MoreSubExpertModel;
import cn.mitano.newsdigest.ui.presenter.MoreSubMenuPresenter;
import cn.mitano.newsdigest.ui.util.KeyBoardUtil;
import cn.mitano.newsdigest.ui.viewholder.BaseRecyclerViewHolder;

import java.util.List;

public class MoreSubMenuSubjectAdapter extends RecyclerView.Adapter {
	private Context mContext;
	private List<MoreSubExpertModel.MoreSubExpertItemModel> categories;
	private MoreSubMenuPresenter presenter;
	private onColumnIdChangedListener onColumnIdChangedListener;

	public void setOnColumnIdChangedListener(
			onColumnIdChangedListener onColumnIdChangedListener) {
		this.onColumnIdChangedListener = onColumnIdChangedListener;
	}

	public MoreSubMenuSubjectAdapter(Context context,
			List<MoreSubExpertModel.MoreSubExpertItemModel> categories,
			MoreSubMenuPresenter presenter) {
		mContext = context;
		this.categories = categories;
		this.presenter = presenter;
		notifyDataSetChanged();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {

		return new SpecialistSubjectViewHolder(
				LayoutInflater.from(mContext).inflate(
						R.layout.item_specialist_subject, parent, false));
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder,
			final int position) {
		((SpecialistSubjectViewHolder) viewHolder).updateView(
				categories.get(position), position);
	}

	/**
	 * index must lie within the list; an out-of-range index throws after every flag has already
	 * been cleared.
	 */
	public void setChecked(int index) {
		for (int i = 0; i < categories.size(); i++) {
			categories.get(i).setChecked(false);
		}
		categories.get(index).setChecked(true);
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		return categories.size();
	}

	public class SpecialistSubjectViewHolder extends BaseRecyclerViewHolder {

		@BindView(R.id.tv_specialist_subject)
		TextView tvSpecialistSubject;

		public SpecialistSubjectViewHolder(View itemView) {
			super(itemView);
		}

		public void performClick() {
			tvSpecialistSubject.performClick();
		}

		

		public void updateView(final MoreSubExpertModel.MoreSubExpertItemModel category, final int position) {
			// An empty or null value leaves the text and colour a recycled row last had, while the
			// click listener below is still replaced.
			if (!TextUtils.isEmpty(category.value)) {
				tvSpecialistSubject.setText(category.value);
				if (category.isChecked())
					tvSpecialistSubject
							.setTextColor(Color.parseColor("#F2303C"));
				else
					tvSpecialistSubject
							.setTextColor(Color.parseColor("#000000"));
			}

			tvSpecialistSubject.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Casts the context to Activity, so the adapter must be built with an Activity
					// context.
					KeyBoardUtil.hideSoftKeyboard((Activity) mContext);
					// The category code is turned into a string by concatenation and passed with
					// the arguments 0 and 20.
					presenter.loadAuthorsByCategories(
							"" + category.getCode(), 0, 20);
					// The position was captured when this row was bound; only that index ends up
					// checked.
					for (int i = 0; i < categories.size(); i++) {
						if (i == position) {
							categories.get(i).setChecked(true);
						}else{
							categories.get(i).setChecked(false);
						}
					}
					// The listener must be set before the first tap, since it is called here
					// without a null check.
					onColumnIdChangedListener.onColumnIdChanged(""+category.getCode(),position);
					notifyDataSetChanged();
				}
			});
		}
	}
	



	public interface onColumnIdChangedListener {
		void onColumnIdChanged(String id,int position);
	}

}
