// Stand-in for the app's push SDK (com.app.push, no artifact): PushSdk. No push server is known, so
// registration is local: init gives the install a device token (a random id, made once, kept in
// SharedPreferences); registerChanel has no server to subscribe to and only logs the channel.
// Messages reach the app as broadcasts to BaseMessageReceiver.
package com.app.push;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.push.util.LogUtil;

import java.util.UUID;

/** Entry point of the push SDK. */
public class PushSdk {

    private static final String PREFS = "push_sdk";
    private static final String KEY_DEVICE_TOKEN = "device_token";

    private static PushSdk instance;

    private PushSdk() {
    }

    public static synchronized PushSdk getInstance() {
        if (instance == null) {
            instance = new PushSdk();
        }
        return instance;
    }

    /** Makes this install's device token the first time; later calls keep it. */
    public synchronized void init(Context context) {
        SharedPreferences prefs = prefs(context);
        if (prefs.getString(KEY_DEVICE_TOKEN, null) == null) {
            String token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_DEVICE_TOKEN, token).apply();
            LogUtil.logDebug("device token " + token);
        }
    }

    public void setShowLog(boolean show) {
        LogUtil.setShowLog(show);
    }

    /** Subscribes the device to a channel, replacing the previous one; with no push server it is only logged. */
    public void registerChanel(Context context, String channel) {
        registerChanel(context, channel, false);
    }

    /** As registerChanel(Context, String); force asks for a fresh registration. */
    public void registerChanel(Context context, String channel, boolean force) {
        LogUtil.logDebug("channel " + channel + (force ? " (forced)" : ""));
    }

    /** This install's device token, or null before init. */
    public String getDeviceToken(Context context) {
        return prefs(context).getString(KEY_DEVICE_TOKEN, null);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
