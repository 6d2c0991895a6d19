/*
 * Drives the ad screen shown before the main screen: it gets subscription data and then opens
 * MainActivity with it. On a first run, start signals the view at once without loading anything.
 * Otherwise it reads the subscription list from the network, or from local storage when
 * SubscribeUtil reports a pending submit or the network call fails. Each successful load stores
 * the result in mData and calls the view's sendMessage. showNextActivity later forwards mData,
 * when present, to MainActivity.
 */
package cn.mitano.newsdigest.ui.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.mitano.newsdigest.net.callback.NetWorkCallBack;
import cn.mitano.newsdigest.net.data.ErrorConnectModel;
import cn.mitano.newsdigest.ui.activity.MainActivity;
import cn.mitano.newsdigest.ui.contract.AdvertisingContract;
import cn.mitano.newsdigest.ui.data.SubscribeData;
import cn.mitano.newsdigest.ui.model.AdSource;
import cn.mitano.newsdigest.ui.model.SubscribeDataSource;
import cn.mitano.newsdigest.ui.sharedpreferences.FirstUtil;
import cn.mitano.newsdigest.ui.sharedpreferences.SubscribeUtil;

public class AdvertisingPresenter implements AdvertisingContract.Presenter{
    SubscribeDataSource mDataSource;
    private Context mContext;
    private AdvertisingContract.View mView;
    /**
     * Holds the last loaded subscription list. It stays null until a load succeeds, and while null
     * MainActivity gets no "data" extra.
     */
    SubscribeData mData;
    private AdSource adSource;
    public AdvertisingPresenter(Context context,AdvertisingContract.View view){
        mContext=context;
        mView=view;
        mDataSource=new SubscribeDataSource(context);
        adSource=new AdSource(mContext);
    }

    @Override
    public void getDefaultSubscribeList() {
        // With no pending submit, the network copy is used. Otherwise the local list is shown and
        // reSubmitLocal starts sending the local data.
        if(!SubscribeUtil.isNeedSubmit(mContext)) {

            mDataSource.getSubscribeData(new NetWorkCallBack() {
                @Override
                public void onSuccess(Object data) {
                    mData=(SubscribeData)data;
                    mView.sendMessage();
                }

                @Override
                public void onError(ErrorConnectModel error) {
                        // A network failure falls back to the locally stored list.
                        getLocalSubscribeList();
                }
            });

        }else {
            getLocalSubscribeList();
            mDataSource.reSubmitLocal();
        }
    }

    @Override
    public void showAds() {

    }

    @Override
    public void showNextActivity() {
        Intent intent=new Intent(mContext, MainActivity.class);
        // CLEAR_TOP drops activities above an existing MainActivity. The cast below requires the
        // context given to the constructor to be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("type",0);
        if(mData!=null)
        intent.putExtra("data",mData);
        mContext.startActivity(intent);
        ((Activity)mContext).finish();
    }

    @Override
    public void getLocalSubscribeList() {
        mDataSource.getLocalSubscribeList(new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                mData=(SubscribeData)data;
                mView.sendMessage();
            }
            // A local load failure is ignored, so the view gets no sendMessage in that case.
            @Override
            public void onError(ErrorConnectModel error) {

            }
        });
    }

    @Override
    public void getAdType() {

    }

    @Override
    public void adStatisticNet(String id) {
        // Both outcomes of the ad statistic call are ignored.
        adSource.adStatistic(id, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {

            }

            @Override
            public void onError(ErrorConnectModel error) {

            }
        });
    }

    @Override
    public void start() {
        // On a first run nothing is loaded, so mData stays null and a later showNextActivity
        // passes no data.
        if(FirstUtil.isFirst(mContext)){
           mView.sendMessage();
        }else {
            getDefaultSubscribeList();
        }
    }
}
