/*
 * Remembers an integer position per id in a preferences file named "webpostiton", which, unlike
 * the other helpers, has no package-name prefix. An unknown id reads as 0. clear removes every
 * saved position at once.
 */
package cn.mitano.newsdigest.ui.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

public class WebPostionSharepreferences {
    private static final String WEBPOSTITON = "webpostiton";

    public static int getPosition(Context context, String id) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(WEBPOSTITON, Context.MODE_PRIVATE);
        return sharedPreferences.getInt(id,0);
    }

    public static void savePosiotn(Context context, String id, int pos) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(WEBPOSTITON, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(id, pos);
        editor.apply();
    }


    public static void clear(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(WEBPOSTITON, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        // commit writes synchronously here, while savePosiotn uses apply.
        editor.commit();
    }
}
