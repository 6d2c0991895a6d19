/*
 * Drives the main screen. It loads the subscribed channels and turns them into the pager list,
 * looks up a channel's position, syncs subscription changes, checks for updates, and routes
 * article or live-content messages to DataSource. getShowList rebuilds the single mDataList on
 * each call, and loadData uses it to decide whether to show the pager.
 */
package cn.mitano.newsdigest.ui.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import cn.mitano.newsdigest.net.callback.NetWorkCallBack;
import cn.mitano.newsdigest.net.data.ErrorConnectModel;
import cn.mitano.newsdigest.net.util.AppUtil;
import cn.mitano.newsdigest.ui.contract.MainContract;
import cn.mitano.newsdigest.ui.data.NewsListData;
import cn.mitano.newsdigest.ui.data.SubscribeData;
import cn.mitano.newsdigest.ui.model.DataSource;
import cn.mitano.newsdigest.ui.model.SubscribeDataSource;
import cn.mitano.newsdigest.ui.util.GoActivityUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class MainPresenter implements MainContract.Presenter {
    private MainContract.View mMainView;
    private Context mContext;
    SubscribeDataSource mSource;
    private DataSource mDataSource;
    /**
     * One list that is reused: getShowList clears and refills it and returns this same instance
     * each time.
     */
    private List<SubscribeData.SubscribeItemData> mDataList = new ArrayList<>();

    public MainPresenter(Context context, MainContract.View view) {
        mContext = context;
        mMainView = view;
        mSource = new SubscribeDataSource(context);
        mDataSource = new DataSource(context);
    }

    @Override
    public void start() {
        loadData(false);
    }

    /**
     * 检测是否需要跟新(google平台不更新)
     */
    @Override
    public void checkUpdate() {
        // The update check is skipped only when the channel name is exactly "google".
        if (!"google".equals(AppUtil.getChannelName(mContext))) {
            mSource.checkUpdate(false);
        }
    }


    //获取新数据
    @Override
    public void loadNewData(String articleId) {
        // Fetches the article and opens the matching screen through GoActivityUtil.
        mDataSource.getNewsDetail(articleId, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                NewsListData newsListData = (NewsListData) data;
                GoActivityUtil.goActivity(mContext, newsListData.getInfo());

            }

            @Override
            public void onError(ErrorConnectModel error) {
                mMainView.hideLoading();
            }
        });
    }

    @Override
    public void loadData(final boolean showSubView) {
        // Each outcome calls hideLoading, whether success, empty data, a server error or a network
        // error.
        mMainView.showLoading();
        mSource.getSubscribeData(new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                final SubscribeData subscribeData = (SubscribeData) data;
                // Called before the null check, which is fine because getShowList leaves mDataList
                // alone when the data is null.
                List<SubscribeData.SubscribeItemData> list = getShowList(subscribeData);
                // The pager is shown only when the code is 0 and there is at least one channel.
                // Otherwise the server message is shown, but only if it is non-empty.
                if (subscribeData != null && subscribeData.getCode() == 0 && list.size() > 0) {
                    mMainView.hideLoading();
                    mMainView.showPager(list);
                    mMainView.updateData(subscribeData, showSubView);
                } else {
                    mMainView.hideLoading();
                    if (subscribeData != null && !TextUtils.isEmpty(subscribeData.getMessage())) {
                        Toast.makeText(mContext, subscribeData.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onError(ErrorConnectModel error) {
                mMainView.hideLoading();
            }
        });
    }

    /**
     * 调取同步关注列表接口
     *
     * @param ids             新增的id
     * @param unSub           删除的id
     */
    @Override
    public void subscribe(LinkedList<String> ids, LinkedList<String> unSub, List<String> orders, NetWorkCallBack netWorkCallBack) {
        // The added and removed ids go to synchronizeSub, and the caller's callback receives the
        // result.
        mSource.synchronizeSub(ids, unSub, netWorkCallBack);
    }

    @Override
    public List<SubscribeData.SubscribeItemData> getShowList(SubscribeData data) {
        // Strong channels come first, then subscribed ones: strong [A] with subscribed [B, C]
        // gives [A, B, C].
        if (data != null && mDataList != null) {
            mDataList.clear();
            if (data.getStrong() != null) {
                mDataList.addAll(data.getStrong());
            }
            if (data.getSubscribed() != null) {
                //显示剩余的关注频道
                mDataList.addAll(data.getSubscribed());
            }
        }
        return mDataList;
    }

    @Override
    public int getCurrentPosition(String menuId, List<SubscribeData.SubscribeItemData> list) {
        // Returns the index of the first item whose menuId matches. An empty menuId or no match
        // gives 0, the first page.
        if (!TextUtils.isEmpty(menuId)) {
            for (int i = 0; i < list.size(); i++) {
                if (menuId.equals(list.get(i).getMenuId())) {
                    return i;
                }
            }
        }
        return 0;
    }

    @Override
    public void webMsgIudget(Context mContext, String message) {
        // Messages are split on ':': "zb:12" loads live data 12 with type 7, "zj" uses 9 and
        // "zbzt" uses 8. Any other prefix does nothing. A message with no colon is treated as a
        // detail id as a whole.
        String[] customData = message.split(":");
        if (customData.length > 1) {
            if ("zb".equals(customData[0])) {
                mDataSource.getLiveData(mContext, customData[1], 7);
            } else if ("zj".equals(customData[0])) {
                mDataSource.getLiveData(mContext, customData[1], 9);
            } else if ("zbzt".equals(customData[0])) {
                mDataSource.getLiveData(mContext, customData[1], 8);
            }
        } else {
            mDataSource.getDetail(mContext, message);
        }
    }

}
