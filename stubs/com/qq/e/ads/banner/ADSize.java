// Stand-in for the Tencent ad SDK's banner ADSize (the SDK is not served by any registry).
package com.qq.e.ads.banner;

/** Banner sizes. */
public enum ADSize {
    BANNER
}
