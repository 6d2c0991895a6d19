/*
 * Shows messages through two reused Toast instances: a plain text toast on the application context
 * and a centered toast with a custom view. With one instance per kind, a new message replaces the
 * previous toast's text or view instead of stacking another toast.
 */
package cn.mitano.newsdigest.ui.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.app.ChinaNetApplication;

public class ToastUtil {
	static Toast mToast;
	static Toast mToast1;

	/**
	 * The context argument is ignored. The toast is built from the application context, and the
	 * duration is reapplied on reuse.
	 */
	public static void showToast(Context context, CharSequence s, int time) {
		if (mToast == null) {
            mToast = Toast.makeText(ChinaNetApplication.getContext(), s, time);
        } else {
            mToast.setText(s);
            mToast.setDuration(time);
        }
		mToast.show();
	}

	static final int TEXT_SIZE = 15;

	public static void showToast(CharSequence s) {
		showToast(ChinaNetApplication.getContext(), s, Toast.LENGTH_SHORT);
	}

	/**
	 * 显示大号的土司
	 *
	 * @param time
	 * @param width
	 *            dp
	 * @param height
	 *            dp
	 */
	public static void showCenterToast(Context context, CharSequence s,
			int time, float width, float height) {
		LinearLayout toastLayout = new LinearLayout(context);
		toastLayout.setOrientation(LinearLayout.HORIZONTAL);
		toastLayout.setGravity(Gravity.CENTER);

		// Horizontal padding is three times the vertical: 10 dp top and bottom, 30 dp left and
		// right.
		int paddingv = PhoneUtil.dip2px(context, 10);
		int paddingh = paddingv * 3;
		toastLayout.setPadding(paddingh, paddingv, paddingh, paddingv);
		toastLayout.setBackgroundResource(R.drawable.toast_bg);

		TextView tv_content = new TextView(context);
		tv_content.setText(s);
		tv_content.setTextSize(15);
		tv_content.setTextColor(0xffffffff);
		tv_content.setGravity(Gravity.CENTER);

		// If either dimension is -1 the text wraps its content; otherwise both dp values are
		// converted to pixels.
		if (width == -1 || height == -1) {
            toastLayout.addView(tv_content);
        } else {
            toastLayout.addView(tv_content, PhoneUtil.dip2px(context, width), PhoneUtil.dip2px(context, height));
        }
		if (null == mToast1) {
			// Created once with the first caller's context; later calls only swap its view,
			// gravity and duration.
			mToast1 = new Toast(context);
		}
		mToast1.setGravity(Gravity.CENTER, 0, 0);
		mToast1.setDuration(time);
		mToast1.setView(toastLayout);
		mToast1.show();

	}

	public static void showCenterToast(Context context, CharSequence s, int time) {
		showCenterToast(context, s, time, -1, -1);
	}
}
