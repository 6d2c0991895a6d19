/*
 * Sends a user feedback entry to the server as a form POST and reports the outcome through a
 * NetWorkCallBack. addFeedBack gathers device and app details into a parameter map and packs the
 * mail and content into one JSON string. It then queues an uncached request on the shared normal
 * Volley queue, and the listeners route the parsed BaseModel to onSuccess or onError.
 */
package cn.mitano.newsdigest.ui.model;

import android.content.Context;
import android.os.Build;

import cn.mitano.newsdigest.net.callback.NetWorkCallBack;
import cn.mitano.newsdigest.net.data.BaseModel;
import cn.mitano.newsdigest.net.manager.VolleyManager;
import cn.mitano.newsdigest.net.util.AppUtil;
import cn.mitano.newsdigest.net.volley.VolleyErrorUtil;
import cn.mitano.newsdigest.net.volley.VolleyPostRequest;
import cn.mitano.newsdigest.ui.data.FaceModel;
import cn.mitano.newsdigest.ui.util.PhoneUtil;

import com.google.gson.Gson;
import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

public class FeedBackSource extends Source {
    public FeedBackSource(Context context) {
        super(context);
    }

    /**
     * Returns as soon as the request is queued; callBack is reached later, from one of the two
     * listeners below.
     */
    public void addFeedBack(String mail,String phone,String system,String content,String version,String language,
                            final NetWorkCallBack callBack){
        String url = getUrl() + "/feedback/add";
        HashMap<String, String> parmas = new HashMap<String, String>();
        parmas.put("platform", "Android");
        parmas.put("deviceId",  PhoneUtil.getIMEI(mContext));
        parmas.put("appVersion", AppUtil.getVersionName(mContext));
        parmas.put("osVersion", Build.VERSION.RELEASE);
        parmas.put("osName", "Android");
        parmas.put("packageName", cn.mitano.newsdigest.ui.util.AppUtil.getPackageName(mContext));
        FaceModel faceModel = new FaceModel();
        faceModel.mail = mail;
        faceModel.content =content;
        Gson gson = new Gson();
        // Gson serializes mail and content together into one JSON text, so the server receives
        // them as the single form field feedbackMsg rather than as separate fields.
        parmas.put("feedbackMsg",gson.toJson(faceModel));

        VolleyPostRequest<BaseModel> notificationRequest = new VolleyPostRequest<BaseModel>(
                url,
                BaseModel.class,
                new Response.Listener<BaseModel>() {

                    @Override
                    public void onResponse(
                            BaseModel response) {
                        // A response with a non-zero code is reported to the callback through
                        // onError.
                        if(response.getCode()==0) {
                            callBack.onSuccess(response);
                        } else {
                            // The rejection is wrapped in a VolleyError so it goes through the
                            // same disposeError conversion as transport failures, and the callback
                            // sees one error type for both.
                            callBack.onError(VolleyErrorUtil.disposeError(mContext,
                                    new VolleyError("feedback rejected, code " + response.getCode())));
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                callBack.onError(VolleyErrorUtil.disposeError(mContext,error));
            }
        }, mContext){

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley reads the body from getParams when it sends the POST, so the map built
                // above is what gets form-encoded.
                return parmas;
            }

        };
        // Caching is off, so each submission goes to the network rather than being answered from a
        // stored response.
        notificationRequest.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(notificationRequest);
    }
}
