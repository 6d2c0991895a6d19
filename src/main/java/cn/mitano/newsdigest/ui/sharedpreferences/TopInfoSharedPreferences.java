/*
 * Keeps one boolean per channel id in a preferences file named from the package name plus
 * "TopInfo". putTopInfo and getTopInfo share an entry only when callers pass the same string. An
 * id that was never stored reads as true.
 */
package cn.mitano.newsdigest.ui.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

import cn.mitano.newsdigest.ui.util.AppUtil;

/**
 * 保存当前用户是否显示置顶部消息提醒
 */
public class TopInfoSharedPreferences {

    private static final String PREFERENCE_NAME = "TopInfo";

    public static void putTopInfo(Context mContext, String menuid, boolean istopinfo) {
        SharedPreferences preferences = mContext.getSharedPreferences(AppUtil.getPackageName(mContext) + PREFERENCE_NAME, Context.MODE_PRIVATE);
        preferences.edit().putBoolean(menuid, istopinfo).apply();
    }

    public static boolean getTopInfo(Context mContext, String category) {

        SharedPreferences preferences = mContext.getSharedPreferences(AppUtil.getPackageName(mContext) + PREFERENCE_NAME, Context.MODE_PRIVATE);
        return preferences.getBoolean(category, true);//默认是显示没有被看过
    }

}
