package cn.mitano.newsdigest.ui.util;

import android.app.Activity;

import cn.mitano.newsdigest.net.util.LibIOUtil;

/**
 * File paths for pictures that are about to be uploaded.
 */
public final class ImagePathUtil {

    private ImagePathUtil() {
    }

    /**
     * A new file path in the upload folder (LibIOUtil's).
     */
    public static String getUploadCameraPath(Activity activity) {
        // Folder and naming rules are LibIOUtil's; this method only forwards to it.
        return LibIOUtil.getUploadCameraPath(activity);
    }
}
