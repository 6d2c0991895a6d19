/*
 * Fetches article share data from two GET endpoints and hands the parsed NewsListData to a
 * NetWorkCallBack. Both methods follow the same path. Each builds a URL, wraps it in a
 * VolleyGetRequest with a success listener and an error listener, turns caching off, and adds the
 * request to the normal queue from VolleyManager. A reply whose code is not 0 is turned into a
 * VolleyError and passed through VolleyErrorUtil.disposeError, like a network failure. Callers
 * therefore get one onError path for both kinds of failure.
 */
package cn.mitano.newsdigest.ui.model;

import android.content.Context;

import cn.mitano.newsdigest.net.callback.NetWorkCallBack;
import cn.mitano.newsdigest.net.manager.VolleyManager;
import cn.mitano.newsdigest.net.volley.VolleyErrorUtil;
import cn.mitano.newsdigest.net.volley.VolleyGetRequest;
import cn.mitano.newsdigest.ui.data.NewsListData;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class ShareDataSource extends Source{
    public ShareDataSource(Context mContext) {
        super(mContext);
    }
    public void getShareData(String articleId,String menuId, final NetWorkCallBack callBack){
        // articleId and menuId are inserted into the query string as given, without URL encoding,
        // after the base from getChinaUrl.
        String url = getChinaUrl()+"/article.do?articleId="+articleId+"&menuId="+menuId;
        VolleyGetRequest<NewsListData> request = new VolleyGetRequest<NewsListData>(url, NewsListData.class,
                new Response.Listener<NewsListData>() {
                    @Override
                    public void onResponse(NewsListData response) {
                        //response 就是返回结果
                        if (response.getCode() == 0) {
                            // Only code 0 reaches onSuccess; any other code is reported
                            // through onError.
                            callBack.onSuccess( response);
                        } else {
                            // A non-zero server code becomes a VolleyError whose message carries
                            // the code. For example, code 3 gives "result code 3", and
                            // disposeError then converts it like a transport error before onError
                            // receives it.
                            callBack.onError(VolleyErrorUtil.disposeError(mContext,
                                    new VolleyError("result code " + response.getCode())));
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                callBack.onError(VolleyErrorUtil.disposeError(mContext,error));
            }
        },mContext);
        // With caching off, every call reaches the server instead of being answered from Volley's
        // response cache.
        request.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(request);
    }

    /**
     * This works like getShareData but uses a fixed absolute URL that does not come from the
     * Source base-URL getters, and it takes no menuId.
     */
    public void getOpinionShareData(String articleId, final NetWorkCallBack callBack){
        String url = "https://views.newsportal.example/api/opinion.do?articleId="+articleId;
        VolleyGetRequest<NewsListData> request = new VolleyGetRequest<NewsListData>(url, NewsListData.class,
                new Response.Listener<NewsListData>() {
                    @Override
                    public void onResponse(NewsListData response) {
                        //response 就是返回结果
                        if (response.getCode() == 0) {
                            callBack.onSuccess( response);
                        } else {
                            callBack.onError(VolleyErrorUtil.disposeError(mContext,
                                    new VolleyError("result code " + response.getCode())));
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                callBack.onError(VolleyErrorUtil.disposeError(mContext,error));
            }
        },mContext);
        request.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(request);
    }
}
