/*
 * Asks the server for a URL with a GET to a fixed path under getK1Url(). Any parsed RuZhuModel
 * goes to onSuccess without a code check, while Volley failures go through
 * VolleyErrorUtil.disposeError. The caller's tag is set on the request so it can be cancelled by
 * that tag on the normal queue.
 */
package cn.mitano.newsdigest.ui.model;

import android.content.Context;

import cn.mitano.newsdigest.net.callback.NetWorkCallBack;
import cn.mitano.newsdigest.net.manager.VolleyManager;
import cn.mitano.newsdigest.net.volley.VolleyErrorUtil;
import cn.mitano.newsdigest.net.volley.VolleyGetRequest;
import cn.mitano.newsdigest.ui.data.RuZhuModel;

import com.android.volley.AuthFailureError;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

public class RuZhuSource  extends  Source{
    public RuZhuSource(Context context){
        super(context);
    }
    public void getRuZhuUrl(String tag, final NetWorkCallBack callBack){
        String url = getK1Url() + "/newchina/app/cnumber/access/url";
        // The params map stays empty, so getParams supplies no entries.
        HashMap<String, String> params = new HashMap<>();


        VolleyGetRequest<RuZhuModel> model = new VolleyGetRequest<RuZhuModel>(url, RuZhuModel.class, new Listener<RuZhuModel>() {
            @Override
            public void onResponse(RuZhuModel response) {
                callBack.onSuccess(response);
            }
        }, new ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callBack.onError(VolleyErrorUtil.disposeError(RuZhuSource.this.mContext, error));
            }
        },mContext){
            @Override
            protected Map<String, String> getParams()
                    throws AuthFailureError {
                return params;
            }
        };

        model.setShouldCache(false);
        // This tag is the handle the caller uses to cancel the request.
        model.setTag(tag);
        VolleyManager.getInstance(mContext).getNormalQueue().add(model);
    }
}
