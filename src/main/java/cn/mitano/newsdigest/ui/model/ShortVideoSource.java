/*
 * Sends a short-video click to the statistics endpoint under getK1Url as a form POST, using
 * parameters the caller supplies. The result reaches the NetWorkCallBack only on code 0 or on a
 * network error. The constructor reads the interface language from settings once, so later
 * language changes do not reach an existing instance.
 */
package cn.mitano.newsdigest.ui.model;

import android.content.Context;

import cn.mitano.newsdigest.net.callback.NetWorkCallBack;
import cn.mitano.newsdigest.net.manager.VolleyManager;
import cn.mitano.newsdigest.net.volley.VolleyErrorUtil;
import cn.mitano.newsdigest.net.volley.VolleyPostRequest;
import cn.mitano.newsdigest.ui.data.ShortClickModel;
import cn.mitano.newsdigest.ui.sharedpreferences.SettingUtil;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Map;

public class ShortVideoSource extends Source {
    private String language;
    public ShortVideoSource(Context context) {
        super(context);
        mContext = context;
        language = SettingUtil.getInterfaceLanguage(mContext);
    }


    /**
     * 短视频点击的请求
     */
    public void addShortVideoClickCount(final Map<String,String> parmas, final NetWorkCallBack callBack, String tag){
        String url = getK1Url()+"/app/statistics/add";
        VolleyPostRequest<ShortClickModel> request = new VolleyPostRequest<ShortClickModel>(url, ShortClickModel.class,
                new Response.Listener<ShortClickModel>() {
                    // Only code 0 reaches the callback. Any other code ends here without calling
                    // onSuccess or onError, so a caller waiting on the callback never hears back.
                    @Override
                    public void onResponse(ShortClickModel response) {
                        //response 就是返回结果
                        if (response.getCode() == 0) {
                            callBack.onSuccess(response);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callBack.onError(VolleyErrorUtil.disposeError(mContext,error));
            }
        },mContext){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The caller's map is returned directly as the POST form body. Any change the
                // caller makes to it before Volley calls getParams is sent.
                return parmas;
            }
        };
        // The tag lets the caller cancel this request on the queue with Volley's cancelAll(tag),
        // for example when a screen closes.
        request.setTag(tag);
        request.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(request);
    }
}
