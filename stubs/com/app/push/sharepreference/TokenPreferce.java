// Stand-in for the app's push SDK (com.app.push, no artifact): TokenPreferce, the stored vendor push token.
package com.app.push.sharepreference;

import android.content.Context;

/** Keeps the push token a vendor channel (e.g. Huawei) handed over, in SharedPreferences. */
public final class TokenPreferce {

    private static final String PREFS = "push_token";
    private static final String KEY_TOKEN = "token";

    private TokenPreferce() {
    }

    /** The stored token, or "" when there is none. */
    public static String getToken(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_TOKEN, "");
    }

    public static void saveToken(Context context, String token) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_TOKEN, token).apply();
    }
}
