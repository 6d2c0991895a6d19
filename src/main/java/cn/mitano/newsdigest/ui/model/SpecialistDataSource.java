/*
 * Issues the author-related requests: followed-author lists, follow and unfollow, keyword search,
 * category lists, authors by category, author detail and author articles. Each method builds a
 * URL, wraps it in a Volley GET or PUT request, turns caching off and adds it to the normal queue.
 * Results go to a NetWorkCallBack. The isReporter flag chooses between the viewpoint base and the
 * K1 journalist paths, but only for the follow list, follow and unfollow. getAuthorArticles uses
 * its own parameter of the same name instead. Non-zero codes are handled in three different ways
 * depending on the method.
 */
package cn.mitano.newsdigest.ui.model;

import android.content.Context;
import android.util.Log;

import cn.mitano.newsdigest.net.callback.NetWorkCallBack;
import cn.mitano.newsdigest.net.data.ErrorConnectModel;
import cn.mitano.newsdigest.net.manager.VolleyManager;
import cn.mitano.newsdigest.net.volley.VolleyErrorUtil;
import cn.mitano.newsdigest.net.volley.VolleyGetRequest;
import cn.mitano.newsdigest.net.volley.VolleyPutRequest;
import cn.mitano.newsdigest.ui.data.LiveData;
import cn.mitano.newsdigest.ui.data.SpecialistData;
import cn.mitano.newsdigest.ui.util.ErrorCodeUtil;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class SpecialistDataSource extends Source {

    //为真时使用k1接口，为假时使用观点接口
    private boolean isReporter = false;

    /**
     * The flag is fixed for the life of the instance. getFollowList, doFollow and doUnFollow read
     * it. Search, categories, authors-by-category and detail always use getViewpointUrl.
     */
    public SpecialistDataSource(Context context,boolean isReporter) {
        super(context);
        this.isReporter = isReporter;
    }

    /**
     * 获取收藏列表
     */
    public void getFollowList(final String userId, final NetWorkCallBack callBack) {
        String url = getViewpointUrl() + "/follow/list/" + userId;
        if (isReporter){
            url = getK1Url()+"/scene/journalist/follow/list/" + userId;
        }
        VolleyGetRequest<SpecialistData.FollowList> request = new VolleyGetRequest<SpecialistData.FollowList>(url, SpecialistData.FollowList.class,
                new Response.Listener<SpecialistData.FollowList>() {
                    // Only code 0 reaches onSuccess. Any other code calls neither callback method;
                    // only network errors reach onError.
                    @Override
                    public void onResponse(SpecialistData.FollowList response) {
                        //response 就是返回结果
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
     * 收藏作者
     */
    public void doFollow(final String userId, final String authorId, final NetWorkCallBack callBack) {
        // Example with authorId "7": the URL is ".../viewpoint/follow/7", or
        // ".../scene/journalist/follow/7" on the K1 host when the flag is true. The user goes in
        // the body, not the path.
        String url = getViewpointUrl() + "/follow/" + authorId;
        if (isReporter){
            url = getK1Url()+"/scene/journalist/follow/" + authorId;
        }
        // The same map instance goes to the VolleyPutRequest constructor and is returned from
        // getParams, so both routes carry the same userId.
        final HashMap<String, String> map = new HashMap<>();
        map.put("userId", userId);
        VolleyPutRequest<LiveData> request = new VolleyPutRequest<LiveData>(url, map, LiveData.class,
                new Response.Listener<LiveData>() {
                    @Override
                    public void onResponse(LiveData response) {
                        //response 就是返回结果
                        if (response.getCode() == 0) {
                            callBack.onSuccess(response);
                        } else {
                            // For a non-zero code, the server message is replaced with the text
                            // ErrorCodeUtil maps from the code, with the original message passed
                            // in as well. The response is then wrapped in an ErrorConnectModel,
                            // unlike network errors, which go through VolleyErrorUtil.
                            response.setMessage(ErrorCodeUtil.getInstance(mContext).getErrorString(response.getCode(), response.getMessage()));
                            callBack.onError(new ErrorConnectModel(response));
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                callBack.onError(VolleyErrorUtil.disposeError(mContext, error));
            }
        }, mContext,"") {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return map;
            }
        };
        request.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(request);
    }

    /**
     * 取消收藏作者
     */
    public void doUnFollow(final String userId, final String authorId, final NetWorkCallBack callBack) {
        // This mirrors doFollow with the unfollow path. For authorId "7" the URL is
        // ".../viewpoint/unfollow/7", or ".../scene/journalist/unfollow/7" when the flag is true.
        String url = getViewpointUrl() + "/unfollow/" + authorId;
        if (isReporter){
            url = getK1Url()+"/scene/journalist/unfollow/" + authorId;
        }
        final HashMap<String, String> map = new HashMap<>();
        map.put("userId", userId);
        VolleyPutRequest<LiveData> request = new VolleyPutRequest<LiveData>(url, map, LiveData.class,
                new Response.Listener<LiveData>() {
                    @Override
                    public void onResponse(LiveData response) {
                        //response 就是返回结果
                        if (response.getCode() == 0) {
                            callBack.onSuccess(response);
                        } else {
                            // Server-side rejections are reported the same way as in doFollow: the
                            // message is mapped from the code and the response is sent to onError
                            // inside an ErrorConnectModel.
                            response.setMessage(ErrorCodeUtil.getInstance(mContext).getErrorString(response.getCode(), response.getMessage()));
                            callBack.onError(new ErrorConnectModel(response));
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                callBack.onError(VolleyErrorUtil.disposeError(mContext, error));
            }
        }, mContext,"") {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return map;
            }
        };
        request.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(request);
    }

    /**
     * 根据网友关键词搜索作者
     */
    public void queryByKey(final String keywords, int pageNum, int pageSize, final NetWorkCallBack callBack) {
        String url = "";
        try {
            // The keywords are URL-encoded as UTF-8, so "a b" becomes "a+b" in the query. A null
            // keywords value makes URLEncoder.encode throw a NullPointerException before any
            // request is built.
            url = getViewpointUrl() + "/author/query?keywords=" + URLEncoder.encode(keywords, "utf-8") + "&pageNum=" + pageNum + "&pageSize=" + pageSize;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        VolleyGetRequest<SpecialistData.SearchAuthorsByKey> request = new VolleyGetRequest<SpecialistData.SearchAuthorsByKey>(url, SpecialistData.SearchAuthorsByKey.class,
                new Response.Listener<SpecialistData.SearchAuthorsByKey>() {
                    // Code 0 is logged and passed to onSuccess. Any other code calls neither
                    // callback method.
                    @Override
                    public void onResponse(SpecialistData.SearchAuthorsByKey response) {
                        //response 就是返回结果
                        if (response.getCode() == 0) {
                            Log.e("zhangsan", response.toString() + "response");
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
     * 获取作者分类标签
     */
    public void getCategories(final NetWorkCallBack callBack) {
        // The category list always comes from the viewpoint base, whatever the isReporter flag
        // says.
        String url = getViewpointUrl() + "/category/list";
        VolleyGetRequest<SpecialistData.Categories> request = new VolleyGetRequest<SpecialistData.Categories>(url, SpecialistData.Categories.class,
                new Response.Listener<SpecialistData.Categories>() {
                    @Override
                    public void onResponse(SpecialistData.Categories response) {
                        //response 就是返回结果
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
     * 通过分类标签获得作者列表
     */
    public void getAuthorsFromCategory(final String categoryId, int pageNum, int pageSize, final NetWorkCallBack callBack) {
        // Example with categoryId "5", pageNum 1 and pageSize 20:
        // ".../viewpoint/category/authors/5?pageNum=1&pageSize=20". categoryId is not encoded.
        String url = getViewpointUrl() + "/category/authors/" + categoryId + "?pageNum=" + pageNum + "&pageSize=" + pageSize;
        VolleyGetRequest<SpecialistData.AuthorsByCategories> request = new VolleyGetRequest<SpecialistData.AuthorsByCategories>(url, SpecialistData.AuthorsByCategories.class,
                new Response.Listener<SpecialistData.AuthorsByCategories>() {
                    @Override
                    public void onResponse(SpecialistData.AuthorsByCategories response) {
                        //response 就是返回结果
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
     * 获取作者详情
     */
    public void getAuthorDetail(final String authorId, final NetWorkCallBack callBack) {
        String url = getViewpointUrl() + "/author/detail/" + authorId;
        VolleyGetRequest<SpecialistData.AuthorDetail> request = new VolleyGetRequest<SpecialistData.AuthorDetail>(url, SpecialistData.AuthorDetail.class,
                new Response.Listener<SpecialistData.AuthorDetail>() {
                    // There is no code check here. Every parsed response, including one with a
                    // non-zero code, goes to onSuccess, so the caller has to inspect the code.
                    @Override
                    public void onResponse(SpecialistData.AuthorDetail response) {
                        //response 就是返回结果
                        callBack.onSuccess(response);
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
     * 获取作者作品列表
     */
    public void getAuthorArticles(final String authorId, final boolean isReporter, int page, final NetWorkCallBack callBack) {
        // The isReporter parameter shadows the field, so this method follows the argument and not
        // the constructor flag. The page size is fixed at 20. For example, page 2 of author "7"
        // gives ".../viewpoint/author/articles/7?page=2&size=20".
        String url = getViewpointUrl() + "/author/articles/" + authorId + "?page=" + page + "&size=20";
        if (isReporter){
            url = getK1Url() + "/scene/journalist/detail/" + authorId + "?page=" + page + "&size=20";
        }
        Log.e("tag","url========="+url);
        VolleyGetRequest<SpecialistData.ArticleListByAuthor> request = new VolleyGetRequest<SpecialistData.ArticleListByAuthor>(url, SpecialistData.ArticleListByAuthor.class,
                new Response.Listener<SpecialistData.ArticleListByAuthor>() {
                    // As in getAuthorDetail, any parsed response goes straight to onSuccess
                    // whatever its code.
                    @Override
                    public void onResponse(SpecialistData.ArticleListByAuthor response) {
                        //response 就是返回结果
                        callBack.onSuccess(response);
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
}
