/*
 * Backs the user's profile page: it routes menu taps to activities, confirms logout, and opens the
 * certification web page. openNext maps an integer flag to a destination; flag 5 first reads the
 * stored verified flag and either shows ShowCertificationDialog or calls getRZUrl. getRZUrl
 * fetches a RuZhuModel, writes a cookie for its domain through syncCookie, then hands an item
 * carrying the URL to GoActivityUtil. Logout asks for confirmation, then clears the stored user
 * and all WebView cookies, finishes the activity and posts a LoginEvent.
 */
package cn.mitano.newsdigest.ui.presenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Toast;

import cn.mitano.newsdigest.ui.constant.Constant;
import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.net.callback.NetWorkCallBack;
import cn.mitano.newsdigest.net.data.ErrorConnectModel;
import cn.mitano.newsdigest.ui.activity.CommentListActivity;
import cn.mitano.newsdigest.ui.activity.MyCollectActivity;
import cn.mitano.newsdigest.ui.activity.MyEditActivity;
import cn.mitano.newsdigest.ui.activity.MyFollowActivity;
import cn.mitano.newsdigest.ui.activity.SubmissionActivity;
import cn.mitano.newsdigest.ui.constant.MainListConstant;
import cn.mitano.newsdigest.ui.contract.MyContract;
import cn.mitano.newsdigest.ui.data.NewsListData;
import cn.mitano.newsdigest.ui.data.RuZhuModel;
import cn.mitano.newsdigest.ui.data.UserData;
import cn.mitano.newsdigest.ui.event.LoginEvent;
import cn.mitano.newsdigest.ui.model.CooikeModell;
import cn.mitano.newsdigest.ui.model.RuZhuSource;
import cn.mitano.newsdigest.ui.model.Source;
import cn.mitano.newsdigest.ui.sharedpreferences.LoginSharedpreferences;
import cn.mitano.newsdigest.ui.util.GoActivityUtil;
import cn.mitano.newsdigest.ui.util.ToastUtil;
import cn.mitano.newsdigest.ui.view.LogOutConfirmView;
import cn.mitano.newsdigest.ui.widget.ShowCertificationDialog;

import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

/**
 * "我的"中的Presenter
 */

public class MyPresenter implements MyContract.Presenter {

    /**
     * Cast to Activity when logout is confirmed, so it has to be an Activity.
     */
    Context context;

    MyContract.MyView view;
    private Source source;
    private ShowCertificationDialog showCertificationDialog;
    private RuZhuSource ruZhuSource;

    public MyPresenter(Context context, MyContract.MyView view) {
        this.context = context;
        this.view = view;
        source=new Source(context);
        // Created once and reused; isVerified only shows it.
        showCertificationDialog = new ShowCertificationDialog(context, R.style.my_dialog);
        showCertificationDialog.setTitle(R.string.text_certification_settled_in);
        ruZhuSource=new RuZhuSource(context);
    }

    @Override
    public void openNext(int flag) {
        // Flags other than 0 to 5 reach default and do nothing.
        Intent intent = null;
        switch (flag) {
            //我的收藏
            case 1:
                intent = new Intent(context, MyCollectActivity.class);
                context.startActivity(intent);
                break;
            //我的评论
            case 2:
                intent = new Intent(context, CommentListActivity.class);
                intent.putExtra(CommentListActivity.TYPE,CommentListActivity.TYPE_MY);
                context.startActivity(intent);
                break;
            //我要投稿
            case 3:
                intent = new Intent(context, SubmissionActivity.class);
                context.startActivity(intent);
                break;
            //按栏目浏览
            case 4:
                intent = new Intent(context, MyFollowActivity.class);
                context.startActivity(intent);
                break;
            //编辑资料
            case 0:
                intent = new Intent(context, MyEditActivity.class);
                context.startActivity(intent);
                break;
            //入驻认证
            case 5:
                // An unverified user sees the certification dialog and no request is sent.
                if (isVerified()){
                    getRZUrl();
                }
                break;
            default:
                break;

        }
    }
    @Override
    public void start() {
        view.setUser();
    }

    @Override
    public void logout() {

        showDialog();

    }

    //获取入驻认证的URL
    @Override
    public void getRZUrl() {
        view.showLoading();
        ruZhuSource.getRuZhuUrl("", new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                view.hideLoading();
                RuZhuModel ruZhuModel = (RuZhuModel) data;
                // Any missing field ends the call silently after the indicator is hidden, because
                // the cookie needs the domain and name and the page needs the URL.
                if (ruZhuModel==null||TextUtils.isEmpty(ruZhuModel.cookieDomain)||TextUtils.isEmpty(ruZhuModel.cookieName)||TextUtils.isEmpty(ruZhuModel.url))
                    return;
                syncCookie(ruZhuModel);
                // An otherwise blank item that only carries routing fields and the URL; no news id
                // is set.
                NewsListData.NewsItemData newsItemData=new NewsListData.NewsItemData();
                // NEWS_TYPE_ENTERPRISE_ACCOUNT with content type WEBVIEW_AD makes GoActivityUtil open
                // the URL in a web view.
                newsItemData.setNewsType(Constant.NEWS_TYPE_ENTERPRISE_ACCOUNT);
                newsItemData.setContentType(MainListConstant.WEBVIEW_AD);
                newsItemData.setArtUrl(ruZhuModel.url);
                GoActivityUtil.goActivity(context,newsItemData);
            }

            @Override
            public void onError(ErrorConnectModel error) {
                view.hideLoading();
                Toast.makeText(context,error.getMessage(),Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context,R.style.confirm_dialog);
        LogOutConfirmView view = new LogOutConfirmView(context);
        dialog.setView(view);
        final AlertDialog alertDialog = dialog.create();
        // The back key dismisses the dialog without logging out.
        alertDialog.setCancelable(true);
        view.setOnLogoutListener(new LogOutConfirmView.OnLogoutListener() {
            @Override
            public void onConfirm() {
                alertDialog.dismiss();
                // The user record is removed and cookies are cleared before finish() and the
                // event, so the next screen and the event subscribers see a logged-out state.
                LoginSharedpreferences.deleteUser(context);
                ToastUtil.showCenterToast(context, context.getResources().getString(R.string.log_out_success), 0);
                CookieManager cookieManager = CookieManager.getInstance();
                // Removes every WebView cookie, including the one syncCookie wrote for the
                // certification page.
                cookieManager.removeAllCookie();
                ((Activity)context).finish();
                EventBus.getDefault().post(new LoginEvent(1));
            }

            @Override
            public void onCancel() {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }
    //判断用户是否认证
    private boolean isVerified() {
        // Only the locally stored flag is read; the server is not asked.
        boolean verified=LoginSharedpreferences.getVerified(context);
        if (!verified){
            showCertificationDialog.show();
            return false;
        }
        return true;
    }

    public void syncCookie(RuZhuModel ruZhuModel) {
        CooikeModell cooikeModell;
        // With full stored user info the cookie carries the detailed fields; without it only
        // appId, user id and name are filled, and the other fields keep their defaults.
        UserData loginModel= LoginSharedpreferences.getUserInfo(context);
        cooikeModell = new CooikeModell();
        if (loginModel != null) {
            cooikeModell.appId = "chinaApp";
            cooikeModell.userId = loginModel.getUserId();
            // Concatenating with an empty string turns the numeric user type into a String.
            cooikeModell.userType = "" + loginModel.getUserType();
            cooikeModell.realName = loginModel.getRealName();
            cooikeModell.userName = loginModel.getUsername();
            cooikeModell.usertel = loginModel.getMobile();
            cooikeModell.realNumber = loginModel.getIdCard();
        } else {
            cooikeModell.appId = "chinaApp";
            cooikeModell.userId = LoginSharedpreferences.getUserId(context);
            cooikeModell.userName = LoginSharedpreferences.getUsername(context);
        }

        //发送一个值是json对象的cookie
        //WebKit中同步cookie是在应用程序级别,而不是在webview级别。
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.createInstance(context);
        }
        CookieManager cookieManager = CookieManager.getInstance();
        // The value is the Gson JSON of cooikeModell, so the header reads
        // cookieName={"appId":...,"userId":...}; no expiry is given, so it is a session cookie.
        cookieManager.setCookie(ruZhuModel.cookieDomain, ruZhuModel.cookieName + "=" + new Gson().toJson(cooikeModell));
        // Read back only to log whether the write took effect.
        String newCookie = cookieManager.getCookie(ruZhuModel.cookieDomain);
        // cookie 含用户个人信息，只记录是否写入成功
        Log.e("tag","newCookie set="+(newCookie != null));
    }
}
