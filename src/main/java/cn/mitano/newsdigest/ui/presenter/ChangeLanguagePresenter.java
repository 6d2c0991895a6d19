/*
 * Loads the list of available languages into the view and stores the user's chosen language. start
 * calls loadLanguage, which fetches the list through DataSource and shows it, or shows the error
 * view on failure. changeLanguage saves the chosen locale code through SettingUtil with the flag
 * true.
 */
package cn.mitano.newsdigest.ui.presenter;

import android.app.Activity;

import cn.mitano.newsdigest.net.callback.NetWorkCallBack;
import cn.mitano.newsdigest.net.data.ErrorConnectModel;
import cn.mitano.newsdigest.ui.contract.ChangeLanguageContract;
import cn.mitano.newsdigest.ui.data.LanguageListData;
import cn.mitano.newsdigest.ui.model.DataSource;
import cn.mitano.newsdigest.ui.sharedpreferences.LoginSharedpreferences;
import cn.mitano.newsdigest.ui.sharedpreferences.SettingUtil;

public class ChangeLanguagePresenter implements ChangeLanguageContract.Presenter{
    private Activity mActivity;
    private ChangeLanguageContract.View mView;
    DataSource mDataSource;

    public ChangeLanguagePresenter(Activity activity, ChangeLanguageContract.View view){
        this.mActivity=activity;
        this.mView=view;
        mDataSource=new DataSource(mActivity);
    }

    @Override
    public void start() {
        loadLanguage();
    }

    @Override
    public void loadLanguage() {
       // The reply is cast to LanguageListData, so the data source must deliver that type and a
       // list for showList.
       mDataSource.loadLanguageData(new NetWorkCallBack() {
           @Override
           public void onSuccess(Object data) {
               LanguageListData listData=(LanguageListData)data;
               mView.showList(listData.getList());
           }

           @Override
           public void onError(ErrorConnectModel error) {
               mView.showErrorView();
           }
       });
    }

    @Override
    public void changeLanguage(int position, LanguageListData.LanguageData data) {
        // data.getLocal() must be non-null, since equals is called on it, and it holds a code such
        // as "fr".
        if (data.getLocal().equals("zh")) {

        } else if (data.getLocal().equals("ru")) {

        } else if (data.getLocal().equals("de")) {

        } else if (data.getLocal().equals("es")) {

        } else if (data.getLocal().equals("ar")) {

        } else if (data.getLocal().equals("ja")) {

        } else if (data.getLocal().equals("fr")) {

        } else if (data.getLocal().equals("ko")) {

        } else if (data.getLocal().equals("en")) {

        }
        // Logged-in and anonymous users reach the same call, with the same locale code and the
        // flag true, whichever branch runs.
        if(LoginSharedpreferences.getUserId(mActivity)!=null&&!LoginSharedpreferences.getUserId(mActivity).equals("")) {
            SettingUtil.setLanguage(mActivity, data.getLocal(),true);
        }
        else {
            SettingUtil.setLanguage(mActivity, data.getLocal(),true);
        }
    }
}
