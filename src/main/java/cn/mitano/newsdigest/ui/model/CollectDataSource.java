package cn.mitano.newsdigest.ui.model;

import android.content.Context;

import cn.mitano.newsdigest.net.callback.NetWorkCallBack;
import cn.mitano.newsdigest.net.data.BaseModel;
import cn.mitano.newsdigest.net.data.ErrorConnectModel;
import cn.mitano.newsdigest.net.manager.VolleyManager;
import cn.mitano.newsdigest.net.volley.VolleyErrorUtil;
import cn.mitano.newsdigest.net.volley.VolleyGetRequest;
import cn.mitano.newsdigest.net.volley.VolleyPostRequest;
import cn.mitano.newsdigest.ui.data.CollectData;
import cn.mitano.newsdigest.ui.data.NewsListData;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Favourites ("collect") of a user and article likes ("zan"). The user is identified by the
 * user id the callers pass. Every call reports code 0 as success and any other code as an error
 * carrying the server's code and message.
 */
public class CollectDataSource extends Source {

    /**
     * Items per page of the favourites list.
     */
    private static final int PAGE_SIZE = 20;

    public CollectDataSource(Context context) {
        super(context);
    }

    /**
     * Adds the article to the user's favourites; the item itself travels as JSON so the list can
     * show it later.
     */
    public void addLike(String userId, String articleId, NewsListData.NewsItemData article, NetWorkCallBack callBack) {
        Map<String, String> reqMap = new HashMap<>();
        reqMap.put("userId", nonNull(userId));
        reqMap.put("articleId", nonNull(articleId));
        // A null article is sent as an empty value; otherwise the whole item goes as Gson JSON.
        reqMap.put("article", article == null ? "" : new Gson().toJson(article));
        post(getUrl() + "/collect/add", reqMap, CollectData.class, callBack);
    }

    /**
     * Removes one article from the user's favourites; the reply is parsed as CollectData.
     */
    public void cancelLike(String userId, String articleId, NetWorkCallBack callBack) {
        Map<String, String> reqMap = new HashMap<>();
        reqMap.put("userId", nonNull(userId));
        reqMap.put("articleId", nonNull(articleId));
        post(getUrl() + "/collect/cancel", reqMap, CollectData.class, callBack);
    }

    /**
     * Removes several favourites at once; articleIds is a JSON array of the items' article ids.
     */
    public void cancelBatch(String userId, List<NewsListData.NewsItemData> items, NetWorkCallBack callBack) {
        // Null items and items without an article id are skipped. Three items where one lacks an
        // id send a two-element array, and no usable items send "[]".
        List<String> ids = new ArrayList<>();
        if (items != null) {
            for (NewsListData.NewsItemData item : items) {
                if (item != null && item.getArticleId() != null) {
                    ids.add(item.getArticleId());
                }
            }
        }
        Map<String, String> reqMap = new HashMap<>();
        reqMap.put("userId", nonNull(userId));
        reqMap.put("articleIds", new Gson().toJson(ids));
        post(getUrl() + "/collect/cancelBatch", reqMap, CollectData.class, callBack);
    }

    /**
     * One page (from 0) of the user's favourites: CollectData with list, count (all favourites)
     * and more (another page exists).
     */
    public void getLikeList(String userId, int page, NetWorkCallBack callBack) {
        get(getUrl() + "/collect/list?userId=" + encode(userId) + "&page=" + page + "&size=" + PAGE_SIZE,
                CollectData.class, callBack);
    }

    /**
     * Whether the user has the article among the favourites: CollectData.liked.
     */
    public void isLike(String userId, String articleId, NetWorkCallBack callBack) {
        get(getUrl() + "/collect/isCollect?userId=" + encode(userId) + "&articleId=" + encode(articleId),
                CollectData.class, callBack);
    }

    /**
     * Likes the article; the reply is the article's NewsItemData with the new like count in count.
     */
    public void addZanArticle(String menuId, String articleId, NetWorkCallBack callBack) {
        Map<String, String> reqMap = new HashMap<>();
        reqMap.put("menuId", nonNull(menuId));
        reqMap.put("articleId", nonNull(articleId));
        post(getUrl() + "/zan/add", reqMap, NewsListData.NewsItemData.class, callBack);
    }

    /**
     * The article's like count, as NewsItemData.count.
     */
    public void getanArticleCount(String menuId, String articleId, NetWorkCallBack callBack) {
        get(getUrl() + "/zan/count?menuId=" + encode(menuId) + "&articleId=" + encode(articleId),
                NewsListData.NewsItemData.class, callBack);
    }

    /**
     * getParams returns reqMap as it is, so the map must not change after the request is queued.
     */
    private <T extends BaseModel> void post(String url, final Map<String, String> reqMap,
                                                                         Class<T> modelClass, final NetWorkCallBack callBack) {
        VolleyPostRequest<T> request = new VolleyPostRequest<T>(url, modelClass, new Response.Listener<T>() {
            @Override
            public void onResponse(T response) {
                deliver(response, callBack);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callBack.onError(VolleyErrorUtil.disposeError(mContext, error));
            }
        }, mContext) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return reqMap;
            }
        };
        // Writes are never answered from the cache.
        request.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(request);
    }

    private <T extends BaseModel> void get(String url, Class<T> modelClass,
                                                                        final NetWorkCallBack callBack) {
        VolleyGetRequest<T> request = new VolleyGetRequest<T>(url, modelClass, new Response.Listener<T>() {
            @Override
            public void onResponse(T response) {
                deliver(response, callBack);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callBack.onError(VolleyErrorUtil.disposeError(mContext, error));
            }
        }, mContext);
        // The favourite state changes with every tap, so it is always fetched fresh.
        request.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(request);
    }

    private static void deliver(BaseModel response, NetWorkCallBack callBack) {
        // Applied to every reply type here: code 0 is success and anything else becomes an error
        // carrying the server's code and message.
        if (response.getCode() == 0) {
            callBack.onSuccess(response);
        } else {
            callBack.onError(new ErrorConnectModel(response));
        }
    }

    /**
     * Form parameters never carry null; a missing value is sent as an empty string.
     */
    private static String nonNull(String value) {
        return value == null ? "" : value;
    }

    private static String encode(String value) {
        try {
            // Keeps a value from splitting the query: a userId of "a&b" is sent as "a%26b", and
            // null is sent as an empty value.
            return URLEncoder.encode(nonNull(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return nonNull(value);
        }
    }
}
