// Stand-in for the UMeng share SDK's PlatformConfig (the SDK is not served by any registry).
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.Map;

/** Keeps each platform's app keys and file-provider authority, as the app registers them at start. */
public class PlatformConfig {

    /** One platform's registration. */
    public static class Platform {
        public String appId;
        public String appKey;
        public String redirectUrl;
        public String fileProvider;
    }

    private static final Map<SHARE_MEDIA, Platform> CONFIGS = new EnumMap<>(SHARE_MEDIA.class);

    private static synchronized Platform config(SHARE_MEDIA media) {
        Platform platform = CONFIGS.get(media);
        if (platform == null) {
            platform = new Platform();
            CONFIGS.put(media, platform);
        }
        return platform;
    }

    /** The registration of a platform, or null when the app registered none. */
    public static synchronized Platform getPlatform(SHARE_MEDIA media) {
        return CONFIGS.get(media);
    }

    public static void setWeixin(String appId, String appSecret) {
        for (SHARE_MEDIA media : new SHARE_MEDIA[]{SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE}) {
            Platform platform = config(media);
            platform.appId = appId;
            platform.appKey = appSecret;
        }
    }

    public static void setWXFileProvider(String authority) {
        config(SHARE_MEDIA.WEIXIN).fileProvider = authority;
        config(SHARE_MEDIA.WEIXIN_CIRCLE).fileProvider = authority;
    }

    public static void setSinaWeibo(String appKey, String appSecret, String redirectUrl) {
        Platform platform = config(SHARE_MEDIA.SINA);
        platform.appId = appKey;
        platform.appKey = appSecret;
        platform.redirectUrl = redirectUrl;
    }

    public static void setSinaFileProvider(String authority) {
        config(SHARE_MEDIA.SINA).fileProvider = authority;
    }

    public static void setQQZone(String appId, String appKey) {
        Platform platform = config(SHARE_MEDIA.QQ);
        platform.appId = appId;
        platform.appKey = appKey;
    }

    public static void setQQFileProvider(String authority) {
        config(SHARE_MEDIA.QQ).fileProvider = authority;
    }

    public static void setTwitter(String consumerKey, String consumerSecret) {
        Platform platform = config(SHARE_MEDIA.TWITTER);
        platform.appId = consumerKey;
        platform.appKey = consumerSecret;
    }
}
