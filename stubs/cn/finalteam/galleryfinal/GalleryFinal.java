// Stand-in for GalleryFinal's GalleryFinal entry class (cn.finalteam:galleryfinal is not served by any
// registry). Instead of its own gallery screens it starts PhotoPickerActivity, which hands the pick to
// the platform's picker (ACTION_GET_CONTENT) or camera (ACTION_IMAGE_CAPTURE) and answers through the
// callback with file paths.
package cn.finalteam.galleryfinal;

import android.content.Context;
import android.content.Intent;

import java.util.List;

import cn.finalteam.galleryfinal.model.PhotoInfo;

/** Opens the gallery or the camera and reports the chosen photos. */
public class GalleryFinal {

    private static CoreConfig coreConfig;
    private static int requestCode;
    private static OnHanlderResultCallback callback;

    private GalleryFinal() {
    }

    public static void init(CoreConfig config) {
        coreConfig = config;
    }

    /** Takes one photo with the camera; the list handed to the callback holds that photo. */
    public static void openCamera(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
        open(requestCode, config, callback, PhotoPickerActivity.MODE_CAMERA);
    }

    /** Lets the user choose up to config's multi-select limit of photos. */
    public static void openGalleryMuti(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
        open(requestCode, config, callback, PhotoPickerActivity.MODE_GALLERY);
    }

    private static void open(int code, FunctionConfig config, OnHanlderResultCallback resultCallback, String mode) {
        if (coreConfig == null) {
            if (resultCallback != null) {
                resultCallback.onHanlderFailure(code, "GalleryFinal is not initialised");
            }
            return;
        }
        requestCode = code;
        callback = resultCallback;
        Context context = coreConfig.getContext();
        Intent intent = new Intent(context, PhotoPickerActivity.class);
        intent.putExtra(PhotoPickerActivity.EXTRA_MODE, mode);
        intent.putExtra(PhotoPickerActivity.EXTRA_MAX_SIZE, config == null ? 1 : Math.max(1, config.getMaxSize()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Hands the result of the pick in progress to its callback, once. */
    static void deliverSuccess(List<PhotoInfo> photos) {
        OnHanlderResultCallback resultCallback = callback;
        callback = null;
        if (resultCallback != null) {
            resultCallback.onHanlderSuccess(requestCode, photos);
        }
    }

    static void deliverFailure(String message) {
        OnHanlderResultCallback resultCallback = callback;
        callback = null;
        if (resultCallback != null) {
            resultCallback.onHanlderFailure(requestCode, message);
        }
    }

    /** Result of a gallery or camera pick. */
    public interface OnHanlderResultCallback {
        void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList);

        void onHanlderFailure(int requestCode, String errorMsg);
    }
}
