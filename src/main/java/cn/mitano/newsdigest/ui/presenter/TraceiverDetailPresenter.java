/*
 * Loads detail data for a TranceiverDetailContract.View. getDetailNet shows a loading indicator
 * and asks TraceiverDataSouce for the data. It hides the indicator again in both the success and
 * the error callback. On success the reply is cast to TraceiverDetailModle and handed to the
 * view's sendCodeSuccess. Errors reach the view only as the end of the loading state.
 */
package cn.mitano.newsdigest.ui.presenter;

import android.content.Context;

import cn.mitano.newsdigest.net.callback.NetWorkCallBack;
import cn.mitano.newsdigest.net.data.ErrorConnectModel;
import cn.mitano.newsdigest.ui.contract.TranceiverDetailContract;
import cn.mitano.newsdigest.ui.data.TraceiverDetailModle;
import cn.mitano.newsdigest.ui.model.TraceiverDataSouce;

public class TraceiverDetailPresenter implements TranceiverDetailContract.presenter {

    private TraceiverDataSouce dataSouce;
    private Context mContext;
    private TranceiverDetailContract.View view;

    public TraceiverDetailPresenter(Context mContext, TranceiverDetailContract.View view) {
        this.mContext = mContext;
        this.view = view;

        dataSouce=new TraceiverDataSouce(mContext);
    }

    @Override
    public void start() {

    }

    @Override
    public void getDetailNet( String id) {

        // Every request turns the loading indicator on, and both callbacks below turn it off.
        view.showLoading();
        dataSouce.getDataNet(new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                view.hideLoading();
                // The cast assumes the data source always answers with a TraceiverDetailModle.
                TraceiverDetailModle model= (TraceiverDetailModle) data;
                view.sendCodeSuccess(model);

            }

            @Override
            public void onError(ErrorConnectModel error) {

                view.hideLoading();

            }
        });
    }
}
