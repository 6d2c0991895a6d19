package cn.mitano.newsdigest.ui.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap scaling and saving.
 */
public class BitmapUtil {

    /**
     * compressBlurry shrinks by this factor: a blurred background needs few pixels.
     */
    private static final int BLUR_SCALE = 8;
    private static final int JPEG_QUALITY = 80;

    /**
     * The context is not kept; the methods take their own.
     */
    public BitmapUtil(Context context) {
    }

    /**
     * A copy shrunk to 1/8 of each side, ready to be blurred; the source bitmap is left untouched.
     */
    public Bitmap compressBlurry(Bitmap bitmap) {
        int width = Math.max(1, bitmap.getWidth() / BLUR_SCALE);
        int height = Math.max(1, bitmap.getHeight() / BLUR_SCALE);
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * The picture at path decoded at no more than the screen size (sampled down in powers of two).
     */
    public Bitmap getBitmap(Context context, String path) {
        int maxWidth = PhoneUtil.getDisplayWidth(context);
        int maxHeight = PhoneUtil.getDisplayHeight(context);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= maxWidth && options.outHeight / (sample * 2) >= maxHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Writes the bitmap as JPEG to path, replacing what is there.
     */
    public void saveBitmap(Context context, Bitmap bitmap, String path) {
        if (bitmap == null) {
            return;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
            out.flush();
        } catch (IOException e) {
            DebugUtil.debug("saveBitmap failed " + e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                    // nothing left to do
                }
            }
        }
    }
}
