// Stand-in for the UMeng share SDK's PlatformConfig (the SDK is not served by any registry).
package com.umeng.socialize;

/**
 * Where the app registers each platform's app keys and file-provider authority at start. No platform
 * client is reachable through the stand-in SDK, so nothing uses them and nothing is kept.
 */
public class PlatformConfig {

    public static void setWeixin(String appId, String appSecret) {
    }

    public static void setWXFileProvider(String authority) {
    }

    public static void setSinaWeibo(String appKey, String appSecret, String redirectUrl) {
    }

    public static void setSinaFileProvider(String authority) {
    }

    public static void setQQZone(String appId, String appKey) {
    }

    public static void setQQFileProvider(String authority) {
    }

    public static void setTwitter(String consumerKey, String consumerSecret) {
    }
}
