/*
 * Fetches share data for a news item by id and menu id through ShareDataSource and passes the info
 * part of the NewsListData reply to the view's setShareData. The reply is kept in listData, and
 * each successful request replaces it. Failures leave both the view and listData unchanged.
 */
package cn.mitano.newsdigest.ui.presenter;

import android.content.Context;

import cn.mitano.newsdigest.net.callback.NetWorkCallBack;
import cn.mitano.newsdigest.net.data.ErrorConnectModel;
import cn.mitano.newsdigest.ui.contract.WarmNewsDetailContract;
import cn.mitano.newsdigest.ui.data.NewsListData;
import cn.mitano.newsdigest.ui.model.ShareDataSource;

public class WarmNewsDetailPresenter implements WarmNewsDetailContract.Presenter {

    private Context mContext;
    private WarmNewsDetailContract.View mView;
    ShareDataSource source;

    public WarmNewsDetailPresenter(Context context, WarmNewsDetailContract.View view) {
        mContext = context;
        mView = view;

        source = new ShareDataSource(context);

    }

    @Override
    public void start() {

    }

    /**
     * Last successful share reply; null until the first one arrives.
     */
    NewsListData listData;

    @Override
    public void getShareData(String id, String menuId) {

        source.getShareData(id, menuId, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {

                listData = (NewsListData) data;
                mView.setShareData(listData.getInfo());

            }

            @Override
            public void onError(ErrorConnectModel error) {

            }
        });

    }
}
