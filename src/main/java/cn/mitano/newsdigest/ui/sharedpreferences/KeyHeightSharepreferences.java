/*
 * Caches one int height in the "keyheight" preferences file under the key "keyheight_xuni";
 * getKeyHeight and saveKeyHeight read and write that single entry.
 */
package cn.mitano.newsdigest.ui.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

public class KeyHeightSharepreferences {
    private static final String KEYHEIGHT = ("keyheight");
    private static final String KEYHEIGHT_XN = ("keyheight_xuni");

    public static int getKeyHeight(Context context) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(KEYHEIGHT, Context.MODE_PRIVATE);
            // -1 means no height has been saved yet, so callers must check for it before using the
            // value as a size.
            return sharedPreferences.getInt(KEYHEIGHT_XN, -1);
    }

    public static void saveKeyHeight(Context context, int keyheight) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(KEYHEIGHT, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt(KEYHEIGHT_XN, keyheight);
            editor.apply();

    }

}
