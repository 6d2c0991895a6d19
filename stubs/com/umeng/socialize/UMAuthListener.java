// Stand-in for the UMeng share SDK's UMAuthListener (the SDK is not served by any registry).
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/** Result of a third-party sign-in (authorize) or profile request. */
public interface UMAuthListener {

    /** action value of an authorization. */
    int ACTION_AUTHORIZE = 0;
    /** action value of a profile request. */
    int ACTION_GET_PROFILE = 2;

    /** Called before the platform is asked; a no-op unless overridden. */
    default void onStart(SHARE_MEDIA platform) {
    }

    void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data);

    void onError(SHARE_MEDIA platform, int action, Throwable t);

    void onCancel(SHARE_MEDIA platform, int action);
}
