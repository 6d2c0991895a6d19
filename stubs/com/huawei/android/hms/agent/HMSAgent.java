// Stand-in for Huawei's HMSAgent (tool-generated source, no artifact). There is no HMS service to
// connect to, so init does nothing.
package com.huawei.android.hms.agent;

import android.app.Application;

/** Start-up of the Huawei services. */
public final class HMSAgent {

    private HMSAgent() {
    }

    public static void init(Application app) {
    }
}
