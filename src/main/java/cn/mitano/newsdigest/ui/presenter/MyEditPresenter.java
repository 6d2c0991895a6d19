/*
 * Lets the logged-in user change their avatar and display name. start() fills the view from the
 * stored profile and attaches listeners to the avatar and name pop-up windows; the avatar listener
 * keeps the uploaded image URL in avatarUrl, and the name window holds the typed name. clickDone()
 * just finishes the activity when neither value was set. Otherwise it sends both values to
 * UserEditDataSource and, on success, writes the non-empty ones to LoginSharedpreferences and
 * posts a LoginEvent. The host activity forwards onActivityResult here so the avatar window gets
 * the results it handles.
 */
package cn.mitano.newsdigest.ui.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.net.callback.NetWorkCallBack;
import cn.mitano.newsdigest.net.data.ErrorConnectModel;
import cn.mitano.newsdigest.ui.contract.MyEditContract;
import cn.mitano.newsdigest.ui.event.LoginEvent;
import cn.mitano.newsdigest.ui.model.UserEditDataSource;
import cn.mitano.newsdigest.ui.sharedpreferences.LoginSharedpreferences;
import cn.mitano.newsdigest.ui.util.LoadingUtil;
import cn.mitano.newsdigest.ui.util.ToastUtil;
import cn.mitano.newsdigest.ui.view.AvatarPopWindow;
import cn.mitano.newsdigest.ui.view.NamePopWindow;

import org.greenrobot.eventbus.EventBus;

/**
 * 我的编辑Presneter
 */

public class MyEditPresenter implements MyEditContract.Presenter {

    /**
     * Cast to Activity in clickDone, so it has to be an Activity.
     */
    Context context;
    //头像选择弹出框
    AvatarPopWindow avatarPopWindow;
    NamePopWindow namePopWindow;

    MyEditContract.MyEditView view;

    View parent;

    LoadingUtil loadingUtil;

    UserEditDataSource source;

    /**
     * Stays empty until the avatar window reports a successful upload; clickDone reads empty as
     * "avatar not changed".
     */
    String avatarUrl = "";

    public MyEditPresenter(Context context, MyEditContract.MyEditView view, View parent) {
        this.context = context;
        this.view = view;
        this.parent = parent;
        avatarPopWindow = new AvatarPopWindow(context);
        namePopWindow = new NamePopWindow(context);
        loadingUtil= LoadingUtil.getInstance();
        // Bound to this context here so the later showLoading calls from the pop-up listener and
        // clickDone have a dialog to show.
        loadingUtil.initLoading(context);
        source=new UserEditDataSource(context);
    }


    @Override
    public void showAvatarWindow() {
        avatarPopWindow.show(parent);
    }

    @Override
    public void showNameWindow() {
        namePopWindow.show(parent);
        view.showKeyBoard();
    }

    @Override
    public void clickDone(boolean isChange) {
        view.hideKeyBoard();
        //如果用户没更改名称和头像则直接点击右上角完成关闭界面
        if(TextUtils.isEmpty(namePopWindow.getText())&&TextUtils.isEmpty(avatarUrl)){
            ((Activity)context).finish();
        }else{
            //调用网络请求
            loadingUtil.showLoading(context);
            // Both values are sent even when only one changed; the unchanged one is sent empty.
            source.upDateUser(LoginSharedpreferences.getUserId(context), namePopWindow.getText(), avatarUrl, new NetWorkCallBack() {
                @Override
                public void onSuccess(Object data) {
                    loadingUtil.hideLoading();
                    //如果用户更改了头像则设置头像
                    if(!TextUtils.isEmpty(avatarUrl)){
                        // Each stored field is updated only after the server accepts, and only
                        // when the user set it, so an empty value never overwrites a stored one.
                        LoginSharedpreferences.saveUserAvatar(context, avatarUrl);
                    }
                    //如果用户更改了姓名则设置姓名
                    if(!TextUtils.isEmpty(namePopWindow.getText())){
                        LoginSharedpreferences.saveUserName(context, namePopWindow.getText());
                    }
                    Toast.makeText(context, context.getResources().getString(R.string.my_change_success),Toast.LENGTH_SHORT).show();
                    ((Activity)context).finish();
                    // Posted after finish() is requested; finish() does not stop this callback, so
                    // the event still goes out.
                    EventBus.getDefault().post(new LoginEvent(10));
                }

                @Override
                public void onError(ErrorConnectModel error) {
                    ((Activity)context).finish();
                    loadingUtil.hideLoading();
                    ToastUtil.showToast(context,error.getMessage(),0);
                }
            });
        }

    }

    @Override
    public void setPhonePath(String currentPath) {
        avatarPopWindow.setPhonePath(currentPath);
    }

    @Override
    public void start() {
        view.setAvatar(LoginSharedpreferences.getUseravatar(context));
        view.setName(LoginSharedpreferences.getUsername(context));
        // The pop-up's loading callbacks drive the same loading dialog that clickDone uses.
        avatarPopWindow.setOnPictrueListener(new AvatarPopWindow.PictrueListener() {
            @Override
            public void showLoading() {
                loadingUtil.showLoading(context);
            }

            @Override
            public void hideLoading() {
                loadingUtil.hideLoading();
            }

            @Override
            public void success(String url) {
                view.setAvatar(url);
                // Kept so clickDone both sends this URL and saves it locally.
                avatarUrl=url;
                loadingUtil.hideLoading();
            }

            @Override
            public void fail() {
                loadingUtil.hideLoading();
            }
        });
        namePopWindow.setOnNameListener(new NamePopWindow.OnNameListener() {
            @Override
            public void setName(String content) {
                view.setName(content);
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data){
        avatarPopWindow.onActivityResult(requestCode,resultCode,data);

    }
}
