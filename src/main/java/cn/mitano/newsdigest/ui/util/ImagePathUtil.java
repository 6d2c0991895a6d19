package cn.mitano.newsdigest.ui.util;

import android.app.Activity;

import cn.mitano.newsdigest.net.util.LibIOUtil;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * File paths for pictures that are about to be uploaded.
 */
public final class ImagePathUtil {

    private static final AtomicInteger SEQUENCE = new AtomicInteger();

    private ImagePathUtil() {
    }

    /**
     * A new, not yet existing file path in the upload folder; two calls never return the same path,
     * even within one millisecond.
     */
    public static String getUploadCameraPath(Activity activity) {
        File base = new File(LibIOUtil.getUploadCameraPath(activity));
        String name = "camera_" + System.currentTimeMillis() + "_" + SEQUENCE.incrementAndGet() + ".jpg";
        return new File(base.getParentFile(), name).getAbsolutePath();
    }
}
