/*
 * Adds, cancels and queries a user's reservation for one article. All three methods send the same
 * five-key map: stored user id, device id from PhoneUtil.getIMEI, pushToken, AppUtil.getAppId and
 * SettingUtil.getLanguage. Add and cancel use VolleyPutRequest and treat code 0 as success. The
 * query uses VolleyPostRequest and decides by whether the reply carries an article id. Every
 * request has caching off and goes onto VolleyManager's normal queue, and outcomes come back only
 * through NetWorkCallBack.
 */
package cn.mitano.newsdigest.ui.model;

import android.content.Context;
import android.text.TextUtils;

import cn.mitano.newsdigest.net.callback.NetWorkCallBack;
import cn.mitano.newsdigest.net.data.ErrorConnectModel;
import cn.mitano.newsdigest.net.manager.VolleyManager;
import cn.mitano.newsdigest.net.volley.VolleyErrorUtil;
import cn.mitano.newsdigest.net.volley.VolleyPostRequest;
import cn.mitano.newsdigest.net.volley.VolleyPutRequest;
import cn.mitano.newsdigest.ui.data.NewsListData.NewsItemData;
import cn.mitano.newsdigest.ui.sharedpreferences.LoginSharedpreferences;
import cn.mitano.newsdigest.ui.sharedpreferences.SettingUtil;
import cn.mitano.newsdigest.ui.util.ErrorCodeUtil;

import com.app.push.util.AppUtil;
import com.app.push.util.PhoneUtil;
import com.android.volley.AuthFailureError;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

public class ReservationSource extends Source{
    /**
     * Own context field, assigned the same object that was passed to super. The
     * ReservationSource.this.mContext references in the listeners read this field.
     */
    private Context mContext;
    public ReservationSource(Context mContext) {
        super(mContext);
        this.mContext = mContext;
    }

    /**
     * The article id goes in the URL path. The map is both given to the VolleyPutRequest
     * constructor and returned from getParams.
     */
    public void doReservation(String articleId, final NetWorkCallBack callBack) {
        String url = getK1Url() + "/scene/query/appointment/add/" + articleId;
        final HashMap<String, String> mStringHashMap = new HashMap<String, String>();
        mStringHashMap.put("userId", LoginSharedpreferences.getUserId(mContext));
        mStringHashMap.put("deviceId", PhoneUtil.getIMEI(mContext));
        mStringHashMap.put("pushToken", "");
        mStringHashMap.put("appID", AppUtil.getAppId(mContext));
        mStringHashMap.put("language", SettingUtil.getLanguage(mContext));

        VolleyPutRequest<NewsItemData> request = new VolleyPutRequest<NewsItemData>(url, mStringHashMap, NewsItemData.class, new Listener<NewsItemData>() {
            @Override
            public void onResponse(NewsItemData response) {
                if(response.getCode() == 0){
                    callBack.onSuccess(response);
                }else{
                    // A non-zero code gets its message rebuilt by ErrorCodeUtil and is sent to
                    // onError inside ErrorConnectModel.
                    response.setMessage(ErrorCodeUtil.getInstance(ReservationSource.this.mContext).getErrorString(response.getCode(),response.getMessage()));
                    callBack.onError(new ErrorConnectModel(response));
                }
            }
        }, new ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures reported by Volley are converted by VolleyErrorUtil.disposeError.
                callBack.onError(VolleyErrorUtil.disposeError(ReservationSource.this.mContext,error));
            }
        }, mContext, "") {
            protected Map<String, String> getParams()
                    throws AuthFailureError {
                return mStringHashMap;
            }
        };
        request.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue()
                .add(request);
    }

    /**
     * Mirrors doReservation against the cancel path, with the same map and the same code-0 success
     * rule.
     */
    public void cancleReservation(String articleId, final NetWorkCallBack callBack) {
        String url = getK1Url() + "/scene/query/appointment/cancel/" + articleId;
        final HashMap<String, String> mStringHashMap = new HashMap<String, String>();
        mStringHashMap.put("userId", LoginSharedpreferences.getUserId(mContext));
        mStringHashMap.put("deviceId", PhoneUtil.getIMEI(mContext));
        mStringHashMap.put("pushToken", "");
        mStringHashMap.put("appID", AppUtil.getAppId(mContext));
        mStringHashMap.put("language", SettingUtil.getLanguage(mContext));

        VolleyPutRequest<NewsItemData> request = new VolleyPutRequest<NewsItemData>(url, mStringHashMap, NewsItemData.class, new Listener<NewsItemData>() {
            @Override
            public void onResponse(NewsItemData response) {
                if(response.getCode() == 0){
                    callBack.onSuccess(response);
                } else{
                    response.setMessage(ErrorCodeUtil.getInstance(ReservationSource.this.mContext).getErrorString(response.getCode(),response.getMessage()));
                    callBack.onError(new ErrorConnectModel(response));
                }
            }
        }, new ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callBack.onError(VolleyErrorUtil.disposeError(ReservationSource.this.mContext,error));
            }
        }, mContext, "") {
            protected Map<String, String> getParams()
                    throws AuthFailureError {
                return mStringHashMap;
            }
        };
        request.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue()
                .add(request);
    }

    public void isReservation(String articleId, final NetWorkCallBack callBack) {
        // The query sends appVersion=2 in the query string and the map as the form body.
        String url = getK1Url() + "/scene/query/appointment/" + articleId + "?appVersion=2";
        final HashMap<String, String> mStringHashMap = new HashMap<String, String>();
        mStringHashMap.put("userId", LoginSharedpreferences.getUserId(mContext));
        mStringHashMap.put("deviceId", PhoneUtil.getIMEI(mContext));
        mStringHashMap.put("pushToken", "");
        mStringHashMap.put("appID", AppUtil.getAppId(mContext));
        mStringHashMap.put("language", SettingUtil.getLanguage(mContext));

        VolleyPostRequest<NewsItemData> request = new VolleyPostRequest<NewsItemData>(url, NewsItemData.class, new Listener<NewsItemData>() {
            @Override
            public void onResponse(NewsItemData response) {
                // Success depends on a non-empty article id in the reply, not on its code.
                // Example: a reply with code 0 but a null articleId still goes to onError, with
                // its message passed through ErrorCodeUtil.
                if(!TextUtils.isEmpty((response.getArticleId()))){
                    callBack.onSuccess(response);
                }else {
                    response.setMessage(ErrorCodeUtil.getInstance(ReservationSource.this.mContext).getErrorString(response.getCode(),response.getMessage()));
                    callBack.onError(new ErrorConnectModel(response));
                }
            }

        }, new ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callBack.onError(VolleyErrorUtil.disposeError(ReservationSource.this.mContext,error));
            }
        }, mContext) {
            protected Map<String, String> getParams()
                    throws AuthFailureError {
                return mStringHashMap;
            }
        };
        // The tag "reservation_" plus the article id lets this query be cancelled with cancelAll
        // on the queue. The add and cancel requests carry no tag.
        request.setTag("reservation_" + articleId);
        request.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue()
                .add(request);
    }
}
