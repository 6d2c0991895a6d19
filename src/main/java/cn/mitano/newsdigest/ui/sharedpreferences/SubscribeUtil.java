/*
 * Keeps the app's channel subscription state in one preferences file as Gson JSON of
 * SubscribeData, keyed by language and, when logged in, by user. The same file also holds a
 * comma-joined list of pending operations and a needs-submit flag. getSubscribeData falls back
 * from the user key to the plain language key and then to a bundled raw default chosen by
 * language. getStrongList, getSubscribeList, getUnSubscribeList, getUnSubscribeData and
 * getFirstMenuId read only the language-plus-user key. startSub and startUnSub load the data, move
 * one item, set a version and save it back. Language and user id are read on every call, so
 * changing either switches to another set of keys.
 */
package cn.mitano.newsdigest.ui.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.data.SubscribeData;
import cn.mitano.newsdigest.ui.data.SubscribeData.SubscribeItemData;
import cn.mitano.newsdigest.ui.util.AppUtil;
import cn.mitano.newsdigest.ui.util.ResourceUtil;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * @Clase: SubscribeUtil
 * @Description: 订阅数据
 */

public class SubscribeUtil {

    /**
     * Appended to the package name to form the preferences file name shared by every method here.
     */
    private static String PREFERENCE_NAME = "SubscribeUtil";
    private static String IS_NEED_SUBMIT = "is_need_submit";
    private static String NEED_SUBMIT_DATA = "need_submit_data";

    //保存订阅数据
    public static void saveSubscribeData(Context mContext, SubscribeData data) {
        String userId = LoginSharedpreferences.getUserId(mContext);
        String language = SettingUtil.getLanguage(mContext);
        SharedPreferences preferences = mContext.getSharedPreferences(AppUtil.getPackageName(mContext) + PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        if (!TextUtils.isEmpty(userId)) {
            // The key is the language code joined directly to the user id with no separator, for
            // example "en" and "42" give "en42". commit writes synchronously, unlike the apply
            // calls elsewhere in this class.
            preferences.edit().putString(language + userId, new Gson().toJson(data)).commit();
        } else {
            // When logged out, the key is the bare language code, for example "en".
            preferences.edit().putString(language, new Gson().toJson(data)).commit();
        }
    }

    //保存需要提交的数据，以逗号分隔
    public static void saveNeedSubmitData(Context mContext, List<String> operates) {
        String userId = LoginSharedpreferences.getUserId(mContext);
        String language = SettingUtil.getLanguage(mContext);
        SharedPreferences preferences = mContext.getSharedPreferences(AppUtil.getPackageName(mContext) + PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        // Example: ["a","b"] builds "a,b,", then the last comma is cut to give "a,b"; an empty
        // list stores "". Entries must not contain commas, because getNeedSubmitData splits on
        // every comma.
        StringBuilder sb = new StringBuilder();
        String ops = "";
        if (operates.size() > 0) {
            for (String op : operates) {
                sb.append(op + ",");
            }
            ops = sb.toString();
            if (ops.contains(","))
                ops = ops.substring(0, ops.lastIndexOf(","));
        }
        if (!TextUtils.isEmpty(userId)) {
            // These keys use underscores, for example "en_42_need_submit_data", so they cannot
            // collide with subscription JSON keys such as "en42".
            preferences.edit().putString(language + "_" + userId + "_" + NEED_SUBMIT_DATA, ops).apply();
        } else {
            preferences.edit().putString(language + "_" + NEED_SUBMIT_DATA, ops).apply();
        }
    }

    public static List<String> getNeedSubmitData(Context mContext) {
        String userId = LoginSharedpreferences.getUserId(mContext);
        String language = SettingUtil.getLanguage(mContext);
        SharedPreferences preferences = mContext.getSharedPreferences(AppUtil.getPackageName(mContext) + PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        List<String> list = new ArrayList<>();
        String ab;
        if (!TextUtils.isEmpty(userId)) {
            ab = preferences.getString(language + "_" + userId + "_" + NEED_SUBMIT_DATA, "");
        } else {
            ab = preferences.getString(language + "_" + NEED_SUBMIT_DATA, "");
        }
        // An empty string gives an empty list. A value without commas becomes a one-item list, and
        // "a,b" becomes ["a","b"].
        if (ab.length() > 0) {
            if (ab.contains(",")) {
                String[] a = ab.split(",");
                list.addAll(Arrays.asList(a));
            } else {
                list.add(ab);
            }
        }
        return list;
    }

    /**
     * Takes the stored app language code; the interface-style constants ("cx", "ge", "sp") are
     * matched together with the stored codes ("tw"/"hk", "de", "es").
     */
    private static int getDefaultId(String language) {
        int defaultId;
        // Both the stored codes and the interface-style codes reach the same file. For example
        // "tw", "hk" and "cx" all give default_cx, and "de" and "ge" give default_ge. Any unlisted
        // code, for example "pt", gets default_chinese.
        switch (language) {
            case SubscribeUtil.expresse:
                defaultId = R.raw.default_zh;
                break;
            case SubscribeUtil.english:
                defaultId = R.raw.default_en;
                break;
            case SubscribeUtil.arabic:
                defaultId = R.raw.default_ar;
                break;
            case SubscribeUtil.traditional:
            case "tw":
            case "hk":
                defaultId = R.raw.default_cx;
                break;
            case SubscribeUtil.German:
            case "de":
                defaultId = R.raw.default_ge;
                break;
            case SubscribeUtil.French:
                defaultId = R.raw.default_fr;
                break;
            case SubscribeUtil.japanese:
                defaultId = R.raw.default_ja;
                break;
            case SubscribeUtil.Korean:
                defaultId = R.raw.default_ko;
                break;
            case SubscribeUtil.Russian:
                defaultId = R.raw.default_ru;
                break;
            case SubscribeUtil.Spanish:
            case "es":
                defaultId = R.raw.default_sp;
                break;
            default:
                defaultId = R.raw.default_chinese;
                break;
        }
        return defaultId;
    }

    //获取订阅数据
    public static SubscribeData getSubscribeData(Context mContext) {
        String userId = LoginSharedpreferences.getUserId(mContext);
        String language = SettingUtil.getLanguage(mContext);
        SharedPreferences preferences = mContext.getSharedPreferences(AppUtil.getPackageName(mContext) + PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        String data;
        // Lookup order for user "42" in "en" is "en42", then "en", then the raw default for "en".
        // Only JSON found under the user key returns early.
        if (!TextUtils.isEmpty(userId)) {
            data = preferences.getString(language + userId, "");
            if (!TextUtils.isEmpty(data)) {
                return new Gson().fromJson(data, SubscribeData.class);
            } else
                data = preferences.getString(language, "");
        } else
            data = preferences.getString(language, "");

        if (TextUtils.isEmpty(data)) {
            // The raw default is parsed but not written back here. It is stored only when a caller
            // passes the result to saveSubscribeData, as startSub and startUnSub do.
            data = ResourceUtil.getInstance(mContext).readTextFileFromRawResourceId(mContext, getDefaultId(language));
        }
        return new Gson().fromJson(data, SubscribeData.class);
    }

    //判断menuId是不是我订阅的
    public static boolean isSubscribe(Context context, String menuId) {
        // Only the subscribed list is checked, so strong channels give false, and so does a menu
        // id when nothing is stored.
        return getSubscribeListMenuId(context).contains(menuId);
    }

    //改变提交状态
    public static void saveIsNeedSubsmit(Context mContext, boolean isNeed) {
        SharedPreferences preferences = mContext.getSharedPreferences(AppUtil.getPackageName(mContext) + PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        String language = SettingUtil.getLanguage(mContext);
        String userId = LoginSharedpreferences.getUserId(mContext);
        // The flag is written without checking the user id. isNeedSubmit reads it only for a
        // non-empty user id, so a flag stored while logged out is never returned.
        preferences.edit().putBoolean(language + "_" + userId + "_" + IS_NEED_SUBMIT, isNeed).apply();
    }

    //是否提交
    public static boolean isNeedSubmit(Context mContext) {
        String userId = LoginSharedpreferences.getUserId(mContext);
        boolean isNeedSubmit = false;
        // With no user id the result is false without opening the preferences.
        if (!TextUtils.isEmpty(userId)) {
            SharedPreferences preferences = mContext.getSharedPreferences(AppUtil.getPackageName(mContext) + PREFERENCE_NAME,
                    Context.MODE_PRIVATE);
            String language = SettingUtil.getLanguage(mContext);
            isNeedSubmit = preferences.getBoolean(language + "_" + userId + "_" + IS_NEED_SUBMIT, false);
        }
        return isNeedSubmit;
    }

    //根据menuID找数据
    public static SubscribeItemData getItemData(Context context, String menuId) {
        List<SubscribeItemData> subList;
        // The subscribed-id list chooses the branch. A subscribed id is searched only in the
        // subscribed list and gives null if it is missing there. Any other id is searched in the
        // unsubscribed list and then the strong list.
        if (isSubscribe(context, menuId)) {
            subList = getSubscribeList(context);
            for (SubscribeItemData data : subList) {
                if (data.getMenuId().equals(menuId)) {
                    return data;
                }
            }
            return null;
        } else {
            subList = getUnSubscribeList(context);
            if (subList != null)
                for (SubscribeItemData data : subList) {
                    if (data.getMenuId().equals(menuId)) {
                        return data;
                    }
                }
        }

        subList = getStrongList(context);
        if (subList != null)
            for (SubscribeItemData data : subList) {
                if (data.getMenuId().equals(menuId)) {
                    return data;
                }
            }
        return null;
    }

    /**
     * zh       华语 简体
     * cx       繁体
     * ko       韩语
     * ja       日语
     * ge       德语
     * en       英语
     * sp       西班牙语
     * ru       俄语
     * ar       阿拉伯
     * fr       法文
     */
    private static final String expresse = "zh";
    private static final String english = "en";
    private static final String traditional = "cx";
    private static final String japanese = "ja";
    private static final String Korean = "ko";
    private static final String Russian = "ru";
    private static final String Spanish = "sp";
    private static final String arabic = "ar";
    private static final String French = "fr";
    private static final String German = "ge";

    /**
     * 获取订阅内容的menuId
     *
     * @param mContext
     * @return
     */
    public static List<String> getSubscribeListMenuId(Context mContext) {
        String language = SettingUtil.getLanguage(mContext);
        SharedPreferences preferences = mContext.getSharedPreferences(AppUtil.getPackageName(mContext) + PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        String data;
        String userId = LoginSharedpreferences.getUserId(mContext);
        // Uses the same user or logged-out key choice as saveSubscribeData but has no raw default
        // fallback. Ids come back in the order of the stored subscribed list.
        if (!TextUtils.isEmpty(userId)) {
            data = preferences.getString(language + userId, "");
        } else {
            data = preferences.getString(language, "");
        }
        List<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(data)) {
            SubscribeData subscribeData = new Gson().fromJson(data, SubscribeData.class);
            if (subscribeData != null && subscribeData.getSubscribed() != null)
                for (SubscribeItemData itemData : subscribeData.getSubscribed()) {
                    list.add(itemData.getMenuId());
                }
        }
        return list;
    }

    /**
     * 获取第一个menuId
     *
     * @param mContext
     * @return
     */
    public static String getFirstMenuId(Context mContext) {
        String menuid = "";
        String language = SettingUtil.getLanguage(mContext);
        SharedPreferences preferences = mContext.getSharedPreferences(AppUtil.getPackageName(mContext) + PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        String userId = LoginSharedpreferences.getUserId(mContext);
        // Always reads the language-plus-user key; an empty-string user id therefore reads the
        // logged-out key. The first strong channel wins, then the first subscribed one, and "" is
        // returned if neither list has items or nothing is stored.
        String data = preferences.getString(language + userId, "");
        if (!TextUtils.isEmpty(data)) {
            SubscribeData subscribeData = new Gson().fromJson(data, SubscribeData.class);
            if (subscribeData.getStrong() != null && subscribeData.getStrong().size() > 0)
                menuid = subscribeData.getStrong().get(0).getMenuId();
            else if (subscribeData.getSubscribed() != null && subscribeData.getSubscribed().size() > 0)
                menuid = subscribeData.getSubscribed().get(0).getMenuId();
        }
        return menuid;
    }

    /**
     * 获取基础频道
     *
     * @param mContext
     * @return
     */
    public static List<SubscribeItemData> getStrongList(Context mContext) {
        SharedPreferences preferences = mContext.getSharedPreferences(AppUtil.getPackageName(mContext) + PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        String data;
        String language = SettingUtil.getLanguage(mContext);
        String userId = LoginSharedpreferences.getUserId(mContext);
        // The stored list is returned directly, with no default fallback; when nothing is stored
        // the result is a new empty list.
        data = preferences.getString(language + userId, "");
        List<SubscribeItemData> list;
        if (!TextUtils.isEmpty(data)) {
            SubscribeData subscribeData = new Gson().fromJson(data, SubscribeData.class);
            list = subscribeData.getStrong();
        } else {
            list = new ArrayList<>();
        }
        return list;
    }

    /**
     * 获取订阅的频道
     *
     * @param mContext
     * @return
     */
    public static List<SubscribeItemData> getSubscribeList(Context mContext) {
        SharedPreferences preferences = mContext.getSharedPreferences(AppUtil.getPackageName(mContext) + PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        String data;
        String language = SettingUtil.getLanguage(mContext);
        String userId = LoginSharedpreferences.getUserId(mContext);
        // Same key rule as getStrongList, returning the subscribed part of the stored JSON.
        data = preferences.getString(language + userId, "");
        List<SubscribeItemData> list;
        if (!TextUtils.isEmpty(data)) {
            SubscribeData subscribeData = new Gson().fromJson(data, SubscribeData.class);
            list = subscribeData.getSubscribed();
        } else {
            list = new ArrayList<>();
        }
        return list;
    }

    /**
     * 获取未订阅频道
     *
     * @param mContext
     * @return
     */
    public static List<SubscribeItemData> getUnSubscribeList(Context mContext) {
        SharedPreferences preferences = mContext.getSharedPreferences(AppUtil.getPackageName(mContext) + PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        String data;
        String language = SettingUtil.getLanguage(mContext);
        String userId = LoginSharedpreferences.getUserId(mContext);
        // Same key rule as getStrongList, returning the unsubscribed part of the stored JSON.
        data = preferences.getString(language + userId, "");
        List<SubscribeItemData> list;
        if (!TextUtils.isEmpty(data)) {
            SubscribeData subscribeData = new Gson().fromJson(data, SubscribeData.class);
            list = subscribeData.getNoSubscribed();
        } else {
            list = new ArrayList<>();
        }
        return list;
    }

    /**
     * 获取所有频道
     *
     * @param mContext
     * @return
     */
    public static List<SubscribeData.SubscribeItemData> getAllSubscribeData(Context mContext) {
        List<SubscribeData.SubscribeItemData> list = new ArrayList<>();
        // Built from getSubscribeData, so the raw default is used when nothing is stored. Items
        // are appended in the order strong, subscribed, unsubscribed, and duplicates across lists
        // are kept.
        SubscribeData sub = getSubscribeData(mContext);
        list.addAll(sub.getStrong());
        list.addAll(sub.getSubscribed());
        list.addAll(sub.getNoSubscribed());
        return list;
    }

    /**
     * 获取未订阅的数据
     *
     * @param mContext
     * @return
     */
    public static SubscribeData getUnSubscribeData(Context mContext) {
        SharedPreferences preferences = mContext.getSharedPreferences(AppUtil.getPackageName(mContext) + PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        String data;
        String language = SettingUtil.getLanguage(mContext);
        String userId = LoginSharedpreferences.getUserId(mContext);
        // Returns null when nothing is stored under the language-plus-user key; unlike
        // getSubscribeData there is no fallback.
        data = preferences.getString(language + userId, "");
        SubscribeData subscribeData = null;
        if (!TextUtils.isEmpty(data)) {
            subscribeData = new Gson().fromJson(data, SubscribeData.class);
        }
        return subscribeData;
    }

    /**
     * 获取频道映射文件版本号
     *
     * @param mContext
     * @return
     */
    public static int getBaseVersion(Context mContext) {
        SubscribeData subscribeData = getSubscribeData(mContext);
        // Returns 0 when getSubscribeData gives null.
        if (subscribeData != null)
            return subscribeData.getBaseVersion();
        else
            return 0;
    }

    /**
     * 获取订阅内容版本号
     *
     * @param mContext
     * @return
     */
    public static int getSubVersion(Context mContext) {
        SubscribeData subscribeData = getSubscribeData(mContext);
        if (subscribeData != null) {
            return subscribeData.getVersion();
        }
        return 0;
    }

    /**
     * 订阅
     *
     * @param mContext
     * @param menuId
     */
    public static void startSub(Context mContext, String menuId, int version) {
        // Works on the getSubscribeData result, which may be the raw default. Saving then writes
        // that data under the current key, so the first change stores a full copy.
        SubscribeData subscribeData = getSubscribeData(mContext);
        if (subscribeData != null) {
            subscribeData.setVersion(version);
            List<SubscribeItemData> subscribed = subscribeData.getSubscribed();
            List<SubscribeItemData> noSubscribed = subscribeData.getNoSubscribed();
            SubscribeItemData model;
            List<SubscribeItemData> temp;
            // Only the first matching item moves, and it is appended to the end of the subscribed
            // list. The loop breaks right after remove, so the shifted indices are never visited.
            // The version is set and the data saved even when no item matches.
            temp = noSubscribed;
            for (int i = 0; i < temp.size(); i++) {
                model = temp.get(i);
                if (model != null && !TextUtils.isEmpty(menuId)) {
                    if (menuId.equals(model.getMenuId())) {
                        temp.remove(i);
                        if (subscribed != null)
                            subscribed.add(model);
                        break;
                    }
                }
            }
        }
        saveSubscribeData(mContext, subscribeData);
    }

    /**
     * 取消订阅
     *
     * @param mContext
     * @param menuId
     */
    public static void startUnSub(Context mContext, String menuId, int version) {
        SubscribeData subscribeData = getSubscribeData(mContext);
        if (subscribeData != null) {
            subscribeData.setVersion(version);
            List<SubscribeItemData> subscribed = subscribeData.getSubscribed();
            List<SubscribeItemData> noSubscribed = subscribeData.getNoSubscribed();
            SubscribeItemData model;
            List<SubscribeItemData> temp;
            // Same as startSub in reverse: the first match leaves the subscribed list and is
            // appended to the unsubscribed one.
            temp = subscribed;
            for (int i = 0; i < temp.size(); i++) {
                model = temp.get(i);
                if (model != null && !TextUtils.isEmpty(menuId)) {
                    if (menuId.equals(model.getMenuId())) {
                        temp.remove(i);
                        if (noSubscribed != null)
                            noSubscribed.add(model);
                        break;
                    }
                }
            }
        }
        saveSubscribeData(mContext, subscribeData);
    }


}
