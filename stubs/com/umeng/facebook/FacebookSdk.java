// Stand-in for the UMeng share SDK's bundled Facebook SDK entry (the SDK is not served by any registry).
package com.umeng.facebook;

import android.content.Context;

/** Start-up of the Facebook part of the share SDK; with no Facebook service there is nothing to set up. */
public final class FacebookSdk {

    private FacebookSdk() {
    }

    public static void sdkInitialize(Context context) {
    }
}
