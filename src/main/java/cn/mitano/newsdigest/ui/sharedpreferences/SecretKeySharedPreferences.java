/*
 * Stores one secret key string in a private preferences file named from the package name plus
 * "secretKey", under the key "key"; saveSecretKey writes it and getSecretKey reads it.
 */
package cn.mitano.newsdigest.ui.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

import cn.mitano.newsdigest.ui.util.AppUtil;

public class SecretKeySharedPreferences {
    private static final String Key = "key";
    private static final String NAME = "secretKey";

    /**
     * 保存secretKey
     * @param context
     * @param secretKey
     */
    public static void saveSecretKey(Context context,String secretKey){
        SharedPreferences sharedPreferences = context.getSharedPreferences(AppUtil.getPackageName(context)  +NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Saving again overwrites the earlier value.
        editor.putString(Key,secretKey).apply();
    }

    /**
     * 获取保存的SecretKey
     * @param context
     * @return
     */
    public static String getSecretKey(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences(AppUtil.getPackageName(context)  +NAME, Context.MODE_PRIVATE);
        // Returns an empty string if nothing was saved, so callers must check for that before
        // using the result.
        return sharedPreferences.getString(Key,"");
    }
}
