// Stand-in for the UMeng share SDK's ShareAction (the SDK is not served by any registry).
// No platform client (WeChat, Weibo, QQ, Facebook, Twitter) is reachable through it: share() ends,
// on the main thread, in onStart then onError saying the platform is not available.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

/** One share: the platform, what is shared and who hears the result. */
public class ShareAction {

    private SHARE_MEDIA platform;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    /** What to share; with no platform to hand it to, it is not kept. */
    public ShareAction withMedia(UMWeb web) {
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        // With no callback this stub does nothing at all; the UMeng ShareAction does not need a
        // callback to share.
        if (listener == null) {
            return;
        }
        final SHARE_MEDIA media = platform;
        final UMShareListener shareListener = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                shareListener.onStart(media);
                shareListener.onError(media, new IllegalStateException(media + " is not available on this device"));
            }
        });
    }
}
