// Stand-in for Twitter Kit's core Twitter class (twitter-core is not served by any registry).
package com.twitter.sdk.android.core;

import android.content.Context;

/** Start-up of Twitter Kit; with no Twitter service there is nothing to set up. */
public final class Twitter {

    private Twitter() {
    }

    public static void initialize(Context context) {
    }
}
