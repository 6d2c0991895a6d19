/*
 * A small popup with a reply button and a copy button. show stores the text and places the window
 * above an anchor view. Reply dismisses the popup and calls the CallBack; copy dismisses it and
 * passes the stored text to AppUtil.copyText. The text is whatever the latest show call supplied,
 * and it is null before the first call.
 */
package cn.mitano.newsdigest.ui.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.util.AppUtil;
import cn.mitano.newsdigest.ui.util.PhoneUtil;

public class ReplayPopWindow extends PopupWindow {
    public CallBack callBack;
    Button repalyBtn;
    Button copyBtn;
    private String content;
    Context context;

    public ReplayPopWindow(final Context context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View menu = inflater.inflate(R.layout.layout_replay_window, null);
        repalyBtn = (Button) menu.findViewById(R.id.btn_replay);
        copyBtn = (Button) menu.findViewById(R.id.btn_copy);
        setContentView(menu);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // On older Android releases a PopupWindow needs a background for setOutsideTouchable to
        // dismiss it on outside touches, so an empty BitmapDrawable is set.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        repalyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (callBack != null) {
                    callBack.onClickreplay();
                }
            }
        });
        copyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                AppUtil.copyText(content, context);
            }
        });
    }

    public void show(View parent, String content) {
        this.content = content;
        int[] location = new int[2];
        // Example: if getDisplayWidth returns 1080 and dip2px returns 330 for 110 and 126 for 42,
        // then x = 540 - 165 = 375. An anchor whose top is at 900 on screen gives y = 900 - 126 =
        // 774. Both divisions are integer divisions.
        parent.getLocationOnScreen(location);
        // centred horizontally on screen, just above the anchor view
        showAtLocation(parent, Gravity.NO_GRAVITY,
                (PhoneUtil.getDisplayWidth(context) / 2) - PhoneUtil.dip2px(context, 110) / 2,
                location[1] - PhoneUtil.dip2px(context, 42));
    }

    public interface CallBack {
        public void onClickreplay();
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }
}
