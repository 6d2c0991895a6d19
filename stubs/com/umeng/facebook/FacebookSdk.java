// Stand-in for the UMeng share SDK's bundled Facebook SDK entry (the SDK is not served by any registry).
package com.umeng.facebook;

import android.content.Context;

/** Start-up of the Facebook part of the share SDK; it only records the application context. */
public final class FacebookSdk {

    private static Context applicationContext;

    private FacebookSdk() {
    }

    public static synchronized void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
    }
}
