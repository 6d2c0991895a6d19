/*
 * Sends the app's account requests to paths under getK1Url(): phone register, phone login,
 * password reset, verification-code fetch and check, third-party login, real-name verification and
 * a submission upload. Each method builds a parameter map and wraps it in a VolleyPostRequest
 * whose getParams returns that map. It then turns caching off and adds the request to
 * VolleyManager's normal queue. Results arrive only through the NetWorkCallBack. Most methods pass
 * a code-0 reply to onSuccess and put any other code through ErrorCodeUtil before onError, while
 * Volley failures go through VolleyErrorUtil.disposeError.
 */
package cn.mitano.newsdigest.ui.model;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import cn.mitano.newsdigest.net.callback.NetWorkCallBack;
import cn.mitano.newsdigest.net.data.ErrorConnectModel;
import cn.mitano.newsdigest.net.manager.VolleyManager;
import cn.mitano.newsdigest.net.volley.VolleyErrorUtil;
import cn.mitano.newsdigest.net.volley.VolleyPostRequest;
import cn.mitano.newsdigest.ui.data.CodeData;
import cn.mitano.newsdigest.ui.data.RegisterUserData;
import cn.mitano.newsdigest.ui.sharedpreferences.LoginSharedpreferences;
import cn.mitano.newsdigest.ui.sharedpreferences.SettingUtil;
import cn.mitano.newsdigest.ui.util.ErrorCodeUtil;
import cn.mitano.newsdigest.ui.util.Md5Util;

import com.android.volley.AuthFailureError;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

/**
 * The mContext read in the listeners is the field inherited from Source. It is used both to build
 * requests and to turn error codes into text.
 */
public class LoginDataSource extends Source {
    public LoginDataSource(Context mContext){
        super(mContext);
    }

    //注册
    public void register(final String phoneNum, String pwd, String code, final NetWorkCallBack callBack){
        // Registration posts the mobile number, the MD5 of the password from Md5Util, the code and
        // the fixed appId "chinaApp". The plain password string is not put in the map.
        String url = getK1Url() + "/app/user/mobile/register/v2";
        final HashMap<String,String> map = new HashMap<String, String>();
        map.put("mobile",phoneNum);
        map.put("password", Md5Util.getMD5Str(pwd));
        map.put("code",code);
        map.put("appId", "chinaApp");
        // Code 0 means success. For any other code, the message is replaced with the text
        // ErrorCodeUtil builds from the code and the server's message, and the response itself is
        // sent to onError wrapped in ErrorConnectModel.
        VolleyPostRequest<RegisterUserData> mVolleyPostRequest = new VolleyPostRequest<RegisterUserData>(url,RegisterUserData.class,new Listener<RegisterUserData>() {
            @Override
            public void onResponse(RegisterUserData response) {
                if (response.getCode()==0){
                    callBack.onSuccess(response);
                }else {
                    response.setMessage(ErrorCodeUtil.getInstance(LoginDataSource.this.mContext).getErrorString(response.getCode(),response.getMessage()));
                    callBack.onError(new ErrorConnectModel(response));
                }
            }
        }, new ErrorListener() {
            // Failures that Volley reports land here instead of in onResponse and are converted by
            // VolleyErrorUtil.disposeError before reaching the callback.
            @Override
            public void onErrorResponse(VolleyError error) {
                callBack.onError(VolleyErrorUtil.disposeError(LoginDataSource.this.mContext,error));
            }
        },mContext){
            // Volley builds the form body from getParams. Returning the captured map means the
            // body holds exactly the entries put above.
            @Override
            protected Map<String, String> getParams()
                    throws AuthFailureError {
                return map;
            }
        };
        // With caching off, Volley neither stores this reply nor answers from its cache, so every
        // call reaches the server.
        mVolleyPostRequest.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(mVolleyPostRequest);
    }



    /**
     * Follows the same flow as register but without the code field: it sends the mobile number,
     * the hashed password and appId.
     */
    public void loginPhoneNet(String mobile, String pwd, final NetWorkCallBack callBack){
        String url = getK1Url() + "/app/user/mobile/login/v2";
        final HashMap<String,String> map = new HashMap<String, String>();
        map.put("mobile",mobile);
        map.put("password", Md5Util.getMD5Str(pwd));
        map.put("appId", "chinaApp");
        VolleyPostRequest<RegisterUserData> mVolleyPostRequest = new VolleyPostRequest<RegisterUserData>(url,RegisterUserData.class,new Listener<RegisterUserData>() {
            @Override
            public void onResponse(RegisterUserData response) {
                if (response.getCode()==0){
                    callBack.onSuccess(response);
                }else {
                    response.setMessage(ErrorCodeUtil.getInstance(LoginDataSource.this.mContext).getErrorString(response.getCode(),response.getMessage()));
                    callBack.onError(new ErrorConnectModel(response));
                }
            }
        }, new ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callBack.onError(VolleyErrorUtil.disposeError(LoginDataSource.this.mContext,error));
            }
        },mContext){
            @Override
            protected Map<String, String> getParams()
                    throws AuthFailureError {
                return map;
            }
        };
        mVolleyPostRequest.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(mVolleyPostRequest);
    }

    /**
     * The reset sends the mobile number, the code and the hashed new password. Unlike register and
     * login, it adds no appId.
     */
    public void resetPwd(String phoneNum, String password, String code, final NetWorkCallBack callBack){
        String url = getK1Url() + "/app/user/mobile/resetPassword/v2";
        final HashMap<String,String> map = new HashMap<String, String>();
        map.put("mobile",phoneNum);
        map.put("code",code);
        map.put("password", Md5Util.getMD5Str(password));
        VolleyPostRequest<RegisterUserData> request = new VolleyPostRequest<RegisterUserData>(url,RegisterUserData.class, new Listener<RegisterUserData>() {
                    @Override
                    public void onResponse(RegisterUserData response) {
                        if (response.getCode()==0){
                            callBack.onSuccess(response);
                        }else {
                            response.setMessage(ErrorCodeUtil.getInstance(LoginDataSource.this.mContext).getErrorString(response.getCode(),response.getMessage()));
                            callBack.onError(new ErrorConnectModel(response));
                        }
                    }
        }, new ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callBack.onError(VolleyErrorUtil.disposeError(LoginDataSource.this.mContext,error));
            }
        },mContext){
            @Override
            protected Map<String, String> getParams()
                    throws AuthFailureError {
                return map;
            }
        };
        request.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(request);
    }

    /**
     * Requests a verification code by sending only the mobile key. Success still requires code 0
     * in the CodeData reply.
     */
    public void getVerifyCode(String phoneNum, final NetWorkCallBack callBack){
        String url = getK1Url() + "/china/news/users/get_temp";
        final HashMap<String,String> map = new HashMap<String, String>();
        map.put("mobile",phoneNum);
        VolleyPostRequest<CodeData> request = new VolleyPostRequest<CodeData>(url,CodeData.class, new Listener<CodeData>() {
            @Override
            public void onResponse(CodeData response) {
                if (response.getCode()==0){
                    callBack.onSuccess(response);
                }else {
                    response.setMessage(ErrorCodeUtil.getInstance(LoginDataSource.this.mContext).getErrorString(response.getCode(),response.getMessage()));
                    callBack.onError(new ErrorConnectModel(response));
                }
            }
        }, new ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callBack.onError(VolleyErrorUtil.disposeError(LoginDataSource.this.mContext,error));
            }
        },mContext){
            @Override
            protected Map<String, String> getParams()
                    throws AuthFailureError {
                return map;
            }
        };
        request.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(request);

    }

//    检查验证码是否正确
    public void checkVerifyCode(String phoneNum, String code, final NetWorkCallBack callBack){
        // Sends the mobile number with the entered code for the server to check. The reply is read
        // as CodeData.
        String url = getK1Url() + "/china/news/users/checkVerifyCode";
        final HashMap<String,String> map = new HashMap<String, String>();
        map.put("mobile",phoneNum);
        map.put("code",code);
        VolleyPostRequest<CodeData> request = new VolleyPostRequest<CodeData>(url,CodeData.class, new Listener<CodeData>() {
            @Override
            public void onResponse(CodeData response) {
                if (response.getCode()==0){
                    callBack.onSuccess(response);
                }else {
                    // On a non-zero code this branch first shows a short Toast with the server's
                    // untranslated message. The message is replaced only afterwards, so the user
                    // sees that text as well as whatever the caller does in onError.
                    Toast.makeText(LoginDataSource.this.mContext, response.getMessage(),Toast.LENGTH_SHORT).show();
                    response.setMessage(ErrorCodeUtil.getInstance(LoginDataSource.this.mContext).getErrorString(response.getCode(),response.getMessage()));
                    callBack.onError(new ErrorConnectModel(response));
                }
            }
        }, new ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callBack.onError(VolleyErrorUtil.disposeError(LoginDataSource.this.mContext,error));
            }
        },mContext){
            @Override
            protected Map<String, String> getParams()
                    throws AuthFailureError {
                return map;
            }
        };
        request.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(request);

    }


    /**
     * 三方登录
     * @param openId
     * @param thirdId
     * @param thirdType
     * @param userName
     * @param avatar
     * @param callBack
     */
    public void thirdLoginNet(String openId, String thirdId, String thirdType, String userName, String avatar, final NetWorkCallBack callBack){
        // openId is added only when thirdType equals "weixin" exactly; TextUtils.equals is
        // case-sensitive and accepts null. Example: thirdType "weixin" yields seven keys, while
        // "qq" yields six: thirdId, thirdType, username, avatar, language and appId.
        String url = getK1Url() + "/china/news/third/login";
        final HashMap<String,String> map = new HashMap<String, String>();
        if(TextUtils.equals("weixin",thirdType)){
            map.put("openId",openId);
        }
        map.put("thirdId",thirdId);
        map.put("thirdType",thirdType);
        map.put("username",userName);
        map.put("avatar",avatar);
        // The language comes from SettingUtil.getInterfaceLanguage, the same helper
        // getSubmissionCode uses.
        map.put("language", SettingUtil.getInterfaceLanguage(mContext));
        map.put("appId", "chinaApp");
        VolleyPostRequest<RegisterUserData> mVolleyPostRequest = new VolleyPostRequest<RegisterUserData>(url,RegisterUserData.class,new Listener<RegisterUserData>() {
            @Override
            public void onResponse(RegisterUserData response) {
                if (response.getCode()==0){
                    callBack.onSuccess(response);
                }else {
                    response.setMessage(ErrorCodeUtil.getInstance(LoginDataSource.this.mContext).getErrorString(response.getCode(),response.getMessage()));
                    callBack.onError(new ErrorConnectModel(response));
                }
            }
        }, new ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callBack.onError(VolleyErrorUtil.disposeError(LoginDataSource.this.mContext,error));
            }
        },mContext){
            @Override
            protected Map<String, String> getParams()
                    throws AuthFailureError {
                return map;
            }
        };
        mVolleyPostRequest.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(mVolleyPostRequest);
    }


    /**
     * The user id is whatever LoginSharedpreferences holds at call time. The map is not declared
     * final, but it is never reassigned, so the anonymous request can still capture it.
     */
    public void realAuth(String realName, String idCard, final NetWorkCallBack callBack){
        String url = getK1Url() +  "/china/news/users/addVerifyInfo";
        HashMap<String,String> map = new HashMap<String, String>();
        map.put("userId",LoginSharedpreferences.getUserId(mContext));
        map.put("realName",realName);
        map.put("idCard",idCard);
        map.put("language", SettingUtil.getInterfaceLanguage(mContext));
        VolleyPostRequest<CodeData> request = new VolleyPostRequest<CodeData>(url,CodeData.class, new Listener<CodeData>() {
            @Override
            public void onResponse(CodeData response) {
                if (response.getCode()==0){
                    callBack.onSuccess(response);
                }else {
                    response.setMessage(ErrorCodeUtil.getInstance(LoginDataSource.this.mContext).getErrorString(response.getCode(),response.getMessage()));
                    callBack.onError(new ErrorConnectModel(response));
                }
            }
        }, new ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callBack.onError(VolleyErrorUtil.disposeError(LoginDataSource.this.mContext,error));
            }
        },mContext){
            @Override
            protected Map<String, String> getParams()
                    throws AuthFailureError {
                return map;
            }
        };
        request.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(request);

    }



    /**
     * Adds language to the caller's own map, changing the argument. getParams returns that same
     * object rather than a copy, so changes the caller makes before the body is built are sent
     * too. This method uses SettingUtil.getLanguageZhAndEn, unlike the other methods here.
     */
    public void submintSubmission(final HashMap<String, String> map, final NetWorkCallBack callBack) {
        String url = getK1Url() + "/china/news/contribution/createContribution";
        map.put("language", SettingUtil.getLanguageZhAndEn(mContext));
        VolleyPostRequest<CodeData> request = new VolleyPostRequest<CodeData>(url,CodeData.class, new Listener<CodeData>() {
            @Override
            public void onResponse(CodeData response) {
                // Every parsed reply goes to onSuccess here whatever its code, so the caller has
                // to inspect the code itself.
                callBack.onSuccess(response);
            }
        }, new ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callBack.onError(VolleyErrorUtil.disposeError(LoginDataSource.this.mContext,error));
            }
        },mContext){
            @Override
            protected Map<String, String> getParams()
                    throws AuthFailureError {
                return map;
            }
        };
        request.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(request);
    }



    /**
     * Uses the same path as getVerifyCode but also sends language. Like submintSubmission, it
     * forwards any parsed reply to onSuccess without checking the code.
     */
    public void getSubmissionCode(String mobile, final NetWorkCallBack callBack) {
        String url = getK1Url() + "/china/news/users/get_temp";
        final HashMap<String,String> map = new HashMap<>();
        map.put("mobile",mobile);
        map.put("language", SettingUtil.getInterfaceLanguage(mContext));
        VolleyPostRequest<CodeData> request = new VolleyPostRequest<CodeData>(url, CodeData.class, new Listener<CodeData>() {
            @Override
            public void onResponse(CodeData response) {
                callBack.onSuccess(response);
            }
        }, new ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callBack.onError(VolleyErrorUtil.disposeError(LoginDataSource.this.mContext,error));
            }
        },mContext){
            @Override
            protected Map<String, String> getParams()
                    throws AuthFailureError {
                return map;
            }
        };
        request.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(request);
    }
}
