/*
 * Manages two cache-clearing dialogs: an in-progress one with a spinning CircleView and a success
 * one. initDialog must run before show, because show uses both dialog fields without null checks.
 * getInstance returns the static instance if one is set and otherwise a new object on each call.
 */
package cn.mitano.newsdigest.ui.util;

import android.app.Dialog;
import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.view.CircleView;
import cn.mitano.newsdigest.ui.view.ClearcacheSuccessView;
import cn.mitano.newsdigest.ui.view.IsClearCacheView;

public class ClearDialogUtil {

    static ClearDialogUtil clearDialogUtil;


    private Context mContext;

    public ClearDialogUtil(Context mContext) {
        this.mContext = mContext;
    }

    public static ClearDialogUtil getInstance(Context mContext) {
        if (clearDialogUtil != null) {
            return clearDialogUtil;
        } else {
            return new ClearDialogUtil(mContext);
        }

    }

    /**
     * Creating the dialogs again replaces any earlier ones, so call this once per instance.
     */
    public void initDialog() {

        initClearSuccess();
        initIsClear();
    }


    Dialog clearingDialog;
    Dialog successDialog;

    public void show(boolean isSucceed) {

        // false shows the in-progress dialog with its animation, and true shows the success
        // dialog. Neither branch hides the other dialog.
        if (!isSucceed) {
            CircleView spinner = (CircleView) clearingDialog.findViewById(R.id.loading);
            // The spinner turns counterclockwise 1,000,000 times about its centre over 1,500,000
            // ms (25 minutes), roughly 667 turns per second.
            Animation animation = new RotateAnimation(0, -360 * 1000000, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setDuration(1000 * 1500);
            spinner.startAnimation(animation);
            clearingDialog.show();
        } else {
            successDialog.show();
        }
    }

    /**
     * The null checks let this run safely before initDialog. Each dialog is dismissed only if it
     * is showing.
     */
    public void hide() {
        if (clearingDialog != null && clearingDialog.isShowing()) {
            clearingDialog.dismiss();
        }
        if (successDialog != null && successDialog.isShowing()) {
            successDialog.dismiss();
        }
    }

    public void initIsClear() {
        IsClearCacheView paView = new IsClearCacheView(mContext);
        // Both dialogs use the loading_dialog style with a custom view as their whole content.
        clearingDialog = new Dialog(mContext, R.style.loading_dialog);
        clearingDialog.setContentView(paView);

    }

    public void initClearSuccess() {


        ClearcacheSuccessView paView = new ClearcacheSuccessView(mContext);
        successDialog = new Dialog(mContext, R.style.loading_dialog);
        successDialog.setContentView(paView);

    }
}
