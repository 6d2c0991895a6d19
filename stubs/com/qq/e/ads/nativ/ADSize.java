// Stand-in for the Tencent ad SDK's native ADSize (the SDK is not served by any registry).
package com.qq.e.ads.nativ;

/**
 * Width and height of a native express ad; FULL_WIDTH and AUTO_HEIGHT let the layout decide. With no
 * ad to lay out, the size is not kept.
 */
public class ADSize {

    public static final int FULL_WIDTH = -1;
    public static final int AUTO_HEIGHT = -2;

    public ADSize(int width, int height) {
    }
}
