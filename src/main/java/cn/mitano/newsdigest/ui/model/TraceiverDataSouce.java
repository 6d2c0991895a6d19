/*
 * Fetches a detail model with a POST to a fixed address and hands it to the caller's callback when
 * its code is 0. It sends no parameters and builds no address from the base getters.
 */
package cn.mitano.newsdigest.ui.model;

import android.content.Context;
import android.widget.Toast;

import cn.mitano.newsdigest.net.callback.NetWorkCallBack;
import cn.mitano.newsdigest.net.data.ErrorConnectModel;
import cn.mitano.newsdigest.net.manager.VolleyManager;
import cn.mitano.newsdigest.net.volley.VolleyPostRequest;
import cn.mitano.newsdigest.ui.data.TraceiverDetailModle;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

public class TraceiverDataSouce extends Source {
    public TraceiverDataSouce(Context mContext) {
        super(mContext);

    }

    /**
     * 获取数据
     *
     * @param callBack
     */
    public void getDataNet(final NetWorkCallBack callBack) {
        // The address is fixed here rather than built from getUrl or getK1Url, as
        // SubscribeDataSource does.
        String url = "http://media-cdn.example/diantai(1)(1).json";
        Class c = TraceiverDetailModle.class;
        // Empty map returned by getParams, so the POST body carries no form fields.
        final HashMap<String, String> parmas = new HashMap<>();
        VolleyPostRequest<TraceiverDetailModle> request = new VolleyPostRequest<TraceiverDetailModle>(url, c,
                new Response.Listener<TraceiverDetailModle>() {
                    @Override
                    public void onResponse(TraceiverDetailModle response) {
                        // A nonzero code is shown as a short toast and the callback is not called;
                        // a network error goes to the callback's onError.
                        if (response.getCode() == 0) {
                            callBack.onSuccess(response);
                        } else {
                            Toast.makeText(mContext, response.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Volley's error details are dropped: on a network error the caller always gets an
                // ErrorConnectModel built from 0 and an empty string.
                callBack.onError(new ErrorConnectModel(0, ""));
            }
        }, mContext) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return parmas;
            }
        };
        // Caching is off, so each call fetches from the network again.
        request.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(request);
    }
}
