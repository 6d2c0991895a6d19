package cn.mitano.newsdigest.ui.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.commit451.nativestackblur.NativeStackBlur;

/**
 * Blur for share posters.
 */
public final class ImageFilterUtil {

    private ImageFilterUtil() {
    }

    /**
     * A blurred copy of the bitmap (NativeStackBlur with the radius rounded); null when bitmap is null.
     */
    public static Bitmap blurBitmap(Context context, Bitmap bitmap, float radius) {
        // The context is not used. The radius is rounded, so 2.5 becomes 3 and 2.4 becomes 2.
        return bitmap == null ? null : NativeStackBlur.process(bitmap, Math.round(radius));
    }
}
