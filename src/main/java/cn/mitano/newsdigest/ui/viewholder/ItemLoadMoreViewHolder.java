/*
 * Shows the load-more footer in one of two states: loading, with the progress bar visible, or
 * failed, with the bar gone and an error tip.
 */
package cn.mitano.newsdigest.ui.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import cn.mitano.newsdigest.R;

public class ItemLoadMoreViewHolder extends BaseRecyclerViewHolder {
    @BindView(R.id.progress_bar_load_more)
    ProgressBar progressBar;
    @BindView(R.id.tip)
    TextView tip;
    Context mContext;

    public ItemLoadMoreViewHolder(View itemView, Context context) {
        super(itemView);
        mContext = context;
    }

    /**
     * Sets the bar back to visible, so it undoes an earlier showRetry on the same holder.
     */
    public void showMore() {
        progressBar.setVisibility(View.VISIBLE);
        tip.setText(mContext.getResources().getString(R.string.loading));
    }

    public void showRetry() {
        progressBar.setVisibility(View.GONE);
        tip.setText(mContext.getResources().getString(R.string.error_tip));
    }

}
