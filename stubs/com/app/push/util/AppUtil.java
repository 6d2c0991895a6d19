// Stand-in for the app's push SDK (com.app.push, no artifact): AppUtil.
package com.app.push.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/** The app's identity towards the push service. */
public final class AppUtil {

    /** Manifest meta-data holding the push app id. */
    public static final String META_APP_ID = "PUSH_APPID";

    private AppUtil() {
    }

    /** The push app id from the manifest's meta-data PUSH_APPID, or the package name when there is none. */
    public static String getAppId(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get(META_APP_ID) != null) {
                return String.valueOf(info.metaData.get(META_APP_ID));
            }
        } catch (PackageManager.NameNotFoundException e) {
            // fall through to the package name
        }
        return context.getPackageName();
    }
}
