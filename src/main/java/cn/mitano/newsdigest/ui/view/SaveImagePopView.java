/*
 * Shows a bottom popup that saves the image at the address given through setImageUrl. Tapping save
 * closes the popup, fires the callback's statr, and then takes one of two paths. An inline
 * data:image URL is decoded on the download executor into a timestamped PNG file. Any other URL
 * goes to AsyncImageLoader. Both paths end with saveend and a success or failure toast. The
 * context must be an Activity, because results are posted back with runOnUiThread.
 */
package cn.mitano.newsdigest.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.net.util.LibIOUtil;
import cn.mitano.newsdigest.ui.util.AsyncImageLoader;
import cn.mitano.newsdigest.ui.util.Base64Util;
import cn.mitano.newsdigest.ui.util.ThreadUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.io.File;

public class SaveImagePopView extends PopupWindow {
	/**
	 * Hooks around a save. statr runs on the click before any work starts, and saveend runs once a
	 * decode or load attempt has finished, whether it succeeded or not. The early return for a
	 * malformed data URL skips saveend.
	 */
	public interface CallBack{
		void statr();

		void saveend();
	}
	public String url;
	private Context mContext;
	private TextView saveText, cancleText;
	private View mMenuView;
	DisplayImageOptions options;

	public CallBack callBack;
	public SaveImagePopView(Context context) {
		super(context);
		this.mContext = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The layout is inflated with no parent, so its root layout params are ignored; the width
		// and height below set the popup size instead.
		mMenuView = inflater.inflate(R.layout.layout_save_image, null);
		setContentView(mMenuView);
		// 设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimBottom);
		// 实例化一个透明的ColorDrawable
		ColorDrawable dw = new ColorDrawable(0x00000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// 点击根布局时关闭弹出框
		mMenuView.findViewById(R.id.layout_root).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dismiss();
					}
				});
		options = new DisplayImageOptions.Builder()
				.displayer(new SimpleBitmapDisplayer())
				.imageScaleType(ImageScaleType.EXACTLY)
				.considerExifParams(true).cacheInMemory(true).cacheOnDisk(true)
				.build();
		initViews(mMenuView);
		initActions();
	}

	private void initViews(View view) {
		saveText = (TextView) view.findViewById(R.id.text_save);
		cancleText = (TextView) view.findViewById(R.id.text_cancle);
	}

	private void initActions() {
		saveText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The popup is dismissed before the save starts, so the rest of the work runs with
				// the window already gone.
				dismiss();
				if(callBack!=null){
					callBack.statr();
				}
				// A data URL carries the image inline, so it is decoded locally rather than
				// fetched. For example, "data:image/png;base64,<payload>" splits at its comma into
				// a header and a payload.
				if (url.startsWith("data:image")) {
					ThreadUtil.getInstance().getDownloadExecutor()
							.execute(new Runnable() {

								@Override
								public void run() {
									// The URL must contain exactly one comma, and the part after
									// it is the Base64 payload. With no comma or two commas the
									// method returns with no toast and no saveend.
									if (url == null||url.split(",").length!=2) {
										return;
									} 
									// The file name comes from the current time in milliseconds,
									// so saves made at different moments never overwrite each
									// other.
									String path = LibIOUtil
											.getImagePath(mContext)
											+ System.currentTimeMillis()
											+ ".png";
									// Declared final so the UI-thread runnable below can read the
									// result.
									final boolean isSuccess = Base64Util
											.decoderBase64File(
													url.split(",")[1], path);
									// 异步回调
									if(callBack!=null){
										callBack.saveend();
									}
									((Activity) mContext)
											.runOnUiThread(new Runnable() {
												@Override
												public void run() {
													if (isSuccess) {
														
													    File f = new File(path);
												        // A media-scanner broadcast for the new file makes
												        // it show up in gallery apps. It is sent only if the
												        // file really exists.
												        if(f.exists()){
												        	Uri localUri = Uri.fromFile(f);
												        	Intent localIntent = new Intent(
												        			Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, localUri);
												        	mContext.sendBroadcast(localIntent);
												        }
														
														Toast.makeText(
																mContext,
																mContext.getString(R.string.text_save_success),
																Toast.LENGTH_SHORT)
																.show();
													} else {
														((Activity) mContext)
																.runOnUiThread(new Runnable() {

																	@Override
																	public void run() {
																		Toast.makeText(
																				mContext,
																				mContext.getString(R.string.text_save_fail),
																				Toast.LENGTH_SHORT)
																				.show();
																	}
																});
													}
												}
											});
								}
							});
				} else {
					/**
					 * 到这里之后 通过 图片路径 获取到该图片的bitmap对象
					 */
					AsyncImageLoader.getInstance(mContext).loadAsync(
							mContext.getPackageName(), url,
							new AsyncImageLoader.BitmapCallback() {

								@Override
								public void onImageLoaded(String Bitmap, String url) {
									if(callBack!=null){
										((Activity) mContext)
										.runOnUiThread(new Runnable() {

											@Override
											public void run() {
												callBack.saveend();
											} });
										
									}
									if (Bitmap!=null) {
										((Activity) mContext)
												.runOnUiThread(new Runnable() {

													@Override
													public void run() {
														Toast.makeText(
																mContext,
																mContext.getString(R.string.text_save_success),
																Toast.LENGTH_SHORT)
																.show();
													}
												});
       
									} else {
										((Activity) mContext)
												.runOnUiThread(new Runnable() {

													@Override
													public void run() {
														Toast.makeText(
																mContext,
																mContext.getString(R.string.text_save_fail),
																Toast.LENGTH_SHORT)
																.show();
													}
												});
									}
									
								}
							});
				}
			}
		});
		cancleText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	public void setImageUrl(String url) {
		this.url = url;
	}

	public void setCallBack(CallBack callBack) {
		this.callBack = callBack;
	}

}
