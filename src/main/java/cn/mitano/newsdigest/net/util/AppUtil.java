/*
 * Reads this app's identity from the PackageManager (channel meta-data, package name, version name
 * and code) and answers two device-state questions: whether external storage is mounted and which
 * activity tops the current task. The version and channel lookups catch NameNotFoundException and
 * fall back to "" or 0, so callers never handle it.
 */
package cn.mitano.newsdigest.net.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;

import java.util.List;

/**
 * App and package information used by the network layer.
 */
public final class AppUtil {
    /**
     * Manifest meta-data that names the distribution channel.
     */
    private static final String CHANNEL_META_KEY = "UMENG_CHANNEL";

    private AppUtil() {
    }

    /**
     * Distribution channel from the manifest meta-data; "" when none is declared.
     */
    public static String getChannelName(Context context) {
        try {
            // GET_META_DATA is needed here; without it the returned ApplicationInfo leaves
            // metaData null and the channel would always be "".
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null) {
                // get() rather than getString() because a purely numeric manifest value is stored
                // as an Integer, which getString() would not return; toString() covers both.
                Object value = metaData.get(CHANNEL_META_KEY);
                if (value != null) {
                    return value.toString();
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.LogError("channel: " + e);
        }
        // Reached when there is no meta-data bundle, the key is absent, or the package lookup
        // failed.
        return "";
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        // A manifest may omit versionName, so null is turned into "" as well.
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Root of the external storage (the "SD card").
     */
    public static String getSDPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public static boolean isSDMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Whether the activity with this class name is on top of this app's current task.
     */
    @SuppressWarnings("deprecation")
    public static boolean isActivityTopStartThisProgram(Context context, String className) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        // Only the most recent task is requested; the platform may limit this list to the caller's
        // own tasks, so the answer concerns this app.
        List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
        if (tasks == null || tasks.isEmpty()) {
            return false;
        }
        ComponentName top = tasks.get(0).topActivity;
        // The comparison uses the fully qualified class name, so callers must pass the
        // package-qualified name, not the simple one.
        return top != null && top.getClassName().equals(className);
    }
}
