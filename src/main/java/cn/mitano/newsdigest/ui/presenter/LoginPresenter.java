/*
 * Coordinates the login screen's network flows: verification codes, real-name checks, phone login,
 * registration and third-party sign-in through UMShareAPI. Results arrive in NetWorkCallBack or
 * UMAuthListener callbacks that update the view, store the session in LoginSharedpreferences, post
 * a LoginEvent, finish the hosting Activity and send login or registration statistics. Third-party
 * sign-in is a chain: startThirdLogon, then umAuthListener, then userInfoListener, then
 * thirdLoginType. The chain passes its results through the shared fields userName, avatar, openId,
 * thirdId, thirdType and userType. mContext is cast to Activity in several places, so the
 * presenter must be built with an Activity.
 */
package cn.mitano.newsdigest.ui.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.net.callback.NetWorkCallBack;
import cn.mitano.newsdigest.net.data.ErrorConnectModel;
import cn.mitano.newsdigest.ui.activity.ForgetPsdFirstActivity;
import cn.mitano.newsdigest.ui.activity.RealAuthActivity;
import cn.mitano.newsdigest.ui.contract.LoginContract;
import cn.mitano.newsdigest.ui.data.CodeData;
import cn.mitano.newsdigest.ui.data.LoginOrRegisterStatisticsModel;
import cn.mitano.newsdigest.ui.data.RegisterUserData;
import cn.mitano.newsdigest.ui.data.SpecialistData;
import cn.mitano.newsdigest.ui.data.ThirdLoginModel;
import cn.mitano.newsdigest.ui.db.DBUtil;
import cn.mitano.newsdigest.ui.event.LoginEvent;
import cn.mitano.newsdigest.ui.model.LoginDataSource;
import cn.mitano.newsdigest.ui.model.Source;
import cn.mitano.newsdigest.ui.model.SpecialistDataSource;
import cn.mitano.newsdigest.ui.model.StatisticsSource;
import cn.mitano.newsdigest.ui.sharedpreferences.LoginSharedpreferences;
import cn.mitano.newsdigest.ui.util.StringUtil;
import cn.mitano.newsdigest.ui.util.ToastUtil;

import com.google.gson.Gson;
import com.umeng.facebook.AccessToken;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class LoginPresenter implements LoginContract.presenter {
    /**
     * Shared between flows: phone login, registration and the platform-info listener overwrite
     * these, and thirdLoginType reads them. A platform that does not set a field keeps whatever
     * value a previous flow left.
     */
    String userName = "";
    String avatar = "";
    String openId = "";
    String thirdId = "";
    String thirdType = ""; //facebook/qq/sina/weixin
    private LoginDataSource mLoginDataSource;
    private UMShareAPI mShareAPI;
    private Context mContext;
    private LoginContract.View loginView;
    /**
     * Written into the user object before it is saved. Phone login sets "1", and userInfoListener
     * sets "2" to "5" depending on the platform.
     */
    private String userType = "0";
    private Source source;
    public LoginPresenter(Context context, LoginContract.View view) {
        mContext = context;
        loginView = view;
        mLoginDataSource = new LoginDataSource(context);
        mShareAPI = UMShareAPI.get(context);
        source = new Source(context);
    }

    /**
     * 发送验证码网络请求
     */
    @Override
    public void getCodeNet(String mobile) {
        // A response code of 0 means the code was sent. Any other code shows the server's message,
        // and onSendCodeSuccess is not called.
        mLoginDataSource.getVerifyCode(mobile, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                CodeData codeData = (CodeData) data;
                if (codeData.getCode() == 0) {
                    loginView.sendCodeSuccess();
                    Toast.makeText(mContext, mContext.getString(R.string.text_code_success), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mContext, codeData.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(ErrorConnectModel error) {
                if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                    Toast.makeText(mContext, error.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void startRealAuth(String realName, String idCard) {
        mLoginDataSource.realAuth(realName, idCard, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                CodeData codeData = (CodeData) data;
                if (codeData.getCode() == 0) {
                    // The verified flag is stored before the view is told, so the view sees the
                    // updated preference.
                    LoginSharedpreferences.saveVerified(mContext, true);
                    loginView.onRealAuthSuccess();
                    Toast.makeText(mContext,mContext.getString(R.string.toast_real_auth_success), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mContext, codeData.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(ErrorConnectModel error) {
                Toast.makeText(mContext,mContext.getString(R.string.toast_real_auth_fail), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void loginPhone(String phone, String pwd) {
        // Every path through the callback calls hideLoading, so the spinner never stays on after a
        // reply or an error.
        loginView.showLoading();
        mLoginDataSource.loginPhoneNet(phone, pwd, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                loginView.hideLoading();
                RegisterUserData userData = (RegisterUserData) data;
                if (userData.getCode() == 0) {
                    Toast.makeText(mContext, mContext.getString(R.string.text_login_success), Toast.LENGTH_SHORT).show();
                   //保存用户数据
                    if (userData.getUser() != null) {
                        userName = userData.getUser().getUsername();
                        avatar = userData.getUser().getAvatar();
                        userType = "1";
                        userData.getUser().setUserType(userType);
                        // The whole user is saved first. The name and avatar are saved separately
                        // only when non-empty, so an empty value never replaces a stored one.
                        LoginSharedpreferences.saveUserInfo(mContext, userData.getUser());
                        if (!TextUtils.isEmpty(userName)) {
                            LoginSharedpreferences.saveUserName(mContext, userName);
                        }
                        if (!TextUtils.isEmpty(avatar)) {
                            LoginSharedpreferences.saveUserAvatar(mContext, avatar);
                        }
                        LoginSharedpreferences.saveToken(mContext, userData.getToken());
                        EventBus.getDefault().post(new LoginEvent(0));
                        ((Activity) mContext).finish();
                        // "0" matches no case in getMonitorLoginType, so phone logins are recorded
                        // with the login type "phone".
                        loginMonitor("0",userData.getUser().isVerified());
                        // Reads the user id back from LoginSharedpreferences, which is why it
                        // comes after the save calls.
                        updateSpecialList();
                        // Users who are not yet verified are sent on to RealAuthActivity once the
                        // login screen has been finished.
                        if (!userData.getUser().isVerified()) {
                            RealAuthActivity.start(mContext);
                        }
                    }
                } else {
                    Toast.makeText(mContext, userData.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(ErrorConnectModel error) {
                if (error != null && !StringUtil.isEmpty(error.getMessage())) {
                    Toast.makeText(mContext, error.getMessage(), Toast.LENGTH_SHORT).show();
                }
                loginView.hideLoading();
            }
        });

    }


    @Override
    public void forgetSendCode(String phone) {
        // No request is made here. The phone number is simply handed to ForgetPsdFirstActivity.
        ForgetPsdFirstActivity.start(mContext, phone);
    }

    @Override
    public void startThirdLogon(SHARE_MEDIA platform) {
        // The spinner shown here is hidden by either listener's onError or onCancel, or by
        // thirdLoginType's callbacks. The hosting Activity must pass its results to
        // onActivityResult for the listeners to be called.
        loginView.showLoading();
        mShareAPI.doOauthVerify((Activity) mContext, platform, umAuthListener);
    }


    @Override
    public void register(String phoneNum, String pwd, String code) {
        // The only local check is length: "12345" (5 characters) shows an error toast with no
        // request, while "123456" goes on to the network call.
        if (pwd.length() < 6) {
            Toast.makeText(mContext, mContext.getString(R.string.text_error_register), Toast.LENGTH_SHORT).show();
        } else {
            loginView.showLoading();
            mLoginDataSource.register(phoneNum, pwd, code, new NetWorkCallBack() {
                @Override
                public void onSuccess(Object data) {
                    loginView.hideLoading();
                    RegisterUserData userData = (RegisterUserData) data;
                    if (userData.getCode() == 0) {
                        Toast.makeText(mContext, mContext.getString(R.string.text_login_success), Toast.LENGTH_SHORT).show();
                        userName = userData.getUser().getUsername();
                        avatar = userData.getUser().getAvatar();
                        // Unlike loginPhone, the user is saved without setting userType, and the
                        // user is read without a null check.
                        LoginSharedpreferences.saveUserInfo(mContext, userData.getUser());
                        LoginSharedpreferences.saveToken(mContext, userData.getToken());
                        if (!TextUtils.isEmpty(userName)) {
                            LoginSharedpreferences.saveUserName(mContext, userName);
                        }
                        if (!TextUtils.isEmpty(avatar)) {
                            LoginSharedpreferences.saveUserAvatar(mContext, avatar);
                        }
                        /**
                         * 增加注册统计
                         */
                        ((Activity) mContext).finish();
                        EventBus.getDefault().post(new LoginEvent(0));
                        // Registration statistics always use the type "phone", together with the
                        // uid just saved.
                        regisMonitor(userData.getUser().isVerified());
                        updateSpecialList();
                        if (!userData.getUser().isVerified()) {
                            RealAuthActivity.start(mContext);
                        }
                    } else {
                        ToastUtil.showToast(userData.getMessage());
                    }
                }

                @Override
                public void onError(ErrorConnectModel error) {
                    if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                        Toast.makeText(mContext, error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    loginView.hideLoading();
                }
            });
        }
    }

    @Override
    public void start() {

    }

    /**
     * Second stage of third-party login. It fills the profile fields for the platform from the
     * returned map, then starts the server login. A platform not listed leaves all fields as they
     * were.
     */
    private UMAuthListener userInfoListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            if (platform == SHARE_MEDIA.SINA) {
                thirdType = "sina";
                userType="4";
                //新浪微博接口
                String result = data.get("result");
                // The SINA profile arrives as a JSON string under "result". If Gson yields null,
                // the previous userName and avatar are kept.
                ThirdLoginModel model = new Gson().fromJson(result, ThirdLoginModel.class);
                if (model != null) {
                    userName = model.getScreen_name();
                    avatar = model.getAvatar_large();
                }
            } else if (platform == SHARE_MEDIA.QQ) {
                thirdType = "qq";
                userType="3";
                userName = data.get("screen_name");
                avatar = data.get("profile_image_url");
            } else if (platform == SHARE_MEDIA.FACEBOOK) {
                thirdType = "facebook";
                userType ="5";
                userName = data.get("name");
                avatar = data.get("profilePictureUri");
            } else if (platform == SHARE_MEDIA.WEIXIN) {
                // Only WEIXIN sets openId. For the other platforms openId keeps its earlier value,
                // "" on a fresh presenter.
                openId = data.get("openid");
                thirdId = data.get("unionid");
                thirdType = "weixin";
                userType ="2";
                userName = data.get("screen_name");
                avatar = data.get("profile_image_url");
            }

            thirdLoginType(openId, thirdId, thirdType, userName, avatar);

        }

        @Override
        public void onError(SHARE_MEDIA share_media, int action, Throwable throwable) {
            loginView.hideLoading();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int action) {
            loginView.hideLoading();
        }

    };
    /**
     * First stage of third-party login. It records the platform id (uid, or unionid for WEIXIN),
     * then asks for the profile, which arrives in userInfoListener.
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            if (platform == SHARE_MEDIA.SINA) {
                thirdId = data.get("uid");
            } else if (platform == SHARE_MEDIA.QQ) {
                thirdId = data.get("uid");
            } else if (platform == SHARE_MEDIA.FACEBOOK) {
                thirdId = data.get("uid");
            } else if (platform == SHARE_MEDIA.WEIXIN) {
                thirdId = data.get("unionid");
            }
            mShareAPI.getPlatformInfo((Activity) mContext, platform, userInfoListener);
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            loginView.hideLoading();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            loginView.hideLoading();
        }
    };

    /**
     * 回调
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes the activity result on to UMShareAPI, which the OAuth and profile requests need
        // in order to report back to the listeners.
        mShareAPI.onActivityResult(requestCode, resultCode, data);
    }

    private void getUserInfoForFacebook(AccessToken accessToken) {

    }

    /**
     * Maps a stored platform name to a numeric code: "qq" gives "1", "sina" "2", "weixin" "3",
     * "facebook" "4", and anything else "0".
     */
    private String getMonitorThirdType(String thirdtype) {
        String returnThirdType ="0";
        switch (thirdtype) {
            case "qq":
                returnThirdType = "1";
                break;
            case "sina":
                returnThirdType = "2";
                break;
            case "weixin":
                returnThirdType = "3";
                break;
            case "facebook":
                returnThirdType = "4";
                break;
        }
        return returnThirdType;
    }

    /**
     * Maps a platform name to the login type sent with statistics: "sina" becomes "weibo", "qq"
     * becomes "QQ", and unknown values such as "0" fall back to "phone".
     */
    private String getMonitorLoginType(String thirdtype) {
        String returnType ="phone";
        switch (thirdtype) {
            case "qq":
                returnType = "QQ";
                break;
            case "weixin":
                returnType = "weixin";
                break;
            case "sina":
                returnType = "weibo";
                break;
            case "facebook":
                returnType = "4";
                break;
        }
        return returnType;
    }
    private void loginMonitor(String thirdType,boolean isVerified) {
        String loginType = getMonitorLoginType(thirdType);
        loginStatistics(LoginSharedpreferences.getUserId(mContext),loginType,isVerified);
    }
    private void regisMonitor(boolean isVerified) {
        registerStatistics(isVerified);
    }
    /**
     * 第三方登录
     *
     * @param openIdStr
     */
    private void thirdLoginType( String openIdStr, String unionidStr, final String thirdType, final String userName, String avatar) {
        loginView.showLoading();
        mLoginDataSource.thirdLoginNet(openIdStr, unionidStr, thirdType, userName, avatar, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                loginView.hideLoading();
                final RegisterUserData userData = (RegisterUserData) data;
                // On code 0 the saving, finishing and event posting are wrapped in runOnUiThread.
                if (userData.getCode() == 0) {
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                    Toast.makeText(mContext, mContext.getString(R.string.text_login_success), Toast.LENGTH_SHORT).show();
                    // userType comes from the field, for example "3" after a QQ sign-in.
                    userData.getUser().setUserType(userType);
                    LoginSharedpreferences.saveToken(mContext, userData.getToken());
                    LoginSharedpreferences.saveUserName(mContext,userData.getUser().getUsername());
                    LoginSharedpreferences.saveUserAvatar(mContext,userData.getUser().getAvatar());
                    LoginSharedpreferences.saveUserInfo(mContext,userData.getUser());
                            ((Activity) mContext).finish();
                            EventBus.getDefault().post(new LoginEvent(0));
                            // Uses the captured thirdType, so a QQ login is recorded as "QQ".
                            loginMonitor(thirdType,userData.getUser().isVerified());
                        }
                    });
                    if (!userData.getUser().isVerified()) {
                        RealAuthActivity.start(mContext);
                    }
                } else {
                    Toast.makeText(mContext, userData.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(ErrorConnectModel error) {
                Toast.makeText(mContext, error.getMessage(), Toast.LENGTH_SHORT).show();
                loginView.hideLoading();
            }
        });
    }

    /**
     * 登录成功后 更新关注列表
     */
    private void updateSpecialList() {
        // With no stored user id, the follow list is not requested.
        if (!TextUtils.isEmpty(LoginSharedpreferences.getUserId(mContext))) {
            new SpecialistDataSource(mContext, false).getFollowList(LoginSharedpreferences.getUserId(mContext), new NetWorkCallBack() {
                @Override
                public void onSuccess(Object data) {
                    if (data != null) {
                        final SpecialistData.FollowList list = (SpecialistData.FollowList) data;
                        // The follow list is written to the local database on a new background
                        // thread instead of in the callback.
                        if (list.getFollowList() != null) {
                            //更新专家关注本地列表
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    DBUtil.addFollows(mContext, list.getFollowList());
                                }
                            }).start();

                        }
                    }
                }

                // A failed follow-list fetch is ignored and the local list stays as it was.
                @Override
                public void onError(ErrorConnectModel error) {

                }
            });
        }
    }

    /**
     * Builds the statistics model and hands it to the StatisticsSource singleton.
     */
    private void loginStatistics(String uid, String userType, boolean userVerified) {
        LoginOrRegisterStatisticsModel model = new LoginOrRegisterStatisticsModel();
        model.uid = uid;
        model.userType = userType;
        model.userVerified = userVerified;
        StatisticsSource.getInstance(mContext).loginStatictics(model);
    }

    private void registerStatistics(boolean userVerified) {
        LoginOrRegisterStatisticsModel model = new LoginOrRegisterStatisticsModel();
        model.uid = LoginSharedpreferences.getUserId(mContext);
        model.userType = "phone";
        model.userVerified = userVerified;
        StatisticsSource.getInstance(mContext).registerStatictics(model);
    }
}
