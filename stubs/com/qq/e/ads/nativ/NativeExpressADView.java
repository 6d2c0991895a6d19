// Stand-in for the Tencent ad SDK's NativeExpressADView (the SDK is not served by any registry).
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

/** The view of one native express ad. The stand-in SDK never hands one out, but the type is kept. */
public class NativeExpressADView extends FrameLayout {

    private final NativeExpressAD.NativeExpressADListener listener;

    public NativeExpressADView(Context context, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.listener = listener;
    }

    /** Lays the ad out; there is no content, so rendering fails. */
    public void render() {
        if (listener != null) {
            listener.onRenderFail(this);
        }
    }

    /** Frees the view. */
    public void destroy() {
        removeAllViews();
    }
}
