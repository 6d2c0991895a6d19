/*
 * Keeps one boolean edit flag in a private preferences file named from the package name plus
 * "collect"; saveEdit writes it and getEdit reads it back.
 */
package cn.mitano.newsdigest.ui.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

import cn.mitano.newsdigest.ui.util.AppUtil;

public class CollectSharedPre {
    private static final String NAME=("collect");
    private static final String EDIT="edit";

    public static void saveEdit(Context context,boolean isEdit){
        SharedPreferences sharedPreferences = context.getSharedPreferences(AppUtil.getPackageName(context)  +NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(EDIT,isEdit).apply();

    }

    public static boolean getEdit(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(AppUtil.getPackageName(context)  +NAME, Context.MODE_PRIVATE);
        // False until saveEdit has been called at least once.
        return sharedPreferences.getBoolean(EDIT, false);
    }
}
