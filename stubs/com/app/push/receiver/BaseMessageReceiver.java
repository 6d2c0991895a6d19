// Stand-in for the app's push SDK (com.app.push, no artifact): BaseMessageReceiver.
// The SDK's broadcast is the action ACTION_MESSAGE ("com.app.push.action.MESSAGE") with the extra
// EXTRA_MESSAGE ("message") holding the MessageData as JSON; a test or the app can deliver one with
// sendBroadcast (the subclass must be registered in the manifest for that action).
package com.app.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.app.push.data.MessageData;
import com.app.push.util.LogUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/** Turns the push SDK's message broadcast into onReceiveMessage. */
public abstract class BaseMessageReceiver extends BroadcastReceiver {

    public static final String ACTION_MESSAGE = "com.app.push.action.MESSAGE";
    public static final String EXTRA_MESSAGE = "message";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ACTION_MESSAGE.equals(intent.getAction())) {
            return;
        }
        String json = intent.getStringExtra(EXTRA_MESSAGE);
        if (TextUtils.isEmpty(json)) {
            return;
        }
        MessageData data;
        try {
            data = new Gson().fromJson(json, MessageData.class);
        } catch (JsonSyntaxException e) {
            LogUtil.logDebug("unreadable push message: " + json);
            return;
        }
        if (data != null) {
            onReceiveMessage(context, data);
        }
    }

    /** One push message. */
    public abstract void onReceiveMessage(Context context, MessageData data);
}
