/*
 * Handles the first step of password recovery: requesting a verification code for a phone number
 * and checking the code the user typed. Both calls go through LoginDataSource and wrap the request
 * in the view's loading indicator, which every callback hides. A correct code opens
 * ForgetPwdSecondeActivity with the phone number and code, which the next step sends along with
 * the new password.
 */
package cn.mitano.newsdigest.ui.presenter;

import android.content.Context;
import android.widget.Toast;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.net.callback.NetWorkCallBack;
import cn.mitano.newsdigest.net.data.ErrorConnectModel;
import cn.mitano.newsdigest.ui.activity.ForgetPwdSecondeActivity;
import cn.mitano.newsdigest.ui.contract.ForgetFirstContract;
import cn.mitano.newsdigest.ui.data.CodeData;
import cn.mitano.newsdigest.ui.model.LoginDataSource;

public class ForgetFirstPresenter implements ForgetFirstContract.forgetFirstPresenter {
    private LoginDataSource mLoginDataSource;
    private ForgetFirstContract.View forgetView;
    private Context mContext;


    public ForgetFirstPresenter(Context context, ForgetFirstContract.View view) {
        mLoginDataSource = new LoginDataSource(context);
        mContext = context;
        forgetView = view;
    }

    @Override
    public void start() {

    }

    @Override
    public void sendCode(String phoneNum) {
        // Only success calls sendCodeSuccess and shows the fixed success text; on failure the
        // server message is toasted and the view state is otherwise unchanged.
        forgetView.showLoading();
        mLoginDataSource.getVerifyCode(phoneNum, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                forgetView.hideLoading();
                forgetView.sendCodeSuccess();
                Toast.makeText(mContext, mContext.getString(R.string.text_code_success), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(ErrorConnectModel error) {
                Toast.makeText(mContext, error.getMessage(), Toast.LENGTH_SHORT).show();
                forgetView.hideLoading();
            }
        });
    }

    @Override
    public void checkCode(final String phoneNum, final String code) {
        forgetView.showLoading();
        // On success the server's message is toasted and the phone and code are handed on; on
        // failure only the loading indicator is hidden, with no message shown.
        mLoginDataSource.checkVerifyCode(phoneNum, code, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                forgetView.hideLoading();
                CodeData model = (CodeData) data;
                String msg = model.getMessage();
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                ForgetPwdSecondeActivity.start(mContext, phoneNum, code);
            }

            @Override
            public void onError(ErrorConnectModel error) {
                forgetView.hideLoading();
            }
        });
    }
}
