/*
 * Shows NetWorkErrorView in its error or loading form according to the item's expert state, and
 * hides it for any other state. In the error state a tap asks for a reload by posting
 * ExpertErrorRefreshEvent(0) on the default EventBus.
 */
package cn.mitano.newsdigest.ui.viewholder;

import android.content.Context;
import android.view.View;

import butterknife.BindView;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.constant.MainListConstant;
import cn.mitano.newsdigest.ui.data.NewsListData;
import cn.mitano.newsdigest.ui.event.ExpertErrorRefreshEvent;
import cn.mitano.newsdigest.ui.view.NetWorkErrorView;

import org.greenrobot.eventbus.EventBus;

/**
 * 无数据
 *
 * @fileName NoDataViewPointViewHolder.java
 */
public class NoDataViewPointViewHolder extends BaseRecyclerViewHolder {
    @BindView(R.id.error)
    NetWorkErrorView error;

    public NoDataViewPointViewHolder(View itemView) {
        super(itemView);
    }

    public void updateView(final Context mContext, final NewsListData.NewsItemData itemData) {
            // STATE_ERROR shows the error form and STATE_LAODING the loading form; any other state
            // hides the view.
            if (itemData.getExpertState() == MainListConstant.STATE_ERROR) {
                error.setVisibility(View.VISIBLE);
                error.showError();
            } else if (itemData.getExpertState() == MainListConstant.STATE_LAODING) {
                error.setVisibility(View.GONE);
                error.setVisibility(View.VISIBLE);
                error.showLoading();
            } else {
                error.setVisibility(View.GONE);
            }
        error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The state is read at tap time, not bind time, so an item that has left the error
                // state posts nothing.
                if (itemData.getExpertState() == MainListConstant.STATE_ERROR) {
                    EventBus.getDefault().post(new ExpertErrorRefreshEvent(0));
                }
            }
        });
    }
}
