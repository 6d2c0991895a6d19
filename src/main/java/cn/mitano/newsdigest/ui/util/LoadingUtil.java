/*
 * Wraps a dialog that shows a half-size LoadingProgressView. Call initLoading once on an instance
 * before showLoading or hideLoading; until then both do nothing.
 */
package cn.mitano.newsdigest.ui.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.view.LoadingProgressView;

/**
 * 通用loading类
 * 
 */
public class LoadingUtil {
	// 自定义loading视图
	LoadingProgressView anim;
	/**
	 * Built in initLoading; while it is null, show and hide do nothing.
	 */
	Dialog dialog;

	private LoadingUtil() {
	}

	/**
	 * Returns a new object on every call, so the same instance must be used to show and later hide
	 * a given dialog.
	 */
	public static LoadingUtil getInstance() {
		return new LoadingUtil();
	}

	/**
	 * 初始化loading
	 */
	public void initLoading(Context mContext) {
		// 动画view
		anim = new LoadingProgressView(mContext.getApplicationContext());
		// Scales the animation view to half its width and height.
		anim.setScaleX(0.5f); // 缩小动画一半
		anim.setScaleY(0.5f);

		// The dialog uses the passed Context, while the animation view uses the application
		// context.
		dialog = new Dialog(mContext, R.style.loading_dialog);
		dialog.setContentView(anim);
	}

	/**
	 * 显示loading
	 */
	public void showLoading(Context context) {
		try {
			if (dialog != null) {
				if (!dialog.isShowing()) {
					// Casts the context to Activity. A non-Activity context throws
					// ClassCastException, which the catch swallows, so nothing is shown. The check
					// on isFinishing avoids showing a dialog for an Activity that is closing.
					if (!((Activity) context).isFinishing()) {
						anim.setVisibility(View.VISIBLE);
						dialog.show();
					}
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 隐藏loading
	 */
	public void hideLoading() {
		try {
			if (dialog != null) {
				// The animation is hidden even when the dialog is not showing.
				anim.setVisibility(View.GONE);
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		} catch (Exception e) {
		}
	}
}
