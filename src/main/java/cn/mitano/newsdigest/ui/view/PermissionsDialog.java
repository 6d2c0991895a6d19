package cn.mitano.newsdigest.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import cn.mitano.newsdigest.R;

/**
 * Explains why a permission is needed, with a "cancel" button on the left and a "settings" button
 * on the right. With a {@link CallBack} set the buttons only call it; without one, the left button
 * cancels the dialog and the right one opens the app's system settings page for result
 * {@link #ACTION_APPLICATION_DETAILS_SETTINGS_CODE}. After {@link #setCanFinish()} a cancelled
 * dialog (left button without CallBack, back key) also finishes its activity.
 */
public class PermissionsDialog extends Dialog {

    /** Request code of the app-settings screen opened by the default right button. */
    public static final int ACTION_APPLICATION_DETAILS_SETTINGS_CODE = 10086;

    public interface CallBack {
        void onLeftClick();

        void onRightClick();
    }

    private final Activity activity;
    private final TextView contentText;
    private CallBack callBack;
    private boolean canFinish;

    public PermissionsDialog(Activity activity, int themeResId) {
        super(activity, themeResId);
        this.activity = activity;
        setContentView(R.layout.view_permissions_dialog);
        contentText = (TextView) findViewById(R.id.text_permissions_content);
        // Outside taps are ignored; only the buttons or the back key close the dialog.
        setCanceledOnTouchOutside(false);

        findViewById(R.id.text_permissions_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a CallBack the dialog stays open; closing it is left to the callback.
                if (callBack != null) {
                    callBack.onLeftClick();
                } else {
                    // cancel() rather than dismiss(), so the cancel listener runs and, after
                    // setCanFinish(), the activity finishes.
                    cancel();
                }
            }
        });
        findViewById(R.id.text_permissions_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.onRightClick();
                } else {
                    // dismiss() does not run the cancel listener, so going to settings never
                    // finishes the activity, even after setCanFinish().
                    dismiss();
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.fromParts("package", PermissionsDialog.this.activity.getPackageName(), null));
                    // The activity gets the settings screen's result in onActivityResult under
                    // this request code.
                    PermissionsDialog.this.activity.startActivityForResult(intent, ACTION_APPLICATION_DETAILS_SETTINGS_CODE);
                }
            }
        });
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (canFinish) {
                    PermissionsDialog.this.activity.finish();
                }
            }
        });
    }

    /** The explanation shown in the dialog. */
    public void setContent(String content) {
        contentText.setText(content);
    }

    /** Makes a cancelled dialog finish its activity. */
    public void setCanFinish() {
        // Once set, this cannot be turned off again.
        canFinish = true;
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }
}
