// Stand-in for the UMeng share SDK's UMImage (the SDK is not served by any registry).
package com.umeng.socialize.media;

import android.content.Context;

/** An image to share, given by its address. */
public class UMImage {

    private final String imageUrl;

    public UMImage(Context context, String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
