// Stand-in for the app's push SDK (com.app.push, no artifact): LogUtil.
package com.app.push.util;

import android.util.Log;

/** The push SDK's debug log, on while PushSdk.setShowLog(true). */
public final class LogUtil {

    private static final String TAG = "PushSdk";
    private static volatile boolean showLog;

    private LogUtil() {
    }

    public static void setShowLog(boolean show) {
        showLog = show;
    }

    public static void logDebug(String message) {
        if (showLog) {
            Log.d(TAG, String.valueOf(message));
        }
    }
}
