/*
 * Receives push SDK callbacks: pass-through message content goes to MessageUtils' pass-through
 * handler, a clicked notification's content goes to its click handler, and arrivals are only
 * logged as JSON. Only the pass-through callback also runs the superclass method.
 */
package cn.mitano.newsdigest.net.service;

import android.content.Context;

import com.app.push.util.LogUtil;
import com.google.gson.Gson;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

public class MIPushReceiver extends PushMessageReceiver {

    MessageUtils messageUtils = new MessageUtils();

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        super.onReceivePassThroughMessage(context, message);
        LogUtil.logDebug(">>>onReceivePassThroughMessage>>>>>>>" + new Gson().toJson(message));
        messageUtils.dealWidthPassThroughMessage(context, message.getContent());
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        LogUtil.logDebug(">>>onNotificationMessageClicked>>>>>>>" + new Gson().toJson(message));
        // The content string is passed as received, with no parsing here.
        messageUtils.dealWithMessageClicked(context, message.getContent());
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        LogUtil.logDebug(">>>onNotificationMessageArrived>>>>>>>" + new Gson().toJson(message));
    }


}
