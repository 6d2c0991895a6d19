// Stand-in for the Baidu location SDK's LocationClientOption (the SDK is not served by any registry).
package com.baidu.location;

/** How the client should locate: the interval between fixes and whether to add the address. */
public class LocationClientOption {

    private int scanSpan;
    private boolean isNeedAddress;

    /** Milliseconds between fixes (below 1000: one fix); the stand-in client reports once either way. */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }
}
