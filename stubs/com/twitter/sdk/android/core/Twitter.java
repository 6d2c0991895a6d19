// Stand-in for Twitter Kit's core Twitter class (twitter-core is not served by any registry).
package com.twitter.sdk.android.core;

import android.content.Context;

/** Start-up of Twitter Kit; it only records the application context. */
public final class Twitter {

    private static Context applicationContext;

    private Twitter() {
    }

    public static synchronized void initialize(Context context) {
        applicationContext = context.getApplicationContext();
    }
}
