/*
 * Records the last refresh time, in milliseconds, for each news section, with a separate
 * preferences file per app language so that one language never reads another language's times.
 * Both public methods first call getPreferencesName, which maps the language from SettingUtil to a
 * file name and stores it in the static PREFERENCES_NAME. The calling method then opens that file
 * and uses the section id as the key.
 */
package cn.mitano.newsdigest.ui.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

public class NewsTypeRefreshTimeSharedPreferences {
    /**
     * One file name per supported language; getPreferencesName picks one of them.
     */
    private static String PREFERENCES_NAME_EN = "news_type_id_en";
    private static String PREFERENCES_NAME_ZH = "news_type_id_zh";
    private static String PREFERENCES_NAME_DE = "news_type_id_de";
    private static String PREFERENCES_NAME_ES = "news_type_id_es";
    private static String PREFERENCES_NAME_FR = "news_type_id_fr";
    private static String PREFERENCES_NAME_AR = "news_type_id_ar";
    private static String PREFERENCES_NAME_RU = "news_type_id_ru";
    private static String PREFERENCES_NAME_KO = "news_type_id_ko";
    private static String PREFERENCES_NAME_JA = "news_type_id_ja";
    /**
     * Written by getPreferencesName and read right afterwards by the calling method.
     */
    private static String PREFERENCES_NAME;


    /**
     * 保存指定栏目的刷新时间
     *
     * @param context
     * @param timeMillis
     */
    public static void saveNewsTypeLastRefreshTime(Context context, String typeId, long timeMillis) {
        // Called for its effect on PREFERENCES_NAME; the returned name is not used here.
        getPreferencesName(context);
        SharedPreferences sp = context.getSharedPreferences(PREFERENCES_NAME, context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // The time is stored as given, with no check against an earlier value.
        editor.putLong(typeId, timeMillis);
        editor.apply();
    }

    /**
     * 获取保存的指定新闻栏目的刷新时间
     *
     * @param context
     * @return
     */
    public static Long getNewsTypeLastRefreshTime(Context context, String typeId) {
        getPreferencesName(context);
        SharedPreferences sp = context.getSharedPreferences(PREFERENCES_NAME, context.MODE_PRIVATE);
        // 0 for a section never refreshed in this language, so the current time minus this value
        // is the whole current time in milliseconds. The primitive is boxed into a Long, so the
        // result is never null.
        return sp.getLong(typeId, 0L);
    }


    /**
     * 根据当的语言类型，返回SharedPreference 的文件名称
     *
     * @param context
     * @return
     */
    private static String getPreferencesName(Context context) {
        String lan = SettingUtil.getLanguage(context);
        PREFERENCES_NAME = "";
        // zh, tw and hk share the Chinese file, and any unrecognized code also falls back to it.
        switch (lan) {
            case "zh":
            case "tw":
            case "hk":
                PREFERENCES_NAME = PREFERENCES_NAME_ZH;
                break;
            case "ja":
                PREFERENCES_NAME = PREFERENCES_NAME_JA;
                break;
            case "ko":
                PREFERENCES_NAME = PREFERENCES_NAME_KO;
                break;
            case "de":
                PREFERENCES_NAME = PREFERENCES_NAME_DE;
                break;
            case "ar":
                PREFERENCES_NAME = PREFERENCES_NAME_AR;
                break;
            case "ru":
                PREFERENCES_NAME = PREFERENCES_NAME_RU;
                break;
            case "es":
                PREFERENCES_NAME = PREFERENCES_NAME_ES;
                break;
            case "en":
                PREFERENCES_NAME = PREFERENCES_NAME_EN;
                break;
            case "fr":
                PREFERENCES_NAME = PREFERENCES_NAME_FR;
                break;
            default:
                PREFERENCES_NAME = PREFERENCES_NAME_ZH;
                break;
        }
        return PREFERENCES_NAME;
    }
}
