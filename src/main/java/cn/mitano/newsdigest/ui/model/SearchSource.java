/*
 * Builds the search requests (hot words, result tabs, keyword search and live search) as URLs with
 * every parameter in the query string and adds them to the normal Volley queue with caching turned
 * off. Each response is parsed into its data class, and the listener checks the server code: a
 * success code goes to callBack.onSuccess, and any other code goes to callBack.onError wrapped in
 * an ErrorConnectModel. Network failures are turned into the same error type by
 * VolleyErrorUtil.disposeError. Each request ends in exactly one of the two callbacks.
 */
package cn.mitano.newsdigest.ui.model;

import android.content.Context;

import cn.mitano.newsdigest.net.callback.NetWorkCallBack;
import cn.mitano.newsdigest.net.data.ErrorConnectModel;
import cn.mitano.newsdigest.net.manager.VolleyManager;
import cn.mitano.newsdigest.net.volley.VolleyErrorUtil;
import cn.mitano.newsdigest.net.volley.VolleyGetRequest;
import cn.mitano.newsdigest.net.volley.VolleyPostRequest;
import cn.mitano.newsdigest.ui.app.ChinaNetApplication;
import cn.mitano.newsdigest.ui.constant.Constant;
import cn.mitano.newsdigest.ui.data.NewsListData;
import cn.mitano.newsdigest.ui.data.SearchHotData;
import cn.mitano.newsdigest.ui.data.SearchTypeData;
import cn.mitano.newsdigest.ui.sharedpreferences.SettingUtil;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Search: hot words, result tabs, keyword search and live search.
 */
public class SearchSource extends Source {

    /**
     * Page size sent as size with both paged searches, so a page holds up to 20 items.
     */
    private static final int PAGE_SIZE = 20;

    public SearchSource(Context context) {
        super(context);
    }

    /**
     * Hot search words of the current language: SearchHotData.keywords. Code 0 is success.
     */
    public void getHotList(final NetWorkCallBack callBack) {
        String url = getK1Url() + "/app/search/hot?language=" + SettingUtil.getLanguage(mContext)
                + "&appId=" + Constant.APP_ID;
        // Only code 0 counts as success here, while the two paged searches also accept 1.
        VolleyGetRequest<SearchHotData> request = new VolleyGetRequest<SearchHotData>(url, SearchHotData.class,
                new Response.Listener<SearchHotData>() {
                    @Override
                    public void onResponse(SearchHotData response) {
                        if (response.getCode() == 0) {
                            callBack.onSuccess(response);
                        } else {
                            callBack.onError(new ErrorConnectModel(response));
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callBack.onError(VolleyErrorUtil.disposeError(mContext, error));
            }
        }, mContext);
        // Caching is off, so each call asks the server again rather than reusing an earlier
        // answer.
        request.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(request);
    }

    /**
     * The result tabs (title and type) of the current language: SearchTypeData.searchMenus.
     */
    public void getSearchType(final NetWorkCallBack callBack) {
        String url = getK1Url() + "/app/search/menus?language=" + SettingUtil.getLanguage(mContext)
                + "&appId=" + Constant.APP_ID;
        VolleyGetRequest<SearchTypeData> request = new VolleyGetRequest<SearchTypeData>(url, SearchTypeData.class,
                new Response.Listener<SearchTypeData>() {
                    @Override
                    public void onResponse(SearchTypeData response) {
                        if (response.getCode() == 0) {
                            callBack.onSuccess(response);
                        } else {
                            callBack.onError(new ErrorConnectModel(response));
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callBack.onError(VolleyErrorUtil.disposeError(mContext, error));
            }
        }, mContext);
        request.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(request);
    }

    /**
     * One page (from 0) of articles matching the keyword, within a column or of a result tab type
     * (columnId); NewsListData with list and hasMore. Codes 0 and 1 are success, as for the news
     * lists.
     */
    public void searchNet(String columnId, int page, String content, final NetWorkCallBack callBack) {
        // columnId and the keyword are URL-encoded because they come from the user or the server
        // and may hold spaces, '&' or non-ASCII text; the language and app id are added as they
        // are.
        String url = getK1Url() + "/app/search?columnId=" + encode(columnId) + "&keyword=" + encode(content)
                + "&page=" + page + "&size=" + PAGE_SIZE + "&language=" + SettingUtil.getLanguage(mContext)
                + "&appId=" + Constant.APP_ID;
        postForList(url, callBack);
    }

    /**
     * One page (from 0) of live events matching the keyword; NewsListData with list and hasMore.
     */
    public void doLiveSearch(String content, int page, final NetWorkCallBack callBack) {
        // The app id goes out as appid in lower case, with ChinaNetApplication.AppId, where the
        // other requests send appId with Constant.APP_ID.
        String url = getK1Url() + "/scene/query/search?keyword=" + encode(content) + "&page=" + page
                + "&size=" + PAGE_SIZE + "&language=" + SettingUtil.getLanguage(mContext)
                + "&appid=" + ChinaNetApplication.AppId;
        postForList(url, callBack);
    }

    /**
     * POST with every parameter in the query string and an empty body, like newslist.do.
     */
    private void postForList(String url, final NetWorkCallBack callBack) {
        VolleyPostRequest<NewsListData> request = new VolleyPostRequest<NewsListData>(url, NewsListData.class,
                new Response.Listener<NewsListData>() {
                    @Override
                    public void onResponse(NewsListData response) {
                        // Codes 0 and 1 both deliver the list; any other code becomes an
                        // ErrorConnectModel built from the response.
                        if (response.getCode() == 0 || response.getCode() == 1) {
                            callBack.onSuccess(response);
                        } else {
                            callBack.onError(new ErrorConnectModel(response));
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callBack.onError(VolleyErrorUtil.disposeError(mContext, error));
            }
        }, mContext);
        request.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(request);
    }

    /**
     * Null becomes "" so the parameter is sent empty instead of as the text null; for example "a
     * b&c" becomes "a+b%26c".
     */
    private static String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
