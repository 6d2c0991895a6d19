/*
 * A small centred dialog whose confirm button opens RealAuthActivity and whose cancel button just
 * closes it. Each constructor sizes the window and inflates the layout before attaching the click
 * handlers, because the handlers need the views found during setup.
 */
package cn.mitano.newsdigest.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.activity.RealAuthActivity;
import cn.mitano.newsdigest.ui.util.PhoneUtil;

public class ShowCertificationDialog extends Dialog {

    private Context context;

    private TextView title;

    private TextView goLogin;

    private TextView cancel;


    public ShowCertificationDialog(Context context) {
        super(context);
        initView(context);
        initAction();
    }

    public ShowCertificationDialog(Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
        initAction();
    }

    protected ShowCertificationDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView(context);
        initAction();
    }

    private void initView(Context context) {
        this.context = context;

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // 70% of the display width: on a 1080-px screen that is 756 px.
        lp.width = (int) (PhoneUtil.getDisplayWidth(context) * 0.7);
        window.setGravity(Gravity.CENTER);
        window.setAttributes(lp);

        setContentView(R.layout.dialog_show_certification);

        title = (TextView) findViewById(R.id.title);
        goLogin = (TextView) findViewById(R.id.login);
        cancel = (TextView) findViewById(R.id.cancel);
    }

    private void initAction() {
        goLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the auth screen first, then closes the dialog.
                RealAuthActivity.start(context);
                dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Writes into the layout's own title view, not the default dialog title; this works because
     * every constructor runs initView first.
     */
    @Override
    public void setTitle(int titleId) {
        title.setText(context.getString(titleId));
    }
}
