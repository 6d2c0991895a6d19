/*
 * Persists one JSON string of alarm data in a private preferences file whose name is the package
 * name from AppUtil followed by "pre_alarm". The save and read methods build that name the same
 * way, so they always reach the same file and key.
 */
package cn.mitano.newsdigest.ui.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

import cn.mitano.newsdigest.ui.util.AppUtil;

public class AlarmInfoSharedPre {

    private static final String PRE_ALARM = ("pre_alarm");
    private static final String KEY_ALARM = "key_alarm";


    /**
     * 保存 alarm 信息的json str
     */
    public static void saveAlarmJsonStr(Context context, String alarmJson) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(AppUtil.getPackageName(context)  + PRE_ALARM , Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_ALARM, alarmJson).apply();

    }

    /**
     * 获取 alarm 信息的json str
     */
    public static String getAlarmJsonStr(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(AppUtil.getPackageName(context)  + PRE_ALARM, Context.MODE_PRIVATE);
        // Returns an empty string when nothing has been saved yet, so a caller must check for it
        // before parsing the JSON.
        return sharedPreferences.getString(KEY_ALARM, "");
    }


}
