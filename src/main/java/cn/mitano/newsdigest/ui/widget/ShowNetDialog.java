package cn.mitano.newsdigest.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.util.PhoneUtil;

/**
 * Asks before a video plays over mobile data. Both buttons close the dialog and then run the
 * listener set for them: "Continue" the one from setListener, "Stop" the one from setStopListener.
 */
public class ShowNetDialog extends Dialog {

    private View.OnClickListener listener;
    private View.OnClickListener stopListener;

    public ShowNetDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.view_show_net_dialog);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = (int) (PhoneUtil.getDisplayWidth(context) * 0.7);
            window.setGravity(Gravity.CENTER);
            window.setAttributes(lp);
        }
        findViewById(R.id.text_continue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        findViewById(R.id.text_stop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (stopListener != null) {
                    stopListener.onClick(v);
                }
            }
        });
    }

    /** Runs when the user chooses to play over mobile data. */
    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    /** Runs when the user chooses not to play. */
    public void setStopListener(View.OnClickListener stopListener) {
        this.stopListener = stopListener;
    }
}
