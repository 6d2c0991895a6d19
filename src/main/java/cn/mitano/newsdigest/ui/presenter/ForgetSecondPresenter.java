/*
 * Sends the final password-reset request with the phone number, verification code and new password
 * gathered across the recovery screens. Success toasts a confirmation, posts a ForgetFinishEvent
 * on the default EventBus and finishes the hosting screen; failure toasts the server message.
 */
package cn.mitano.newsdigest.ui.presenter;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.net.callback.NetWorkCallBack;
import cn.mitano.newsdigest.net.data.ErrorConnectModel;
import cn.mitano.newsdigest.ui.contract.ForgetSecondContract;
import cn.mitano.newsdigest.ui.event.ForgetFinishEvent;
import cn.mitano.newsdigest.ui.model.LoginDataSource;

import org.greenrobot.eventbus.EventBus;

public class ForgetSecondPresenter implements ForgetSecondContract.secondPresenter {
    private LoginDataSource mLoginDataSource;
    private ForgetSecondContract.View forgetView;
    private Context mContext;

    public ForgetSecondPresenter(Context context, ForgetSecondContract.View view) {
        mContext = context;
        forgetView = view;
        mLoginDataSource = new LoginDataSource(context);
    }

    @Override
    public void start() {

    }

    @Override
    public void reset(final String phoneNum, String code, String newPwd) {
        forgetView.showLoading();
        // The data source takes the new password before the code, the reverse of this method's
        // parameter order.
        mLoginDataSource.resetPwd(phoneNum, newPwd, code, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                forgetView.hideLoading();
                Toast.makeText(mContext, mContext.getString(R.string.text_reset_pwd_success), Toast.LENGTH_SHORT).show();
                // Subscribers to ForgetFinishEvent get the signal before this screen closes; the
                // finish that follows casts the constructor's context, so it must be an Activity.
                EventBus.getDefault().post(new ForgetFinishEvent(0));
                ((Activity)(mContext)).finish();
            }

            @Override
            public void onError(ErrorConnectModel error) {
                Toast.makeText(mContext, error.getMessage(), Toast.LENGTH_SHORT).show();
                forgetView.hideLoading();
            }
        });
    }
}
