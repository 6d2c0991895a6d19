/*
 * Sends account requests to the backend through Volley: code requests, mail and phone login, mail
 * registration, password reset, third-party login and contribution upload. Each method builds its
 * URL from Source's getUrl() plus a path and fills a parameter map. An anonymous request subclass
 * returns that map from getParams. Caching is turned off, the request is added to VolleyManager's
 * normal queue, and the method returns at once, so results arrive only through the
 * NetWorkCallBack. Most listeners treat a response code of 0 as success and otherwise swap the
 * message for ErrorCodeUtil's text before calling onError. Transport failures go through
 * VolleyErrorUtil.disposeError.
 */
package cn.mitano.newsdigest.ui.model;

import android.content.Context;
import android.widget.Toast;

import cn.mitano.newsdigest.net.callback.NetWorkCallBack;
import cn.mitano.newsdigest.net.data.ErrorConnectModel;
import cn.mitano.newsdigest.net.manager.VolleyManager;
import cn.mitano.newsdigest.net.volley.VolleyErrorUtil;
import cn.mitano.newsdigest.net.volley.VolleyPostRequest;
import cn.mitano.newsdigest.ui.data.CodeData;
import cn.mitano.newsdigest.ui.data.RegisterUserData;
import cn.mitano.newsdigest.ui.sharedpreferences.SettingUtil;
import cn.mitano.newsdigest.ui.util.ErrorCodeUtil;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

public class LoginDataSouce extends Source {
    /**
     * Only passes the Context to Source; mContext is then used for settings lookups, error text,
     * toasts and the Volley queue.
     */
    public LoginDataSouce(Context mContext) {
        super(mContext);
    }

    /**
     * 获取获取验证码接口
     */
    public void getCode(String mobile, final NetWorkCallBack callBack) {
        // getSubmissionCode posts to this same path with the same fields; this version differs
        // because it checks the response code.
        String url = getUrl() + "/users/get_temp";

        // Declared final so the anonymous request subclass can capture it and hand it to Volley
        // from getParams as the form fields.
        final Map<String, String> parmas = new HashMap<>();
        parmas.put("mobile", mobile);
        // The language comes from getInterfaceLanguage; only submintSubmission uses
        // getLanguageZhAndEn instead.
        parmas.put("language", SettingUtil.getInterfaceLanguage(mContext));

        VolleyPostRequest<CodeData> request = new VolleyPostRequest<>(url, CodeData.class, new Response.Listener<CodeData>() {
            @Override
            public void onResponse(CodeData response) {
                // A code of 0 is passed on as success. Any other value, for example 5, has its
                // message replaced with ErrorCodeUtil's text for 5 and is then reported through
                // onError.
                if (response.getCode() == 0) {
                    callBack.onSuccess(response);
                } else {
                    // The message is overwritten on the same response object, so the
                    // ErrorConnectModel built next carries the ErrorCodeUtil text and not the
                    // server's own.
                    response.setMessage(ErrorCodeUtil.getInstance(mContext)
                            .getErrorString(response.getCode()));
                    callBack.onError(new ErrorConnectModel(response));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and parse failures are converted by disposeError and reported through
                // the same onError used for rejected codes.
                callBack.onError(VolleyErrorUtil.disposeError(mContext, error));

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return parmas;
            }
        };
        // Stops Volley from storing or reusing a cached response, so every call reaches the
        // server.
        request.setShouldCache(false);
        // Enqueueing is the last step, and the method returns before any reply arrives.
        VolleyManager.getInstance(mContext).getNormalQueue().add(request);
    }


    /**
     * 执行邮箱注册的网络请求
     */
    public void registerMailNet(String mail, String pwd, final NetWorkCallBack callBack) {
        String url = getUrl() + "/mail/register";
        final Map<String, String> parmas = new HashMap<>();
        parmas.put("mail", mail);
        parmas.put("password", pwd);
        // Registration sends avatar and username as empty strings; only mail, password and
        // language carry caller data.
        parmas.put("avatar", "");
        parmas.put("username", "");//用户名(为空)
        parmas.put("language", SettingUtil.getInterfaceLanguage(mContext));
        VolleyPostRequest<RegisterUserData> request;
        request = new VolleyPostRequest<>(url,
                RegisterUserData.class, new Response.Listener<RegisterUserData>() {
            @Override
            public void onResponse(RegisterUserData response) {
                // The success rule matches getCode: 0 goes to onSuccess, and anything else gets
                // the ErrorCodeUtil message and goes to onError.
                if (response.getCode() == 0) {
                    callBack.onSuccess(response);
                } else {
                    response.setMessage(ErrorCodeUtil.getInstance(mContext)
                            .getErrorString(response.getCode()));
                    callBack.onError(new ErrorConnectModel(response));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callBack.onError(VolleyErrorUtil.disposeError(mContext, error));

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return parmas;
            }
        };
        request.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(request);
    }

    /**
     * 执行邮箱登录的网络请求
     */
    public void loginMailNet(String mail, String password, final NetWorkCallBack callBack) {
        String url = getUrl() + "/mail/login";
        final Map<String, String> parmas = new HashMap<>();
        parmas.put("mail", mail);
        parmas.put("password", password);
        parmas.put("language", SettingUtil.getInterfaceLanguage(mContext));
        VolleyPostRequest<RegisterUserData> request;
        request = new VolleyPostRequest<>(url,
                RegisterUserData.class, new Response.Listener<RegisterUserData>() {
            @Override
            public void onResponse(RegisterUserData response) {
                if (response.getCode() == 0) {
                    callBack.onSuccess(response);
                } else {
                    // The toast shows the server's message before it is overwritten below, so the
                    // user sees the server text while onError receives the ErrorCodeUtil text.
                    Toast.makeText(mContext, response.getMessage(), Toast.LENGTH_SHORT)
                            .show();
                    response.setMessage(ErrorCodeUtil.getInstance(mContext)
                            .getErrorString(response.getCode()));
                    callBack.onError(new ErrorConnectModel(response));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callBack.onError(VolleyErrorUtil.disposeError(mContext, error));
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return parmas;
            }
        };
        request.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(request);
    }

    /**
     * 验证码登录
     */
    public void loginPhoneNet(String mobile, String code, final NetWorkCallBack callBack) {
        // Sends the mobile number together with the code the user entered, and handles the result
        // with the same code-0 rule.
        String url = getUrl() + "/users/login";
        final Map<String, String> parmas = new HashMap<>();
        parmas.put("mobile", mobile);
        parmas.put("code", code);
        parmas.put("language", SettingUtil.getInterfaceLanguage(mContext));
        VolleyPostRequest<RegisterUserData> request;
        request = new VolleyPostRequest<>(url,
                RegisterUserData.class, new Response.Listener<RegisterUserData>() {
            @Override
            public void onResponse(RegisterUserData response) {
                if (response.getCode() == 0) {
                    callBack.onSuccess(response);
                } else {
                    response.setMessage(ErrorCodeUtil.getInstance(mContext)
                            .getErrorString(response.getCode()));
                    callBack.onError(new ErrorConnectModel(response));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callBack.onError(VolleyErrorUtil.disposeError(mContext, error));

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return parmas;
            }
        };
        request.setShouldCache(false);

        VolleyManager.getInstance(mContext).getNormalQueue().add(request);
    }

    /**
     * 执行发送重设密码的网络请求
     */
    public void resetMailPwdNet(String mail, String password, String code, final NetWorkCallBack callBack) {
        // Mail, code and new password go out in one request; the server's code decides between
        // onSuccess and onError.
        String url = getUrl() + "/mail/reset_pswd";
        final Map<String, String> parmas = new HashMap<>();
        parmas.put("mail", mail);
        parmas.put("code", code);
        parmas.put("password", password);
        parmas.put("language", SettingUtil.getInterfaceLanguage(mContext));
        VolleyPostRequest<RegisterUserData> request;
        request = new VolleyPostRequest<>(url,
                RegisterUserData.class, new Response.Listener<RegisterUserData>() {
            @Override
            public void onResponse(RegisterUserData response) {
                if (response.getCode() == 0) {
                    callBack.onSuccess(response);
                } else {
                    response.setMessage(ErrorCodeUtil.getInstance(mContext)
                            .getErrorString(response.getCode()));
                    callBack.onError(new ErrorConnectModel(response));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callBack.onError(VolleyErrorUtil.disposeError(mContext, error));

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return parmas;
            }
        };
        request.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(request);
    }

    /**
     * 请求获取某一个邮箱的验证码
     */
    public void getMailCode(String mail, final NetWorkCallBack callBack) {
        // getMailCode and getMailCodeLogin post the same path and fields, and they differ only in
        // how a non-zero code is handled.
        String url = getUrl() + "/mail/findback";

        final Map<String, String> parmas = new HashMap<>();
        parmas.put("mail", mail);
        parmas.put("language", SettingUtil.getInterfaceLanguage(mContext));
        VolleyPostRequest<CodeData> request = new VolleyPostRequest<>(url,
                CodeData.class, new Response.Listener<CodeData>() {
            @Override
            public void onResponse(CodeData response) {

                // Error handling follows getCode, so the caller gets a failure through onError
                // with the ErrorCodeUtil message.
                if (response.getCode() == 0) {
                    callBack.onSuccess(response);
                } else {
                    response.setMessage(ErrorCodeUtil.getInstance(mContext)
                            .getErrorString(response.getCode()));
                    callBack.onError(new ErrorConnectModel(response));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callBack.onError(VolleyErrorUtil.disposeError(mContext, error));

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return parmas;
            }
        };
        request.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(request);
    }

    /**
     * 请求获取某一个邮箱的验证码
     */
    public void getMailCodeLogin(String mail, final NetWorkCallBack callBack) {

        String url = getUrl() + "/mail/findback";
        final Map<String, String> parmas = new HashMap<>();
        parmas.put("mail", mail);
        parmas.put("language", SettingUtil.getInterfaceLanguage(mContext));
        VolleyPostRequest<CodeData> request = new VolleyPostRequest<>(url,
                CodeData.class, new Response.Listener<CodeData>() {
            @Override
            public void onResponse(CodeData response) {
                // For a non-zero code this listener only shows the server's message in a toast,
                // and callBack gets neither onSuccess nor onError; transport failures still reach
                // onError.
                if (response.getCode() == 0) {
                    callBack.onSuccess(response);
                } else {
                    Toast.makeText(mContext, response.getMessage(), Toast.LENGTH_SHORT)
                            .show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callBack.onError(VolleyErrorUtil.disposeError(mContext, error));

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return parmas;
            }
        };
        request.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(request);
    }

    /**
     * 检测邮箱验证码输入是否正确
     */
    public void getcheckCode(String mail, String code, final NetWorkCallBack callBack) {

        // Sends mail and code so the server can check the entered code; the result is reported by
        // the response code.
        String url = getUrl() + "/mail/check_code";
        final Map<String, String> parmas = new HashMap<>();
        parmas.put("mail", mail);
        parmas.put("code", code);
        parmas.put("language", SettingUtil.getInterfaceLanguage(mContext));
        VolleyPostRequest<CodeData> request = new VolleyPostRequest<>(url,
                CodeData.class, new Response.Listener<CodeData>() {
            @Override
            public void onResponse(CodeData response) {
                if (response.getCode() == 0) {
                    callBack.onSuccess(response);
                } else {
                    // As in loginMailNet, the raw server message is shown first and then replaced
                    // before onError is called.
                    Toast.makeText(mContext, response.getMessage(), Toast.LENGTH_SHORT)
                            .show();
                    response.setMessage(ErrorCodeUtil.getInstance(mContext)
                            .getErrorString(response.getCode()));
                    callBack.onError(new ErrorConnectModel(response));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callBack.onError(VolleyErrorUtil.disposeError(mContext, error));

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return parmas;
            }
        };
        request.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(request);
    }

    /**
     * 执行第三方登录的网络请求
     */
    public void thirdLoginNet(String thirdId, String thirdType, String userName, String avatar, final NetWorkCallBack callBack) {
        // The third-party id, type, username and avatar are passed through unchanged; language is
        // the only value added here.
        String url = getUrl() + "/third/login";
        final Map<String, String> parmas = new HashMap<>();
        parmas.put("thirdId", thirdId);
        parmas.put("thirdType", thirdType);
        parmas.put("username", userName);
        parmas.put("avatar", avatar);
        parmas.put("language", SettingUtil.getInterfaceLanguage(mContext));
        VolleyPostRequest<RegisterUserData> request;
        request = new VolleyPostRequest<>(url,
                RegisterUserData.class, new Response.Listener<RegisterUserData>() {
            @Override
            public void onResponse(RegisterUserData response) {
                if (response.getCode() == 0) {
                    callBack.onSuccess(response);
                } else {
                    response.setMessage(ErrorCodeUtil.getInstance(mContext)
                            .getErrorString(response.getCode()));
                    callBack.onError(new ErrorConnectModel(response));
                }
            }
        }, new Response.ErrorListener() {
            // Transport failures are passed on to the callback as errors.
            @Override
            public void onErrorResponse(VolleyError error) {
                callBack.onError(VolleyErrorUtil.disposeError(mContext, error));
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return parmas;
            }
        };
        request.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(request);
    }

    /**
     * 执行作品投稿的网络请求
     */
    public void submintSubmission(HashMap<String, String> parmas, final NetWorkCallBack callBack) {
        String url = getUrl() + "/contribution/createContribution";
        // This writes into the caller's own HashMap, so the map passed in keeps the language entry
        // after the call; the other methods build fresh maps.
        parmas.put("language", SettingUtil.getLanguageZhAndEn(mContext));

        VolleyPostRequest<CodeData> request = new VolleyPostRequest<>(url, CodeData.class, new Response.Listener<CodeData>() {
            @Override
            public void onResponse(CodeData response) {
                // Every parsed response goes to onSuccess whatever its code, so callers of this
                // method must check getCode themselves.
                callBack.onSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callBack.onError(VolleyErrorUtil.disposeError(mContext, error));

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Returns the caller's map, including the language entry added above, as the form
                // fields.
                return parmas;
            }
        };
        request.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(request);
    }

    /**
     * 执行投稿获取验证码的请求
     *
     * @param mobile
     */
    public void getSubmissionCode(String mobile, final NetWorkCallBack callBack) {
        // Same path and fields as getCode, but the listener below passes every parsed response to
        // onSuccess without checking its code.
        String url = getUrl() + "/users/get_temp";

        final Map<String, String> parmas = new HashMap<>();
        parmas.put("mobile", mobile);
        parmas.put("language", SettingUtil.getInterfaceLanguage(mContext));
        VolleyPostRequest<CodeData> request = new VolleyPostRequest<>(url, CodeData.class, new Response.Listener<CodeData>() {
            @Override
            public void onResponse(CodeData response) {
                callBack.onSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callBack.onError(VolleyErrorUtil.disposeError(mContext, error));
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return parmas;
            }
        };
        // Caching is off here as well, so repeated code requests are always sent to the server.
        request.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(request);
    }
}
