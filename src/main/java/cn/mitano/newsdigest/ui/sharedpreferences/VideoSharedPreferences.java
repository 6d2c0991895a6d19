/*
 * Keeps one boolean about video playback on the network under a fixed key in a package-prefixed
 * preferences file. isFirstVideoFlowPlay returns false until saveFirstVideoFlowPlay has written a
 * value. Writes use apply, so a read right after a save already sees the new state.
 */
package cn.mitano.newsdigest.ui.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

import cn.mitano.newsdigest.ui.util.AppUtil;

public class VideoSharedPreferences {

    private static final String PREFERENCES_NAME = "video_net_state";
    private static final String VIDEO_NET_KEY = "video_net_key";

    public static void saveFirstVideoFlowPlay(Context context, boolean state) {
        SharedPreferences preferences = context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME,
                Context.MODE_PRIVATE);
        preferences.edit().putBoolean(VIDEO_NET_KEY, state).apply();
    }

    public static boolean isFirstVideoFlowPlay(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME,
                Context.MODE_PRIVATE);
        return preferences.getBoolean(VIDEO_NET_KEY, false);
    }
}
