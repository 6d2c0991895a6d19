/*
 * Stores a single crash-log mode flag in a preferences file named "crash", with no package-name
 * prefix.
 */
package cn.mitano.newsdigest.ui.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

public class CrashSharePre {
    private static final String CRASH = "crash";
    private static final String MODE = "mode";

    public static void saveCrashLogMode(Context context) {
        SharedPreferences preferences=context.getSharedPreferences(CRASH,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=preferences.edit();
        // Each call flips the stored flag: it reads the current value through getMode and writes
        // its negation, so false becomes true on the first call and false again on the second.
        editor.putBoolean(MODE,!getMode(context));
        editor.apply();
    }

    public static boolean getMode(Context context) {
        SharedPreferences preferences=context.getSharedPreferences(CRASH,Context.MODE_PRIVATE);
        return preferences.getBoolean(MODE,false);
    }
}
