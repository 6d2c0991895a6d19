/*
 * Full-screen popup that lets the user take one photo or pick several from the gallery, then
 * re-saves and uploads each chosen image. Both buttons hand off to GalleryFinal and dismiss the
 * popup. Each returned path goes to zoomPic, which re-saves the file on the picture executor and
 * then posts upload to the handler. upload reports through PictrueListener: showLoading before the
 * request, then success with the returned "img" value and the local path, or hideLoading and fail.
 * The gallery limit is nine minus the count the caller passes to show.
 */
package cn.mitano.newsdigest.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.net.util.MyThreadUtil;
import cn.mitano.newsdigest.net.util.UploadUtil;
import cn.mitano.newsdigest.ui.util.BitmapUtil;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.GalleryFinal.OnHanlderResultCallback;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MorePhotoPopWindow extends PopupWindow {
	Context context;
	TextView photo_bt, gallery_bt, cancel;
	Uri imageUri;
	private String currentPath;
	boolean isCrop = false;
	/**
	 * Both the camera and the gallery are opened with REQUEST_CODE_GALLERY. TAKE_PHOTO is only
	 * matched in onActivityResult.
	 */
	public static final int TAKE_PHOTO = 1;
	public static final int REQUEST_CODE_GALLERY = 3;
    /**
     * The Handler binds to the looper of the thread that constructs the popup, so upload runs on
     * that thread after background work.
     */
    private Handler mHandler = new Handler();
    private PictrueListener listenr;
    /**
     * Most images the gallery may return: 9 until show recomputes it.
     */
    private int count;
    BitmapUtil bitmapUtil;
    
    String requestUrl;
    
	public MorePhotoPopWindow(Context context) {
		this.context = context;
		this.count = 9;
		this.bitmapUtil = new BitmapUtil(context);
		this.requestUrl = "https://uploads.example/app/upload/image";
	}

	public void show(View v,int last_count) {
	    // Example: a caller already holding 3 images passes 3, giving count 6, so openGallery
	    // allows six more picks.
	    this.count = 9 - last_count;
		LayoutInflater inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View vMenu = inflater.inflate(R.layout.layout_avatarwindow, null);
		photo_bt = (TextView) vMenu.findViewById(R.id.photo_bt);
		gallery_bt = (TextView) vMenu.findViewById(R.id.gallery_bt);
		this.setContentView(vMenu);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setFocusable(true);
		// PopupWindow needs a background drawable for outside touches and the back key to dismiss
		// it on older platform versions.
		this.setBackgroundDrawable(new BitmapDrawable());
		this.showAtLocation(v, Gravity.TOP, 0, 0);
		cancel = (TextView) vMenu.findViewById(R.id.cancel);
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MorePhotoPopWindow.this.dismiss();
			}
		});

		photo_bt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				takePhoto();
				MorePhotoPopWindow.this.dismiss();
			}
		});

		gallery_bt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				openGallery();
				MorePhotoPopWindow.this.dismiss();
			}
		});
	}

	/**
	 * The host Activity must forward its results here, and only RESULT_OK is handled. The camera
	 * branch broadcasts a media scan for imageUri. The gallery branch copies the picked content
	 * into currentPath.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case TAKE_PHOTO:

				Intent intentBc = new Intent(
						Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				intentBc.setData(imageUri);
				context.sendBroadcast(intentBc);

				if (isCrop) {
					startCropView(imageUri);
				}
				break;

			case REQUEST_CODE_GALLERY:
				try {

					InputStream inputStream = context.getContentResolver()
							.openInputStream(data.getData());
					FileOutputStream fileOutputStream = new FileOutputStream(
							currentPath);
					// copyStream leaves closing to its caller, so both streams are closed here
					// after the copy.
					copyStream(inputStream, fileOutputStream);
					fileOutputStream.close();
					inputStream.close();

					if (isCrop) {
						startCropView(imageUri);
					}
				} catch (Exception e) {
					Log.e(this.toString(), "Error while creating temp file", e);
				}
				break;
			default:
				break;
			}
		}
	}

	private void takePhoto() {
		// 打开系统的拍照功能

		FunctionConfig functionConfig = new FunctionConfig.Builder()
				.setMutiSelectMaxSize(8).setEnablePreview(true)
				.setEnableCrop(false).build();
		GalleryFinal.openCamera(REQUEST_CODE_GALLERY, functionConfig,
				new OnHanlderResultCallback() {
					@Override
					public void onHanlderSuccess(int reqeustCode,
							List<PhotoInfo> resultList) {
						// Only the first result is used, and only when its path is non-null and
						// non-empty.
						if (resultList.get(0) != null
								&& resultList.get(0).getPhotoPath() != null
								&& !resultList.get(0).getPhotoPath()
										.equals("")) {
							zoomPic(resultList.get(0).getPhotoPath());
						}
					}

					@Override
					public void onHanlderFailure(int requestCode,
							String errorMsg) {
					}
				});

	}

	private void openGallery() {
		FunctionConfig functionConfig = new FunctionConfig.Builder()
				.setMutiSelectMaxSize(count).setEnablePreview(true).build();
		GalleryFinal.openGalleryMuti(REQUEST_CODE_GALLERY, functionConfig,
				new OnHanlderResultCallback() {
					@Override
					public void onHanlderSuccess(int reqeustCode,
							List<PhotoInfo> resultList) {

						// Each selected photo starts its own zoomPic, so picking n images gives n
						// background jobs, n uploads and n listener callbacks.
						for (int i = 0; i < resultList.size(); i++) {
							zoomPic(resultList.get(i).getPhotoPath());
						}
					}

					@Override
					public void onHanlderFailure(int requestCode,
							String errorMsg) {
					}
				});

	}

	public void startCropView(Uri mImageCaptureUri) {

	}

	/**
	 * Loads the image with BitmapUtil and saves it back to the same path off the calling thread.
	 * Its pixels are freed with recycle before upload is posted back through mHandler.
	 */
	private void zoomPic(final String imgPath) {
		
		MyThreadUtil.getInstance().getPicExecutor().execute(new Runnable() {
			
			@Override
			public void run() {
				
				Bitmap bitmap = bitmapUtil.getBitmap(context, imgPath);
				bitmapUtil.saveBitmap(context, bitmap, imgPath);
				bitmap.recycle();
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						upload(imgPath);
					}
				});
			}
		});

	}

	protected void upload(final String path) {
		// The local path goes in under the key "avatar", and reqMap1 is passed empty.
		Map<String,String> map = new HashMap<String, String>();
		map.put("avatar", path);
		UploadUtil uploadUtil = new UploadUtil(context);
		Map<String , String> reqMap1 = new HashMap<>();
		if(listenr != null) {
			listenr.showLoading();
		}
		uploadUtil.excute(requestUrl, reqMap1, map, new UploadUtil.UploadListener() {
			
			@Override
			public void Success(String str) {
				// The reply is read as a flat string-to-string JSON object. Its "img" value is
				// paired with the original local path so the listener can match upload to file.
				Map<String, String> returnmap = new Gson().fromJson(str, new TypeToken<Map<String, String>>(){}.getType());
				if(listenr != null) {
					listenr.success(returnmap.get("img"), path);
				}
			}
			
			@Override
			public void Fail(String str) {
				if(listenr != null) {
					listenr.hideLoading();
					listenr.fail();
				}
			}
		});

	}

	/**
	 * Copies in 1 KB chunks until read returns -1. It neither flushes nor closes either stream.
	 */
	public static void copyStream(InputStream input, OutputStream output)
			throws IOException {
		int bytesRead = 0;
		byte[] buffer = new byte[1024];
		while ((bytesRead = input.read(buffer)) != -1) {
			output.write(buffer, 0, bytesRead);
		}
	}
	
	public interface PictrueListener {
		void success(String url,String path);
		void fail();
		void showLoading();
		void hideLoading();
	}
	
	public void setOnPictrueListener(PictrueListener listenr) {
	    this.listenr = listenr;
	}
}
