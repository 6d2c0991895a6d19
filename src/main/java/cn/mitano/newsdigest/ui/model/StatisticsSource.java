/*
 * Sends app usage events to the statistics endpoint as fire-and-forget Volley POST requests. Every
 * public method builds a VolleyPostRequest to getStatisticsUrl(), overrides getParams to produce
 * two form fields, eventName and eventData, turns caching off and adds the request to the normal
 * queue from VolleyManager. eventData is always a Gson JSON string of a model object. Some methods
 * take a ready-made model; others build one from ids, names and page numbers, or from the stored
 * login state. Only startApp and exitApp report results through a NetWorkCallBack; all other
 * methods ignore both the response and any error.
 */
package cn.mitano.newsdigest.ui.model;

import android.content.Context;
import android.text.TextUtils;

import cn.mitano.newsdigest.net.callback.NetWorkCallBack;
import cn.mitano.newsdigest.net.data.BaseModel;
import cn.mitano.newsdigest.net.manager.VolleyManager;
import cn.mitano.newsdigest.net.volley.VolleyErrorUtil;
import cn.mitano.newsdigest.net.volley.VolleyPostRequest;
import cn.mitano.newsdigest.ui.data.CollectStatisticsModel;
import cn.mitano.newsdigest.ui.data.CommentStaticticsModel;
import cn.mitano.newsdigest.ui.data.CommonShareStaticsModel;
import cn.mitano.newsdigest.ui.data.LoginOrRegisterStatisticsModel;
import cn.mitano.newsdigest.ui.data.MenuSubStatisticsModel;
import cn.mitano.newsdigest.ui.data.OpenNewsStatisticsModel;
import cn.mitano.newsdigest.ui.data.ReadSubStatisticsModel;
import cn.mitano.newsdigest.ui.data.StatisticsModel;
import cn.mitano.newsdigest.ui.data.SubShareModel;
import cn.mitano.newsdigest.ui.data.SubscribeData;
import cn.mitano.newsdigest.ui.data.ZanStatisticsModel;
import cn.mitano.newsdigest.ui.sharedpreferences.LoginSharedpreferences;
import cn.mitano.newsdigest.ui.sharedpreferences.SubscribeUtil;

import com.google.gson.Gson;
import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 统计类
 */

public class StatisticsSource extends Source {

    /**
     * Passes the context up to Source; the request code below reads it back as mContext to find
     * the queue, look up stored login and subscription data, and turn errors into messages.
     */
    public StatisticsSource(Context context) {
        super(context);
    }

    /**
     * Returns a new instance on every call; nothing is cached or shared between callers, so two
     * calls give two independent sources over the same context.
     */
    public static StatisticsSource getInstance(Context context){
        return new StatisticsSource(context);
    }

    /**
     * Reports an app launch. This is one of only two methods whose result reaches a caller,
     * through callBack; the call returns as soon as the request is queued.
     */
    public void startApp(final NetWorkCallBack callBack){
        VolleyPostRequest<BaseModel> request = new VolleyPostRequest<BaseModel>(getStatisticsUrl(), BaseModel.class, new Response.Listener<BaseModel>() {
            @Override
            public void onResponse(BaseModel response) {
                // Only a response with code 0 is passed on. Any other code reaches neither
                // onSuccess nor onError, so the caller hears nothing for it.
                if(response.getCode() == 0){
                    callBack.onSuccess(response);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP failures are turned into the caller's error form by
                // VolleyErrorUtil, using the same context, before they reach callBack.onError.
                callBack.onError(VolleyErrorUtil.disposeError(StatisticsSource.this.mContext,error));
            }
        },mContext){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> parmas = new HashMap<String,String>();
                StatisticsModel model = new StatisticsModel();
                // uid is filled only when a non-empty user id is stored. userType is filled only
                // when the stored user info also exists, so a guest sends neither field.
                if(!TextUtils.isEmpty(LoginSharedpreferences.getUserId(StatisticsSource.this.mContext))){
                    model.uid = LoginSharedpreferences.getUserId(StatisticsSource.this.mContext);
                    if(LoginSharedpreferences.getUserInfo(StatisticsSource.this.mContext) != null){
                        model.userType = LoginSharedpreferences.getUserInfo(StatisticsSource.this.mContext).getUserType();
                    }
                }
                // appDuration is empty at launch; exitApp uses the same model and fills this field
                // with the session time.
                model.appDuration = "";
                parmas.put("eventName","openApp");
                // The model is sent as a JSON string inside a form field, not as a JSON request
                // body.
                parmas.put("eventData",new Gson().toJson(model));
                return parmas;
            }
        };
        // Turns off Volley's response cache for this request, so no stored reply is kept for the
        // statistics URL.
        request.setShouldCache(false);
        // The request is only queued here; the network call and the listeners above run later,
        // under the queue's control.
        VolleyManager.getInstance(mContext).getNormalQueue().add(request);
    }

    /**
     * Reports an app exit together with a duration. Apart from eventName and appDuration, it
     * builds the same payload as startApp and forwards results the same way.
     */
    public void exitApp(final NetWorkCallBack callBack,final long time){
        VolleyPostRequest<BaseModel> request = new VolleyPostRequest<BaseModel>(getStatisticsUrl(), BaseModel.class, new Response.Listener<BaseModel>() {
            @Override
            public void onResponse(BaseModel response) {
                if(response.getCode() == 0){
                    callBack.onSuccess(response);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callBack.onError(VolleyErrorUtil.disposeError(StatisticsSource.this.mContext,error));
            }
        },mContext){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> parmas = new HashMap<String,String>();
                StatisticsModel model = new StatisticsModel();
                if(!TextUtils.isEmpty(LoginSharedpreferences.getUserId(StatisticsSource.this.mContext))){
                    model.uid = LoginSharedpreferences.getUserId(StatisticsSource.this.mContext);
                    if(LoginSharedpreferences.getUserInfo(StatisticsSource.this.mContext) != null){
                        model.userType = LoginSharedpreferences.getUserInfo(StatisticsSource.this.mContext).getUserType();
                    }
                }
                // The long is turned into decimal text, so a time of 45000 is sent as "45000".
                // This method does not convert or check the unit.
                model.appDuration = ""+time;
                parmas.put("eventName","closeApp");
                parmas.put("eventData",new Gson().toJson(model));
                return parmas;
            }
        };
        request.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(request);
    }

    /**
     * Reports a registration. The caller builds the model. Both listeners are empty, so success, a
     * non-zero code and a network failure all look the same to the caller.
     */
    public void registerStatictics(final LoginOrRegisterStatisticsModel model){
        VolleyPostRequest<BaseModel> request = new VolleyPostRequest<BaseModel>(getStatisticsUrl(), BaseModel.class, new Response.Listener<BaseModel>() {
            @Override
            public void onResponse(BaseModel response) {

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        },mContext){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> parmas = new HashMap<String,String>();
                parmas.put("eventName","registerApp");
                // The model is captured by reference and serialized only when Volley asks for
                // params. Changes made to it after this call but before sending are included in
                // the payload.
                parmas.put("eventData",new Gson().toJson(model));
                return parmas;
            }
        };
        request.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(request);
    }

    /**
     * Reports a login with the same model type as registerStatictics. Only eventName differs, and
     * it is also fire-and-forget.
     */
    public void loginStatictics(final LoginOrRegisterStatisticsModel model){
        VolleyPostRequest<BaseModel> request = new VolleyPostRequest<BaseModel>(getStatisticsUrl(), BaseModel.class, new Response.Listener<BaseModel>() {
            @Override
            public void onResponse(BaseModel response) {

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        },mContext){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> parmas = new HashMap<String,String>();
                parmas.put("eventName","loginApp");
                parmas.put("eventData",new Gson().toJson(model));
                return parmas;
            }
        };
        request.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(request);
    }

    /**
     * Reports a subscription to one menu by id. The menu's title is looked up from the local
     * subscription store, so the caller only passes the id.
     */
    public void subscriptionMenuStatistics(final String id){
        VolleyPostRequest<BaseModel> request = new VolleyPostRequest<BaseModel>(getStatisticsUrl(), BaseModel.class, new Response.Listener<BaseModel>() {
            @Override
            public void onResponse(BaseModel response) {

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        },mContext){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> parmas = new HashMap<String,String>();
                MenuSubStatisticsModel model = new MenuSubStatisticsModel();
                List<String> ids = new ArrayList<String>();
                ids.add(id);
                // The subscription data is looked up at send time by the same id. A menu that is
                // not stored locally gives null here.
                SubscribeData.SubscribeItemData subscribeItemData = SubscribeUtil.getItemData(StatisticsSource.this.mContext,id);
                // menuNames is set only when the item is found. An item with an empty title still
                // sets it, but to an empty list, giving "[]".
                if(subscribeItemData != null){
                    List<String> names = new ArrayList<String>();
                    if(!TextUtils.isEmpty(subscribeItemData.getTitle())){
                        names.add(subscribeItemData.getTitle());
                    }
                    model.menuNames = new Gson().toJson(names);
                }
                // menuIds is always a one-element list. For id "12" it becomes ["12"] as text,
                // which is then nested again as a string field inside eventData.
                model.menuIds = new Gson().toJson(ids);
                parmas.put("eventName","subMenu");
                parmas.put("eventData",new Gson().toJson(model));
                return parmas;
            }
        };
        request.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(request);
    }

    /**
     * Batch form of subscriptionMenuStatistics, with the same "subMenu" event name. Ids and names
     * come from the caller and are not looked up. Nothing checks that the two lists have the same
     * length or order.
     */
    public void subscriptionMenuMoreStatistics(final List<String>ids,final List<String>names){
        VolleyPostRequest<BaseModel> request = new VolleyPostRequest<BaseModel>(getStatisticsUrl(), BaseModel.class, new Response.Listener<BaseModel>() {
            @Override
            public void onResponse(BaseModel response) {

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        },mContext){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> parmas = new HashMap<String,String>();
                MenuSubStatisticsModel model = new MenuSubStatisticsModel();
                model.menuNames = new Gson().toJson(names);
                model.menuIds = new Gson().toJson(ids);
                parmas.put("eventName","subMenu");
                parmas.put("eventData",new Gson().toJson(model));
                return parmas;
            }
        };
        request.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(request);
    }

    /**
     * Reports removal of a subscription for one menu id. The payload is built exactly as in
     * subscriptionMenuStatistics, including the local title lookup; only the event name differs.
     */
    public void cancleSubscriptionStatistics(final String id){
        VolleyPostRequest<BaseModel> request = new VolleyPostRequest<BaseModel>(getStatisticsUrl(), BaseModel.class, new Response.Listener<BaseModel>() {
            @Override
            public void onResponse(BaseModel response) {

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        },mContext){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> parmas = new HashMap<String,String>();
                MenuSubStatisticsModel model = new MenuSubStatisticsModel();
                List<String> ids = new ArrayList<String>();
                ids.add(id);
                SubscribeData.SubscribeItemData subscribeItemData = SubscribeUtil.getItemData(StatisticsSource.this.mContext,id);
                if(subscribeItemData != null){
                    List<String> names = new ArrayList<String>();
                    if(!TextUtils.isEmpty(subscribeItemData.getTitle())){
                        names.add(subscribeItemData.getTitle());
                    }
                    model.menuNames = new Gson().toJson(names);
                }
                model.menuIds = new Gson().toJson(ids);
                // "cancelSubMenu" is the only thing that separates this payload from a single-menu
                // subscribe event.
                parmas.put("eventName","cancelSubMenu");
                parmas.put("eventData",new Gson().toJson(model));
                return parmas;
            }
        };
        request.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(request);
    }

    /**
     * Batch form of cancleSubscriptionStatistics. The caller's id and name lists are serialized as
     * given, with no lookup and no length check.
     */
    public void cancleMenuMoreStatistics(final List<String>ids,final List<String>names){
        VolleyPostRequest<BaseModel> request = new VolleyPostRequest<BaseModel>(getStatisticsUrl(), BaseModel.class, new Response.Listener<BaseModel>() {
            @Override
            public void onResponse(BaseModel response) {

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        },mContext){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> parmas = new HashMap<String,String>();
                MenuSubStatisticsModel model = new MenuSubStatisticsModel();
                model.menuNames = new Gson().toJson(names);
                model.menuIds = new Gson().toJson(ids);
                parmas.put("eventName","cancelSubMenu");
                parmas.put("eventData",new Gson().toJson(model));
                return parmas;
            }
        };
        request.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(request);
    }

    /**
     * Reports that a menu was viewed, together with a page number. Ids and names are built as in
     * subscriptionMenuStatistics, so an unknown id still sends its id but no names.
     */
    public void readMenuStatistics(final String id,final int pageNum){
        VolleyPostRequest<BaseModel> request = new VolleyPostRequest<BaseModel>(getStatisticsUrl(), BaseModel.class, new Response.Listener<BaseModel>() {
            @Override
            public void onResponse(BaseModel response) {

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        },mContext){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> parmas = new HashMap<String,String>();
                MenuSubStatisticsModel model = new MenuSubStatisticsModel();
                List<String> ids = new ArrayList<String>();
                ids.add(id);
                SubscribeData.SubscribeItemData subscribeItemData = SubscribeUtil.getItemData(StatisticsSource.this.mContext,id);
                if(subscribeItemData != null){
                    List<String> names = new ArrayList<String>();
                    if(!TextUtils.isEmpty(subscribeItemData.getTitle())){
                        names.add(subscribeItemData.getTitle());
                    }
                    model.menuNames = new Gson().toJson(names);
                }
                model.menuIds = new Gson().toJson(ids);
                // The page number is sent as text; a pageNum of 3 becomes "3". It is not checked
                // for range.
                model.pageNum = ""+pageNum;
                parmas.put("eventName","scanMenu");
                parmas.put("eventData",new Gson().toJson(model));
                return parmas;
            }
        };
        request.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(request);
    }

    /**
     * Reports opening a news item with a model built by the caller. The call is fire-and-forget,
     * with empty listeners.
     */
    public void openNewsStatictics(final OpenNewsStatisticsModel model){
        VolleyPostRequest<BaseModel> request = new VolleyPostRequest<BaseModel>(getStatisticsUrl(), BaseModel.class, new Response.Listener<BaseModel>() {
            @Override
            public void onResponse(BaseModel response) {

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        },mContext){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> parmas = new HashMap<String,String>();
                parmas.put("eventName","openNews");
                parmas.put("eventData",new Gson().toJson(model));
                return parmas;
            }
        };
        request.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(request);
    }

    /**
     * Reports closing a news item. It takes the same model type as openNewsStatictics and differs
     * only in the "closeNews" event name.
     */
    public void closenNewsStatictics(final OpenNewsStatisticsModel model){
        VolleyPostRequest<BaseModel> request = new VolleyPostRequest<BaseModel>(getStatisticsUrl(), BaseModel.class, new Response.Listener<BaseModel>() {
            @Override
            public void onResponse(BaseModel response) {

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        },mContext){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> parmas = new HashMap<String,String>();
                parmas.put("eventName","closeNews");
                parmas.put("eventData",new Gson().toJson(model));
                return parmas;
            }
        };
        request.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(request);
    }

    /**
     * Reports viewing a subject under the event name "scanSubject", with the caller's model
     * serialized as is.
     */
    public void readSubStatictics(final ReadSubStatisticsModel model){
        VolleyPostRequest<BaseModel> request = new VolleyPostRequest<BaseModel>(getStatisticsUrl(), BaseModel.class, new Response.Listener<BaseModel>() {
            @Override
            public void onResponse(BaseModel response) {

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        },mContext){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> parmas = new HashMap<String,String>();
                parmas.put("eventName","scanSubject");
                parmas.put("eventData",new Gson().toJson(model));
                return parmas;
            }
        };
        request.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(request);
    }

    /**
     * Reports sharing a news item ("shareNews"). Results and errors are dropped.
     */
    public void commonShareStatictics(final CommonShareStaticsModel model){
        VolleyPostRequest<BaseModel> request = new VolleyPostRequest<BaseModel>(getStatisticsUrl(), BaseModel.class, new Response.Listener<BaseModel>() {
            @Override
            public void onResponse(BaseModel response) {

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        },mContext){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> parmas = new HashMap<String,String>();
                parmas.put("eventName","shareNews");
                parmas.put("eventData",new Gson().toJson(model));
                return parmas;
            }
        };
        request.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(request);
    }

    /**
     * Reports sharing a menu or subject ("shareMenuOrSubject"), unlike commonShareStatictics,
     * which covers news.
     */
    public void subShareStatictics(final SubShareModel model){
        VolleyPostRequest<BaseModel> request = new VolleyPostRequest<BaseModel>(getStatisticsUrl(), BaseModel.class, new Response.Listener<BaseModel>() {
            @Override
            public void onResponse(BaseModel response) {

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        },mContext){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> parmas = new HashMap<String,String>();
                parmas.put("eventName","shareMenuOrSubject");
                parmas.put("eventData",new Gson().toJson(model));
                return parmas;
            }
        };
        request.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(request);
    }

    /**
     * Reports a comment on a news item ("commentNews"), with the caller's model serialized at send
     * time.
     */
    public void commentStatictics(final CommentStaticticsModel model){
        VolleyPostRequest<BaseModel> request = new VolleyPostRequest<BaseModel>(getStatisticsUrl(), BaseModel.class, new Response.Listener<BaseModel>() {
            @Override
            public void onResponse(BaseModel response) {

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        },mContext){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> parmas = new HashMap<String,String>();
                parmas.put("eventName","commentNews");
                parmas.put("eventData",new Gson().toJson(model));
                return parmas;
            }
        };
        request.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(request);
    }

    /**
     * Reports a like with a ZanStatisticsModel under the event name "likeNews".
     */
    public void commentZanStatictics(final ZanStatisticsModel model){
        VolleyPostRequest<BaseModel> request = new VolleyPostRequest<BaseModel>(getStatisticsUrl(), BaseModel.class, new Response.Listener<BaseModel>() {
            @Override
            public void onResponse(BaseModel response) {

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        },mContext){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> parmas = new HashMap<String,String>();
                parmas.put("eventName","likeNews");
                parmas.put("eventData",new Gson().toJson(model));
                return parmas;
            }
        };
        request.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(request);
    }

    /**
     * Reports a collect action with a CollectStatisticsModel under the event name "loveNews". Like
     * every method except startApp and exitApp, it gives the caller no result.
     */
    public void commentCollectStatictics(final CollectStatisticsModel model){
        VolleyPostRequest<BaseModel> request = new VolleyPostRequest<BaseModel>(getStatisticsUrl(), BaseModel.class, new Response.Listener<BaseModel>() {
            @Override
            public void onResponse(BaseModel response) {

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        },mContext){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> parmas = new HashMap<String,String>();
                parmas.put("eventName","loveNews");
                parmas.put("eventData",new Gson().toJson(model));
                return parmas;
            }
        };
        request.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(request);
    }

}
