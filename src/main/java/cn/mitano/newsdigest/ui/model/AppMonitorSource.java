/*
 * Reports user-activity events to a monitoring endpoint, one POST request per event. Every public
 * method follows the same path: it builds a VolleyPostRequest aimed at the URL from getStatiscUrl,
 * fills the form body in an overridden getParams, turns off response caching and adds the request
 * to the normal Volley queue. Every body carries a numeric TYPE code that names the event, along
 * with the app id, the interface language, a request timestamp and, when one is stored, the
 * logged-in user id. Results go back through a NetWorkCallBack. onSuccess is called only when the
 * server code is 0, and network errors are converted first. Instances share no state beyond the
 * context and the app id.
 */
package cn.mitano.newsdigest.ui.model;

import android.content.Context;
import android.text.TextUtils;

import cn.mitano.newsdigest.net.callback.NetWorkCallBack;
import cn.mitano.newsdigest.net.data.BaseModel;
import cn.mitano.newsdigest.net.manager.VolleyManager;
import cn.mitano.newsdigest.net.volley.VolleyErrorUtil;
import cn.mitano.newsdigest.net.volley.VolleyPostRequest;
import cn.mitano.newsdigest.ui.app.ChinaNetApplication;
import cn.mitano.newsdigest.ui.sharedpreferences.LoginSharedpreferences;
import cn.mitano.newsdigest.ui.sharedpreferences.SettingUtil;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

/**
 * Uses mContext and getMonitorUrl from the Source base class. Methods can be called in any order.
 * Each call sends its own independent request.
 */
public class AppMonitorSource extends Source {
    /**
     * These constants are the literal parameter names written into the POST bodies, so changing a
     * value changes the field name on the wire. They are instance fields, not static, but every
     * instance holds the same strings.
     */
    private final String NEWSID = "newsId";
    private final String NEWSTITLE = "newsTitle";
    private final String MENUID = "menuId";
    private final String MENUTITLE = "menuTitle";
    private final String CHANNEL = "channel";
    /**
     * Unlike most keys here, this one is upper case. The map key is exactly "APPID", and the app
     * id value goes in the separate lower-case field below.
     */
    private final String APPID = "APPID";
    private final String USERID = "userId";
    private final String LOGINTYPE = "loginType";
    private final String BEGIN = "begin";

    private final String FINISH = "finish";
    private final String TYPE = "type";
    /**
     * Read once from ChinaNetApplication when the instance is created, because field initializers
     * run as part of construction. Later changes to the application's app id do not reach an
     * existing instance.
     */
    private final String appid = ChinaNetApplication.getAppId();
    private final String PUSHID = "pushId";
    private final String REQUESTTIME = "requestTime";
    private final String PROJECTID = "projectId";
    private final String PROJECTITLE = "projectTitle";
    /**
     * Three keys are all lower case: pubtime, contenttype and newstype. They differ in style from
     * the camelCase keys above, so copy them exactly when adding new events.
     */
    private final String PUBTIME = "pubtime";
    private final String CONTENTTYPE = "contenttype";
    private final String NEWSTYPE = "newstype";

    /**
     * Only passes the context to Source. Every request later uses that stored mContext to resolve
     * the user id, the language, error text and the queue.
     */
    public AppMonitorSource(Context context) {
        super(context);
    }

    /**
     * Despite the name, nothing is cached. Each call builds a fresh instance, and its app id is
     * read again at that moment.
     */
    public static AppMonitorSource getInstance(Context context) {

        return new AppMonitorSource(context);
    }


    /**
     * 启动App
     * @param emptyCallBack
     */
    public void startApp(final NetWorkCallBack emptyCallBack) {
        // The first constructor argument is the URL. The response type is BaseModel, then come the
        // success and error listeners, then the context, which the request class receives as its
        // last argument. Every event method in this class repeats this shape and changes only the
        // body in getParams.
        VolleyPostRequest<BaseModel> request = new VolleyPostRequest<BaseModel>(
                getStatiscUrl(), BaseModel.class, new Response.Listener<BaseModel>() {
            @Override
            public void onResponse(BaseModel response) {
                // onSuccess is reached only for a code of 0. For any other code, neither onSuccess
                // nor onError is called, so a caller that waits for one of them to finish a step
                // gets no signal.
                if (response.getCode() == 0) {
                    emptyCallBack.onSuccess(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Volley errors are not passed through raw. VolleyErrorUtil.disposeError converts
                // them with the context first, and the callback receives whatever that helper
                // returns.
                emptyCallBack.onError(VolleyErrorUtil.disposeError(mContext, error));
            }
        }, mContext) {
            // The map is built inside this override, not when startApp runs. So the timestamps and
            // the user id reflect the moment getParams is called, which comes after the request is
            // queued.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> parmas = new HashMap<String, String>();
                // Event code 1 marks an app start. The sixteen public event methods use the
                // distinct codes 1 to 16. Reusing a code would make two events look the same in
                // the body.
                parmas.put(TYPE, "1");
                parmas.put(APPID, AppMonitorSource.this.appid);
                parmas.put(CHANNEL, AppMonitorSource.this.getLanguage());
                // BEGIN and REQUESTTIME each call currentTimeMillis separately, so the two can
                // differ by a millisecond. For example, begin could be 1000 and requestTime 1001.
                // Both are decimal strings of epoch milliseconds.
                parmas.put(BEGIN, System.currentTimeMillis() + "");
                parmas.put(REQUESTTIME, System.currentTimeMillis() + "");
                // TextUtils.isEmpty treats both null and "" as empty, so in either case the userId
                // key is left out of the body instead of being sent blank. The getter is called
                // twice, once to test and once to put.
                if (!TextUtils.isEmpty(LoginSharedpreferences.getUserId(AppMonitorSource.this.mContext))) {
                    parmas.put(USERID, LoginSharedpreferences.getUserId(AppMonitorSource.this.mContext));
                }
                return parmas;
            }
        };
        // Turning off caching keeps Volley from storing or reusing a response for this request, so
        // each report is sent fresh.
        request.setShouldCache(false);
        // Queueing returns at once. The listeners above run later, after Volley completes the
        // request, so exitApp and the other methods cannot count on a result being ready when they
        // return.
        VolleyManager.getInstance(mContext).getNormalQueue().add(request);
    }

    /**
     * 退出App
     * @param emptyCallBack
     */
    public void exitApp(final NetWorkCallBack emptyCallBack) {
        VolleyPostRequest<BaseModel> request = new VolleyPostRequest<BaseModel>(
                getStatiscUrl(), BaseModel.class, new Response.Listener<BaseModel>() {
            @Override
            public void onResponse(BaseModel response) {
                if (response.getCode() == 0) {
                    emptyCallBack.onSuccess(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                emptyCallBack.onError(VolleyErrorUtil.disposeError(mContext, error));
            }
        }, mContext) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> parmas = new HashMap<String, String>();
                // Code 2 marks exit. The body mirrors startApp except that the time goes under
                // FINISH instead of BEGIN.
                parmas.put(TYPE, "2");
                parmas.put(APPID, AppMonitorSource.this.appid);
                parmas.put(CHANNEL, AppMonitorSource.this.getLanguage());
                // As in startApp, FINISH and REQUESTTIME come from two separate clock reads and
                // may differ slightly.
                parmas.put(FINISH, System.currentTimeMillis() + "");
                parmas.put(REQUESTTIME, System.currentTimeMillis() + "");
                if (!TextUtils.isEmpty(LoginSharedpreferences.getUserId(AppMonitorSource.this.mContext))) {
                    parmas.put(USERID, LoginSharedpreferences.getUserId(AppMonitorSource.this.mContext));
                }
                return parmas;
            }
        };
        request.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(request);
    }

    /**
     * 切换栏目
     * @param menuId
     * @param menuTitle
     * @param emptyCallBack
     */
    public void changeMenu(final String menuId, final String menuTitle, final
    NetWorkCallBack emptyCallBack) {
        // Switching a column sends code 3, with the column id and title given by the caller.
        VolleyPostRequest<BaseModel> request = new VolleyPostRequest<BaseModel>(
                getStatiscUrl(), BaseModel.class, new Response.Listener<BaseModel>() {
            @Override
            public void onResponse(BaseModel response) {
                if (response.getCode() == 0) {
                    emptyCallBack.onSuccess(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                emptyCallBack.onError(VolleyErrorUtil.disposeError(mContext, error));
            }
        }, mContext) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> parmas = new HashMap<String, String>();
                parmas.put(TYPE, "3");
                parmas.put(APPID, AppMonitorSource.this.appid);
                parmas.put(CHANNEL, AppMonitorSource.this.getLanguage());
                // menuId and menuTitle are put unchanged. Unlike readDetail, this method does not
                // replace an empty title with a space, so "" or null reaches the map as it is.
                parmas.put(MENUID, menuId);
                parmas.put(MENUTITLE, menuTitle);
                parmas.put(REQUESTTIME, System.currentTimeMillis() + "");
                if (!TextUtils.isEmpty(LoginSharedpreferences.getUserId(AppMonitorSource.this.mContext))) {
                    parmas.put(USERID, LoginSharedpreferences.getUserId(AppMonitorSource.this.mContext));
                }
                return parmas;
            }
        };
        request.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(request);
    }

    /**
     * 阅读
     * @param contentType 内容类型
     * @param newsType  新闻类型
     * @param menuId  栏目ID
     * @param menuTitle 栏目名称
     * @param newsId 新闻ID
     * @param newsTitle 新闻标题
     * @param pubtime 新闻发布时间
     * @param emptyCallBack
     */
    public void readDetail(final int contentType, final int newsType, final String
            menuId, final String menuTitle, final String newsId, final String newsTitle, final
                           long pubtime, final NetWorkCallBack emptyCallBack) {
        // The read event, code 4, is the richest body. It holds the column and news ids and
        // titles, the publish time, and the two int classifiers. The int values are captured as
        // final so that getParams can read them later.
        VolleyPostRequest<BaseModel> request = new VolleyPostRequest<BaseModel>(
                getStatiscUrl(), BaseModel.class, new Response.Listener<BaseModel>() {
            @Override
            public void onResponse(BaseModel response) {
                if (response.getCode() == 0) {
                    emptyCallBack.onSuccess(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                emptyCallBack.onError(VolleyErrorUtil.disposeError(mContext, error));
            }
        }, mContext) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> parmas = new HashMap<String, String>();
                parmas.put(TYPE, "4");
                parmas.put(APPID, AppMonitorSource.this.appid);
                parmas.put(CHANNEL, AppMonitorSource.this.getLanguage());
                parmas.put(MENUID, menuId);
                // An empty or null menuTitle is swapped for a single space, so MENUTITLE is always
                // present with a non-empty value. Other strings such as newsTitle get no such
                // swap.
                if (!TextUtils.isEmpty(menuTitle)) {
                    parmas.put(MENUTITLE, menuTitle);
                } else {
                    parmas.put(MENUTITLE, " ");
                }

                parmas.put(NEWSID, newsId);
                parmas.put(NEWSTITLE, newsTitle);
                parmas.put(REQUESTTIME, System.currentTimeMillis() + "");
                // pubtime is a long and turns into its decimal string. Its unit is whatever the
                // caller passed, because no conversion happens here.
                parmas.put(PUBTIME, pubtime + "");
                // contentType and newsType are sent as plain decimal text. For example,
                // contentType 2 and newsType 0 become "2" and "0", and the server sees strings,
                // not numbers.
                parmas.put(CONTENTTYPE, contentType + "");
                parmas.put(NEWSTYPE, newsType + "");
                if (!TextUtils.isEmpty(LoginSharedpreferences.getUserId(AppMonitorSource.this.mContext))) {
                    parmas.put(USERID, LoginSharedpreferences.getUserId(AppMonitorSource.this.mContext));
                }
                return parmas;
            }
        };
        request.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(request);
    }


    /**
     * 评论
     * @param menuId
     * @param menuTitle
     * @param newsId
     * @param newsTitle
     * @param pubtime 新闻发布时间
     * @param emptyCallBack
     */
    public void comment(final String menuId, final String menuTitle, final String newsId,
                        final String newsTitle, final long pubtime, final NetWorkCallBack
                                emptyCallBack) {
        // A comment event uses code 5. It sends the same column, news and publish-time fields as
        // readDetail but no contentType or newsType.
        VolleyPostRequest<BaseModel> request = new VolleyPostRequest<BaseModel>(
                getStatiscUrl(), BaseModel.class, new Response.Listener<BaseModel>() {
            @Override
            public void onResponse(BaseModel response) {
                if (response.getCode() == 0) {
                    emptyCallBack.onSuccess(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                emptyCallBack.onError(VolleyErrorUtil.disposeError(mContext, error));
            }
        }, mContext) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> parmas = new HashMap<String, String>();
                parmas.put(TYPE, "5");
                parmas.put(APPID, AppMonitorSource.this.appid);
                parmas.put(CHANNEL, AppMonitorSource.this.getLanguage());
                parmas.put(MENUID, menuId);
                // This is the same blank-title rule as readDetail: an empty or null menuTitle
                // becomes " ".
                if (!TextUtils.isEmpty(menuTitle)) {
                    parmas.put(MENUTITLE, menuTitle);
                } else {
                    parmas.put(MENUTITLE, " ");
                }
                parmas.put(NEWSID, newsId);
                parmas.put(NEWSTITLE, newsTitle);
                parmas.put(REQUESTTIME, System.currentTimeMillis() + "");
                parmas.put(PUBTIME, pubtime + "");
                if (!TextUtils.isEmpty(LoginSharedpreferences.getUserId(AppMonitorSource.this.mContext))) {
                    parmas.put(USERID, LoginSharedpreferences.getUserId(AppMonitorSource.this.mContext));
                }
                return parmas;
            }
        };
        request.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(request);
    }


    /**
     * 登录
     * @param loginType  登录类型
     * @param emptyCallBack
     */
    public void login(final String loginType, final NetWorkCallBack emptyCallBack) {
        // A login event uses code 6. The loginType value is whatever string the caller passes.
        VolleyPostRequest<BaseModel> request = new VolleyPostRequest<BaseModel>(
                getStatiscUrl(), BaseModel.class, new Response.Listener<BaseModel>() {
            @Override
            public void onResponse(BaseModel response) {
                if (response.getCode() == 0) {
                    emptyCallBack.onSuccess(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                emptyCallBack.onError(VolleyErrorUtil.disposeError(mContext, error));
            }
        }, mContext) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> parmas = new HashMap<String, String>();
                parmas.put(TYPE, "6");
                parmas.put(APPID, AppMonitorSource.this.appid);
                parmas.put(CHANNEL, AppMonitorSource.this.getLanguage());
                // loginType goes in unchanged, and USERID is added afterward only if a user id is
                // already stored. So whether a login report includes the user depends on whether
                // the id was saved before this request's getParams runs.
                parmas.put(LOGINTYPE, loginType);
                parmas.put(REQUESTTIME, System.currentTimeMillis() + "");
                if (!TextUtils.isEmpty(LoginSharedpreferences.getUserId(AppMonitorSource.this.mContext))) {
                    parmas.put(USERID, LoginSharedpreferences.getUserId(AppMonitorSource.this.mContext));
                }
                return parmas;
            }
        };
        request.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(request);
    }

    /**
     * 注册
     *
     * @param emptyCallBack
     */
    public void register(final NetWorkCallBack emptyCallBack) {
        // A registration event uses code 7. It takes no event-specific fields, so the body holds
        // only the common fields.
        VolleyPostRequest<BaseModel> request = new VolleyPostRequest<BaseModel>(
                getStatiscUrl(), BaseModel.class, new Response.Listener<BaseModel>() {
            @Override
            public void onResponse(BaseModel response) {
                if (response.getCode() == 0) {
                    emptyCallBack.onSuccess(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                emptyCallBack.onError(VolleyErrorUtil.disposeError(mContext, error));
            }
        }, mContext) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> parmas = new HashMap<String, String>();
                parmas.put(TYPE, "7");
                parmas.put(APPID, AppMonitorSource.this.appid);
                parmas.put(CHANNEL, AppMonitorSource.this.getLanguage());
                parmas.put(REQUESTTIME, System.currentTimeMillis() + "");
                if (!TextUtils.isEmpty(LoginSharedpreferences.getUserId(AppMonitorSource.this.mContext))) {
                    parmas.put(USERID, LoginSharedpreferences.getUserId(AppMonitorSource.this.mContext));
                }
                return parmas;
            }
        };
        request.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(request);
    }

    /**
     * 点赞
     *
     * @param pubtime
     * @param emptyCallBack
     */
    public void dianZan(final long pubtime, final NetWorkCallBack emptyCallBack) {
        // A like event uses code 8. It carries pubtime but no menu or news ids, so any item detail
        // must come from the publish time alone.
        VolleyPostRequest<BaseModel> request = new VolleyPostRequest<BaseModel>(
                getStatiscUrl(), BaseModel.class, new Response.Listener<BaseModel>() {
            @Override
            public void onResponse(BaseModel response) {
                if (response.getCode() == 0) {
                    emptyCallBack.onSuccess(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                emptyCallBack.onError(VolleyErrorUtil.disposeError(mContext, error));
            }
        }, mContext) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> parmas = new HashMap<String, String>();
                parmas.put(TYPE, "8");
                parmas.put(APPID, AppMonitorSource.this.appid);
                parmas.put(CHANNEL, AppMonitorSource.this.getLanguage());
                parmas.put(REQUESTTIME, System.currentTimeMillis() + "");
                parmas.put(PUBTIME, pubtime + "");
                if (!TextUtils.isEmpty(LoginSharedpreferences.getUserId(AppMonitorSource.this.mContext))) {
                    parmas.put(USERID, LoginSharedpreferences.getUserId(AppMonitorSource.this.mContext));
                }
                return parmas;
            }
        };
        request.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(request);
    }

    /**
     * 分享
     * @param menuId
     * @param menuTitle
     * @param newsId
     * @param newsTitle
     * @param pubtime 新闻发布时间
     * @param emptyCallBack
     */
    public void share(final String menuId, final String menuTitle, final String newsId,
                      final String newsTitle, final long pubtime,
                      final NetWorkCallBack emptyCallBack) {
        // A share event uses code 9. Its body matches comment field for field, including the
        // blank-title rule, and differs only in the TYPE value.
        VolleyPostRequest<BaseModel> request = new VolleyPostRequest<BaseModel>(
                getStatiscUrl(), BaseModel.class, new Response.Listener<BaseModel>() {
            @Override
            public void onResponse(BaseModel response) {
                if (response.getCode() == 0) {
                    emptyCallBack.onSuccess(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                emptyCallBack.onError(VolleyErrorUtil.disposeError(mContext, error));
            }
        }, mContext) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> parmas = new HashMap<String, String>();
                parmas.put(TYPE, "9");
                parmas.put(APPID, AppMonitorSource.this.appid);
                parmas.put(CHANNEL, AppMonitorSource.this.getLanguage());
                parmas.put(MENUID, menuId);
                if (!TextUtils.isEmpty(menuTitle)) {
                    parmas.put(MENUTITLE, menuTitle);
                } else {
                    parmas.put(MENUTITLE, " ");
                }
                parmas.put(NEWSID, newsId);
                parmas.put(NEWSTITLE, newsTitle);
                parmas.put(REQUESTTIME, System.currentTimeMillis() + "");
                parmas.put(PUBTIME, pubtime + "");
                if (!TextUtils.isEmpty(LoginSharedpreferences.getUserId(AppMonitorSource.this.mContext))) {
                    parmas.put(USERID, LoginSharedpreferences.getUserId(AppMonitorSource.this.mContext));
                }
                return parmas;
            }
        };
        request.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(request);
    }

    /**
     * 收藏
     * @param menuId
     * @param menuTitle
     * @param newsId
     * @param newsTitle
     * @param pubtime 新闻发布时间
     * @param emptyCallBack
     */
    public void collect(final String menuId, final String menuTitle, final String newsId,
                        final String newsTitle, final long pubtime, final NetWorkCallBack
                                emptyCallBack) {
        // A collect event uses code 10. It has the same fields and blank-title rule as share and
        // comment.
        VolleyPostRequest<BaseModel> request = new VolleyPostRequest<BaseModel>(
                getStatiscUrl(), BaseModel.class, new Response.Listener<BaseModel>() {
            @Override
            public void onResponse(BaseModel response) {
                if (response.getCode() == 0) {
                    emptyCallBack.onSuccess(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                emptyCallBack.onError(VolleyErrorUtil.disposeError(mContext, error));
            }
        }, mContext) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> parmas = new HashMap<String, String>();
                parmas.put(TYPE, "10");
                parmas.put(APPID, AppMonitorSource.this.appid);
                parmas.put(CHANNEL, AppMonitorSource.this.getLanguage());
                parmas.put(MENUID, menuId);
                if (!TextUtils.isEmpty(menuTitle)) {
                    parmas.put(MENUTITLE, menuTitle);
                } else {
                    parmas.put(MENUTITLE, " ");
                }
                parmas.put(NEWSID, newsId);
                parmas.put(NEWSTITLE, newsTitle);
                parmas.put(REQUESTTIME, System.currentTimeMillis() + "");
                parmas.put(PUBTIME, pubtime + "");
                if (!TextUtils.isEmpty(LoginSharedpreferences.getUserId(AppMonitorSource.this.mContext))) {
                    parmas.put(USERID, LoginSharedpreferences.getUserId(AppMonitorSource.this.mContext));
                }
                return parmas;
            }
        };
        request.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(request);
    }

    /**
     * 取消收藏
     * @param menuId
     * @param menuTitle
     * @param newsId
     * @param newsTitle
     * @param pubtime 新闻发布时间
     * @param emptyCallBack
     */
    public void cancelCollect(final String menuId, final String menuTitle, final String newsId,
                              final String newsTitle, final long pubtime,
                              final NetWorkCallBack
                                      emptyCallBack) {
        // Cancelling a collect uses code 11. It is identical to collect except for the TYPE value.
        VolleyPostRequest<BaseModel> request = new VolleyPostRequest<BaseModel>(
                getStatiscUrl(), BaseModel.class, new Response.Listener<BaseModel>() {
            @Override
            public void onResponse(BaseModel response) {
                if (response.getCode() == 0) {
                    emptyCallBack.onSuccess(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                emptyCallBack.onError(VolleyErrorUtil.disposeError(mContext, error));
            }
        }, mContext) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> parmas = new HashMap<String, String>();
                parmas.put(TYPE, "11");
                parmas.put(APPID, AppMonitorSource.this.appid);
                parmas.put(CHANNEL, AppMonitorSource.this.getLanguage());
                parmas.put(MENUID, menuId);
                if (!TextUtils.isEmpty(menuTitle)) {
                    parmas.put(MENUTITLE, menuTitle);
                } else {
                    parmas.put(MENUTITLE, " ");
                }
                parmas.put(NEWSID, newsId);
                parmas.put(NEWSTITLE, newsTitle);
                parmas.put(REQUESTTIME, System.currentTimeMillis() + "");
                parmas.put(PUBTIME, pubtime + "");
                if (!TextUtils.isEmpty(LoginSharedpreferences.getUserId(AppMonitorSource.this.mContext))) {
                    parmas.put(USERID, LoginSharedpreferences.getUserId(AppMonitorSource.this.mContext));
                }
                return parmas;
            }
        };
        request.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(request);
    }


    //订阅栏目
    public void subColum(final
                         String menuId, final String menuTitle) {
        // Subscribing to a column sends code 12. This method takes no callback and both listeners
        // do nothing, so the caller learns nothing about success, a non-zero code or a network
        // error.
        VolleyPostRequest<BaseModel> request = new VolleyPostRequest<BaseModel>(
                getStatiscUrl(), BaseModel.class, new Response.Listener<BaseModel>() {
            @Override
            public void onResponse(BaseModel response) {
                if (response.getCode() == 0) {

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }, mContext) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> parmas = new HashMap<String, String>();
                parmas.put(TYPE, "12");
                parmas.put(APPID, AppMonitorSource.this.appid);
                parmas.put(CHANNEL, AppMonitorSource.this.getLanguage());
                parmas.put(MENUID, menuId);
                // The title goes in unchanged, with no blank-space substitution for empty input.
                parmas.put(MENUTITLE, menuTitle);
                parmas.put(REQUESTTIME, System.currentTimeMillis() + "");
                if (!TextUtils.isEmpty(LoginSharedpreferences.getUserId(AppMonitorSource.this.mContext))) {
                    parmas.put(USERID, LoginSharedpreferences.getUserId(AppMonitorSource.this.mContext));
                }
                return parmas;
            }
        };
        request.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(request);
    }

    //取消订阅栏目
    public void subCancelColum(final String menuId, final String menuTitle) {
        // Unsubscribing from a column sends code 13. Like subColum, it has no callback and ignores
        // the response and any error.
        VolleyPostRequest<BaseModel> request = new VolleyPostRequest<BaseModel>(
                getStatiscUrl(), BaseModel.class, new Response.Listener<BaseModel>() {
            @Override
            public void onResponse(BaseModel response) {
                if (response.getCode() == 0) {

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }, mContext) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> parmas = new HashMap<String, String>();
                parmas.put(TYPE, "13");
                parmas.put(APPID, AppMonitorSource.this.appid);
                parmas.put(CHANNEL, AppMonitorSource.this.getLanguage());
                parmas.put(MENUID, menuId);
                parmas.put(MENUTITLE, menuTitle);
                parmas.put(REQUESTTIME, System.currentTimeMillis() + "");
                if (!TextUtils.isEmpty(LoginSharedpreferences.getUserId(AppMonitorSource.this.mContext))) {
                    parmas.put(USERID, LoginSharedpreferences.getUserId(AppMonitorSource.this.mContext));
                }
                return parmas;
            }
        };
        request.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(request);
    }

    //推送点击

    public void clickPush(final String menuId, final String menuTitle, final String newsId,
                          final String newsTitle, final String pushId, final long pubtime,
                          final NetWorkCallBack emptyCallBack) {
        // A push-notification click uses code 14. It is the only event that sends PUSHID,
        // alongside the column, news and publish-time fields.
        VolleyPostRequest<BaseModel> request = new VolleyPostRequest<BaseModel>(
                getStatiscUrl(), BaseModel.class, new Response.Listener<BaseModel>() {
            @Override
            public void onResponse(BaseModel response) {
                if (response.getCode() == 0) {
                    emptyCallBack.onSuccess(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                emptyCallBack.onError(VolleyErrorUtil.disposeError(mContext, error));
            }
        }, mContext) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> parmas = new HashMap<String, String>();
                parmas.put(TYPE, "14");
                parmas.put(APPID, AppMonitorSource.this.appid);
                parmas.put(CHANNEL, AppMonitorSource.this.getLanguage());
                parmas.put(MENUID, menuId);
                // Here menuTitle is put without the blank-space swap used by readDetail and share,
                // so empty input is sent as it is.
                parmas.put(MENUTITLE, menuTitle);
                parmas.put(NEWSID, newsId);
                parmas.put(NEWSTITLE, newsTitle);
                parmas.put(PUSHID, pushId);
                parmas.put(REQUESTTIME, System.currentTimeMillis() + "");
                parmas.put(PUBTIME, pubtime + "");
                if (!TextUtils.isEmpty(LoginSharedpreferences.getUserId(AppMonitorSource.this.mContext))) {
                    parmas.put(USERID, LoginSharedpreferences.getUserId(AppMonitorSource.this.mContext));
                }
                return parmas;
            }
        };
        request.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(request);
    }

    // 专题阅读
    public void readProject(final String menuId, String menuTitle, String projectId, String
            projectTitle, final long pubtime, final NetWorkCallBack emptyCallBack) {
        // Reading a topic uses code 15. It sends the project id and title instead of the news id
        // and title. menuTitle, projectId and projectTitle are not marked final, but getParams can
        // still read them because they are effectively final.
        VolleyPostRequest<BaseModel> request = new VolleyPostRequest<BaseModel>(
                getStatiscUrl(), BaseModel.class, new Response.Listener<BaseModel>() {
            @Override
            public void onResponse(BaseModel response) {
                if (response.getCode() == 0) {
                    emptyCallBack.onSuccess(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                emptyCallBack.onError(VolleyErrorUtil.disposeError(mContext, error));
            }
        }, mContext) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> parmas = new HashMap<String, String>();
                parmas.put(TYPE, "15");
                parmas.put(APPID, AppMonitorSource.this.appid);
                parmas.put(CHANNEL, AppMonitorSource.this.getLanguage());
                parmas.put(MENUID, menuId);
                // The anonymous getParams captures these parameters. If any of them is reassigned
                // inside readProject, the capture no longer compiles.
                parmas.put(MENUTITLE, menuTitle);
                parmas.put(PROJECTID, projectId);
                parmas.put(PROJECTITLE, projectTitle);

                parmas.put(REQUESTTIME, System.currentTimeMillis() + "");
                parmas.put(PUBTIME, pubtime + "");

                if (!TextUtils.isEmpty(LoginSharedpreferences.getUserId(AppMonitorSource.this.mContext))) {
                    parmas.put(USERID, LoginSharedpreferences.getUserId(AppMonitorSource.this.mContext));
                }
                return parmas;
            }
        };
        request.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(request);
    }

    // 专题分享
    public void projectShare(final String menuId, String menuTitle, String projectId, String
            projectTitle, final long pubtime, final NetWorkCallBack emptyCallBack) {
        // Sharing a topic uses code 16. It has the same fields and captures as readProject and
        // differs only in the TYPE value.
        VolleyPostRequest<BaseModel> request = new VolleyPostRequest<BaseModel>(
                getStatiscUrl(), BaseModel.class, new Response.Listener<BaseModel>() {
            @Override
            public void onResponse(BaseModel response) {
                if (response.getCode() == 0) {
                    emptyCallBack.onSuccess(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                emptyCallBack.onError(VolleyErrorUtil.disposeError(mContext, error));
            }
        }, mContext) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> parmas = new HashMap<String, String>();
                parmas.put(TYPE, "16");
                parmas.put(APPID, AppMonitorSource.this.appid);
                parmas.put(CHANNEL, AppMonitorSource.this.getLanguage());
                parmas.put(MENUID, menuId);
                parmas.put(MENUTITLE, menuTitle);
                parmas.put(PROJECTID, projectId);
                // The same effectively-final capture applies here. The project parameters must not
                // be reassigned before or after the request is built.
                parmas.put(PROJECTITLE, projectTitle);

                parmas.put(REQUESTTIME, System.currentTimeMillis() + "");
                parmas.put(PUBTIME, pubtime + "");

                if (!TextUtils.isEmpty(LoginSharedpreferences.getUserId(AppMonitorSource.this.mContext))) {
                    parmas.put(USERID, LoginSharedpreferences.getUserId(AppMonitorSource.this.mContext));
                }
                return parmas;
            }
        };
        request.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(request);
    }

    /**
     * Every event goes to this one URL, taken from the inherited getMonitorUrl. The server can
     * tell events apart only by the TYPE field in the body.
     */
    private String getStatiscUrl() {
        return getMonitorUrl();
    }

    /**
     * Fills the CHANNEL field with the interface language setting. It is read each time getParams
     * runs, so a language change affects requests built after it.
     */
    private String getLanguage() {
        return SettingUtil.getInterfaceLanguage(mContext);
    }
}
