/*
 * Shows a selectable list of languages, using a separate layout for the first row. Tapping a row
 * that is not yet selected marks it as the only selected entry, redraws the list, and passes the
 * position and entry to ChangeLanguagePresenter.changeLanguage. refreshData replaces the whole
 * list.
 */
package cn.mitano.newsdigest.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.data.LanguageListData;
import cn.mitano.newsdigest.ui.presenter.ChangeLanguagePresenter;
import cn.mitano.newsdigest.ui.util.DebugUtil;
import cn.mitano.newsdigest.ui.viewholder.ChangeLanguageViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ChangeLanguageAdapter extends RecyclerView.Adapter<ChangeLanguageViewHolder> {

    private LayoutInflater mInflater;

    private List<LanguageListData.LanguageData> mList = new ArrayList<>();

    private ChangeLanguagePresenter mPresenter;

    public ChangeLanguageAdapter(Context context, ChangeLanguagePresenter changeLanguagePresenter) {
        mPresenter = changeLanguagePresenter;
        mInflater = LayoutInflater.from(context);

    }

    @Override
    public ChangeLanguageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type -1 comes from getItemViewType for position 0 only, so just the first row gets
        // item_language_first.
        if (viewType == -1) {
            return new ChangeLanguageViewHolder(mInflater.inflate(R.layout.item_language_first, parent, false));
        } else {
            return new ChangeLanguageViewHolder(mInflater.inflate(R.layout.item_change_language, parent, false));
        }

    }

    @Override
    public void onBindViewHolder(ChangeLanguageViewHolder holder, final int position) {
        holder.updateView(mList.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DebugUtil.debug(">>>>position=>>>>>>>" + position);
                // Tapping the row that is already selected does nothing, so the presenter is not
                // asked to switch to the current language.
                if (!mList.get(position).isSelected()) {
                    selectPosition(position);
                    mPresenter.changeLanguage(position, mList.get(position));
                }
            }
        });
    }

    /**
     * Every entry is cleared first, so exactly one entry ends up selected, provided position is
     * within the list.
     */
    private void selectPosition(int position) {
        for (int i = 0; i < mList.size(); i++) {
            mList.get(i).setSelected(false);
            if (position == i) {
                DebugUtil.debug(">>>position == i>>>" + position);
                mList.get(i).setSelected(true);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * The list is copied into mList, so changes the caller later makes to its own list do not
     * reach the adapter.
     */
    public void refreshData(List<LanguageListData.LanguageData> languageDatas) {
        mList.clear();
        mList.addAll(languageDatas);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? -1 : super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


}
