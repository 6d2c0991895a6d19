/*
 * Static wrappers over android.util.Log under one tag, each gated by one flag; error, info and
 * debug messages are all written at error level, warnings at warn level.
 */
package cn.mitano.newsdigest.net.util;

import android.util.Log;

public class LogUtil {

    private static String TAG = "base_lib";
    private static boolean ISTEST = true;

    public static void LogError(String e) {
        if (ISTEST)
            Log.e(TAG, e);
    }

    public static void LogInfo(String i) {
        if (ISTEST)
            Log.e(TAG, i);
    }

    public static void LogDebug(String d) {
        if (ISTEST)
            Log.e(TAG, d);
    }

    public static void LogWarn(String w) {
        if (ISTEST)
            Log.w(TAG, w);
    }

}
