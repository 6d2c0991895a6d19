/*
 * Takes URL-encoded JSON push payloads, parses them into MessageData and acts on them according to
 * the type and custom-content fields. Pass-through messages either post count events on EventBus,
 * store a secret key, or fetch the article or live item and then show an in-app dialog event or a
 * system notification through NotificationUtil. The click and arrival handlers share the
 * per-instance dataMap, keyed by custom content. The fetch methods fill it only when called with
 * toMainActivity false, a click opens MainActivity straight from a cached item, and showNotice
 * drops that entry after use. Every network failure is ignored.
 */
package cn.mitano.newsdigest.net.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.mitano.newsdigest.net.callback.NetWorkCallBack;
import cn.mitano.newsdigest.net.data.ErrorConnectModel;
import cn.mitano.newsdigest.net.util.AppUtil;
import cn.mitano.newsdigest.ui.activity.AdvertisingActivity;
import cn.mitano.newsdigest.ui.activity.MainActivity;
import cn.mitano.newsdigest.ui.activity.SplashActivity;
import cn.mitano.newsdigest.ui.data.LiveData;
import cn.mitano.newsdigest.ui.data.NewsDetailData;
import cn.mitano.newsdigest.ui.data.NewsListData;
import cn.mitano.newsdigest.ui.event.DialogEvent;
import cn.mitano.newsdigest.ui.event.LiveNumberEvent;
import cn.mitano.newsdigest.ui.event.OnlineUserEvent;
import cn.mitano.newsdigest.ui.event.UpvoteCountEvent;
import cn.mitano.newsdigest.ui.event.VideoReplyEvent;
import cn.mitano.newsdigest.ui.model.ImagesZoomDataSouce;
import cn.mitano.newsdigest.ui.model.LiveDataSource;
import cn.mitano.newsdigest.ui.model.ShareDataSource;
import cn.mitano.newsdigest.ui.sharedpreferences.FirstUtil;
import cn.mitano.newsdigest.ui.sharedpreferences.SecretKeySharedPreferences;

import com.app.push.data.MessageData;
import com.app.push.event.MessageReceiverEvent;
import com.google.gson.Gson;

import java.net.URLDecoder;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class MessageUtils {

    /**
     * Cache of fetched items keyed by the raw custom-content string, such as "zb:123" or "api_42".
     * It lives per instance, so a later click hits it only if the same MessageUtils instance did
     * the fetch.
     */
    private HashMap<String, NewsListData.NewsItemData> dataMap = new HashMap<>();

    /**
     * 推送消息处理
     */
    public void dealWidthPassThroughMessage(final Context context, final String message) {
        Log.e("tag", "dealWidthPassThroughMessage = " + URLDecoder.decode(message));
        // Posted before parsing, so subscribers get the decoded text even when the type matches no
        // branch below.
        EventBus.getDefault().post(new MessageReceiverEvent("mipush", URLDecoder.decode(message)));
        final MessageData messageData = new Gson().fromJson(URLDecoder.decode(message), MessageData.class);
        if (messageData.getType() != null && messageData.getType().equals("custom")) {
            String custom = messageData.getCustomContent();
            // A missing or empty custom content gets a plain notice that carries no article.
            if (TextUtils.isEmpty(custom)) {
                NotificationUtil.showNoticeNoId(context, messageData);
            } else {
                // Example: "zb:123" splits into ["zb","123"]; the prefix picks the branch, and
                // "123" is passed on as the article id with type 7. Java drops trailing empty
                // parts, so "zb:" gives ["zb"] and takes the no-colon path.
                String[] data = custom.split(":");
                // A colon with an unknown prefix, such as "xx:5", matches no branch, so nothing is
                // shown.
                if (data.length > 1) {
                    if ("zb".equals(data[0])) {
                        //直播类型
                        getLiveData(context, data[1], 7, messageData);
                    } else if ("zj".equals(data[0])) {
                        getLiveData(context, data[1], 9, messageData);
                    } else if ("zbzt".equals(data[0])) {
                        getLiveData(context, data[1], 8, messageData);
                    }else if("zgn".equals(data[0])){
                        getDetail(context,messageData);
                    }
                } else {
                    // With no colon, the whole custom content is used as the article id for the
                    // detail fetch.
                    getDetail(context,messageData);
                }
            }
        } else if (messageData.getType() != null && messageData.getType().equals("updateNumber")) {
            LiveNumberEvent liveNumberEvent = new LiveNumberEvent(0);
            liveNumberEvent.setArticleId(messageData.getArticleId());
            liveNumberEvent.setNumber(messageData.getNumber());
            EventBus.getDefault().post(liveNumberEvent);
        } else if (messageData.getType() != null && messageData.getType().equals("upvoteCount")) {
            UpvoteCountEvent upvoteCountEvent = new UpvoteCountEvent(0);
            upvoteCountEvent.setUpvoteCount(messageData.getUpvoteCount());
            upvoteCountEvent.setArticleId(messageData.getArticleId());
            EventBus.getDefault().post(upvoteCountEvent);
        }else if(messageData.getType()!=null&&messageData.getType().equals("secretKey")){
            // An empty key is skipped, so any stored key is not overwritten with nothing.
            if(!TextUtils.isEmpty(messageData.getSecretKey())){
                SecretKeySharedPreferences.saveSecretKey(context,messageData.getSecretKey());
            }
        }else if(messageData.getType()!=null&&messageData.getType().equals("onlineUser")){
            OnlineUserEvent onlineUserEvent = new OnlineUserEvent(0);
            onlineUserEvent.setArticleId(messageData.getArticleId());
            onlineUserEvent.setOnlineUser(messageData.getOnlineUser());
            EventBus.getDefault().post(onlineUserEvent);
        }else if(messageData.getType()!=null&&messageData.getType().equals("video")){
            VideoReplyEvent videoReplyEvent = new VideoReplyEvent(0);
            videoReplyEvent.setUrl(messageData.getUrl());
            videoReplyEvent.setArticleId(messageData.getArticleId());
            EventBus.getDefault().post(videoReplyEvent);
        }
    }

    /**
     * 消息点击处理
     */
    public void dealWithMessageClicked(final Context context, final String message) {
        final MessageData messageData = new Gson().fromJson(URLDecoder.decode(message), MessageData.class);
        // A cached item opens MainActivity at once with no network call, and showNotice then
        // removes it from the cache.
        if (dataMap.containsKey(messageData.getCustomContent())) {
            showNotice(context, messageData.getCustomContent(), dataMap.get(messageData.getCustomContent()));
        } else {
            String custom = messageData.getCustomContent();
            // A null custom content becomes an empty array, so it falls to the else branch, where
            // the isEmpty check skips it.
            String[] data = custom == null ? new String[0] : custom.split(":");
            if (data.length > 1) {
                //直播类型
                if ("zb".equals(data[0])) {
                    getLiveData(context, data[1], 7, custom, true);
                } else if ("zj".equals(data[0])) {
                    getLiveData(context, data[1], 9, custom, true);
                } else if ("ft".equals(data[0]) || "zbzt".equals(data[0])) {
                    getLiveData(context, data[1], 8, custom, true);
                }else if("zgn".equals(data[0])){
                    getDetail(context,custom,true);
                }
            } else {
                if(!TextUtils.isEmpty(messageData.getCustomContent())){
                    // Example: "api_42" goes to getGdDetail, which requests "42". Any other
                    // colon-free content is treated as an article id.
                    if(messageData.getCustomContent().startsWith("api_")){
                        getGdDetail(context,messageData.getCustomContent(),true);
                    }else{
                        getDetail(context, messageData.getCustomContent(), true);
                    }
                }
            }
        }
    }

    /**
     * 消息到达处理
     */
    public void dealWithMessageArrived(final Context context, final String message) {
        final MessageData messageData = new Gson().fromJson(URLDecoder.decode(message), MessageData.class);
        // Content that is already cached needs no second fetch.
        if (!dataMap.containsKey(messageData.getCustomContent())) {
            String custom = messageData.getCustomContent();
            // Without custom content there is nothing to fetch.
            if (custom == null) {
                return;
            }
            String[] data = custom.split(":");
            // Here the "zgn" prefix and unknown prefixes match no branch, so nothing is fetched.
            if (data.length > 1) {
                //直播类型
                if ("zb".equals(data[0])) {
                    getLiveData(context, data[1], 7, messageData);
                } else if ("zj".equals(data[0])) {
                    getLiveData(context, data[1], 9, messageData);
                } else if ("zbzt".equals(data[0])) {
                    getLiveData(context, data[1], 8, messageData);
                }
            } else {
                getDetail(context,messageData);
            }
        }
    }

    /**
     * Fetches the detail for id s. On success it either opens MainActivity now (toMainActivity
     * true) or caches the item under s for a later click. On error nothing is shown or cached.
     */
    public void getDetail(final Context context, final String s, final boolean toMainActivity) {
        ImagesZoomDataSouce imagesZoomDataSouce = new ImagesZoomDataSouce(context);
        imagesZoomDataSouce.getImageDaetail(s, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object result) {
                NewsDetailData data = (NewsDetailData) result;
               if(toMainActivity){
                   showNotice(context,s,data.getInfo());
               }else{
                   dataMap.put(s,data.getInfo());
               }
            }

            @Override
            public void onError(ErrorConnectModel error) {

            }
        });
    }

    public void getGdDetail(final Context context, final String s, final boolean toMainActivity) {
        // Needs exactly one underscore. "api_42" yields "42", while "api_4_2" (three parts) or a
        // null s does nothing.
        if(s!=null&&s.split("_").length==2){
            ShareDataSource shareDataSource= new ShareDataSource(context);
            shareDataSource.getOpinionShareData(s.split("_")[1], new NetWorkCallBack() {
                @Override
                public void onSuccess(Object result) {
                    NewsListData data= (NewsListData) result;
                   if(toMainActivity){
                       showNotice(context,s,data.getInfo());
                   }else{
                       dataMap.put(s,data.getInfo()) ;
                   }
                }

                @Override
                public void onError(ErrorConnectModel error) {

                }
            });
        }
    }

    /**
     * Uses the custom content as the article id. Unlike the String overload, it always presents
     * the result and never writes to the cache.
     */
    public void getDetail(final Context mContext, final MessageData messageData) {
        ImagesZoomDataSouce imagesZoomDataSouce = new ImagesZoomDataSouce(mContext);
        imagesZoomDataSouce.getImageDaetail(messageData.getCustomContent(),new NetWorkCallBack() {
            @Override
            public void onSuccess(Object result) {
                NewsDetailData data = (NewsDetailData) result;
                // An in-app dialog is used only when FirstUtil.isFront reports true and the top
                // activity is neither SplashActivity nor AdvertisingActivity. Otherwise a system
                // notification is posted, with an image only when the push carries a non-empty
                // image URL.
                if(FirstUtil.isFront(mContext)&&!AppUtil.isActivityTopStartThisProgram(mContext,SplashActivity.class.getName())&&!AppUtil.isActivityTopStartThisProgram(mContext,AdvertisingActivity.class.getName())){
                    EventBus.getDefault().post(new DialogEvent(100,data.getInfo()));
                }else {
                    if(messageData.getImageUrl()==null||messageData.getImageUrl().equals("")){
                        NotificationUtil.showNoticeNoImage(mContext,messageData,data.getInfo());
                    }else {
                        NotificationUtil.showNotice(mContext,messageData,data.getInfo());
                    }
                }
            }

            @Override
            public void onError(ErrorConnectModel error) {

            }
        });
    }

    /**
     * Builds a NewsItemData from the live info, taking the article id from the custom content. A
     * null result or null info drops the item silently.
     */
    public void getLiveData(final Context mContext, final String articleId, final int type, final String customContent, final boolean toMainActivity) {
        LiveDataSource liveDataSource = new LiveDataSource(mContext);
        liveDataSource.getLiveData(articleId, "", type, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object result) {
                LiveData liveData = (LiveData) result;
                if (liveData != null && liveData.getInfo() != null) {
                    NewsListData.NewsItemData data = new NewsListData.NewsItemData();
                    data.setContentType(liveData.getInfo().getContentType());
                    data.setTitle(liveData.getInfo().getTitle());
                    data.setDescribe(liveData.getInfo().getDescribe());
                    data.setArticleId(articleId);
                    if(toMainActivity){
                        showNotice(mContext,customContent,data);
                    }else{
                        dataMap.put(customContent,data);
                    }
                }
            }

            @Override
            public void onError(ErrorConnectModel error) {

            }
        });
    }

    public void getLiveData(final Context mContext, final String articleId, final int type, final MessageData messageData) {
        LiveDataSource liveDataSource = new LiveDataSource(mContext);
        liveDataSource.getLiveData(articleId, "", type, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object result) {
                LiveData liveData = (LiveData) result;
                // Because of short-circuiting, the Activity casts run only when the info is
                // missing, so mContext must then be an Activity. On SplashActivity or
                // AdvertisingActivity a blank item with no fields set is still presented.
                if ((liveData != null && liveData.getInfo() != null) || ((Activity) mContext).getLocalClassName().equals(SplashActivity.class.getName()) || ((Activity) mContext).getLocalClassName().equals(AdvertisingActivity.class.getName())) {
                    NewsListData.NewsItemData data = new NewsListData.NewsItemData();
                    if (liveData != null && liveData.getInfo() != null) {
                        data.setContentType(liveData.getInfo().getContentType());
                        data.setTitle(liveData.getInfo().getTitle());
                        data.setDescribe(liveData.getInfo().getDescribe());
                        data.setArticleId(articleId);
                    }
                    if(FirstUtil.isFront(mContext)&&!AppUtil.isActivityTopStartThisProgram(mContext,SplashActivity.class.getName())&&!AppUtil.isActivityTopStartThisProgram(mContext,AdvertisingActivity.class.getName())){
                        // Same front-or-notification choice as in getDetail, with the item
                        // possibly empty.
                        EventBus.getDefault().post(new DialogEvent(100,data));
                    }else {
                        if(messageData.getImageUrl()==null||messageData.getImageUrl().equals("")){
                            NotificationUtil.showNoticeNoImage(mContext,messageData,data);
                        }else {
                            NotificationUtil.showNotice(mContext,messageData,data);
                        }
                    }
                }
            }

            @Override
            public void onError(ErrorConnectModel error) {

            }
        });
    }


    /**
     * Starts MainActivity with type 1 and the item as "pushData". FLAG_ACTIVITY_NEW_TASK is needed
     * because context may not be an Activity.
     */
    private void showNotice(final Context context, final String key, final NewsListData.NewsItemData data) {
        Intent intent = new Intent();
        intent.setClass(context, MainActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("pushData", data);
        intent.putExtra("type", 1);
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        // The entry is removed once used, so the same key is fetched again on its next click.
        if (dataMap.containsKey(key)) {
            dataMap.remove(key);
        }
    }
}
