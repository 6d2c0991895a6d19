/*
 * Remembers one article id per news section, with a separate preferences file for each app
 * language, so the same section id can hold a different article in each language. Both public
 * methods first call getPreferencesName, which reads the language from SettingUtil and writes the
 * chosen file name into the static PREFERENCES_NAME. Each method then opens that file and uses the
 * section id itself as the key. The order matters, because the file name is read from the static
 * field right after it is set.
 */
package cn.mitano.newsdigest.ui.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

public class FirstArticleSharedPreferences {
    /**
     * One file name per supported language; getPreferencesName picks one of them.
     */
    private static String PREFERENCES_NAME_EN = "first_article_id_en";
    private static String PREFERENCES_NAME_ZH = "first_article_id_zh";
    private static String PREFERENCES_NAME_DE = "first_article_id_de";
    private static String PREFERENCES_NAME_ES = "first_article_id_es";
    private static String PREFERENCES_NAME_FR = "first_article_id_fr";
    private static String PREFERENCES_NAME_AR = "first_article_id_ar";
    private static String PREFERENCES_NAME_RU = "first_article_id_ru";
    private static String PREFERENCES_NAME_KO = "first_article_id_ko";
    private static String PREFERENCES_NAME_JA = "first_article_id_ja";
    /**
     * Set by each getPreferencesName call and read by the calling method immediately afterwards.
     */
    private static String PREFERENCES_NAME;


    /**
     * 保存指定栏目的文章ID
     *
     * @param context
     * @param id
     */
    public static void saveMenuAndArticleId(Context context, String typeId, String id) {
        // Called for its effect on PREFERENCES_NAME; the returned name is not used here.
        getPreferencesName(context);
        SharedPreferences sp = context.getSharedPreferences(PREFERENCES_NAME, context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(typeId, id);
        editor.apply();
    }

    /**
     * 获取保存的指定新闻栏目的文章id
     *
     * @param context
     * @return
     */
    public static String getMenuAndArticleId(Context context, String typeId) {
        getPreferencesName(context);
        SharedPreferences sp = context.getSharedPreferences(PREFERENCES_NAME, context.MODE_PRIVATE);
        // Returns an empty string when no article id has been saved for this section in the
        // current language.
        return sp.getString(typeId, "");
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
        // The codes zh, tw and hk share one file, and any code not listed, such as "it", also
        // falls back to the Chinese file.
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
