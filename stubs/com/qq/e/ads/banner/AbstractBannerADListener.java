// Stand-in for the Tencent ad SDK's AbstractBannerADListener (the SDK is not served by any registry).
package com.qq.e.ads.banner;

import com.qq.e.comm.util.AdError;

/** Banner callbacks; the two the caller must handle are abstract. */
public abstract class AbstractBannerADListener {

    public abstract void onNoAD(AdError error);

    public abstract void onADReceiv();
}
