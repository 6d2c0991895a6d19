// Stand-in for the Baidu location SDK's BDLocationListener (the SDK is not served by any registry).
package com.baidu.location;

/** Hears each location the client reports. */
public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
