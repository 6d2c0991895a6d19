/*
 * Builds a centered dialog whose width is 70% of the display, fills it from the shared
 * certification layout, and forwards taps on its two text buttons to a ProxyCallBack. Each
 * constructor runs initView before initAction, because the click listeners attach to the views
 * that initView looks up. Tapping a button does not close the dialog; the caller decides and calls
 * dialogDismiss. The texts can be replaced with changeTextContent or setTitle after construction.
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
import cn.mitano.newsdigest.ui.util.PhoneUtil;

/**
 * 页面描述：Proxy提示框
 */

public class CheckProxyDialog extends Dialog {
    private Context context;

    private TextView title;
    private TextView goLogin;
    private TextView cancel;

    public CheckProxyDialog(Context context) {
        super(context);
        initView(context);
        initAction();
    }

    public CheckProxyDialog(Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
        initAction();
    }

    protected CheckProxyDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView(context);
        initAction();
    }

    private void initView(Context context) {
        this.context = context;
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The width is a fraction of the display in pixels, truncated by the cast: a 1080 px wide
        // display gives 756 px.
        lp.width = (int) (PhoneUtil.getDisplayWidth(context) * 0.7);
        window.setGravity(Gravity.CENTER);
        window.setAttributes(lp);
        setContentView(R.layout.dialog_show_certification);

        title = (TextView) findViewById(R.id.title);

        goLogin = (TextView) findViewById(R.id.login);

        cancel = (TextView) findViewById(R.id.cancel);
    }

    /**
     * The left text goes to the cancel view and the right text to the confirm view; a missing view
     * is skipped, and any exception is only printed.
     */
    public void changeTextContent(String titleContent, String leftTextContent, String rightTextContent) {
        try {
            if (title != null) {
                title.setText(titleContent);
            }
            if (cancel != null) {
                cancel.setText(leftTextContent);
            }
            if (goLogin != null) {
                goLogin.setText(rightTextContent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void initAction() {
        goLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rootCallBack != null) {
                    rootCallBack.onProxySureBack();
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rootCallBack != null) {
                    rootCallBack.onProxyCancelBack();
                }
            }
        });
    }

    public void dialogDismiss() {
        dismiss();
    }

    /**
     * Writes the resolved string into the layout's own title view rather than the window title,
     * using the context stored in initView.
     */
    @Override
    public void setTitle(int resId) {
        title.setText(context.getString(resId));
    }

    /**
     * While this is null, both button taps do nothing.
     */
    private ProxyCallBack rootCallBack;

    /**
     * Returns this so the setter can be chained after construction.
     */
    public CheckProxyDialog setProxyCallBack(ProxyCallBack rootCallBack) {
        this.rootCallBack = rootCallBack;
        return this;
    }

    public interface ProxyCallBack {
        void onProxySureBack();

        void onProxyCancelBack();
    }
}
