package cn.mitano.newsdigest.ui.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.mitano.newsdigest.net.cache.CacheFile;
import cn.mitano.newsdigest.ui.util.simplecropimage.RotatePictureUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shrinks pictures before they are uploaded.
 */
public final class ImageCompressUtil {

    /**
     * Longest side of an uploaded picture in pixels.
     */
    private static final int MAX_SIDE = 1280;
    private static final int JPEG_QUALITY = 80;

    private ImageCompressUtil() {
    }

    /**
     * Writes a copy of the picture, upright (EXIF rotation applied) and at most MAX_SIDE pixels on
     * its longest side, as JPEG next to the app's other upload files and returns its path. When the
     * picture cannot be read or written, the original path is returned.
     */
    public static String saveAndCompressPath(Context context, String path) {
        // A missing file comes back unchanged, so the caller uploads the original path.
        if (path == null || !new File(path).exists()) {
            return path;
        }
        // Decoding near MAX_SIDE keeps memory down; scaleDown then trims the result to the exact
        // limit.
        Bitmap bitmap = decodeSampled(path, MAX_SIDE, MAX_SIDE);
        if (bitmap == null) {
            return path;
        }
        // Turned upright before scaling, so the limit applies to the picture as shown. upright may
        // be the same object as bitmap.
        Bitmap upright = new RotatePictureUtil().getBitmap(path, bitmap);
        Bitmap scaled = scaleDown(upright, MAX_SIDE);
        File dir = CacheFile.checkDirExist(new File(context.getCacheDir(), "upload"));
        // Each call writes a new file named by milliseconds; nothing here removes older ones.
        String target = new File(dir, "compress_" + System.currentTimeMillis() + ".jpg").getAbsolutePath();
        boolean saved = writeJpeg(scaled, target);
        // Recycled only after the JPEG is written. The identity checks keep a shared bitmap from
        // being recycled twice.
        if (scaled != upright) {
            scaled.recycle();
        }
        if (upright != bitmap) {
            upright.recycle();
        }
        bitmap.recycle();
        return saved ? target : path;
    }

    /**
     * Decodes a picture file sampled down to about width x height; with a width or height of 0 the
     * screen size is used instead. Null when the file is not a picture.
     */
    public static Bitmap getBitmapFromMedia(Activity activity, String path, int width, int height) {
        // A width or height of 0 or less falls back to the screen size.
        int reqWidth = width > 0 ? width : PhoneUtil.getDisplayWidth(activity);
        int reqHeight = height > 0 ? height : PhoneUtil.getDisplayHeight(activity);
        return decodeSampled(path, reqWidth, reqHeight);
    }

    /**
     * Writes the bitmap as JPEG to path, creating the folder when needed.
     */
    public static void saveBitmapToSD(Bitmap bitmap, String path) {
        writeJpeg(bitmap, path);
    }

    static Bitmap decodeSampled(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        // For 4000x3000 with 1280x1280 requested: halving once gives 2000x1500, which still fits,
        // so sample becomes 2. Halving again gives 1000x750, which is below the request, so the
        // loop stops. Both sides stay at least the requested size.
        while (options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    private static Bitmap scaleDown(Bitmap bitmap, int maxSide) {
        int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longest <= maxSide) {
            return bitmap;
        }
        // For example, 2000x1500 gives ratio 0.64 and a result of 1280x960.
        float ratio = (float) maxSide / longest;
        // Math.max keeps a very thin picture from rounding to a zero side, which
        // createScaledBitmap rejects.
        int w = Math.max(1, Math.round(bitmap.getWidth() * ratio));
        int h = Math.max(1, Math.round(bitmap.getHeight() * ratio));
        return Bitmap.createScaledBitmap(bitmap, w, h, true);
    }

    private static boolean writeJpeg(Bitmap bitmap, String path) {
        if (bitmap == null || path == null) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            // The mkdirs result is not checked; if the folder is missing, the FileOutputStream
            // constructor throws and false is returned.
            parent.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
            out.flush();
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                    // written or failed already
                }
            }
        }
    }
}
