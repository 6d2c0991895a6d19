// Stand-in for Huawei's HMSAgent (tool-generated source, no artifact). There is no HMS service to
// connect to; init only records the application.
package com.huawei.android.hms.agent;

import android.app.Application;

/** Start-up of the Huawei services. */
public final class HMSAgent {

    private static Application application;

    private HMSAgent() {
    }

    /** Returns true once the application is recorded. */
    public static synchronized boolean init(Application app) {
        if (app == null) {
            return false;
        }
        application = app;
        return true;
    }
}
