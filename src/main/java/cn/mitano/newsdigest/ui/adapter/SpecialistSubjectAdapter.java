/*
 * Shows category names in a RecyclerView, colouring the checked one red and the rest black, and
 * moves the check when a name is tapped. The categories list is held by reference from the caller,
 * and the checked flags on its items are the only selection state. Both setChecked and the click
 * handler rewrite every flag so that one item stays true. A tap hides the keyboard, asks the
 * presenter to load authors for that category's column id, updates the flags, notifies the
 * listener and redraws all rows.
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
import cn.mitano.newsdigest.ui.data.SpecialistData;
import cn.mitano.newsdigest.ui.presenter.AllSpecialistPresenter;
import cn.mitano.newsdigest.ui.util.KeyBoardUtil;
import cn.mitano.newsdigest.ui.viewholder.BaseRecyclerViewHolder;

import java.util.List;

public class SpecialistSubjectAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private List<SpecialistData.Categories.Category> categories;
    private AllSpecialistPresenter presenter;

    public interface onColumnIdChangedListener{
        public void onColumnIdChanged(String columnId,int position);
    }

    /**
     * Must be set before any row is tapped, because the click handler calls it without a null
     * check.
     */
    private onColumnIdChangedListener onColumnIdChangedListener;

    public void setOnColumnIdChangedListener(onColumnIdChangedListener onColumnIdChangedListener) {
        this.onColumnIdChangedListener = onColumnIdChangedListener;
    }
    public SpecialistSubjectAdapter(Context context, List<SpecialistData.Categories.Category> categories, AllSpecialistPresenter presenter) {
        mContext = context;
        this.categories = categories;
        this.presenter = presenter;
        notifyDataSetChanged();
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SpecialistSubjectViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_specialist_subject, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SpecialistSubjectViewHolder specialistSubjectViewHolder = (SpecialistSubjectViewHolder) holder;
        // The cast holds because onCreateViewHolder only ever builds SpecialistSubjectViewHolder
        // instances.
        specialistSubjectViewHolder.updateView(categories.get(position), position);
    }

    /**
     * Clears every flag and then sets one, so only the item at position ends up checked. An index
     * outside 0..size-1 throws from categories.get.
     */
    public void setChecked(int position){
        for(int i = 0;i < categories.size();i++){
            categories.get(i).setChecked(false);
        }
        categories.get(position).setChecked(true);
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
        public void performClick(){
            tvSpecialistSubject.performClick();
        }
        public void updateView(final SpecialistData.Categories.Category category, final int position) {
            // Text and colour change only for a non-empty column name, while the click listener
            // below is replaced in every case.
            if (!TextUtils.isEmpty(category.getColumnName())) {
                tvSpecialistSubject.setText(category.getColumnName());
                if(category.isChecked()){
                    tvSpecialistSubject.setTextColor(Color.parseColor("#F2303C"));
                } else {
                    tvSpecialistSubject.setTextColor(Color.parseColor("#000000"));
                }
            }
            // The listener captures this row's category and position at bind time.
            // notifyDataSetChanged after a tap rebinds every row, so the captured values are
            // refreshed.
            tvSpecialistSubject.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KeyBoardUtil.hideSoftKeyboard(((Activity) mContext));
                    presenter.loadAuthorsByCategories(category.getColumnId(),0,20);
                    for(int i = 0;i < categories.size();i++){
                        if(i == position){
                            categories.get(i).setChecked(true);
                        } else {
                            categories.get(i).setChecked(false);
                        }
                    }
                    // Receives the same column id that was just passed to the presenter, together
                    // with the tapped row's position.
                    onColumnIdChangedListener.onColumnIdChanged(category.getColumnId(),position);
                    notifyDataSetChanged();
                }
            });
        }
    }
}
