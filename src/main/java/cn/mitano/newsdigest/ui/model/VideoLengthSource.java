/*
 * Issues three video-related requests against the K1 host: a POST that looks up info for a video
 * url, a POST that adds a count statistic, and a GET that reads a click count. All three go on the
 * shared normal Volley queue with caching off. The info and count-read requests carry a tag from
 * the caller, so they can be cancelled as a group by that tag. Replies reach the caller's callback
 * as parsed, with transport errors converted by VolleyErrorUtil. The statistics POST takes no
 * callback and discards both outcomes.
 */
package cn.mitano.newsdigest.ui.model;

import android.content.Context;

import cn.mitano.newsdigest.net.callback.NetWorkCallBack;
import cn.mitano.newsdigest.net.manager.VolleyManager;
import cn.mitano.newsdigest.net.volley.VolleyErrorUtil;
import cn.mitano.newsdigest.net.volley.VolleyGetRequest;
import cn.mitano.newsdigest.net.volley.VolleyPostRequest;
import cn.mitano.newsdigest.ui.data.VideoPlayCountModel;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

public class VideoLengthSource extends Source{

    public VideoLengthSource(Context context) {
        super(context);
    }
    /**
     * The url is sent as the form field "url", and any parsed reply goes to onSuccess without its
     * code being checked.
     */
    public void getVideoLengthNet(final String url, String tag, final NetWorkCallBack callBack) {
        Map<String, String> reqMap = new HashMap<>();
        reqMap.put("url",url);
        VolleyPostRequest<VideoLengthModel> request = new VolleyPostRequest<VideoLengthModel>(getK1Url()+"/newchina/app/video/info", VideoLengthModel.class, new Response.Listener<VideoLengthModel>() {
            @Override
            public void onResponse(VideoLengthModel response) {
                callBack.onSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callBack.onError(VolleyErrorUtil.disposeError(mContext,error));
            }
        },mContext) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return reqMap;
            }
        };
        // The tag lets the caller cancel pending requests that share it on the queue.
        request.setTag(tag);
        request.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(request);
    }

    /**
     * Posts a "count" event keyed by the url with "{}" as its data, and type selects which counter
     * is bumped. The reply and error listeners are empty, so the caller never learns the outcome.
     */
    public void statisticsAddNet(String url,String type) {
        Map<String, String> reqMap = new HashMap<>();
        reqMap.put("event","count");
        reqMap.put("type",type);
        reqMap.put("key",url);
        reqMap.put("data","{}");
        VolleyPostRequest<VideoLengthModel> request = new VolleyPostRequest<VideoLengthModel>(getK1Url()+"/app/statistics/add", VideoLengthModel.class, new Response.Listener<VideoLengthModel>() {
            @Override
            public void onResponse(VideoLengthModel response) {
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        },mContext) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return reqMap;
            }
        };
        request.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(request);
    }


    /**
     * contentType 8 reads the article click counter and every other value reads the video click
     * counter. For example, contentType 8 with key k gives
     * ".../newchina/app/statistics/get?&type=common_article_click&event=count&key=k", and
     * contentType 1 gives the same URL with type=video_click.
     */
    public void getStatisticsCount(final String url, String tag, int contentType, final NetWorkCallBack callBack) {
        String url1="";
        if(contentType==8) {
            url1=getK1Url()+"/newchina/app/statistics/get?&type=common_article_click&event=count&key=" + url;
        }else {
            url1=getK1Url()+"/newchina/app/statistics/get?&type=video_click&event=count&key=" + url;
        }
        // This is a plain GET: every parameter is already in the query string, so no getParams
        // override is needed.
        VolleyGetRequest<VideoPlayCountModel> request=new VolleyGetRequest<VideoPlayCountModel>(url1, VideoPlayCountModel.class,
                new Response.Listener<VideoPlayCountModel>() {
                    @Override
                    public void onResponse(VideoPlayCountModel response) {
                        callBack.onSuccess(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callBack.onError(VolleyErrorUtil.disposeError(mContext,error));
            }
        },mContext);

        request.setShouldCache(false);
        request.setTag(tag);
        VolleyManager.getInstance(mContext).getNormalQueue().add(request);
    }
}
