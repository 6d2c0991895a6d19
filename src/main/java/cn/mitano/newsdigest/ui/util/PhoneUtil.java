package cn.mitano.newsdigest.ui.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.util.regex.Pattern;

/**
 * Device and screen helpers: unit conversion, screen and bar sizes, device identifiers and simple
 * input checks.
 */
public final class PhoneUtil {

    /**
     * Requires a dot followed by at least two letters at the end of the domain.
     */
    private static final Pattern EMAIL = Pattern.compile(
            "^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");
    /**
     * Mainland mobile numbers: 11 digits starting with 1 and a second digit of 3 to 9.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    private PhoneUtil() {
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // The 0.5 rounds to nearest for positive values; e.g. 10 dp at density 2.75 is 27.5,
        // giving 28 px.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Same rounding the other way: 28 px at density 2.75 is about 10.18, giving 10 dp.
        return (int) (pxValue / scale + 0.5f);
    }

    public static int sp2px(Context context, float spValue) {
        float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        // Uses scaledDensity, so the user's font size setting is included, unlike dip2px.
        return (int) (spValue * fontScale + 0.5f);
    }

    public static int getDisplayWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getDisplayHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Height of the system status bar in pixels, 0 when the platform does not report one.
     */
    public static int getStatusBarHeight(Context context) {
        // The dimension is looked up by name in the platform package; an id of 0 means it is not
        // defined.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    /**
     * Height of the bar at the top of the screen, that is the status bar.
     */
    public static int getTopBarHeight(Context context) {
        return getStatusBarHeight(context);
    }

    /**
     * Height of a title (header) image that spans the screen width at 16:9.
     */
    public static int getTitleHeight(Context context) {
        // Integer division truncates; e.g. width 1080 gives 9720 / 16 = 607.5, returned as 607.
        return getDisplayWidth(context) * 9 / 16;
    }

    /**
     * Height of the navigation bar drawn over the display: the real screen height minus the height
     * available to apps.
     */
    public static int getVirtualBarHeight(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return 0;
        }
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics real = new DisplayMetrics();
        // Real metrics include the system decoration and plain metrics leave it out, so their
        // difference is the bar area.
        display.getRealMetrics(real);
        DisplayMetrics usable = new DisplayMetrics();
        display.getMetrics(usable);
        // Clamped so the result is never negative.
        return Math.max(0, real.heightPixels - usable.heightPixels);
    }

    /**
     * ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE while the activity is shown in landscape,
     * otherwise ActivityInfo.SCREEN_ORIENTATION_PORTRAIT.
     */
    public static int getScreenOrientation(Activity activity) {
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        }
        return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    /**
     * The device id reported by the phone service, or the Android id when the phone service gives
     * none (no permission, no telephony); "" when neither is available.
     */
    public static String getIMEI(Context context) {
        String id = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                // Any exception from the phone service, such as a missing permission, is caught
                // and leads to the Android id fallback.
                id = tm.getDeviceId();
            }
        } catch (Exception e) {
            id = null;
        }
        // An empty device id is handled like a missing one.
        if (TextUtils.isEmpty(id)) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        // The result is never null.
        return id == null ? "" : id;
    }

    /**
     * MAC address of the Wi-Fi interface, "" when it cannot be read.
     */
    public static String getMacAddress(Context context) {
        try {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                WifiInfo info = wifiManager.getConnectionInfo();
                if (info != null && info.getMacAddress() != null) {
                    return info.getMacAddress();
                }
            }
        } catch (Exception e) {
            // no permission or no Wi-Fi service
        }
        return "";
    }

    /**
     * Name of the mobile network operator, "" without a SIM.
     */
    public static String getOperators(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // A null operator name gives "" just like a missing phone service.
        if (tm == null || tm.getNetworkOperatorName() == null) {
            return "";
        }
        return tm.getNetworkOperatorName();
    }

    /**
     * Phone model, e.g. "Pixel 3".
     */
    public static String getPhoneType() {
        return Build.MODEL;
    }

    /**
     * Maker and model, e.g. "Google Pixel 3".
     */
    public static String getDevice() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    /**
     * Android release name, e.g. "9".
     */
    public static String getSDKVersionName() {
        return Build.VERSION.RELEASE;
    }

    public static int getAndroidSDKVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static boolean isHaveNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A network that is active but still connecting counts as no network.
        return info != null && info.isConnected();
    }

    public static boolean isEmail(String email) {
        // Leading and trailing spaces are ignored before matching; null is not an email.
        return email != null && EMAIL.matcher(email.trim()).matches();
    }

    public static boolean isMobile(String mobile) {
        // Trimmed like isEmail; e.g. " 13812345678 " matches, while "12812345678" does not because
        // its second digit is 2.
        return mobile != null && MOBILE.matcher(mobile.trim()).matches();
    }
}
