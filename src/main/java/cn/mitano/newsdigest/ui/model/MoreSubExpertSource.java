/*
 * Fetches the expert category list, and the article list of one category, with Volley GET requests
 * that have caching off and go onto VolleyManager's normal queue. Both listeners forward code-0
 * replies to onSuccess. Any other code is turned into a VolleyError with the message "code N", so
 * server-side failures and network failures reach onError through the same
 * VolleyErrorUtil.disposeError path.
 */
package cn.mitano.newsdigest.ui.model;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.mitano.newsdigest.net.callback.NetWorkCallBack;
import cn.mitano.newsdigest.net.manager.VolleyManager;
import cn.mitano.newsdigest.net.volley.VolleyErrorUtil;
import cn.mitano.newsdigest.net.volley.VolleyGetRequest;
import cn.mitano.newsdigest.ui.data.NewsListData;
import cn.mitano.newsdigest.ui.sharedpreferences.LoginSharedpreferences;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;

public class MoreSubExpertSource extends Source {

    public MoreSubExpertSource(Context context){
        super(context);
    }

    /**
     * 专家分类浏览
     * @param callBack
     */
    public void getCategories(final NetWorkCallBack callBack){
        // Fixed dictionary path with no parameters. The reply is parsed as MoreSubExpertModel,
        // whose list holds the categories.
        String url = getK1Url() + "/app/dictionary/list/china_menus_type";
        VolleyGetRequest<MoreSubExpertModel> getRequest = new VolleyGetRequest<MoreSubExpertModel>(url,MoreSubExpertModel.class, new Listener<MoreSubExpertModel>() {
            @Override
            public void onResponse(MoreSubExpertModel response) {
                if(response.getCode() == 0){
                    callBack.onSuccess(response);
                }else{
                    // Example: a reply with code 3 becomes new VolleyError("code 3") before it is
                    // passed to disposeError.
                    callBack.onError(VolleyErrorUtil.disposeError(MoreSubExpertSource.this.mContext,new VolleyError("code " + response.getCode())));
                }
            }
        }, new ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callBack.onError(VolleyErrorUtil.disposeError(MoreSubExpertSource.this.mContext,error));
            }
        },mContext);

        getRequest.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(getRequest);
    }

    /**
     * 通过分类id查看专家列表
     * @param expertId
     * @param callBack
     */
    public void getAuthorsFromCategory(String expertId, int pageNumber, int pageSize, final NetWorkCallBack callBack){
        Log.e("tag","getAuthorsFromCategory1=");
        // A missing or empty stored user id becomes "", so the URL ends in "userId=" rather than
        // the text "null" that string concatenation of null would give.
        String userId = LoginSharedpreferences.getUserId(mContext);
        if(TextUtils.isEmpty(userId)){
            userId = "";
        }
        // The values are joined into the URL without encoding. Example: expertId "12", page 2,
        // size 20 and no user gives getK1Url() +
        // "/app/reco/china/menus/12?page=2&size=20&userId=".
        String url = getK1Url() + "/app/reco/china/menus/" + expertId + "?page="+pageNumber + "&size="+pageSize +"&userId=" + userId;
        Log.e("tag","getAuthorsFromCategory2=" + url);
        // The reply is parsed as NewsListData and judged by the same code-0 rule as getCategories.
        VolleyGetRequest<NewsListData> getRequest = new VolleyGetRequest<NewsListData>(url,NewsListData.class, new Listener<NewsListData>() {
            @Override
            public void onResponse(NewsListData response) {
              if(response.getCode() == 0){
                  callBack.onSuccess(response);
              }else{
                  callBack.onError(VolleyErrorUtil.disposeError(MoreSubExpertSource.this.mContext,new VolleyError("code " + response.getCode())));
              }
            }
        }, new ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callBack.onError(VolleyErrorUtil.disposeError(MoreSubExpertSource.this.mContext,error));
            }
        },mContext);

        getRequest.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(getRequest);
    }
}
