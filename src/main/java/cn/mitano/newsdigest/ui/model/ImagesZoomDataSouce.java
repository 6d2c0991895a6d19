/*
 * Loads the detail of one article for the image zoom view and hands the parsed NewsDetailData to a
 * NetWorkCallBack. getImageDaetail picks the endpoint from the id. Ids starting with "zgn" are
 * split on ':' and the part after the first colon is fetched by getWarm with a GET. Any other id
 * is posted to the article endpoint built from getChinaUrl. On both paths a response with code 0
 * goes to onSuccess, and any other code shows the server message as a Toast.
 */
package cn.mitano.newsdigest.ui.model;

import android.content.Context;
import android.widget.Toast;

import cn.mitano.newsdigest.net.callback.NetWorkCallBack;
import cn.mitano.newsdigest.net.manager.VolleyManager;
import cn.mitano.newsdigest.net.volley.VolleyGetRequest;
import cn.mitano.newsdigest.net.volley.VolleyPostRequest;
import cn.mitano.newsdigest.ui.data.NewsDetailData;
import cn.mitano.newsdigest.ui.util.PhoneUtil;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

public class ImagesZoomDataSouce extends Source {

    public ImagesZoomDataSouce(Context mContext) {
        super(mContext);
    }

    public void getImageDaetail( String articleId,final NetWorkCallBack callBack) {
        // For example "zgn:123" splits into ["zgn", "123"] and getWarm receives "123"; a "zgn" id
        // with no colon yields one element, so no request is sent and callBack is not called.
        if(articleId.startsWith("zgn")){
            String [] data = articleId.split(":");

            if(data.length > 1){
                getWarm(data[1],callBack);
            }
        }else {
            String url = getChinaUrl() + "/article.do?articleId=" + articleId;
            Class cls = NewsDetailData.class;
            // The map stays empty, so the POST carries no form fields; the article id travels only
            // in the query string of the URL.
            HashMap<String, String> parmas = new HashMap<String, String>();
            VolleyPostRequest notificationRequest = new VolleyPostRequest(
                    url,
                    cls,
                    new Response.Listener() {
                        @Override
                        public void onResponse(Object response) {

                            NewsDetailData newsData = (NewsDetailData) response;
                            if (newsData.getCode() == 0) {
                                callBack.onSuccess(response);
                            } else {
                                // A non-zero code does not reach callBack; the only effect is the
                                // server message shown to the user.
                                Toast.makeText(mContext, newsData.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                }
            }, mContext) {

                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    return parmas;
                }

            };

            notificationRequest.setShouldCache(false);
            // When the device has no network, the cache entry under this request's key is
            // invalidated with fullExpire false, which only soft-expires it, before the request is
            // queued.
            if (!PhoneUtil.isHaveNetwork(mContext)) {
                VolleyManager.getInstance(mContext).getNormalQueue().getCache()
                        .invalidate(notificationRequest.getCacheKey(), false);
            }
            VolleyManager.getInstance(mContext).getNormalQueue().add(notificationRequest);
        }
    }

    /**
     * 中国暖
     * @param articleId
     * @param callBack
     */
    public void getWarm(String articleId,final NetWorkCallBack callBack){
        // Sends the id as the articleId query parameter in a GET; the response is handled the same
        // way as in the non-"zgn" branch of getImageDaetail.
        String url =getK1Url()+"/app/article/china-warm/detail?articleId=" + articleId;
        Class cls = NewsDetailData.class;
        VolleyGetRequest notificationRequest = new VolleyGetRequest(
                url,
                cls,
                new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {

                        NewsDetailData newsData = (NewsDetailData) response;
                        if (newsData.getCode() == 0) {
                            callBack.onSuccess(response);
                        } else {
                            Toast.makeText(mContext, newsData.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }, mContext);

        notificationRequest.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(notificationRequest);

    }
}
