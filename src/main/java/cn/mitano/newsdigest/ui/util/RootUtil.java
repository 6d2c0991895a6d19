package cn.mitano.newsdigest.ui.util;

import android.os.Build;

import java.io.File;

/**
 * Detects a rooted device.
 */
public final class RootUtil {

    private static final String[] SU_PATHS = {
            "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su",
            "/system/bin/failsafe/su", "/data/local/su", "/data/local/bin/su", "/data/local/xbin/su",
            "/su/bin/su", "/system/app/Superuser.apk"
    };

    private RootUtil() {
    }

    /**
     * True when the system is built with test keys or a su binary (or Superuser app) is present.
     */
    public static boolean isDeviceRooted() {
        String tags = Build.TAGS;
        // A build signed with test keys counts as rooted even when no su binary exists.
        if (tags != null && tags.contains("test-keys")) {
            return true;
        }
        // Stops at the first listed path that exists.
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
