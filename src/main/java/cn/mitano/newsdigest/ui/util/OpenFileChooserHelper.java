/*
 * Bridges a WebView file-upload request to an Android chooser and hands the chosen file back to
 * the page. openCustomFileChooser stores the callbacks, picks a capture action from the accepted
 * MIME types, reserves a target Uri in fileUrl, and launches a chooser with a gallery picker plus
 * a camera or video capture option. The hosting Activity must forward its result to
 * onActivityResult, which resolves a Uri (copying and rotating picked images through dealImage)
 * and passes it to onReceiveValue. onReceiveValue answers each stored callback once and then
 * clears it, so a later result reaches nobody.
 */
package cn.mitano.newsdigest.ui.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.util.Log;
import android.webkit.ValueCallback;

import cn.mitano.newsdigest.net.util.LogUtil;
import cn.mitano.newsdigest.ui.util.simplecropimage.RotatePictureUtil;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class OpenFileChooserHelper {
    /**
     * Request code the hosting Activity must match before forwarding its result to
     * onActivityResult.
     */
    public final static int FILE_CHOOSER_REQUEST = 2888;
    Activity mActivity;
    /**
     * Single-Uri callback; may be null, and is nulled after it has been answered once.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Array callback; may be null, and is nulled after it has been answered once.
     */
    private ValueCallback<Uri[]> mUploadMessageL;
    /**
     * Output Uri the capture intents write to; set by openCustomFileChooser and reported when the
     * result Intent carries no data Uri.
     */
    private Uri fileUrl;
    private RotatePictureUtil rotatePictureUtil;

    public OpenFileChooserHelper(Activity activity) {
        this.mActivity = activity;
        rotatePictureUtil = new RotatePictureUtil();

    }

    public String getCaptureActionByAcceptType(String[] acceptType) {
        Log.e("tag", "getCaptureActionByAcceptType=" + new Gson().toJson(acceptType));
        if (acceptType != null) {
            if (acceptType.length > 0) {
                for (int i = 0; i < acceptType.length; i++) {
                    if (acceptType[i].contains("video")) {
                        return MediaStore.ACTION_VIDEO_CAPTURE;
                    } else if (acceptType[i].contains("image")) {
                        return MediaStore.ACTION_IMAGE_CAPTURE;
                    }
                }
            }
        }
        return MediaStore.ACTION_IMAGE_CAPTURE;
    }

    public Intent getVideoIntent() {
        Intent intentRecorder = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);  //启动摄像的意图
        intentRecorder.putExtra(MediaStore.EXTRA_OUTPUT, fileUrl);
        intentRecorder.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0.5);  //录制视频的质量   0~1
        intentRecorder.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 60 * 1000); //录制视频时长   秒
        return intentRecorder;
    }

    public Intent getImgIntent() {
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUrl);
        return captureIntent;
    }

    public String getTitle(String captureAction) {
        // The test is constant.endsWith(action), true for the exact constant from
        // getCaptureActionByAcceptType and for any suffix of it; anything else gets the generic
        // title.
        if (MediaStore.ACTION_VIDEO_CAPTURE.endsWith(captureAction)) {
            return "上传视频";
        } else if (MediaStore.ACTION_IMAGE_CAPTURE.endsWith(captureAction)) {
            return "上传图片";
        }
        return "上传";
    }

    /**
     * Returns null for an unrecognized action, and the chooser is then shown without a capture
     * option.
     */
    public Intent getCaptureIntent(String captureAction) {
        if (MediaStore.ACTION_VIDEO_CAPTURE.endsWith(captureAction)) {
            return getVideoIntent();
        } else if (MediaStore.ACTION_IMAGE_CAPTURE.endsWith(captureAction)) {
            return getImgIntent();
        }
        return null;
    }

    /**
     * Builds a timestamped path under a "jhss" folder in the public Movies or Pictures directory,
     * creating the folder if needed; a millis value of 12345 gives .../jhss/IMG_12345.jpg. The
     * file itself is not created here. An unrecognized action returns null.
     */
    public Uri getFileUri(String captureAction) {
        Log.e("tag", "getFileUri1=" + captureAction);
        Uri fileUri = null;
        if (MediaStore.ACTION_VIDEO_CAPTURE.endsWith(captureAction)) {
            Log.e("tag", "getFileUri2");
            File movies = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES)
                    , "jhss");
            if (!movies.exists()) {
                movies.mkdirs();
            }
            // 创建文件
            File fileVideo = new File(movies + File.separator + "VIDEO_" + String.valueOf(System.currentTimeMillis()) + ".mp4");
            fileUri = Uri.fromFile(fileVideo);
        } else if (MediaStore.ACTION_IMAGE_CAPTURE.endsWith(captureAction)) {
            Log.e("tag", "getFileUri3");
            File pictures = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                    , "jhss");
            Log.e("tag", "getFileUri4");
            if (!pictures.exists()) {
                Log.e("tag", "getFileUri5");
                pictures.mkdirs();
            }
            // 创建文件
            File fileImage = new File(pictures + File.separator + "IMG_" + String.valueOf(System.currentTimeMillis()) + ".jpg");
            fileUri = Uri.fromFile(fileImage);
        }
        return fileUri;
    }


    public void openCustomFileChooser(String[] acceptType, ValueCallback<Uri> mUploadMessage, ValueCallback<Uri[]> mUploadMessageL) {
        try {
            this.mUploadMessage = mUploadMessage;
            this.mUploadMessageL = mUploadMessageL;
            String captureAction = getCaptureActionByAcceptType(acceptType);
            Log.e("tag", "captureAction=" + captureAction);
            // fileUrl must be set before getCaptureIntent, because the capture intents read it as
            // EXTRA_OUTPUT.
            fileUrl = getFileUri(captureAction);
            Intent captureIntent = getCaptureIntent(captureAction);
            //本地图片选择
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            // The picker filters to images whatever acceptType holds; video can only arrive
            // through the capture option.
            i.setType("image/*");
            Intent chooserIntent = Intent.createChooser(i, getTitle(captureAction));
            if (captureIntent != null) {
                // EXTRA_INITIAL_INTENTS lists the capture intent as an extra entry next to the
                // picker apps.
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Parcelable[]{captureIntent});
            }

            // Any exception is printed and the stored callbacks are answered with null.
            mActivity.startActivityForResult(chooserIntent, FILE_CHOOSER_REQUEST);
        } catch (Exception e) {
            e.printStackTrace();
            onReceiveValue(null);
        }
    }

    /**
     * For the array callback, a null result becomes an empty array rather than null.
     */
    public void onReceiveValue(Uri result) {
        if (mUploadMessage != null) {
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        }
        if (mUploadMessageL != null) {
            if (result != null) {
                mUploadMessageL.onReceiveValue(new Uri[]{result});
            } else {
                mUploadMessageL.onReceiveValue(new Uri[]{});
            }
            mUploadMessageL = null;
        }
    }

    /**
     * Any result other than RESULT_OK leaves dataUri null, and so does a logged exception; the
     * page then gets null or an empty array.
     */
    public void onActivityResult(int resultCode, Intent data) {
        Uri dataUri = null;
        try {
            if (resultCode == Activity.RESULT_OK) {
                // A picked non-video content Uri is copied and rotated first; if that fails dealImage
                // returns null and null is reported.
                if (data != null && data.getData() != null && !String.valueOf(mActivity.getContentResolver().getType(data.getData())).startsWith("video")) {
                        Log.e("tag", "intentintent=" + data.getData());
                    dataUri = dealImage(data.getData());
                } else if (data != null && data.getData() != null) {
                    dataUri = data.getData();
                } else {
                    // With no data Uri in the result, the reserved capture Uri is reported.
                    dataUri = fileUrl;
                }
            }
        } catch (Exception e) {
            LogUtil.LogError("OpenFileChooserHelper=" + e.getMessage());
        }
        onReceiveValue(dataUri);
    }

    public void startTakePic() {
    }

    /**
     * Copies the picked content to one path from getUploadCameraPath, decodes and rotates it, and
     * saves the rotated bitmap to a second path from the same call. It returns that second file's
     * Uri only if the file exists. Any exception is swallowed and yields null.
     */
    private Uri dealImage(Uri getData) {
        try {
            String path = ImagePathUtil.getUploadCameraPath(mActivity);
            InputStream inputStream = mActivity.getContentResolver().openInputStream(getData);
            if (inputStream != null) {
                FileOutputStream fileOutputStream = new FileOutputStream(path);//指定要写入的文件
                copyStream(inputStream, fileOutputStream);
                fileOutputStream.close();
                inputStream.close();
                String dealPath = ImagePathUtil.getUploadCameraPath(mActivity);
                Bitmap bitmap = ImageCompressUtil.getBitmapFromMedia(mActivity, path, 0, 0);
                Bitmap ratateBitMap = rotatePictureUtil.getBitmap(path, bitmap);
                // A null or recycled rotated bitmap is not saved, so the existence check below
                // decides whether null is returned.
                if (ratateBitMap != null && !ratateBitMap.isRecycled()) {
                    ImageCompressUtil.saveBitmapToSD(ratateBitMap, dealPath);
                }
                File picPath = new File(dealPath);
                if (picPath.exists()) {
                    return Uri.fromFile(picPath);
                }
            }
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * Copies in 1 KB chunks until read returns -1. Neither stream is closed here; the caller owns
     * both.
     */
    public static void copyStream(InputStream input, OutputStream output)
            throws IOException {
        byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }
}
