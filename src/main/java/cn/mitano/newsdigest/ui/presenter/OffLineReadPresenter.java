/*
 * Builds the channel list for offline reading and passes it to the view. The first entry has menu
 * id "-1" and the all-channels title; after it come the stored subscriptions whose type is 0. Each
 * call clears and refills the same mList, so the view gets the same list instance every time.
 */
package cn.mitano.newsdigest.ui.presenter;

import android.content.Context;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.contract.OffLineReadContract;
import cn.mitano.newsdigest.ui.data.SubscribeData;
import cn.mitano.newsdigest.ui.sharedpreferences.SubscribeUtil;

import java.util.ArrayList;
import java.util.List;

public class OffLineReadPresenter implements OffLineReadContract.Presenter {


    private Context mContext;
    private OffLineReadContract.View mView;
    private List<SubscribeData.SubscribeItemData> mList = new ArrayList<>();


    public OffLineReadPresenter(Context mContext, OffLineReadContract.View mView) {
        this.mContext = mContext;
        this.mView = mView;
    }

    @Override
    public void getList() {
        // Clearing first keeps repeated start() or getList() calls from duplicating entries.
        mList.clear();
        List<SubscribeData.SubscribeItemData> list = SubscribeUtil.getAllSubscribeData(mContext);
        SubscribeData subscribeData = new SubscribeData();
        SubscribeData.SubscribeItemData i = subscribeData.new SubscribeItemData();
        // "-1" sets this row apart from the real column ids that follow it.
        i.setMenuId("-1");
        i.setTitle(mContext.getResources().getString(R.string.offline_all_chanel));
        mList.add(i);
        for (SubscribeData.SubscribeItemData item : list) {
            //筛选出真正的栏目
            if (item.getType() == 0) {
                mList.add(item);
            }
        }
        mView.showList(mList);
    }

    @Override
    public void canClickDownLoad(boolean isCanClick) {
        mView.setDownLoadClickable(isCanClick);
    }


    @Override
    public void start() {
        getList();
    }
}
