/*
 * Loads and changes a user's news subscriptions on the server through Volley requests, and keeps a
 * local copy through SubscribeUtil. Reads go to the server first; in getSubscribeData they fall
 * back to the stored copy, so the caller still gets data. Writes can run one at a time or as a
 * queue. subscribeManager stores a list of operation strings plus the subscribed and unsubscribed
 * id lists in instance fields, and subBegin and subWhat then send one operation at a time, moving
 * on after a success and retrying once after a failure. Operations still pending after that are
 * saved so that reSubmitLocal can replay them later; queue results are announced with a SubEvent
 * on EventBus.
 */
package cn.mitano.newsdigest.ui.model;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.mitano.newsdigest.net.callback.NetWorkCallBack;
import cn.mitano.newsdigest.net.data.BaseModel;
import cn.mitano.newsdigest.net.data.ErrorConnectModel;
import cn.mitano.newsdigest.net.manager.VolleyManager;
import cn.mitano.newsdigest.net.volley.VolleyErrorUtil;
import cn.mitano.newsdigest.net.volley.VolleyGetRequest;
import cn.mitano.newsdigest.net.volley.VolleyPostRequest;
import cn.mitano.newsdigest.ui.data.AdTyepData;
import cn.mitano.newsdigest.ui.data.SubscribeData;
import cn.mitano.newsdigest.ui.data.SubscribeOrderData;
import cn.mitano.newsdigest.ui.data.SusMenuIds;
import cn.mitano.newsdigest.ui.event.SubEvent;
import cn.mitano.newsdigest.ui.sharedpreferences.LoginSharedpreferences;
import cn.mitano.newsdigest.ui.sharedpreferences.SettingUtil;
import cn.mitano.newsdigest.ui.sharedpreferences.SubscribeUtil;

import com.google.gson.Gson;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 订阅数据仓库
 *
 */
public class SubscribeDataSource extends Source {
    /**
     * Interface language, read once in the constructor and sent as the language parameter by the
     * requests that take one. A later change in settings is not seen by an instance that already
     * exists.
     */
    String language = "";

    public SubscribeDataSource(Context mContext) {
        super(mContext);
        language = SettingUtil.getInterfaceLanguage(mContext);
    }

    /**
     * 获取推荐订阅数据
     */
    public void getSubscribeData(final NetWorkCallBack callBack) {
        String url;
        // A stored user id selects the signed-in path, a POST that carries userId and baseVersion.
        // Without one, a GET is sent with language and appId built into the query string.
        if (!TextUtils.isEmpty(LoginSharedpreferences.getUserId(mContext))) {
            url = getK1Url() + "/app/reco/user?interfaceVersion=3";
            VolleyPostRequest<SubscribeData> request = new VolleyPostRequest<SubscribeData>(url, SubscribeData.class,
                    new Response.Listener<SubscribeData>() {
                        @Override
                        public void onResponse(SubscribeData response) {
                            //数据获取成功
                            if (response.getCode() == 0) {
                                // Dumps the whole response and the count of unsubscribed items
                                // through eLog, which splits long text across several log calls.
                                eLog("tag_sub", new Gson().toJson(response));
                                eLog("tag_sub", "tag_sub=" + response.getNoSubscribed().size());
                                //存到本地
                                SubscribeUtil.saveSubscribeData(mContext.getApplicationContext(), response);
                                callBack.onSuccess(response);
                            } else {
                                // A nonzero code is not reported as an error: the caller gets
                                // onSuccess with the locally stored data instead, so this method
                                // never calls onError.
                                getLocalSubscribeList(callBack);
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A network failure takes the same fallback to the stored copy as a nonzero
                    // code.
                    getLocalSubscribeList(callBack);
                }
            }, mContext) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    // Volley calls getParams when it builds the request body, so the user id and
                    // baseVersion are read at send time, not when the request object is created.
                    HashMap<String, String> reqMap = new HashMap<String, String>();
                    if (!TextUtils.isEmpty(LoginSharedpreferences.getUserId(mContext))) {
                        reqMap.put("userId", LoginSharedpreferences.getUserId(mContext));//userId可不传
                    }
                    reqMap.put("language", language);
                    reqMap.put("appId", "chinaApp");
                    reqMap.put("baseVersion", SubscribeUtil.getBaseVersion(mContext) + "");
                    return reqMap;
                }
            };
            // Caching is off, so each call reaches the server instead of getting a cached reply.
            request.setShouldCache(false);
            VolleyManager.getInstance(mContext).getNormalQueue().add(request);
        } else {
            url = getK1Url() + "/app/reco?language=" + language + "&appId=chinaApp&interfaceVersion=3";
            VolleyGetRequest<SubscribeData> request = new VolleyGetRequest<SubscribeData>(url, SubscribeData.class,
                    new Response.Listener<SubscribeData>() {
                        @Override
                        public void onResponse(SubscribeData response) {
                            if (response.getCode() == 0) {
                                //存到本地
                                SubscribeUtil.saveSubscribeData(mContext.getApplicationContext(), response);
                                callBack.onSuccess(response);
                            } else {
                                getLocalSubscribeList(callBack);
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    getLocalSubscribeList(callBack);

                }
            }, mContext);
            request.setShouldCache(false);
            // Sets a one-second timeout with one retry. Volley's DefaultRetryPolicy adds the
            // timeout times the 1.0 multiplier on a retry, so the second attempt waits 2000 ms.
            // The POST branch sets no policy here.
            request.setRetryPolicy(new DefaultRetryPolicy(1000 * 1, 1, 1.0f));
            VolleyManager.getInstance(mContext).getNormalQueue().add(request);
        }
    }

    /**
     * Replays subscription changes the server has not yet accepted. The locally stored subscribed
     * and unsubscribed lists serve as the id lists for any change_ step.
     */
    public void reSubmitLocal() {
        SubscribeData subscribeData = SubscribeUtil.getSubscribeData(mContext);
        LinkedList<String> sub = getIdList(subscribeData.getSubscribed());
        LinkedList<String> unSub = getIdList(subscribeData.getNoSubscribed());
        // Pending operations saved by subBegin after repeated failure are replayed in their saved
        // order. With none pending, a single change_ operation pushes the whole stored state
        // through subscribeEdit. showPager is false in both cases.
        if (SubscribeUtil.getNeedSubmitData(mContext).size() > 0) {
            subscribeManager(false, sub, unSub, SubscribeUtil.getNeedSubmitData(mContext));
        } else {
            List<String> temp = new ArrayList<>();
            temp.add("change_");
            subscribeManager(false, sub, unSub, temp);
        }
    }


    /**
     * Maps items to their menu ids in list order; a null list gives an empty list instead of
     * failing.
     */
    private LinkedList<String> getIdList(List<SubscribeData.SubscribeItemData> source) {
        LinkedList<String> _list = new LinkedList<>();
        if (source != null) {
            for (int i = 0; i < source.size(); i++) {
                _list.add(source.get(i).getMenuId());
            }
        }
        return _list;
    }

    /**
     * Id lists that a queued change_ step sends. subscribeManager and synchronizeSub replace them,
     * and subWhat reads them when the step runs.
     */
    LinkedList<String> ids = new LinkedList<>();
    LinkedList<String> unSub = new LinkedList<>();

    /**
     * 推荐页编辑订阅
     *
     * @param ids
     * @param unSub
     * @param callBack
     */
    public void subscribeEdit(final LinkedList<String> ids, final LinkedList<String> unSub, final NetWorkCallBack callBack) {
        // The ids and unSub parameters shadow the fields of the same name, so this request sends
        // exactly the lists passed in. A nonzero code or a network error reaches onError, which in
        // the queue lets subBegin count a failure.
        VolleyPostRequest<BaseModel> request = new VolleyPostRequest<BaseModel>(getUrl() + "/reco/userEditRecommendation", BaseModel.class,
                new Response.Listener<BaseModel>() {
                    @Override
                    public void onResponse(BaseModel response) {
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
        }, mContext) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> reqMap = new HashMap<String, String>();
                reqMap.put("userId", LoginSharedpreferences.getUserId(mContext));
                reqMap.put("language", language);
                // Lists are sent in LinkedList.toString form; for example, ids 12 and 34 become
                // the string [12, 34].
                reqMap.put("subscribed", ids.toString());
                reqMap.put("noSubscribed", unSub.toString());
                reqMap.put("appId", "chinaApp");
                return reqMap;
            }
        };
        request.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(request);
    }

    /**
     * Starts the operation queue. The operates list is stored without copying, so the removals in
     * subWhat change the caller's list. Calling this while an earlier queue is still running
     * replaces the fields that queue reads.
     */
    public void subscribeManager(boolean showPager, LinkedList<String> ids, LinkedList<String> unSub, List<String> operates) {
        this.operates = operates;
        this.ids = ids;
        this.unSub = unSub;
        subBegin(true, showPager);
    }

    /**
     * Queue of operation strings: change_, dosub_ followed by a menu id, or unsub_ followed by a
     * menu id. The head is the step in flight or the next one to run.
     */
    List<String> operates = new ArrayList<>();

    /**
     * Drives the queue one step at a time. Each finished request calls back here, so steps run
     * strictly in order and each waits for the previous response. A success resets the failure
     * count and runs the new head; an empty queue clears the pending flags and posts a SubEvent.
     */
    private void subBegin(boolean isSuccess, boolean showPager) {
        if (isSuccess) {
            failCount = 0;
            if (operates.size() > 0) {
                String what = operates.get(0);
                subWhat(what, showPager);
            } else {//全部成功则
                // Every step went through, so nothing is left for reSubmitLocal to replay.
                SubscribeUtil.saveIsNeedSubsmit(mContext, false);
                SubscribeUtil.saveNeedSubmitData(mContext, new ArrayList<String>());
                EventBus.getDefault().post(new SubEvent(1, showPager));
            }
        } else {
            failCount++;
            // The failed head is retried once. The first failure sets failCount to 1 and resends
            // it; a second failure in a row sets it to 2 and stops the queue.
            if (failCount < 2) {
                String what = operates.get(0);
                subWhat(what, showPager);
            } else {
                // The head that failed and every step after it are saved as pending, and the same
                // SubEvent(1, showPager) is posted as when every step succeeds.
                SubscribeUtil.saveNeedSubmitData(mContext, operates);
                SubscribeUtil.saveIsNeedSubsmit(mContext, true);
                EventBus.getDefault().post(new SubEvent(1, showPager));
            }

        }
    }

    /**
     * Counts failures of the current head in a row; it is reset whenever a step succeeds.
     */
    int failCount = 0;

    /**
     * Sends the request for one operation string and routes its callback back into subBegin; the
     * head is removed only on success.
     */
    private void subWhat(String what, final boolean showPager) {
        // Prefixes are tested with contains in the order change_, dosub_, unsub_, and the first
        // match wins. A string that matches none sends nothing, and the queue takes no further
        // step.
        if (what.contains("change_")) {
            subscribeEdit(ids, unSub, new NetWorkCallBack() {
                @Override
                public void onSuccess(Object data) {
                    // remove(0) runs only on a non-empty list; on an empty one it would throw
                    // IndexOutOfBoundsException.
                    if (operates.size() > 0)
                        operates.remove(0);
                    subBegin(true, showPager);
                }

                @Override
                public void onError(ErrorConnectModel error) {
                    subBegin(false, showPager);
                }
            });
        } else if (what.contains("dosub_")) {
            // Removing the prefix leaves the menu id; for example, dosub_42 sends menuId 42.
            subscribeOrder(what.replace("dosub_", ""), new NetWorkCallBack() {
                @Override
                public void onSuccess(Object data) {
                    if (operates.size() > 0)
                        operates.remove(0);
                    subBegin(true, showPager);
                }

                @Override
                public void onError(ErrorConnectModel error) {
                    subBegin(false, showPager);
                }
            });
        } else if (what.contains("unsub_")) {
            subscribeCancelOrder(what.replace("unsub_", ""), new NetWorkCallBack() {
                @Override
                public void onSuccess(Object data) {
                    if (operates.size() > 0)
                        operates.remove(0);
                    subBegin(true, showPager);
                }

                @Override
                public void onError(ErrorConnectModel error) {
                    subBegin(false, showPager);
                }
            });
        }
    }

    /**
     * 获得用户的订阅数
     */
    public void getSubscribeCount(final String menuId, final NetWorkCallBack callBack) {
        // Fetches the subscription count for menuId without sending a userId. Code 0 goes to
        // onSuccess with the parsed SubscribeOrderData, and anything else goes to onError.
        VolleyPostRequest<SubscribeOrderData> request = new VolleyPostRequest<SubscribeOrderData>(getUrl() + "/reco/getRecommendationOrderCount?interfaceVersion=2", SubscribeOrderData.class,
                new Response.Listener<SubscribeOrderData>() {
                    @Override
                    public void onResponse(SubscribeOrderData response) {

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
        }, mContext) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> reqMap = new HashMap<String, String>();
                reqMap.put("language", language);
                reqMap.put("menuId", menuId);
                reqMap.put("appId", "chinaApp");
                return reqMap;
            }
        };
        request.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(request);
    }

    /**
     * 判断用户是否订阅
     */
    public void isSubscribeOrder(final String menuId, final NetWorkCallBack callBack) {
        // Same shape as getSubscribeCount, but it also sends the stored user id.
        VolleyPostRequest<SubscribeOrderData> request = new VolleyPostRequest<SubscribeOrderData>(getUrl() + "/reco/isUserOrderRecommendation?interfaceVersion=2", SubscribeOrderData.class,
                new Response.Listener<SubscribeOrderData>() {
                    @Override
                    public void onResponse(SubscribeOrderData response) {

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
        }, mContext) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> reqMap = new HashMap<String, String>();
                reqMap.put("userId", LoginSharedpreferences.getUserId(mContext));
                reqMap.put("language", language);
                reqMap.put("menuId", menuId);
                reqMap.put("appId", "chinaApp");
                return reqMap;
            }
        };
        request.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(request);
    }

    /**
     * 新增订阅
     *
     * @param menuId
     */
    public void subscribeOrder(final String menuId, final NetWorkCallBack callBack) {
        // Subscribes the user to menuId, sending the locally stored baseVersion and subscription
        // version, which are read at send time.
        VolleyPostRequest<SubscribeData> request = new VolleyPostRequest<SubscribeData>(getUrl() + "/reco/userOrderRecommendation?interfaceVersion=2", SubscribeData.class,
                new Response.Listener<SubscribeData>() {
                    @Override
                    public void onResponse(SubscribeData response) {
                        if (response.getCode() == 0) {
                            // On code 0 the menu id and the version the server returns go to
                            // SubscribeUtil.startSub before the caller is told. A statistics event
                            // is recorded afterwards.
                            SubscribeUtil.startSub(mContext, menuId, response.getVersion());
                            callBack.onSuccess(response);
                            StatisticsSource.getInstance(mContext).subscriptionMenuStatistics(menuId);
                        } else if (response.getCode() == 500) {
                            // Code 500 replaces the stored subscription data with the response and
                            // calls neither onSuccess nor onError.
                            SubscribeUtil.saveSubscribeData(mContext, response);
                        } else {
                            callBack.onError(new ErrorConnectModel(response));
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
                HashMap<String, String> reqMap = new HashMap<String, String>();
                reqMap.put("userId", LoginSharedpreferences.getUserId(mContext));
                reqMap.put("language", language);
                reqMap.put("menuId", menuId);
                reqMap.put("appId", "chinaApp");
                reqMap.put("baseVersion", SubscribeUtil.getBaseVersion(mContext) + "");
                reqMap.put("version", SubscribeUtil.getSubVersion(mContext) + "");
                Log.e("tag", "userOrderRecommendation=" + reqMap);
                return reqMap;
            }
        };
        request.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(request);
    }

    /**
     * 取消订阅
     *
     * @param menuId
     */
    public void subscribeCancelOrder(final String menuId, final NetWorkCallBack callBack) {
        // Mirrors subscribeOrder for cancelling: same parameters, same code 500 handling and same
        // error path, but with startUnSub and the cancel statistic on success.
        VolleyPostRequest<SubscribeData> request = new VolleyPostRequest<SubscribeData>(getUrl() + "/reco/userCancelRecommendation?interfaceVersion=2", SubscribeData.class,
                new Response.Listener<SubscribeData>() {
                    @Override
                    public void onResponse(SubscribeData response) {
                        if (response.getCode() == 0) {
                            SubscribeUtil.startUnSub(mContext, menuId, response.getVersion());
                            callBack.onSuccess(response);
                            StatisticsSource.getInstance(mContext).cancleSubscriptionStatistics(menuId);
                        } else if (response.getCode() == 500) {
                            SubscribeUtil.saveSubscribeData(mContext, response);
                        } else {
                            callBack.onError(new ErrorConnectModel(response));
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
                HashMap<String, String> reqMap = new HashMap<String, String>();
                reqMap.put("userId", LoginSharedpreferences.getUserId(mContext));
                reqMap.put("language", language);
                reqMap.put("menuId", menuId);
                reqMap.put("appId", "chinaApp");
                reqMap.put("baseVersion", SubscribeUtil.getBaseVersion(mContext) + "");
                reqMap.put("version", SubscribeUtil.getSubVersion(mContext) + "");
                return reqMap;
            }
        };
        request.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(request);
    }

    /**
     * 获取用户当前订阅列表
     */
    public void getMySubscribeList(final NetWorkCallBack callBack) {
        // Fetches the current list from the server without touching the local copy. Unlike
        // getSubscribeData, it has no local fallback.
        VolleyPostRequest<SubscribeData> request = new VolleyPostRequest<SubscribeData>(getUrl() + "/recommendation", SubscribeData.class,
                new Response.Listener<SubscribeData>() {
                    @Override
                    public void onResponse(SubscribeData response) {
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
        }, mContext) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> reqMap = new HashMap<String, String>();
                reqMap.put("userId", LoginSharedpreferences.getUserId(mContext));
                reqMap.put("language", language);
                return reqMap;
            }
        };
        request.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(request);
    }

    /**
     * 获取本地订阅列表
     *
     * @param callBack
     */
    public void getLocalSubscribeList(NetWorkCallBack callBack) {
        // Calls onSuccess synchronously on the caller's thread with whatever SubscribeUtil has
        // stored.
        callBack.onSuccess(SubscribeUtil.getSubscribeData(mContext));
    }

    public void getAdType(final NetWorkCallBack callBack) {
        // Fetches ad settings with only channel=android. onSuccess is called only for code 0, and
        // onError only for network errors.
        String url = getUrl() + "/users/getAdData/v2";

        VolleyPostRequest<AdTyepData> request = new VolleyPostRequest<AdTyepData>(url, AdTyepData.class,
                new Response.Listener<AdTyepData>() {
                    @Override
                    public void onResponse(AdTyepData response) {
                        if (response.getCode() == 0) {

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
                HashMap<String, String> reqMap = new HashMap<String, String>();
                reqMap.put("channel", "android");
                return reqMap;
            }
        };
        request.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(request);
    }

    /**
     * Sends both id lists to the server; on code 0 it stores the returned SubscribeData and passes
     * it to the callback. It also overwrites the shared id fields, so a later change_ step in the
     * queue sends these lists.
     */
    public void synchronizeSub(LinkedList<String> ids, LinkedList<String> unSub, final NetWorkCallBack netWorkCallBack) {
        this.ids = ids;
        this.unSub = unSub;
        VolleyPostRequest<SubscribeData> request = new VolleyPostRequest<SubscribeData>(getUrl() + "/reco/syncRecommendation?interfaceVersion=3", SubscribeData.class,
                new Response.Listener<SubscribeData>() {
                    @Override
                    public void onResponse(SubscribeData response) {

                        if (response.getCode() == 0) {
                            SubscribeUtil.saveSubscribeData(mContext, response);
                            netWorkCallBack.onSuccess(response);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }, mContext) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> reqMap = new HashMap<String, String>();
                reqMap.put("userId", LoginSharedpreferences.getUserId(mContext));
                reqMap.put("language", language);
                reqMap.put("appId", "chinaApp");
                reqMap.put("baseVersion", SubscribeUtil.getBaseVersion(mContext) + "");
                reqMap.put("version", SubscribeUtil.getSubVersion(mContext) + "");
                SusMenuIds susMenuIds = new SusMenuIds();
                susMenuIds.setSub(ids);
                susMenuIds.setNoSub(unSub);
                // Both lists are packed into one JSON object built from SusMenuIds and sent as the
                // menuIds form field, unlike subscribeEdit, which sends two toString values.
                reqMap.put("menuIds", new Gson().toJson(susMenuIds));
                return reqMap;
            }
        };
        request.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(request);
    }

    /**
     * Logs at error level and splits long text into pieces so that no single call passes the limit
     * below. A null or empty tag or message logs nothing.
     */
    public static void eLog(String tag, String msg) { //信息太长,分段打印
        if (tag == null || tag.length() == 0
                || msg == null || msg.length() == 0) {
            return;
        }
        //因为String的length是字符数量不是字节数量所以为了防止中文字符过多，
        //  按3*1024字符数分段打印
        int max_str_length = 3 * 1024;
        long length = msg.length();
        // Up to 3072 characters go out in a single call.
        if (length <= max_str_length) {
            Log.e(tag, msg);
        } else {
            // Each pass logs the first 3072 characters and removes them. For example, a
            // 3073-character message logs 3072 characters in the loop, then the last one after it.
            while (msg.length() > max_str_length) {
                String logContent = msg.substring(0, max_str_length);
                msg = msg.replace(logContent, "");
                Log.e(tag, logContent);
            }
            Log.e(tag, msg);//剩余部分
        }
    }
}
