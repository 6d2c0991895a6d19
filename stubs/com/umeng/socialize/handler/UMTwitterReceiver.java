// Stand-in for the UMeng share SDK's Twitter share receiver (the SDK is not served by any registry).
package com.umeng.socialize.handler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the Twitter composer's share result. The stand-in SDK never starts a Twitter share, so
 * there is no waiting listener to hand a result to and the broadcast is ignored.
 */
public class UMTwitterReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
