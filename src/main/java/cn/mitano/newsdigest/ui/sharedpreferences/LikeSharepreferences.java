/*
 * Stores a like count per caller-supplied key in the "likecount" preferences file, using the key
 * exactly as given with no prefix.
 */
package cn.mitano.newsdigest.ui.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

public class LikeSharepreferences {
    private final static String LIKECOUNT = ("likecount");

    public static int getLikeCount(Context context, String key) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(LIKECOUNT, Context.MODE_PRIVATE);
            // Returns -1, not 0, for a key that was never saved, so a caller can tell an unknown
            // count from a count of zero.
            return sharedPreferences.getInt(key, -1);
    }

    public static void saveLikeCount(Context context, String key, int likecount) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(LIKECOUNT, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt(key, likecount);
            editor.apply();

    }
}
