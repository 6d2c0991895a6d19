// Stand-in for the Tencent ad SDK's SplashADListener (the SDK is not served by any registry).
package com.qq.e.ads.splash;

import com.qq.e.comm.util.AdError;

/** Splash ad callbacks. */
public interface SplashADListener {
    void onADDismissed();

    void onNoAD(AdError error);

    void onADPresent();

    void onADClicked();

    void onADTick(long millisUntilFinished);
}
