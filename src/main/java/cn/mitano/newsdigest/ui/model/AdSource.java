/*
 * Reports a splash-ad click to the server. It builds a form POST to /users/adStatistic on the base
 * URL from Source and queues it on the shared Volley normal queue. A reply with code 0 goes to
 * onSuccess. Any other code goes to onError as an ErrorConnectModel built from the reply, and
 * network failures go to onError after conversion by VolleyErrorUtil.
 */
package cn.mitano.newsdigest.ui.model;

import android.content.Context;

import cn.mitano.newsdigest.net.callback.NetWorkCallBack;
import cn.mitano.newsdigest.net.data.BaseModel;
import cn.mitano.newsdigest.net.data.ErrorConnectModel;
import cn.mitano.newsdigest.net.manager.VolleyManager;
import cn.mitano.newsdigest.net.volley.VolleyErrorUtil;
import cn.mitano.newsdigest.net.volley.VolleyPostRequest;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

/**
 * Splash-ad requests.
 */
public class AdSource extends Source {

    public AdSource(Context context) {
        super(context);
    }

    /**
     * Counts one click on the splash ad with the given id (the id of the ad data from
     * users/getAdData/v2). Code 0 is success.
     */
    public void adStatistic(final String id, final NetWorkCallBack callBack) {
        VolleyPostRequest<BaseModel> request = new VolleyPostRequest<BaseModel>(getUrl() + "/users/adStatistic", BaseModel.class,
                new Response.Listener<BaseModel>() {
                    @Override
                    public void onResponse(BaseModel response) {
                        // The server can reply without a network error and still report a failure
                        // through a non-zero code.
                        if (response.getCode() == 0) {
                            callBack.onSuccess(response);
                        } else {
                            callBack.onError(new ErrorConnectModel(response));
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callBack.onError(VolleyErrorUtil.disposeError(mContext, error));
            }
        }, mContext) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> reqMap = new HashMap<String, String>();
                // A null id is sent as an empty string, because form parameters cannot hold null.
                reqMap.put("id", id == null ? "" : id);
                reqMap.put("channel", "android");
                return reqMap;
            }
        };
        // Every click must reach the server.
        request.setShouldCache(false);
        // The callback runs on the main thread when the queue delivers the reply, following
        // Volley's usual delivery.
        VolleyManager.getInstance(mContext).getNormalQueue().add(request);
    }
}
