/*
 * Binds one row of the offline-reading selection list, taking the name and checkbox state from a
 * subscription item and remembering the adapter position it was bound at.
 */
package cn.mitano.newsdigest.ui.viewholder;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.data.SubscribeData;
import cn.mitano.newsdigest.ui.sharedpreferences.SettingUtil;

/**
 * 离线模式添加列表item
 */
public class OffLineReadViewHolder extends BaseRecyclerViewHolder {

    @BindView(R.id.checkbox)
    CheckBox mCheckBox;
    @BindView(R.id.name)
    TextView name;

    private Context mContext;

    /**
     * Public so code holding the holder can read the position passed to the last updateView.
     */
    public int position;

    public OffLineReadViewHolder(View itemView, Context mContext) {
        super(itemView);
        this.mContext = mContext;
    }
    public void updateView(final SubscribeData.SubscribeItemData item, int position) {
        this.position = position;
        // Gravity is set in both branches so a recycled row switches correctly: right for Arabic,
        // left for any other language.
        if (SettingUtil.getLanguage(mContext).equals("ar")) {
            name.setGravity(Gravity.RIGHT);
        } else {
            name.setGravity(Gravity.LEFT);
        }
        name.setText(item.getTitle());
        // The checkbox only mirrors item.isSelect(); nothing here writes a user's change back to
        // the item.
        mCheckBox.setChecked(item.isSelect());
    }


}
