package cn.mitano.newsdigest.net.util;

import android.app.Activity;
import android.content.Context;

import cn.mitano.newsdigest.net.cache.CacheFile;

import java.io.File;

/**
 * Locations of the image files the app keeps.
 */
public final class LibIOUtil {

    private LibIOUtil() {
    }

    /**
     * Directory of downloaded and saved images, ending with a separator; created when missing.
     */
    public static String getImagePath(Context context) {
        return CacheFile.checkDirExist(new File(getBaseDir(context), "pic")).getAbsolutePath() + File.separator;
    }

    /**
     * A new file path for a camera picture that is to be uploaded.
     */
    public static String getUploadCameraPath(Activity activity) {
        File dir = CacheFile.checkDirExist(new File(getBaseDir(activity), "upload"));
        // Named by millisecond time; two calls in the same millisecond give the same path.
        return new File(dir, "camera_" + System.currentTimeMillis() + ".jpg").getAbsolutePath();
    }

    private static File getBaseDir(Context context) {
        if (AppUtil.isSDMounted()) {
            // The base directory follows the mount state at each call, so paths can differ between
            // calls.
            return new File(CacheFile.MNCG_FILE_PATH);
        }
        return context.getCacheDir();
    }
}
