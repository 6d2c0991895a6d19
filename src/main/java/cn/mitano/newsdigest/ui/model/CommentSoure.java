/*
 * Wraps the server's comment endpoints, reached under getK1Url(): posting, upvoting, reporting and
 * counting comments, and fetching comment lists for an article, for the user, for replies and for
 * a topic. Each method builds a Volley GET or POST request. Its listener passes the parsed model
 * to the caller's NetWorkCallBack, and failures go through VolleyErrorUtil.disposeError before
 * reaching onError. Every request turns caching off and is added to VolleyManager's normal queue,
 * so results arrive later through the callback, never as return values. getCommentList is the one
 * entry point for list screens; it picks a list method from a CommentListActivity type constant.
 */
package cn.mitano.newsdigest.ui.model;

import android.content.Context;

import cn.mitano.newsdigest.net.callback.NetWorkCallBack;
import cn.mitano.newsdigest.net.manager.VolleyManager;
import cn.mitano.newsdigest.net.util.LogUtil;
import cn.mitano.newsdigest.net.volley.VolleyErrorUtil;
import cn.mitano.newsdigest.net.volley.VolleyGetRequest;
import cn.mitano.newsdigest.net.volley.VolleyPostRequest;
import cn.mitano.newsdigest.ui.activity.CommentListActivity;
import cn.mitano.newsdigest.ui.data.CommentListModel;
import cn.mitano.newsdigest.ui.sharedpreferences.SettingUtil;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

/**
 * 评论资源类
 */
public class CommentSoure extends Source {

    /**
     * Relies on Source to keep the context as mContext, which every request here uses for error
     * translation and queue lookup.
     */
    public CommentSoure(Context context) {
        super(context);
    }


    /**
     * 发布评论
     */
    public void submitComment(final HashMap<String,String> reqMap, final NetWorkCallBack callBack){
        // Logs the whole parameter map before sending, so every key and value the caller supplied
        // appears in debug output.
        LogUtil.LogDebug("comment net body=" + reqMap);
        // POSTs to the publish endpoint and expects the created comment back, parsed as a single
        // CommentItemModel rather than a list model.
        VolleyPostRequest<CommentListModel.CommentItemModel> request = new VolleyPostRequest<CommentListModel.CommentItemModel>(getK1Url()+"/newchina/app/comment/publish",CommentListModel.CommentItemModel.class, new Response.Listener<CommentListModel.CommentItemModel>() {
            @Override
            public void onResponse(CommentListModel.CommentItemModel response) {
                callBack.onSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Raw VolleyError is turned into the app's error model here, so callers never see
                // Volley types; the same pattern is repeated in every request below.
                callBack.onError(VolleyErrorUtil.disposeError(mContext,error));
            }
        },mContext) {
            /**
             * 设置请求参数
             *
             * @return
             * @throws AuthFailureError
             */
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Returns the caller's own map, not a copy, so its entries at the moment Volley
                // asks for parameters are what get sent.
                return reqMap;
            }

        };
        // With caching off the request skips Volley's cache dispatcher and always goes to the
        // network, so a repeated submit is never answered from a stored response.
        request.setShouldCache(false);
        // Adding to the queue returns at once; one of the two listeners above runs when the
        // request finishes.
        VolleyManager.getInstance(mContext).getNormalQueue().add(request);
    }

    /**
     * 文章评论列表
     */
    public void getArticleCommentList(String articleId, String listType, int page,final NetWorkCallBack callBack){
        // The article id goes into the path, and listType, page and a fixed page size of 20 go
        // into the query. For example, articleId a1, listType L and page 2 give
        // .../comment/list/a1?listType=L&page=2&size=20. Values are concatenated as given.
        VolleyGetRequest<CommentListModel> request = new VolleyGetRequest<>(getK1Url()+"/newchina/app/comment/list/"+articleId+"?listType="+listType+"&page="+page+"&size=20",CommentListModel.class,new Response.Listener<CommentListModel>() {
            @Override
            public void onResponse(CommentListModel response) {
                callBack.onSuccess(response);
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
    /**
     * 我的评论列表
     */
    public void getMyCommentList(int page,final NetWorkCallBack callBack){
        // The query carries only paging, with the page size fixed at 20; no user identifier is
        // added here.
        VolleyGetRequest<CommentListModel> request = new VolleyGetRequest<>(getK1Url()+"/newchina/app/comment/mylist"+"?page="+page+"&size=20",CommentListModel.class,new Response.Listener<CommentListModel>() {
            @Override
            public void onResponse(CommentListModel response) {
                callBack.onSuccess(response);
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

    /**
     * 回复列表
     * @param commentId 评论id
     * @param type 1.提问列表 2.回复列表
     * @param page
     */
    public void getAskReplyList(String commentId, int type,int page, final NetWorkCallBack callBack){
        // Per the method doc, type 1 requests the question list and type 2 the reply list; both
        // use the same replylist endpoint, with the comment id in the path.
        VolleyGetRequest<CommentListModel> request = new VolleyGetRequest<>(getK1Url()+"/newchina/app/comment/replylist/"+commentId+"?type="+type+"&page="+page+"&size=20",CommentListModel.class,new Response.Listener<CommentListModel>() {
            @Override
            public void onResponse(CommentListModel response) {
                // Replies arrive under replyList. Copying them into commentList lets callers read
                // every list kind from the same field. When replyList is null, commentList keeps
                // whatever the parser set.
                if (response.getReplyList()!=null){
                    response.setCommentList(response.getReplyList());
                }
                callBack.onSuccess(response);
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

    /**
     * getCommentList
     * @param type 类型
     * @param commentId 回复列表需要的id
     * @param articleId 文章列表需要的
     * @param listType （最新、热门）
     * @param page
     * @param callBack
     */
    public void getCommentList(int type, String commentId, String articleId, String listType, int page, final NetWorkCallBack callBack){
        // TYPE_MY ignores both ids and listType. TYPE_ARTICLE uses articleId and listType. The two
        // reply types use commentId with server type 1 or 2. A type matching none of these four
        // constants sends no request and never calls the callback.
        if (type == CommentListActivity.TYPE_MY){
            getMyCommentList(page,callBack);
        } else if (type == CommentListActivity.TYPE_ARTICLE){
            getArticleCommentList(articleId,listType,page,callBack);
        } else if (type == CommentListActivity.TYPE_REPLAY_ASK){
            getAskReplyList(commentId,1,page,callBack);
        }else if (type == CommentListActivity.TYPE_REPLAY_COMENT){
            getAskReplyList(commentId,2,page,callBack);
        }
    }


    /**
     * 点赞
     */
    public void upvoteNet(String commentId, String type, final NetWorkCallBack callBack){
        // Built here from the two arguments and returned by getParams below, so the POST
        // parameters are exactly commentId and type.
        Map<String, String> reqMap = new HashMap<>();
        reqMap.put("commentId", commentId);
        reqMap.put("type", type);
        // As in submitComment, the server's answer is parsed as one CommentItemModel.
        VolleyPostRequest<CommentListModel.CommentItemModel> request = new VolleyPostRequest<CommentListModel.CommentItemModel>(getK1Url()+"/newchina/app/comment/upvote", CommentListModel.CommentItemModel.class, new Response.Listener<CommentListModel.CommentItemModel>() {
            @Override
            public void onResponse(CommentListModel.CommentItemModel response) {
                callBack.onSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callBack.onError(VolleyErrorUtil.disposeError(mContext,error));
            }
        },mContext) {
            /**
             * 设置请求参数
             *
             * @return
             * @throws AuthFailureError
             */
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return reqMap;
            }

        };
        request.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(request);
    }

    /**
     * 获取评论数量
     * @param articleId
     */
    public void getCommentCount(String articleId,final NetWorkCallBack callBack){
        // The count comes back inside a CommentItemModel, not a list model; the article id, placed
        // in the path, is the only input.
        VolleyGetRequest<CommentListModel.CommentItemModel> request = new VolleyGetRequest<>(getK1Url()+"/newchina/app/comment/count/"+articleId,CommentListModel.CommentItemModel.class,new Response.Listener<CommentListModel.CommentItemModel>() {
            @Override
            public void onResponse(CommentListModel.CommentItemModel response) {
                callBack.onSuccess(response);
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

    /**
     * 获取专题评论列表
     */
    public void getTopicCommentList(int page, String topicId, final NetWorkCallBack callBack){
        // Unlike the other lists, this one asks for 50 items per page and adds the user's language
        // setting from SettingUtil to the query.
        VolleyGetRequest<CommentListModel> request = new VolleyGetRequest<>(getK1Url()+"/newchina/app/comment/intopic/list/"+topicId+"?page="+page+"&size=50&language="+ SettingUtil.getLanguage(mContext),CommentListModel.class,new Response.Listener<CommentListModel>() {
            @Override
            public void onResponse(CommentListModel response) {
                callBack.onSuccess(response);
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


    /**
     * 提交举报信息
     */
    public void submitReport(final HashMap<String,String> reqMap, final NetWorkCallBack callBack){
        // Same logging as submitComment, so report contents also appear in debug output.
        LogUtil.LogDebug("comment net body=" + reqMap);
        // Posts to a content report path outside the comment endpoints and parses the reply as
        // CommentReportItemModel.
        VolleyPostRequest<CommentReportItemModel> request = new VolleyPostRequest<CommentReportItemModel>(getK1Url()+"/app/content/report",CommentReportItemModel.class, new Response.Listener<CommentReportItemModel>() {
            @Override
            public void onResponse(CommentReportItemModel response) {
                callBack.onSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callBack.onError(VolleyErrorUtil.disposeError(mContext,error));
            }
        },mContext) {
            /**
             * 设置请求参数
             *
             * @return
             * @throws AuthFailureError
             */
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return reqMap;
            }

        };
        request.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(request);
    }


}
