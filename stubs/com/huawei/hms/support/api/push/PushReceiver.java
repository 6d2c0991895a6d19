// Stand-in for the Huawei HMS push SDK's PushReceiver (the SDK is not served by any registry).
// There is no HMS service; broadcasts with the actions below are turned into the callbacks, so a
// test can deliver a token, a message or a notification tap.
package com.huawei.hms.support.api.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.nio.charset.Charset;

/**
 * Hands push broadcasts to the hooks a subclass overrides:
 * ACTION_TOKEN (extra "device_token", UTF-8 bytes) -> onToken,
 * ACTION_RECEIVE (extra "msg_data", bytes) -> onPushMsg,
 * ACTION_CLICK (the extras, e.g. "pushMsg" and "pushNotifyId") -> onEvent(NOTIFICATION_OPENED).
 */
public abstract class PushReceiver extends BroadcastReceiver {

    public static final String ACTION_TOKEN = "com.huawei.android.push.intent.REGISTRATION";
    public static final String ACTION_RECEIVE = "com.huawei.android.push.intent.RECEIVE";
    public static final String ACTION_CLICK = "com.huawei.android.push.intent.CLICK";

    /** Notification events. */
    public enum Event {
        NOTIFICATION_OPENED,
        NOTIFICATION_CLICK_BTN
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras() == null ? new Bundle() : intent.getExtras();
        String action = intent.getAction();
        if (ACTION_TOKEN.equals(action)) {
            byte[] token = intent.getByteArrayExtra("device_token");
            if (token != null) {
                onToken(context, new String(token, Charset.forName("UTF-8")), extras);
            }
        } else if (ACTION_RECEIVE.equals(action)) {
            byte[] message = intent.getByteArrayExtra("msg_data");
            if (message != null) {
                onPushMsg(context, message, extras);
            }
        } else if (ACTION_CLICK.equals(action)) {
            // Only NOTIFICATION_OPENED is raised here; NOTIFICATION_CLICK_BTN, which the SDK sends
            // for notification buttons, never is.
            onEvent(context, Event.NOTIFICATION_OPENED, extras);
        }
    }

    public void onToken(Context context, String token, Bundle extras) {
    }

    /** Returns true when the message was handled. */
    public boolean onPushMsg(Context context, byte[] message, Bundle extras) {
        return false;
    }

    public void onEvent(Context context, Event event, Bundle extras) {
    }
}
