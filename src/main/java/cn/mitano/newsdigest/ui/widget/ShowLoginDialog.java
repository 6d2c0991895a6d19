package cn.mitano.newsdigest.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.activity.LoginActivity;
import cn.mitano.newsdigest.ui.util.PhoneUtil;

/**
 * Asks a user who is not logged in to log in: "Log in" opens the login page, "Cancel" closes the
 * dialog.
 */
public class ShowLoginDialog extends Dialog {

    public ShowLoginDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.view_show_login_dialog);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = (int) (PhoneUtil.getDisplayWidth(context) * 0.7);
            window.setGravity(Gravity.CENTER);
            window.setAttributes(lp);
        }
        findViewById(R.id.text_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.text_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                getContext().startActivity(new Intent(getContext(), LoginActivity.class));
            }
        });
    }
}
