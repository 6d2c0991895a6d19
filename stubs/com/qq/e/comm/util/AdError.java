// Stand-in for the Tencent ad SDK's AdError (the SDK is not served by any registry).
package com.qq.e.comm.util;

/** Why no ad was shown: a code. */
public class AdError {

    /** Code the stand-in SDK reports: it never has an ad to give. */
    public static final int NO_AD = 5004;

    private final int errorCode;

    private AdError(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /** The error every stand-in ad request ends with. */
    public static AdError noAd() {
        return new AdError(NO_AD);
    }
}
