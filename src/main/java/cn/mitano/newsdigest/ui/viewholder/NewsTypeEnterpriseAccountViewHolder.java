/*
 * Row holder whose updateView passes the news item unchanged to the bound
 * EnterpriseAccountRecyclerView; the holder itself sets no other views.
 */
package cn.mitano.newsdigest.ui.viewholder;

import android.view.View;

import butterknife.BindView;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.data.NewsListData;
import cn.mitano.newsdigest.ui.view.EnterpriseAccountRecyclerView;

public class NewsTypeEnterpriseAccountViewHolder extends BaseRecyclerViewHolder {
    @BindView(R.id.layout_enterprise_account)
    EnterpriseAccountRecyclerView layoutEnterpriseAccount;

    public NewsTypeEnterpriseAccountViewHolder(View itemView) {
        super(itemView);
    }

    public void updateView(NewsListData.NewsItemData data) {
        layoutEnterpriseAccount.setData(data);
    }
}
