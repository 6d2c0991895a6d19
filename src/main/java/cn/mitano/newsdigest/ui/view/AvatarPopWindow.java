package cn.mitano.newsdigest.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.net.util.UploadUtil;
import cn.mitano.newsdigest.ui.util.simplecropimage.CropImage;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * "Take photo / choose from gallery" popup for a picture to upload. The camera writes straight to
 * the path given by {@link #setPhonePath(String)}; a gallery pick is copied there. The hosting
 * activity receives the results (request codes {@link #TAKE_PHOTO}, {@link #REQUEST_CODE_GALLERY},
 * {@link #REQUEST_CODE_CROP_IMAGE}) and either handles them itself or forwards them to
 * {@link #onActivityResult(int, int, Intent)}, which crops the picture to a square, uploads it and
 * reports through {@link PictrueListener}.
 */
public class AvatarPopWindow extends PopupWindow {

    public static final int TAKE_PHOTO = 1;
    public static final int REQUEST_CODE_CROP_IMAGE = 2;
    public static final int REQUEST_CODE_GALLERY = 3;

    /** Same image upload service as {@link MorePhotoPopWindow}; the reply is {"img": url}. */
    private static final String UPLOAD_URL = "https://uploads.example/app/upload/image";

    public interface PictrueListener {
        void showLoading();

        void hideLoading();

        /** @param url address of the uploaded picture */
        void success(String url);

        void fail();
    }

    private final Context context;
    private String phonePath;
    private boolean takeGone;
    private PictrueListener listener;

    public AvatarPopWindow(Context context) {
        super(context);
        this.context = context;
    }

    /** Hides the camera entry, leaving only the gallery. */
    public void setTakeGone() {
        takeGone = true;
    }

    /** File the picture is written to (camera) or copied to (gallery) before cropping. */
    public void setPhonePath(String path) {
        this.phonePath = path;
    }

    public void setOnPictrueListener(PictrueListener listener) {
        this.listener = listener;
    }

    public void show(View anchor) {
        View content = LayoutInflater.from(context).inflate(R.layout.layout_avatarwindow, null);
        View photoButton = content.findViewById(R.id.photo_bt);
        photoButton.setVisibility(takeGone ? View.GONE : View.VISIBLE);
        photoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                takePhoto();
            }
        });
        content.findViewById(R.id.gallery_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                openGallery();
            }
        });
        content.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        // A background is what lets the back key dismiss a focusable popup.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        showAtLocation(anchor, Gravity.TOP, 0, 0);
    }

    private void takePhoto() {
        if (TextUtils.isEmpty(phonePath)) {
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(phonePath)));
        ((Activity) context).startActivityForResult(intent, TAKE_PHOTO);
    }

    private void openGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        ((Activity) context).startActivityForResult(intent, REQUEST_CODE_GALLERY);
    }

    /** Handles the camera, gallery and crop results; other request codes are ignored. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case TAKE_PHOTO:
                startCropImage(phonePath);
                break;
            case REQUEST_CODE_GALLERY:
                if (data == null || data.getData() == null || TextUtils.isEmpty(phonePath)) {
                    return;
                }
                try {
                    InputStream input = context.getContentResolver().openInputStream(data.getData());
                    if (input == null) {
                        return;
                    }
                    try {
                        OutputStream output = new FileOutputStream(phonePath);
                        try {
                            copyStream(input, output);
                        } finally {
                            output.close();
                        }
                    } finally {
                        input.close();
                    }
                    startCropImage(phonePath);
                } catch (IOException e) {
                    Log.e("AvatarPopWindow", "could not copy the picked image", e);
                }
                break;
            case REQUEST_CODE_CROP_IMAGE:
                String path = data == null ? null : data.getStringExtra("image-path");
                if (!TextUtils.isEmpty(path)) {
                    upload(path);
                }
                break;
            default:
                break;
        }
    }

    private void startCropImage(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        Intent intent = new Intent(context, CropImage.class);
        intent.putExtra("image-path", path);
        intent.putExtra("scale", true);
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        ((Activity) context).startActivityForResult(intent, REQUEST_CODE_CROP_IMAGE);
    }

    private void upload(String path) {
        if (listener != null) {
            listener.showLoading();
        }
        Map<String, String> files = new HashMap<>();
        files.put("avatar", path);
        new UploadUtil(context).excute(UPLOAD_URL, new HashMap<String, String>(), files, new UploadUtil.UploadListener() {
            @Override
            public void Success(String result) {
                String url = null;
                try {
                    Map<String, String> reply = new Gson().fromJson(result, new TypeToken<Map<String, String>>() {
                    }.getType());
                    url = reply == null ? null : reply.get("img");
                } catch (RuntimeException e) {
                    Log.e("AvatarPopWindow", "unexpected upload reply", e);
                }
                if (listener == null) {
                    return;
                }
                if (TextUtils.isEmpty(url)) {
                    listener.hideLoading();
                    listener.fail();
                } else {
                    listener.success(url);
                }
            }

            @Override
            public void Fail(String failInfo) {
                if (listener != null) {
                    listener.hideLoading();
                    listener.fail();
                }
            }
        });
    }

    private static void copyStream(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while ((read = input.read(buffer)) != -1) {
            output.write(buffer, 0, read);
        }
    }
}
