/*
 * Sends invite-code requests through the shared Volley normal queue. A GET fetches the current
 * user's code, keyed by the user id stored in login preferences, and a POST submits a form map
 * built by the caller. Both parse the body into RegisterUserData and report through the given
 * NetWorkCallBack. Volley errors pass through VolleyErrorUtil. Caching is off for both, so each
 * call reaches the server.
 */
package cn.mitano.newsdigest.ui.model;

import android.content.Context;

import cn.mitano.newsdigest.net.callback.NetWorkCallBack;
import cn.mitano.newsdigest.net.data.ErrorConnectModel;
import cn.mitano.newsdigest.net.manager.VolleyManager;
import cn.mitano.newsdigest.net.volley.VolleyErrorUtil;
import cn.mitano.newsdigest.net.volley.VolleyGetRequest;
import cn.mitano.newsdigest.net.volley.VolleyPostRequest;
import cn.mitano.newsdigest.ui.data.RegisterUserData;
import cn.mitano.newsdigest.ui.sharedpreferences.LoginSharedpreferences;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

public class InviteCodeSource extends Source {


    public InviteCodeSource(Context context) {
        super(context);
    }

    public void getInviterCode(final Context mContext,final NetWorkCallBack callBack) {
        // The user id is read from login preferences at call time and appended to the query.
        String url = getK1Url()+"/app/device/invite/code?userId="+ LoginSharedpreferences.getUserId(mContext);
        VolleyGetRequest<RegisterUserData> request = new VolleyGetRequest<>(url, RegisterUserData.class, new Response.Listener<RegisterUserData>() {
            @Override
            public void onResponse(RegisterUserData response) {
                  // The response goes to onSuccess without checking its code, unlike
                  // submitInviterCode.
                  callBack.onSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callBack.onError(VolleyErrorUtil.disposeError(mContext,error));
            }
        }, mContext);
        request.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(request);
    }

    /**
     * reqMap becomes the form body when Volley asks for it, so changes the caller makes before the
     * request is sent are included.
     */
    public void submitInviterCode(final HashMap<String,String> reqMap, final NetWorkCallBack callBack) {
        VolleyPostRequest<RegisterUserData> request = new VolleyPostRequest<RegisterUserData>(getK1Url()+ "/app/device/invite", RegisterUserData.class,
                new Response.Listener<RegisterUserData>() {
                    @Override
                    public void onResponse(RegisterUserData response) {
                        // Code 0 means success; any other code is wrapped in ErrorConnectModel and
                        // reported as an error.
                        if(response.getCode() == 0) {
                            callBack.onSuccess(response);
                        } else {
                            callBack.onError(new ErrorConnectModel(response));
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        callBack.onError(VolleyErrorUtil.disposeError(mContext,error));
                    }
                }, mContext) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
               return reqMap;
            }
        };
        request.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(request);
    }



}
