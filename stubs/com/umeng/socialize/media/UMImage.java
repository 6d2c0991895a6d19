// Stand-in for the UMeng share SDK's UMImage (the SDK is not served by any registry).
package com.umeng.socialize.media;

import android.content.Context;

/** An image to share, given by its address. No platform receives it, so the address is not kept. */
public class UMImage {

    public UMImage(Context context, String imageUrl) {
    }
}
