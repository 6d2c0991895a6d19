package cn.mitano.newsdigest.ui.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * UI-side application helpers: package and version names, debug build check, installed-app check
 * and the clipboard.
 */
public final class AppUtil {

    private AppUtil() {
    }

    /**
     * The application id; the preference files are named after it.
     */
    public static String getPackageName(Context context) {
        // Delegates to the AppUtil in the net package.
        return cn.mitano.newsdigest.net.util.AppUtil.getPackageName(context);
    }

    /**
     * versionName of this build, "" when it cannot be read.
     */
    public static String getVersionName(Context context) {
        return cn.mitano.newsdigest.net.util.AppUtil.getVersionName(context);
    }

    /**
     * True for a debuggable build.
     */
    public static boolean isApkInDebug(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        // Reads the debuggable flag of the installed application.
        return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * True when a package with this name is installed.
     */
    public static boolean isInstallApp(Context context, String packageName) {
        // Null or empty returns false without asking the PackageManager.
        if (packageName == null || packageName.length() == 0) {
            return false;
        }
        try {
            // Flags 0: this only checks that the package exists. NameNotFoundException means it is
            // not installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Puts plain text on the clipboard.
     */
    public static void copyText(String text, Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            // "text" is the clip's label, not its content. Nothing happens when there is no
            // clipboard service.
            clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }
}
