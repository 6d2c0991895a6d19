/*
 * Gathers the app's news feed requests: column lists, live topic lists, radio lists, special
 * topics, article details, ads, marquee items, click counts and topic click counts, plus two lists
 * read from bundled raw JSON. The network methods build a Volley request whose listener calls the
 * caller's NetWorkCallBack, then add it to VolleyManager's normal queue, so results come back
 * asynchronously. The raw-resource methods parse with Gson and answer synchronously. Methods built
 * on StringRequest parse the body with Gson themselves and report any network failure as a fixed
 * ErrorConnectModel; the rest use typed request classes and VolleyErrorUtil. getLiveData and
 * getDetail chain into other sources and open a screen through GoActivityUtil on success.
 */
package cn.mitano.newsdigest.ui.model;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.net.callback.NetWorkCallBack;
import cn.mitano.newsdigest.net.data.ErrorConnectModel;
import cn.mitano.newsdigest.net.manager.VolleyManager;
import cn.mitano.newsdigest.net.volley.VolleyErrorUtil;
import cn.mitano.newsdigest.net.volley.VolleyGetRequest;
import cn.mitano.newsdigest.net.volley.VolleyPostRequest;
import cn.mitano.newsdigest.ui.app.ChinaNetApplication;
import cn.mitano.newsdigest.ui.constant.MainListConstant;
import cn.mitano.newsdigest.ui.data.ArticleClickCountListData;
import cn.mitano.newsdigest.ui.data.LanguageListData;
import cn.mitano.newsdigest.ui.data.LiveData;
import cn.mitano.newsdigest.ui.data.NewsDetailData;
import cn.mitano.newsdigest.ui.data.NewsListData;
import cn.mitano.newsdigest.ui.data.NewsTypeListData;
import cn.mitano.newsdigest.ui.data.SpecialTopicData;
import cn.mitano.newsdigest.ui.data.SubscribeData;
import cn.mitano.newsdigest.ui.sharedpreferences.LoginSharedpreferences;
import cn.mitano.newsdigest.ui.sharedpreferences.SettingUtil;
import cn.mitano.newsdigest.ui.sharedpreferences.SubscribeUtil;
import cn.mitano.newsdigest.ui.util.DebugUtil;
import cn.mitano.newsdigest.ui.util.GoActivityUtil;
import cn.mitano.newsdigest.ui.util.ResourceUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.List;
import java.util.Map;

/**
 * Title: 新闻数据来源层
 * <p>
 * Description: 新闻接口访问的集合点
 */

public class DataSource extends Source {
    /**
     * Captured once at construction from SettingUtil.getInterfaceLanguage; the request URLs below
     * call SettingUtil.getLanguage afresh each time instead.
     */
    private String language;

    public DataSource(Context context) {
        super(context);
        mContext = context;
        language = SettingUtil.getInterfaceLanguage(mContext);
    }

    /**
     * 加载新闻分类列表（seletor）
     *
     * @param callBack
     */
    public void loadNewsType(final NetWorkCallBack callBack) {
        // Reads the bundled news_type JSON and parses it on the calling thread, so the callback
        // fires before this method returns and no network call is made.
        String newsTypeJson = ResourceUtil.getInstance(mContext.getApplicationContext()).readTextFileFromRawResourceId(mContext, R.raw.news_type);
        NewsTypeListData modelList = new Gson().fromJson(newsTypeJson, NewsTypeListData.class);
        callBack.onSuccess(modelList);
    }

    /**
     * 加载新闻数据（首页新闻list）
     *
     * @param menuId
     * @param page
     * @param shouldCache
     * @param callBack
     */
    public void loadNewsList(String menuId, int page, final boolean shouldCache, int netState, final NetWorkCallBack callBack) {
        // The default is the newslist endpoint. A subscribed column whose SubscribeUtil entry has
        // a non-empty url replaces the base, and netState ATTENTION_EXPERT_NET replaces both with
        // the follow endpoint. For example, menuId 7 and page 3 with no subscription give
        // getChinaUrl() + "/newslist.do?columnId=7&page=3&size=20".
        String url = getChinaUrl() + "/newslist.do" + "?columnId=" + menuId + "&page=" + page + "&size=20";
        SubscribeData.SubscribeItemData model = SubscribeUtil.getItemData(mContext, menuId);
        if (null != model && !TextUtils.isEmpty(model.getUrl())) {
            url = model.getUrl() + "?columnId=" + menuId + "&page=" + page + "&size=20";
        }
        if (netState == MainListConstant.ATTENTION_EXPERT_NET) {//关注
            // The follow URL keeps the same paging parameters and adds the logged-in user id from
            // LoginSharedpreferences and the current language.
            url = getViewpointUrl() + "/follow/articles" + "?columnId=" + menuId + "&page=" + page + "&size=20" + "&userId=" + LoginSharedpreferences.getUserId(mContext) + "&language" + "=" + SettingUtil.getLanguage(mContext);
        }
        VolleyPostRequest<NewsListData> request = new VolleyPostRequest<>(url, NewsListData.class, new Response.Listener<NewsListData>() {
            @Override
            public void onResponse(NewsListData response) {
                // Codes 0 and 1 both go to onSuccess, so the caller must check the code itself;
                // any other code produces neither onSuccess nor onError.
                if (response.getCode() == 0) {//请求成功
                    callBack.onSuccess(response);
                } else if (response.getCode() == 1) {
                    callBack.onSuccess(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callBack.onError(VolleyErrorUtil.disposeError(mContext, error));
            }
        }, mContext);
        // shouldCache controls both whether the response is stored and whether the stored entry is
        // invalidated first.
        request.setShouldCache(shouldCache);
        DebugUtil.debug(">>cache>>>>" + shouldCache);
        if (shouldCache) {
            // Invalidating with fullExpire false keeps the entry but marks it for refresh in
            // Volley. The queue may then deliver the cached list first and the network result
            // after it, so onResponse can run twice for one call.
            VolleyManager.getInstance(mContext).getNormalQueue().getCache().invalidate(request.getCacheKey(), false);
        }
        VolleyManager.getInstance(mContext).getNormalQueue().add(request);
    }

    /**
     * 刷新直播界面专题列表
     *
     * @param liveId
     * @param page
     * @param callBack
     */
    public void loadliveTopicList(String liveId, int page, final NetWorkCallBack callBack) {
        // The live id is sent as articleId, and the current language and the application's AppId
        // are added to the query.
        String url = getK1Url() + "/scene/query/topic/list?articleId=" + liveId + "&page=" + page + "&size=20&language=" + SettingUtil.getLanguage(mContext) + "&appid=" + ChinaNetApplication.AppId;
        VolleyPostRequest<NewsListData> request = new VolleyPostRequest<>(url, NewsListData.class, new Response.Listener<NewsListData>() {
            @Override
            public void onResponse(NewsListData response) {
                if (response.getCode() == 0) {//请求成功
                    callBack.onSuccess(response);
                } else if (response.getCode() == 1) {
                    callBack.onSuccess(response);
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
     * 加载收音机频道list
     *
     * @param menuId
     * @param page
     * @param shouldCache
     * @param callBack
     */
    public void loadTransceiverList(String menuId, int page, final boolean shouldCache, final NetWorkCallBack callBack) {
        // Radio lists page by menuId with 10 items per page; the subscribed-URL override sends the
        // same parameters in a different order.
        String url = getChinaUrl() + "/audio.do" + "?menuId=" + menuId + "&size=10" + "&page=" + page;
        SubscribeData.SubscribeItemData model = SubscribeUtil.getItemData(mContext, menuId);
        if (null != model && !TextUtils.isEmpty(model.getUrl())) {
            url = model.getUrl() + "?menuId=" + menuId + "&page=" + page + "&size=10";
        }
        DebugUtil.debug("url=" + url);
        VolleyPostRequest<NewsListData> request = new VolleyPostRequest<>(url, NewsListData.class, new Response.Listener<NewsListData>() {
            @Override
            public void onResponse(NewsListData response) {
                // Only code 0 reaches onSuccess here; any other code produces no callback at all.
                if (response.getCode() == 0) {
                    callBack.onSuccess(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callBack.onError(VolleyErrorUtil.disposeError(mContext, error));
            }
        }, mContext);
        request.setShouldCache(shouldCache);
        if (shouldCache) {
            VolleyManager.getInstance(mContext).getNormalQueue().getCache().invalidate(request.getCacheKey(), false);
        }
        VolleyManager.getInstance(mContext).getNormalQueue().add(request);
    }

    /**
     * 加载专题内容
     *
     * @param id
     * @param shouldCache
     * @param callBack
     */
    public void loadSpecialTopic(String id, final boolean shouldCache, final NetWorkCallBack callBack) {
        // A special topic is fetched whole by its id, with no paging. Caching is off whatever
        // shouldCache says, and only code 0 reaches the callback.
        String url = getChinaUrl() + "/zhuanti.do" + "?id=" + id;
        VolleyPostRequest<SpecialTopicData> request = new VolleyPostRequest<>(url, SpecialTopicData.class, new Response.Listener<SpecialTopicData>() {
            @Override
            public void onResponse(SpecialTopicData response) {
                if (response.getCode() == 0) {
                    callBack.onSuccess(response);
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
     * Parses the bundled language list, marks every entry whose local equals the current language
     * as selected, and hands the list back synchronously.
     */
    public void loadLanguageData(final NetWorkCallBack callBack) {
        String languageJson = ResourceUtil.getInstance(mContext.getApplicationContext()).readTextFileFromRawResourceId(mContext, R.raw.test_language);
        LanguageListData modelList = new Gson().fromJson(languageJson, LanguageListData.class);
        String curLanguage = SettingUtil.getLanguage(mContext);
        for (LanguageListData.LanguageData data : modelList.getList()) {
            if (data.getLocal().equals(curLanguage)) {
                data.setSelected(true);
            }
        }
        callBack.onSuccess(modelList);
    }

    /**
     * Returns the display name of the first bundled language whose local matches the current
     * setting; with no match it falls back to the chinese string resource.
     */
    public String getLanguageName() {
        String languageJson = ResourceUtil.getInstance(mContext.getApplicationContext()).readTextFileFromRawResourceId(mContext, R.raw.test_language);
        LanguageListData modelList = new Gson().fromJson(languageJson, LanguageListData.class);
        String curLanguage = SettingUtil.getLanguage(mContext);
        for (LanguageListData.LanguageData data : modelList.getList()) {
            if (data.getLocal().equals(curLanguage)) {
                return data.getName();
            }
        }
        return mContext.getResources().getString(R.string.chinese);
    }

    public void getNewsDetail(String articleId, final NetWorkCallBack callBack) {
        // Unlike the list loaders this is a GET request, and the article comes back in the same
        // NewsListData shape, accepted only with code 0.
        String url = getChinaUrl() + "/article.do" + "?articleId=" + articleId;
        VolleyGetRequest<NewsListData> request = new VolleyGetRequest<>(url, NewsListData.class, new Response.Listener<NewsListData>() {
            @Override
            public void onResponse(NewsListData response) {

                if (response.getCode() == 0) {
                    callBack.onSuccess(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Logs the raw Volley error before it is translated, giving the only trace of the
                // failing article request.
                Log.d("*******articleId---", error.toString());
                callBack.onError(VolleyErrorUtil.disposeError(mContext, error));
            }
        }, mContext);
        request.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(request);
    }

    public void getXcAd(final NetWorkCallBack callBack) {
        // Fetches the first page of 10 entries for a fixed node. The body is a bare JSON array, so
        // a plain StringRequest and a TypeToken for List replace a typed request.
        String url = getChinaUrl() + "/tz.do" + "?nodeId=" + 259191 + "&page=1&size=10";
        StringRequest gsonRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    Gson gson = new Gson();
                    List<NewsListData.NewsItemData> data = gson.fromJson(response, new TypeToken<List<NewsListData.NewsItemData>>() {
                    }.getType());
                    // The parsed list becomes the articlelist of a new NewsItemData, so the
                    // callback receives a single item object holding the whole list.
                    NewsListData.NewsItemData itemData = new NewsListData.NewsItemData();
                    itemData.setArticlelist(data);
                    callBack.onSuccess(itemData);
                } catch (Exception e) {

                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors skip VolleyErrorUtil; the caller gets the same fixed
                // ErrorConnectModel whatever the failure was.
                callBack.onError(new ErrorConnectModel(0, ""));
            }
        });
        gsonRequest.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(gsonRequest);
    }

    public void getMarqueeViewData(String id, int page, final NetWorkCallBack callBack) {
        // Queries live scenes of a column with a fixed liveStatus value and the current language,
        // 20 per page.
        String url = getK1Url() + "/scene/query/list" + "?columnId=" + id + "&page=" + page + "&size=20&liveStatus=" + 2 + "&language=" + SettingUtil.getLanguage(mContext);
        Log.e("tag", "url=" + url);
        StringRequest gsonRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    Gson gson = new Gson();
                    // Parses the whole body as one NewsListData and passes it on without checking
                    // its code field, unlike the typed loaders above.
                    NewsListData itemData = gson.fromJson(response, new TypeToken<NewsListData>() {
                    }.getType());
                    callBack.onSuccess(itemData);
                } catch (Exception e) {

                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callBack.onError(new ErrorConnectModel(0, ""));
            }
        });
        gsonRequest.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(gsonRequest);
    }

    // 加载列表文章的点击量
    public static final String TAG_PREFIX_ARTICLE_CLICK_COUNT = "article_click_count";

    /**
     * Sends the ids joined by commas in the path, so one request fetches counts for a whole batch;
     * idList must hold at least one id.
     */
    public void getArticleClickCount(List<String> idList, final NetWorkCallBack callBack, String tag) {
        String articleId = generateArticleIdString(idList);
        String url = getK1Url() + "/scene/query/article/click/count/" + articleId;
        StringRequest gsonRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    Gson gson = new Gson();
                    ArticleClickCountListData data = gson.fromJson(response, new TypeToken<ArticleClickCountListData>() {
                    }.getType());
                    callBack.onSuccess(data);
                } catch (Exception e) {

                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callBack.onError(new ErrorConnectModel(0, ""));
            }
        });
        gsonRequest.setShouldCache(false);
        gsonRequest.setTag(TAG_PREFIX_ARTICLE_CLICK_COUNT + articleId);
        // The request carries the caller's tag when queued, so cancelling that tag on the normal
        // queue drops this request.
        gsonRequest.setTag(tag);//设置 Tag
        // 添加到请求队列
        VolleyManager.getInstance(mContext).getNormalQueue().add(gsonRequest);

    }

    /**
     * Joins ids with commas: ["12","34","56"] becomes "12,34,56", and a single id is returned
     * unchanged. An empty list throws IndexOutOfBoundsException from get(0).
     */
    private String generateArticleIdString(List<String> idList) {
        // 批量获取点击量，接口以逗号分隔
        StringBuilder articleIdString = new StringBuilder(idList.get(0));
        if (idList.size() > 1) {
            for (String id : idList.subList(1, idList.size())) {
                articleIdString.append(",").append(id);
            }
        }
        return articleIdString.toString();
    }

    /**
     * Fetches live info through a new LiveDataSource. When info is present, it builds a minimal
     * NewsItemData (content type, title, description, article id, URL) and opens it through
     * GoActivityUtil; when info or the response is null, nothing happens.
     */
    public void getLiveData(Context context, String articleId, int handlePosition) {
        LiveDataSource liveDataSource = new LiveDataSource(context);
        liveDataSource.getLiveData(articleId, "", handlePosition, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                LiveData live = (LiveData) data;
                if (live != null && live.getInfo() != null) {//请求成功
                    NewsListData.NewsItemData newsItemData = new NewsListData.NewsItemData();
                    newsItemData.setContentType(live.getInfo().getContentType());
                    newsItemData.setTitle(live.getInfo().getTitle());
                    newsItemData.setDescribe(live.getInfo().getDescribe());
                    newsItemData.setArticleId(articleId);
                    newsItemData.setArtUrl(live.getInfo().getArtUrl());
                    GoActivityUtil.goActivity(context, newsItemData);
                }
            }

            @Override
            public void onError(ErrorConnectModel error) {

            }
        });
    }

    /**
     * Loads an image article through ImagesZoomDataSouce and opens its info through GoActivityUtil
     * when the response and its info are both non-null.
     */
    public void getDetail(Context context, String id) {
        ImagesZoomDataSouce zoomDataSouce = new ImagesZoomDataSouce(context);
        zoomDataSouce.getImageDaetail(id, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                NewsDetailData newsDatailData = (NewsDetailData) data;
                if (newsDatailData != null && newsDatailData.getInfo() != null) {
                    GoActivityUtil.goActivity(mContext, newsDatailData.getInfo());
                }

            }

            @Override
            public void onError(ErrorConnectModel error) {

            }
        });
    }

    /**
     * 刷新专题列表正在聊
     */
    public void getArticleTopicClickCount(final Map<String, String> maps, final NetWorkCallBack callBack, String tag) {
        // POSTs the caller's map as form parameters to the topic click count endpoint, and codes 0
        // and 1 both reach onSuccess. The tag lets callers cancel pending refreshes with the
        // queue's cancelAll.
        String url = getK1Url() + "/scene/query/topic/clickcount";
        VolleyPostRequest<NewsListData.NewsItemData> request = new VolleyPostRequest<NewsListData.NewsItemData>(url, NewsListData.NewsItemData.class, new Response.Listener<NewsListData.NewsItemData>() {
            @Override
            public void onResponse(NewsListData.NewsItemData response) {
                if (response.getCode() == 0) {//请求成功
                    callBack.onSuccess(response);
                } else if (response.getCode() == 1) {
                    callBack.onSuccess(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callBack.onError(VolleyErrorUtil.disposeError(mContext, error));
            }

        }, mContext) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return maps;
            }
        };
        request.setShouldCache(false);
        request.setTag(tag);
        VolleyManager.getInstance(mContext).getNormalQueue().add(request);
    }

}
