/*
 * Answers network questions from the system connectivity service; the connected check goes to
 * PhoneUtil.isHaveNetwork, while the Wi-Fi check reads the active network through
 * getActiveNetwork.
 */
package cn.mitano.newsdigest.ui.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state checks.
 */
public final class NetUtil {

    private NetUtil() {
    }

    public static boolean isNetworkConnected(Context context) {
        return PhoneUtil.isHaveNetwork(context);
    }

    /**
     * True when the active connection is Wi-Fi.
     */
    public static boolean isWifi(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        // False when there is no service or no active network, or when the Wi-Fi link is not yet
        // connected.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private static NetworkInfo getActiveNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
