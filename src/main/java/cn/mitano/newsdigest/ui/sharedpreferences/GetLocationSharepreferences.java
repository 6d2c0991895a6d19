/*
 * Keeps location strings under caller-chosen keys in the "getlocation" preferences file, with a
 * clear method that empties the whole file.
 */
package cn.mitano.newsdigest.ui.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

public class GetLocationSharepreferences {

    private final static String LOCATION = ("getlocation");

    public static String getLocation(Context context, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(LOCATION, Context.MODE_PRIVATE);
        // An unknown key yields an empty string.
        return sharedPreferences.getString(key, "");
    }

    public static void saveLocation(Context context, String key, String value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(LOCATION, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.apply();
    }
    public static void clear(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(LOCATION, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        // commit writes synchronously, unlike apply in saveLocation, so the file is already empty
        // when clear returns.
        editor.commit();
    }
}
