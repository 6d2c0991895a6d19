/*
 * Pages through images in a zoomable photo viewer, inflating one item_photo_zoom view per page and
 * loading its image with Universal Image Loader using a shared placeholder and memory and disk
 * caching. A tap either toggles caption visibility and reports it through the callback or, when
 * close-on-click is set, finishes the hosting Activity; a long press hands the view and image URL
 * to the callback for saving. Because getItemPosition always answers POSITION_NONE, setData
 * rebuilds every page.
 */
package cn.mitano.newsdigest.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.data.ImageListData;
import cn.mitano.newsdigest.ui.view.photoview.PhotoView;
import cn.mitano.newsdigest.ui.view.photoview.PhotoViewAttacher;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

public class PhotoZoomAdapter extends PagerAdapter {
	private List<ImageListData.ImageItemData> list;
	private Context mContext;
	/**
	 * Shared by all pages, so toggling the caption on one page changes the state the next tap sees
	 * on any page.
	 */
	private boolean isShowText = true;
	/**
	 * When true, taps on or outside the photo finish the Activity instead of toggling the caption.
	 */
	private boolean isClose = false;
	// 图片显示选项
	private DisplayImageOptions options;

	public PhotoZoomAdapter(Context context) {
		mContext = context;
		list = new ArrayList<>();

		// One options object reused for every page: the same drawable shows while loading, for an
		// empty URL and on failure, with EXACTLY scaling and EXIF orientation applied.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.img_defult)
				.showImageForEmptyUri(R.drawable.img_defult)
				.showImageOnFail(R.drawable.img_defult)
				.imageScaleType(ImageScaleType.EXACTLY).considerExifParams(true)
				.cacheInMemory(true).cacheOnDisk(true).build();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.item_photo_zoom, null);
		RelativeLayout layout_root = (RelativeLayout) view
				.findViewById(R.id.layout_root);
		final PhotoView photoDraweeView = (PhotoView) view
				.findViewById(R.id.photo_zoom_image);
		final ImageListData.ImageItemData model = list.get(position);
		// A null item still gets its view added to the pager, only without an image or listeners.
		if (model != null) {
			ImageLoader.getInstance().displayImage(model.getImgUrl(),
					photoDraweeView, options);
			// 图片点击事件
			photoDraweeView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {

				@Override
				public void onPhotoTap(View view, float x, float y) {
					if (!isClose) {
						// 改变属性并回调Activity
						if (isShowText) {
							isShowText = false;
						} else {
							isShowText = true;
						}

						// callBack must be set before the first tap while isClose is false, since
						// it is called here without a null check.
						callBack.showText(isShowText);
					} else {
						((Activity) mContext).finish();
					}

				}

				@Override
				public void onOutsidePhotoTap() {
					// Taps outside the photo do nothing unless close-on-click is set.
					if (isClose)
						((Activity) mContext).finish();
				}
			});

			// 长按事件
			photoDraweeView.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					if (callBack != null) {
						callBack.saveIamge(v, model.getImgUrl());
					}
					// Returning true consumes the long press even when no callback is set.
					return true;
				}
			});
		}

		// A failure while attaching the page is only printed; the view is still returned as the
		// page key.
		try {
			container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The object from instantiateItem is the page view itself, which is why isViewFromObject
		// compares by identity and this removes it directly.
		container.removeView((View) object);
	}

	/**
	 * 设置数据
	 * 
	 * @param result
	 */
	public void setData(List<ImageListData.ImageItemData> result) {
		list.clear();
		list.addAll(result);
		notifyDataSetChanged();
	}

	/**
	 * 设置缩放
	 * 
	 * @param isSacle
	 *            是否缩放
	 */
	public void setScale(boolean isSacle) {
		// Only updates each item's scale flag; no page is redrawn here.
		for (int i = 0; i < list.size(); i++) {
			list.get(i).setScale(isSacle);
		}
	}

	/**
	 * 设置点击图片时是否关闭界面，而不是隐藏文字
	 * 
	 * @param isClose
	 */
	public void setClickClose(boolean isClose) {
		this.isClose = isClose;
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	/**
	 * 此回调接口用来保存图片
	 */
	public saveCallBack callBack;

	/**
	 * 设置回调接口
	 * 
	 * @param callBack
	 */
	public void setCallBack(saveCallBack callBack) {

		this.callBack = callBack;
	}

	public interface saveCallBack {
		void saveIamge(View v, String str);

		// 用来隐藏show图片标题
		void showText(boolean isShowText);

		// 用来显示标题以及背景
		void showBackText(boolean isShow);

		// 用来变换时候修改顶部字体
		void changeTextBack(boolean isShow);
	}
	
	/**
	 * Returns the adapter's own list, so changes made through it bypass notifyDataSetChanged.
	 */
	public List<ImageListData.ImageItemData> getList(){
		return list;
	}
}
