/*
 * Reports a video playback failure to the K1 host as a form POST. The POST carries the article id,
 * video url and error text together with app and device details: app id, package, version name,
 * device model, SDK level and language. submitError assembles the map and sends it with a short
 * retry policy. A reply code of 0 goes to onSuccess, and any other code goes to onError with a
 * rewritten message.
 */
package cn.mitano.newsdigest.ui.model;

import android.content.Context;
import android.os.Build;

import cn.mitano.newsdigest.net.callback.NetWorkCallBack;
import cn.mitano.newsdigest.net.data.ErrorConnectModel;
import cn.mitano.newsdigest.net.manager.VolleyManager;
import cn.mitano.newsdigest.net.util.AppUtil;
import cn.mitano.newsdigest.net.volley.VolleyErrorUtil;
import cn.mitano.newsdigest.net.volley.VolleyPostRequest;
import cn.mitano.newsdigest.ui.app.ChinaNetApplication;
import cn.mitano.newsdigest.ui.data.VideoErrorModel;
import cn.mitano.newsdigest.ui.sharedpreferences.SettingUtil;
import cn.mitano.newsdigest.ui.util.ErrorCodeUtil;
import cn.mitano.newsdigest.ui.util.PhoneUtil;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

public class VideoSouce extends Source {
    /**
     * This field shadows the inherited mContext, so every use in this class, the listeners
     * included, reads this copy set from the constructor argument.
     */
    private Context mContext;

    public VideoSouce(Context context) {
        super(context);
        this.mContext=context;
    }
    public void submitError(String articleId, String videoUrl, String errorMsg,
                            final NetWorkCallBack callBack){

        String url = getK1Url() + "/scene/video/report";
        final Map<String, String> map =new HashMap<>();
        map.put("articleId",articleId);
        map.put("videoUrl",videoUrl);
        // videoLineName is always sent as an empty string.
        map.put("videoLineName","");
        map.put("errorMsg",errorMsg);
        map.put("appId", ChinaNetApplication.AppId);
        map.put("appPackage",mContext.getPackageName());
        map.put("appVersion", AppUtil.getVersionName(mContext));
        map.put("platform","Android");
        map.put("osName", Build.MODEL);
        // The SDK level is sent as text; for example, 28 becomes "28".
        map.put("osVersion",""+PhoneUtil.getAndroidSDKVersion());
        map.put("language",SettingUtil.getLanguage(mContext));
        VolleyPostRequest<VideoErrorModel> request=new VolleyPostRequest<VideoErrorModel>(url,
                VideoErrorModel.class, new Response.Listener<VideoErrorModel>() {
            @Override
            public void onResponse(VideoErrorModel response) {
                // Code 0 means success. Any other code gets a message from ErrorCodeUtil and is
                // delivered to onError.
                if(response.getCode()==0)
                    callBack.onSuccess(response);
                else {
                    response.setMessage(ErrorCodeUtil.getInstance(mContext).getErrorString(response.getCode() ,response.getMessage()));
                    callBack.onError(new ErrorConnectModel(response));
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
                return map;
            }
        };
        request.setShouldCache(false);
        // The first attempt waits 1000 ms. Volley then grows the timeout by 1000 × 1.0 to 2000 ms
        // for the single retry, so a stalled report fails after roughly three seconds.
        request.setRetryPolicy(new DefaultRetryPolicy(1000,1,1.0f));
        VolleyManager.getInstance(mContext).getNormalQueue().add(request);
    }
}
