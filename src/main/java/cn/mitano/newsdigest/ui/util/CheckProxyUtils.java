package cn.mitano.newsdigest.ui.util;

import android.app.Activity;
import android.text.TextUtils;

/**
 * Tells whether traffic is routed through an HTTP proxy (as set in the Wi-Fi settings).
 */
public final class CheckProxyUtils {

    private CheckProxyUtils() {
    }

    /**
     * True when a proxy host and port are configured for HTTP.
     */
    public static boolean isCheckWifiProxy(Activity activity) {
        // The activity is not read; the answer rests only on the JVM properties http.proxyHost and
        // http.proxyPort.
        String host = System.getProperty("http.proxyHost");
        String portText = System.getProperty("http.proxyPort");
        int port = -1;
        if (!TextUtils.isEmpty(portText)) {
            try {
                port = Integer.parseInt(portText);
            } catch (NumberFormatException e) {
                // A port that is not a number counts as no proxy, just like a missing port.
                port = -1;
            }
        }
        return !TextUtils.isEmpty(host) && port != -1;
    }
}
