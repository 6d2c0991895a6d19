package cn.mitano.newsdigest.ui.widget;

import android.view.View;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * Pull-to-refresh check with an app-wide switch: while refreshing is turned off (e.g. during list
 * editing) no pull starts a refresh.
 */
public final class CustomPtrHandler {

    /**
     * Static, so one switch covers every list in the process. Whoever turns refreshing off must
     * turn it on again.
     */
    private static boolean canRefresh = true;

    private CustomPtrHandler() {
    }

    public static void setCanRefresh(boolean canRefresh) {
        CustomPtrHandler.canRefresh = canRefresh;
    }

    /** True when refreshing is on and the content is scrolled to its top. */
    public static boolean checkContentCanBePulledDown(PtrFrameLayout frame, View content, View header) {
        return canRefresh && PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }
}
