/*
 * Sends debug messages to the Android log under one fixed tag.
 */
package cn.mitano.newsdigest.ui.util;

import android.util.Log;

/**
 * 调试工具类
 */
public class DebugUtil {

    static String TAG = "china-net";

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

}
