/*
 * Remembers whether the user agreed to the user protocol, as one boolean in the "user_protocol"
 * preferences file.
 */
package cn.mitano.newsdigest.ui.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

public class ProtocolSharedpreferences {

    private final static String USER_PROTOCOL = "user_protocol";

    private final static String AGREEN = "agreen";

    /**
     * 保存用户同意与否
     *
     * @param context
     * @param isAgreen
     */
    public static void saveProtocolState(Context context, boolean isAgreen) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(USER_PROTOCOL, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(AGREEN, isAgreen);
        // commit writes synchronously, so the choice is on disk when this method returns.
        editor.commit();
    }

    /**
     * 获取用户是否同意
     *
     * @param context
     * @return
     */
    public static boolean getProtocolState(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(USER_PROTOCOL, Context.MODE_PRIVATE);
        // False until a value is saved, so a fresh install counts as not agreed.
        return sharedPreferences.getBoolean(AGREEN, false);
    }
}
