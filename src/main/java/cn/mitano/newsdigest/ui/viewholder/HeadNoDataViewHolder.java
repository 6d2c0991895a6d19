/*
 * Shows an empty-content row whose message can switch to the date-specific no-data string.
 */
package cn.mitano.newsdigest.ui.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.mitano.newsdigest.R;

public class HeadNoDataViewHolder extends BaseRecyclerViewHolder {

    private Context mContext;
    private TextView noDataText;

    public HeadNoDataViewHolder(View itemView, Context mContext) {
        super(itemView);
        this.mContext=mContext;

        noDataText=itemView.findViewById(R.id.no_content);
    }

    /**
     * When the flag is false the text is left untouched, so a recycled holder keeps whatever text
     * it showed before.
     */
    public void updateView(boolean isDateNoData) {
        if (isDateNoData) {
            noDataText.setText(mContext.getString(R.string.text_date_no_data));
        }
    }
}
