/*
 * Holds two app-wide booleans, a first-launch flag and a front flag, in one private preferences
 * file named from the package name plus "first_util". Each flag has a save method and a read
 * method, and both read methods default to true. A fresh install therefore reports both flags as
 * true until something saves false.
 */
package cn.mitano.newsdigest.ui.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

import cn.mitano.newsdigest.ui.util.AppUtil;

public class FirstUtil {
    private static final String PREFERENCES_NAME = "first_util";
    private static final String FIRST_KEY = "first_key";
    private static final String IS_FRONT = "isfront";

    /**
     * 默认第一次开启APP
     *
     * @param context
     * @param first
     */
    public static void saveFirst(Context context, boolean first) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(AppUtil.getPackageName(context)  + PREFERENCES_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(FIRST_KEY, first).apply();
    }

    public static boolean isFirst(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences( AppUtil.getPackageName(context)  + PREFERENCES_NAME, Context.MODE_PRIVATE);
        // True on a fresh install; only saveFirst(context, false) makes this return false.
        return sharedPreferences.getBoolean(FIRST_KEY, true);
    }

    public static void saveFront(Context context, boolean isFront) {
        SharedPreferences sharedPreferences = context.getSharedPreferences( AppUtil.getPackageName(context)  + PREFERENCES_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(IS_FRONT, isFront).apply();
    }


    /**
     * 默认是true
     *
     * @param context
     * @return
     */
    public static boolean isFront(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(AppUtil.getPackageName(context)  + PREFERENCES_NAME, Context.MODE_PRIVATE);
        // Defaults to true like isFirst, so a state that was never saved reads as being in front.
        return sharedPreferences.getBoolean(IS_FRONT, true);
    }
}
