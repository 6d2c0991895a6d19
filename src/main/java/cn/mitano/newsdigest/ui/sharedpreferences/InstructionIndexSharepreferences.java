/*
 * Stores an int index per article id in a private preferences file named from the package name
 * plus "InstructionIndex".
 */
package cn.mitano.newsdigest.ui.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

import cn.mitano.newsdigest.ui.util.AppUtil;

public class InstructionIndexSharepreferences {

    private static final String NAME = ("InstructionIndex");
    private static final String INDEX = "index_";

    public static void saveIndex(Context context, String articleId, int index) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(AppUtil.getPackageName(context)  + NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // For example, article id 42 is stored under the key index_42.
            editor.putInt(INDEX + articleId, index).apply();
    }

    public static int getIndex(Context context, String articleId) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(AppUtil.getPackageName(context)  + NAME, Context.MODE_PRIVATE);
            // -1 means no index was saved for this article, which a caller can tell apart from a
            // saved 0.
            return sharedPreferences.getInt(INDEX + articleId, -1);
    }
}
