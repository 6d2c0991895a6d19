package cn.mitano.newsdigest.ui.util;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Bitmap scaling and saving.
 */
public class BitmapUtil {

    /**
     * compressBlurry shrinks by this factor: a blurred background needs few pixels.
     */
    private static final int BLUR_SCALE = 8;

    /**
     * The context is not kept; the methods take their own.
     */
    public BitmapUtil(Context context) {
    }

    /**
     * A copy shrunk to 1/8 of each side, ready to be blurred; the source bitmap is left untouched.
     */
    public Bitmap compressBlurry(Bitmap bitmap) {
        // Math.max(1, ...) is needed because a side under 8 px would give 0, which
        // createScaledBitmap rejects. For example, 1080x1920 becomes 135x240.
        int width = Math.max(1, bitmap.getWidth() / BLUR_SCALE);
        int height = Math.max(1, bitmap.getHeight() / BLUR_SCALE);
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * The picture at path decoded at no more than the screen size (sampled down in powers of two).
     */
    public Bitmap getBitmap(Context context, String path) {
        // Bounded by the display size; the full-size picture is never decoded.
        return ImageCompressUtil.decodeSampled(path, PhoneUtil.getDisplayWidth(context), PhoneUtil.getDisplayHeight(context));
    }

    /**
     * Writes the bitmap as JPEG to path, replacing what is there.
     */
    public void saveBitmap(Context context, Bitmap bitmap, String path) {
        // The context is unused; only the bitmap and path matter.
        ImageCompressUtil.saveBitmapToSD(bitmap, path);
    }
}
