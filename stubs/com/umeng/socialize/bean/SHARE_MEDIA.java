// Stand-in for the UMeng share SDK's SHARE_MEDIA (the SDK is not served by any registry).
package com.umeng.socialize.bean;

/** The social platforms the app shares to and signs in with. */
public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE,
    SINA,
    QQ,
    FACEBOOK,
    TWITTER
}
