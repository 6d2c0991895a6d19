/*
 * Drives the login screen: email and password, phone and verification code, email registration, a
 * forgot-password code request, and third-party sign-in through the UMShare SDK or, for Facebook,
 * the Graph API. Each entry point shows a loading indicator, calls LoginDataSouce with a
 * NetWorkCallBack, and on a zero response code stores the user in LoginSharedpreferences, finishes
 * the hosting Activity, posts a LoginEvent, reports to AppMonitorSource and logs into CommentUtil.
 * Third-party sign-in runs in a fixed order: startThirdLogon authorizes, umAuthListener records
 * thirdId, then userInfoListener or getUserInfoForFacebook supplies name and avatar, and
 * thirdLoginType sends them to the server. onActivityResult hands Activity results to the SDK so
 * that chain can continue.
 */
package cn.mitano.newsdigest.ui.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.net.callback.NetWorkCallBack;
import cn.mitano.newsdigest.net.data.ErrorConnectModel;
import cn.mitano.newsdigest.ui.activity.ForgetPsdFirstActivity;
import cn.mitano.newsdigest.ui.contract.LoginContract;
import cn.mitano.newsdigest.ui.data.CodeData;
import cn.mitano.newsdigest.ui.data.RegisterUserData;
import cn.mitano.newsdigest.ui.data.ThirdLoginModel;
import cn.mitano.newsdigest.ui.event.LoginEvent;
import cn.mitano.newsdigest.ui.model.AppMonitorSource;
import cn.mitano.newsdigest.ui.model.LoginDataSouce;
import cn.mitano.newsdigest.ui.sharedpreferences.LoginSharedpreferences;
import cn.mitano.newsdigest.ui.util.CommentUtil;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.google.gson.Gson;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Every cast of mContext to Activity below requires the constructor to receive an Activity; any
 * other Context makes those casts throw ClassCastException.
 */
public class LoginPreseniter implements LoginContract.presenter {

    private Context mContext;
    private LoginContract.View loginView;
    private LoginDataSouce loginDataSouce;
    private UMShareAPI mShareAPI;
    private CommentUtil commentUtil;

    /**
     * Name, avatar, id and platform code of the user being signed in, shared across callbacks:
     * umAuthListener fills thirdId, userInfoListener fills the other three and reads thirdId, and
     * the email, phone and register successes overwrite userName and avatar.
     */
    String userName = "";
    String avatar = "";
    String thirdId = "";
    String thirdType = "";

    public LoginPreseniter(Context context, LoginContract.View view) {
        this.mContext = context;
        this.loginView = view;
        loginDataSouce = new LoginDataSouce(context);
        mShareAPI = UMShareAPI.get(context);

        // The comment helper is fetched as a shared instance and configured here, before any login
        // success can call commentUtil.login.
        commentUtil = CommentUtil.getInstance(context);
        commentUtil.initConfig(context);
    }

    /**
     * Second step of UMShare sign-in, passed to getPlatformInfo by umAuthListener: it reads
     * profile fields whose keys differ per platform, then calls thirdLoginType with the thirdId
     * captured in the first step.
     */
    private UMAuthListener userInfoListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            Log.e("tag", "onComplete");
            if (platform == SHARE_MEDIA.SINA) {
                thirdType = "sina";
                // Sina delivers the profile as one JSON string under "result", so it is parsed
                // with Gson into ThirdLoginModel; if parsing yields null, userName and avatar keep
                // their previous values.
                String result = data.get("result");
                Gson gson = new Gson();
                ThirdLoginModel dataDetail = gson.fromJson(result, ThirdLoginModel.class);
                if (dataDetail != null) {
                    userName = dataDetail.getScreen_name();
                    avatar = dataDetail.getAvatar_large();
                }
            } else if (platform == SHARE_MEDIA.QQ) {
                thirdType = "qq";
                userName = data.get("screen_name");
                avatar = data.get("profile_image_url");
            } else if (platform == SHARE_MEDIA.FACEBOOK) {
                thirdType = "facebook";
                userName = data.get("name");
                avatar = data.get("profilePictureUri");
            } else if (platform == SHARE_MEDIA.WEIXIN) {
                thirdType = "weixin";
                userName = data.get("nickname");
                avatar = data.get("headimgurl");
            }
            // For a platform that matches none of the branches, thirdType and the profile fields
            // keep whatever an earlier sign-in left in them.
            thirdLoginType(thirdId, thirdType, userName, avatar);
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable throwable) {
            Log.e("tag", "onComplete1=");
            // Failure or cancel only clears the loading indicator shown by startThirdLogon; no
            // server call is made.
            loginView.hideLoading();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Log.e("tag", "onComplete2=");
            loginView.hideLoading();
        }
    };

    /**
     * Nothing to initialize; all work starts from the view's calls.
     */
    @Override
    public void start() {

    }

    @Override
    public void getCodeNet(String phone) {
        // Requests a phone code; response code 0 tells the view the code was sent and shows a
        // confirmation toast, any other code shows the server's message. Network errors are
        // ignored, so the view gets no notice of them.
        loginDataSouce.getCode(phone, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object obj) {
                CodeData codeData = (CodeData) obj;
                if (codeData.getCode() == 0) {
                    loginView.sendCodeSuccess();
                    Toast.makeText(mContext, mContext.getString(R.string.text_code_success), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mContext, codeData.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(ErrorConnectModel errorConnectModel) {
            }
        });
    }

    @Override
    public void loginMail(String mail, String pwd) {
        // Loading is shown before the request and hidden first thing in both callbacks, whatever
        // the result.
        loginView.showLoading();
        loginDataSouce.loginMailNet(mail, pwd, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object obj) {
                loginView.hideLoading();
                RegisterUserData registerUserData = (RegisterUserData) obj;
                // A response code of 0 is the only success case; the full user record is stored,
                // while name and avatar are written separately only when non-empty.
                if (registerUserData.getCode() == 0) {
                    Toast.makeText(mContext, mContext.getString(R.string.text_login_success), Toast.LENGTH_SHORT).show();
                    LoginSharedpreferences.saveUserInfo(mContext, registerUserData.getUser());
                    userName = registerUserData.getUser().getUsername();
                    avatar = registerUserData.getUser().getAvatar();
                    Log.e("tag", "userName=" + userName + " avatar=" + avatar);
                    LoginSharedpreferences.saveUserInfo(mContext, registerUserData.getUser());
                    if (!TextUtils.isEmpty(userName))
                        LoginSharedpreferences.saveUserName(mContext, userName);
                    if (!TextUtils.isEmpty(avatar))
                        LoginSharedpreferences.saveUserAvatar(mContext, avatar);
                    ((Activity) mContext).finish();
                    // The Activity has already been finished at this point; subscribers to
                    // LoginEvent learn of the login through this post.
                    EventBus.getDefault().post(new LoginEvent(0));
                    // "0" matches none of getMonitorThirdType's cases, so email login is reported
                    // with the default type code "0".
                    loginMonitor("0");
                    try {
                        // Null id, name or avatar become empty strings before logging into the
                        // comment helper; both callbacks are empty and any exception is caught, so
                        // a comment-login failure leaves the local login in place.
                        commentUtil.login(mContext,
                                registerUserData.getUser().getUserId() == null ? "" : registerUserData.getUser().getUserId(),
                                registerUserData.getUser().getUsername() == null ? "" : registerUserData.getUser().getUsername(),
                                registerUserData.getUser().getAvatar() == null ? "" : registerUserData.getUser().getAvatar(),
                                new CommentUtil.LoginCallBack() {
                                    @Override
                                    public void success() {

                                    }

                                    @Override
                                    public void fail() {

                                    }
                                });
                    } catch (Exception e) {

                    }
                } else {
                    // Non-zero codes show the server's message and keep the screen open.
                    Toast.makeText(mContext, registerUserData.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onError(ErrorConnectModel errorConnectModel) {
                loginView.hideLoading();
            }
        });
    }

    @Override
    public void loginPhone(String phone, String code) {

        loginView.showLoading();
        // Same success path as loginMail, except the user record is saved once and the LoginEvent
        // is posted before the Activity finishes.
        loginDataSouce.loginPhoneNet(phone, code, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object obj) {
                loginView.hideLoading();
                RegisterUserData registerUserData = (RegisterUserData) obj;
                if (registerUserData.getCode() == 0) {
                    Toast.makeText(mContext, mContext.getString(R.string.text_login_success), Toast.LENGTH_SHORT).show();
                    userName = registerUserData.getUser().getUsername();
                    avatar = registerUserData.getUser().getAvatar();
                    LoginSharedpreferences.saveUserInfo(mContext, registerUserData.getUser());
                    if (!TextUtils.isEmpty(userName))
                        LoginSharedpreferences.saveUserName(mContext, userName);
                    if (!TextUtils.isEmpty(avatar))
                        LoginSharedpreferences.saveUserAvatar(mContext, avatar);
                    EventBus.getDefault().post(new LoginEvent(0));
                    ((Activity) mContext).finish();
                    loginMonitor("0");
                    try {
                        commentUtil.login(mContext,
                                registerUserData.getUser().getUserId() == null ? "" : registerUserData.getUser().getUserId(),
                                registerUserData.getUser().getUsername() == null ? "" : registerUserData.getUser().getUsername(),
                                registerUserData.getUser().getAvatar() == null ? "" : registerUserData.getUser().getAvatar(),
                                new CommentUtil.LoginCallBack() {
                                    @Override
                                    public void success() {

                                    }

                                    @Override
                                    public void fail() {

                                    }
                                });
                    } catch (Exception e) {

                    }

                } else {
                    Toast.makeText(mContext, registerUserData.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(ErrorConnectModel errorConnectModel) {
                if (errorConnectModel != null) {
                    // One specific server message text is replaced with a localized resource
                    // string; any other error message is not shown. equals is called on
                    // getMessage, so a model reaching here needs a non-null message.
                    if (errorConnectModel.getMessage().equals("验证码不正确")) {
                        Toast.makeText(mContext, R.string.user_code_mistake, Toast.LENGTH_SHORT).show();
                    }
                }
                loginView.hideLoading();
            }
        });
    }

    @Override
    public void forgetSendCode(String mail) {

        // Only an empty string is rejected locally; when the server answers with code 0, the
        // address is forwarded under the "mail" extra to ForgetPsdFirstActivity.
        if (mail.length() == 0) {
            Toast.makeText(mContext, mContext.getString(R.string.text_input_email), Toast.LENGTH_SHORT).show();
        } else {
            loginDataSouce.getMailCodeLogin(mail, new NetWorkCallBack() {
                @Override
                public void onSuccess(Object object) {
                    CodeData model = (CodeData) object;
                    if (model.getCode() == 0) {
                        Intent intent = new Intent(mContext, ForgetPsdFirstActivity.class);
                        intent.putExtra("mail", mail);
                        mContext.startActivity(intent);
                    } else {
                        Toast.makeText(mContext, model.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onError(ErrorConnectModel model) {

                }
            });

        }
    }


    @Override
    public void startThirdLogon(SHARE_MEDIA shareMedia) {
        loginView.showLoading();
        // Starts authorization for the chosen platform; the result arrives in umAuthListener,
        // which continues the chain.
        mShareAPI.doOauthVerify((Activity) mContext, shareMedia, umAuthListener);
    }

    @Override
    public void register(String mail, String pwd) {
        // Passwords shorter than six characters are rejected before any request: "abc12" (length
        // 5) shows the error toast, while "abc123" is sent.
        if (pwd.length() < 6) {
            Toast.makeText(mContext, mContext.getString(R.string.text_error_register), Toast.LENGTH_SHORT).show();
        } else {

            loginView.showLoading();
            loginDataSouce.registerMailNet(mail, pwd, new NetWorkCallBack() {
                @Override
                public void onSuccess(Object obj) {
                    loginView.hideLoading();
                    RegisterUserData registerUserData = (RegisterUserData) obj;
                    if (registerUserData.getCode() == 0) {
                        userName = registerUserData.getUser().getUsername();
                        avatar = registerUserData.getUser().getAvatar();
                        LoginSharedpreferences.saveUserInfo(mContext, registerUserData.getUser());
                        if (!TextUtils.isEmpty(userName))
                            LoginSharedpreferences.saveUserName(mContext, userName);
                        if (!TextUtils.isEmpty(avatar))
                            LoginSharedpreferences.saveUserAvatar(mContext, avatar);
                        ((Activity) mContext).finish();
                        EventBus.getDefault().post(new LoginEvent(0));
                        // Registration success is reported through regisMonitor rather than
                        // loginMonitor.
                        regisMonitor();
                        try {
                            commentUtil.login(mContext,
                                    registerUserData.getUser().getUserId() == null ? "" : registerUserData.getUser().getUserId(),
                                    registerUserData.getUser().getUsername() == null ? "" : registerUserData.getUser().getUsername(),
                                    registerUserData.getUser().getAvatar() == null ? "" : registerUserData.getUser().getAvatar(),
                                    new CommentUtil.LoginCallBack() {
                                        @Override
                                        public void success() {

                                        }

                                        @Override
                                        public void fail() {

                                        }
                                    });
                        } catch (Exception e) {

                        }
                    } else {
                        Toast.makeText(mContext, registerUserData.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onError(ErrorConnectModel errorConnectModel) {
                    if (errorConnectModel != null) {
                        // As in loginPhone, one specific server message text maps to a localized
                        // resource string; other errors only hide the loading indicator.
                        if (errorConnectModel.getMessage().equals("该用户已注册")) {
                            Toast.makeText(mContext, R.string.server_user_regis_before, Toast.LENGTH_SHORT).show();
                        }
                    }
                    loginView.hideLoading();

                }
            });
        }
    }

    /**
     * Hands Activity results to the UMShare SDK, which uses them to deliver the authorization and
     * profile callbacks.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mShareAPI.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * First step of third-party sign-in: stores the platform user id, taken from "uid" for SINA,
     * QQ and FACEBOOK and from "unionid" for WEIXIN, then fetches the profile. FACEBOOK goes
     * through the Graph API with the current access token; the other platforms use
     * getPlatformInfo, answered by userInfoListener.
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            Log.e("tag", "umAuthListener");
            if (platform == SHARE_MEDIA.SINA) {
                thirdId = data.get("uid");
            } else if (platform == SHARE_MEDIA.QQ) {
                thirdId = data.get("uid");
            } else if (platform == SHARE_MEDIA.FACEBOOK) {
                thirdId = data.get("uid");
            } else if (platform == SHARE_MEDIA.WEIXIN) {
                thirdId = data.get("unionid");
            }
            if (platform == SHARE_MEDIA.FACEBOOK) {
                getUserInfoForFacebook(AccessToken.getCurrentAccessToken());
            } else {

                mShareAPI.getPlatformInfo((Activity) mContext, platform, userInfoListener);
            }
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
     * Requests only the id and name fields asynchronously; the avatar is built by replacing the
     * FACEBOOK_ID placeholder in the picture URL template with that id. This path passes values
     * straight to thirdLoginType instead of using the shared fields; if the JSON lacks id or name,
     * or is null, the exception is caught and thirdLoginType is not called.
     */
    private void getUserInfoForFacebook(AccessToken accessToken) {
        String avatarUrl = "https://graph.facebook.com/FACEBOOK_ID/picture?height=200&width=200&migration_overrides=%7Boctober_2012%3Atrue%7D";
        GraphRequest request = GraphRequest.newMeRequest(accessToken, new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject jsonObject, GraphResponse response) {
                try {
                    String avatar = avatarUrl.replace("FACEBOOK_ID", jsonObject.getString("id"));
                    thirdLoginType(jsonObject.getString("id"), "facebook", jsonObject.get("name").toString(), avatar);
                } catch (Exception e) {
                }
            }
        });
        Bundle bundle = new Bundle();
        bundle.putString("fields", "id,name");
        request.setParameters(bundle);
        request.executeAsync();
    }

    // Maps a third-party platform name to the login type code sent to the monitor.
    private String getMonitorThirdType(String type) {
        String monType = "0";
        // Unmatched values fall through to "0": for example "weixin" gives "3", while "0" or any
        // unknown name gives "0".
        switch (type) {
            case "qq":
                monType = "1";
                break;
            case "sina":
                monType = "2";
                break;
            case "weixin":
                monType = "3";
                break;
            case "facebook":
                monType = "4";
                break;
        }
        return monType;
    }

    /**
     * Reports a login to AppMonitorSource with the mapped type code; the result is only logged and
     * does not affect the login flow.
     */
    private void loginMonitor(String type) {
        AppMonitorSource.getInstance(mContext).login(getMonitorThirdType(type), new NetWorkCallBack() {
            @Override
            public void onSuccess(Object obj) {
                Log.e("statisc", "====logintrue===");
            }

            @Override
            public void onError(ErrorConnectModel errorConnectModel) {
                Log.e("statisc", "====loginfalse===");

            }
        });
    }

    /**
     * Reports a registration to AppMonitorSource; as with loginMonitor, success and failure are
     * only logged.
     */
    private void regisMonitor() {
        AppMonitorSource.getInstance(mContext).register(new NetWorkCallBack() {
            @Override
            public void onSuccess(Object obj) {
                Log.e("statisc", "====registrue===");
            }

            @Override
            public void onError(ErrorConnectModel errorConnectModel) {
                Log.e("statisc", "====regisfalse===");
            }
        });
    }


    /**
     * Final server call for third-party sign-in with platform id, type name, display name and
     * avatar; thirdType is declared final so the inner Runnable can pass it to loginMonitor, which
     * maps it to codes "1" to "4".
     */
    private void thirdLoginType(String thirdId, final String thirdType, String userName, String avatar) {
        loginView.showLoading();
        loginDataSouce.thirdLoginNet(thirdId, thirdType, userName, avatar, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object obj) {
                loginView.hideLoading();
                final RegisterUserData registerUserData = (RegisterUserData) obj;
                if (registerUserData.getCode() == 0) {
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(mContext, mContext.getString(R.string.text_login_success), Toast.LENGTH_SHORT).show();
                            LoginSharedpreferences.saveUserInfo(mContext, registerUserData.getUser());
                            LoginSharedpreferences.saveUserName(mContext, registerUserData.getUser().getUsername());
                            LoginSharedpreferences.saveUserAvatar(mContext, registerUserData.getUser().getAvatar());
                            ((Activity) mContext).finish();
                            EventBus.getDefault().post(new LoginEvent(0));
                            loginMonitor(thirdType);
                            try {
                                commentUtil.login(mContext,
                                        registerUserData.getUser().getUserId() == null ? "" : registerUserData.getUser().getUserId(),
                                        registerUserData.getUser().getUsername() == null ? "" : registerUserData.getUser().getUsername(),
                                        registerUserData.getUser().getAvatar() == null ? "" : registerUserData.getUser().getAvatar(),
                                        new CommentUtil.LoginCallBack() {
                                            @Override
                                            public void success() {

                                            }

                                            @Override
                                            public void fail() {

                                            }
                                        });
                            } catch (Exception e) {

                            }
                        }
                    });

                } else {
                    Toast.makeText(mContext, registerUserData.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(ErrorConnectModel errorConnectModel) {
                // The server's error message is shown as is, then the loading indicator is hidden.
                Toast.makeText(mContext, errorConnectModel.getMessage(), Toast.LENGTH_SHORT).show();
                loginView.hideLoading();
            }
        });
    }

}
