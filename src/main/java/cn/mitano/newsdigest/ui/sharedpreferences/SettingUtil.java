/*
 * Stores app settings (font size, a new-version flag and the language code) in one private
 * preferences file, and turns the stored language code into the forms other code needs: a request
 * code, a zh/en choice and a Locale. A language change runs from the public setLanguage overloads
 * into the private one. That private overload applies the locale on old platforms, re-registers
 * the push channel, reloads header data and can restart the main screen. When no language has been
 * stored, the readers here fall back to "zh".
 */
package cn.mitano.newsdigest.ui.sharedpreferences;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;

import cn.mitano.newsdigest.net.util.HeadDataUtil;
import cn.mitano.newsdigest.ui.activity.MainActivity;
import cn.mitano.newsdigest.ui.event.ChangeLanguageEvent;
import cn.mitano.newsdigest.ui.util.AppUtil;
import cn.mitano.newsdigest.ui.util.DebugUtil;

import com.app.push.PushSdk;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

/**
 * Shared Preference存取工具类
 *
 */

public class SettingUtil {

    /**
     * Appended to the package name to form the preferences file name, so every method in this
     * class opens the same file.
     */
    private static final String PREFERENCE_NAME = "Setting";
    private static final String IS_HAVE_NEW_VERSION = "is_have_new_version";
    private static final String FONT_SIZE = "font-size";
    private static final String LANGUAGE = "language";


    //保存字体大小
    public static void saveFontSize(Context mContext, int fontSize) {
        SharedPreferences preferences = mContext.getSharedPreferences(AppUtil.getPackageName(mContext) + PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        // apply updates the in-memory copy at once and writes to disk in the background, so a
        // following getFontSize already sees the new value.
        preferences.edit().putInt(FONT_SIZE, fontSize).apply();

    }

    //获取字体大小
    public static int getFontSize(Context mContext) {
        SharedPreferences preferences = mContext.getSharedPreferences(AppUtil.getPackageName(mContext) + PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        // Returns 1 until a size has been saved; what each number means is left to callers.
        return preferences.getInt(FONT_SIZE, 1);
    }

    //保存是否有新的版本
    public static void saveIsHaveNewVersion(Context mContext, boolean isHaveNewVersion) {
        SharedPreferences preferences = mContext.getSharedPreferences(AppUtil.getPackageName(mContext) + PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        preferences.edit().putBoolean(IS_HAVE_NEW_VERSION, isHaveNewVersion).apply();
    }

    //是否拥有新版本
    public static boolean isHaveNewVersion(Context mContext) {
        SharedPreferences preferences = mContext.getSharedPreferences(AppUtil.getPackageName(mContext) + PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        // Returns false until saveIsHaveNewVersion has stored a value.
        return preferences.getBoolean(IS_HAVE_NEW_VERSION, false);
    }

    /**
     * 获取本地保存的语言
     *
     * @param mContext
     * @return
     */
    public static String getLanguage(Context mContext) {
        SharedPreferences preferences = mContext.getSharedPreferences(AppUtil.getPackageName(mContext) + PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        String language = preferences.getString(LANGUAGE, "zh");
        return language;
    }

    /**
     * 是否简体中文
     *
     * @param mContext
     * @return
     */
    public static boolean isChinaLanguage(Context mContext) {
        // Only the exact code "zh" counts, so "tw" and "hk" return false.
        return "zh".equals(getLanguage(mContext));
    }

    /**
     * 获取接口使用的语言代码
     *
     * @param mContex
     * @return
     */
    public static String getInterfaceLanguage(Context mContex) {
        // Codes pass through unchanged except "de", which becomes "ge", and "es", which becomes
        // "sp". The switch has no default, so an unlisted code such as "pt" is returned as is.
        String language = getLanguage(mContex);
        switch (language) {
            case "zh":
                break;
            case "tw":
                break;
            case "hk":
                break;
            case "ja":
                break;
            case "ko":
                break;
            case "de":
                language = "ge";
                break;
            case "en":
                break;
            case "es":
                language = "sp";
                break;
            case "ru":
                break;
            case "ar":
                break;
            case "fr":
                break;
        }
        return language;
    }

    /**
     * 只获取中文和英文接口
     *
     * @param mContext
     * @return
     */
    public static String getLanguageZhAndEn(Context mContext) {
        String language = getLanguage(mContext);
        // Everything except "zh" collapses to English; for example "tw" gives "en" and "zh" gives
        // "zh".
        if (language.equals("zh")) {
            language = "zh";
        } else {
            language = "en";
        }
        return language;
    }

    /**
     * 设置语言
     *
     * @param mContext
     */
    public static void setLanguage(Context mContext, boolean reStart) {
        SharedPreferences preferences = mContext.getSharedPreferences(AppUtil.getPackageName(mContext) + PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        // Re-applies the stored code, or "zh" if none is stored, through the overload below, which
        // also writes the same value back.
        String language = preferences.getString(LANGUAGE, "zh");
        setLanguage(mContext, language, reStart);
    }

    /**
     * 设置语言
     *
     * @param mContext
     */
    public static void setLanguage(Context mContext, String l, boolean reStart) {
        SharedPreferences preferences = mContext.getSharedPreferences(AppUtil.getPackageName(mContext) + PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        // The code is saved before anything else. apply makes it visible in memory immediately, so
        // getInterfaceLanguage in the private overload already reads the new code.
        preferences.edit().putString(LANGUAGE, l).apply();
        Locale local;
        int index;
        // Mapping runs in two steps, code to index and index to Locale. For example "es" gives 7,
        // which gives new Locale("es"). An unknown code gets -1 and falls to Simplified Chinese,
        // while the raw code stays stored as given.
        switch (l) {
            case "zh":
                index = 0;// 中文
                break;
            case "tw":
                index = 1;// 繁体中文（台湾）
                break;
            case "hk":
                index = 2;// 繁体中文（香港）
                break;
            case "ja":
                index = 3;// 日语
                break;
            case "ko":
                index = 4;// 韩语
                break;
            case "de":
                index = 5;// 德语
                break;
            case "en":
                index = 6;// 英语
                break;
            case "es":
                index = 7;// 西班牙语
                break;
            case "ru":
                index = 8;// 俄语
                break;
            case "ar":
                index = 9;// 阿拉语
                break;
            case "fr":
                index = 10;//法语
                break;
            default:
                index = -1;
        }
        switch (index) {
            case 0://中文
                local = Locale.SIMPLIFIED_CHINESE;
                break;
            case 1://繁体中文（台湾）
                local = Locale.TRADITIONAL_CHINESE;
                break;
            case 2://繁体中文（香港）
                local = Locale.TRADITIONAL_CHINESE;
                break;
            case 3://日本
                local = Locale.JAPANESE;
                break;
            case 4://韩国
                local = Locale.KOREAN;
                break;
            case 5://德国
                local = Locale.GERMANY;
                break;
            case 6://英文
                local = Locale.ENGLISH;
                break;
            case 7://西班牙语
                local = new Locale("es");
                break;
            case 8://俄语
                local = new Locale("ru");
                break;
            case 9://阿拉伯
                local = new Locale("ar");
                break;
            case 10://法国
                local = Locale.FRANCE;
                break;
            default:
                local = Locale.SIMPLIFIED_CHINESE;
        }
        setLanguage(mContext, local, reStart);
    }

    /**
     * Uses the same code-to-Locale table as setLanguage(String), without the index step. Keep the
     * two tables in sync so the reported locale matches the one a language change applies.
     */
    public static Locale getLocal(Context mContext) {
        Locale l;
        String languae = getLanguage(mContext);
        switch (languae) {
            case "zh":
                l = Locale.SIMPLIFIED_CHINESE;
                break;
            case "tw":
                l = Locale.TRADITIONAL_CHINESE;
                break;
            case "hk":
                l = Locale.TRADITIONAL_CHINESE;
                break;
            case "ja":
                l = Locale.JAPANESE;
                break;
            case "ko":
                l = Locale.KOREAN;
                break;
            case "de":
                l = Locale.GERMANY;
                break;
            case "en":
                l = Locale.ENGLISH;
                break;
            case "es":
                l = new Locale("es");
                break;
            case "ru":
                l = new Locale("ru");
                break;
            case "ar":
                l = new Locale("ar");
                break;
            case "fr":
                l = Locale.FRANCE;
                break;
            default:
                l = Locale.SIMPLIFIED_CHINESE;
        }
        return l;
    }


    private static void setLanguage(Context mContext, Locale l, boolean reStart) {
        if (Build.VERSION.SDK_INT < 17) {  //仅在android4.2以下通过Configuration切换语言
            Resources resources = mContext.getApplicationContext().getResources();
            Configuration config = resources.getConfiguration();
            DisplayMetrics dm = resources.getDisplayMetrics();
            DebugUtil.debug(">>>>>local==" + l);
            // The locale is set on the application's resources, so later resource lookups through
            // that Resources object use it.
            config.locale = l;
            resources.updateConfiguration(config, dm);
        }
        // The push channel is registered with the interface code, so a stored "de" is sent as
        // "ge".
        PushSdk.getInstance().registerChanel(mContext, getInterfaceLanguage(mContext), true);
        HeadDataUtil.getInstance(mContext).reload(mContext);
        // With reStart false, only the locale, push channel and header data change and no screen
        // is recreated.
        if (reStart) {
            ChangeLanguageEvent changeLanguageEvent = new ChangeLanguageEvent(2);
            EventBus.getDefault().post(changeLanguageEvent);
            CalligraphyConfig.initDefault(null);
            Intent intent = new Intent(mContext, MainActivity.class);
            // NEW_TASK allows the start from a non-Activity context. CLEAR_TOP removes any
            // activities above an existing MainActivity in the task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("type", 2);
            mContext.startActivity(intent);
        }

    }
}
