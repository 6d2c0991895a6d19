/*
 * Drives the first-run language picker: it loads the language list through DataSource into the
 * view, and when the user moves on it records that the first run is over and opens the main
 * screen.
 */
package cn.mitano.newsdigest.ui.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.mitano.newsdigest.net.callback.NetWorkCallBack;
import cn.mitano.newsdigest.net.data.ErrorConnectModel;
import cn.mitano.newsdigest.ui.activity.MainActivity;
import cn.mitano.newsdigest.ui.contract.SelectLanguageContract;
import cn.mitano.newsdigest.ui.data.LanguageListData;
import cn.mitano.newsdigest.ui.model.DataSource;
import cn.mitano.newsdigest.ui.sharedpreferences.FirstUtil;

public class SelectLanguagePresenter implements SelectLanguageContract.Presenter {
    private SelectLanguageContract.View mView;
    private Context mContext;
    DataSource mDataSource;

    public SelectLanguagePresenter(Context context,SelectLanguageContract.View view){
        mContext = context;
        mView = view;
        mDataSource = new DataSource(context);
    }

    @Override
    public void getLanguageList() {
        mDataSource.loadLanguageData(new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                LanguageListData listData = (LanguageListData) data;
                // Only success reaches the view; a failed load changes nothing on screen.
                mView.showLanguageList(listData.getList());
            }

            @Override
            public void onError(ErrorConnectModel error) {

            }
        });
    }

    @Override
    public void getAdvertisingData() {
        // The flag is stored before navigating. The cast below needs mContext to be an Activity,
        // because finish closes this screen so Back does not return to it.
        FirstUtil.saveFirst(mContext,false);
        Intent intent = new Intent(mContext, MainActivity.class);
        mContext.startActivity(intent);
        ((Activity)mContext).finish();
    }

    @Override
    public void start() {
        getLanguageList();
    }
}
