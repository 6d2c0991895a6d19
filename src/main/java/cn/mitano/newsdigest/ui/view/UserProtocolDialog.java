/*
 * A centered dialog that asks the user to accept the user protocol and privacy terms. Touching
 * outside it does not close it. init sets the content, a width of four fifths of the display, and
 * two buttons that each notify the optional CallBack and then dismiss. show(int) picks the
 * message: type 1 builds text with two coloured, tappable ranges that open UserPolicyActivity on a
 * web page, and any other type shows another message and other button labels. The dialog is shown
 * only when its context, cast to Activity, is not finishing.
 */
package cn.mitano.newsdigest.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.activity.TestWebViewActivity;
import cn.mitano.newsdigest.ui.activity.UserPolicyActivity;
import cn.mitano.newsdigest.ui.data.NewsListData;
import cn.mitano.newsdigest.ui.sharedpreferences.SettingUtil;
import cn.mitano.newsdigest.ui.util.PhoneUtil;

/**
 * 用户协议弹框
 */

public class UserProtocolDialog extends Dialog {

    private TextView left;

    private TextView right;

    private TextView title;

    private TextView message;

    /**
     * May stay null, and the buttons still dismiss the dialog.
     */
    private CallBack callBack;

    /**
     * Values for show(int). Only 1 is checked there, so 2 and any other number take the second
     * branch.
     */
    public final static int USE_RPROTOCOL_DIALOG_1 = 1;

    public final static int USE_RPROTOCOL_DIALOG_2 = 2;

    /**
     * It is cast to Activity in show(int) and used to start activities, so the dialog must be
     * built with an Activity context.
     */
    private Context mContext;

    public UserProtocolDialog(Context context) {
        super(context);
        init(context);
    }

    public UserProtocolDialog(Context context, int theme) {
        super(context, theme);
        init(context);
    }

    protected UserProtocolDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }


    /**
     * setContentView has to come first, or the findViewById calls below return null.
     */
    private void init(Context context) {
        setContentView(R.layout.dialog_userprotocol);
        mContext = context;
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The multiply comes before the integer divide, so a 1080 px display gives a dialog 864 px
        // wide.
        lp.width = PhoneUtil.getDisplayWidth(context) * 4 / 5;
        window.setGravity(Gravity.CENTER);
        window.setAttributes(lp);
        setCanceledOnTouchOutside(false);
        left = (TextView) findViewById(R.id.left_btn);
        right = (TextView) findViewById(R.id.right_btn);
        title = (TextView) findViewById(R.id.title);
        message = (TextView) findViewById(R.id.message);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback runs before dismiss, so it still sees the dialog as showing.
                if (callBack != null) {
                    callBack.onLeftClick();

                }
                dismiss();
            }
        });
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callBack != null) {
                    callBack.onRightClick();

                }
                dismiss();
            }
        });

    }

    public void show(int type) {
        if (type == USE_RPROTOCOL_DIALOG_1) {
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, UserPolicyActivity.class);
                    Bundle bundle = new Bundle();
                    NewsListData.NewsItemData mData = new NewsListData.NewsItemData();
                    // A language of "zh" picks the Chinese privacy page; any other value picks the
                    // English one.
                    if (SettingUtil.getLanguage(mContext).equals("zh")) {
                        mData.setArtUrl("http://m.portal.example/privacy/cn.html");
                    } else {
                        mData.setArtUrl("http://m.portal.example/privacy/en.html");
                    }
                    // The type and URL travel to UserPolicyActivity inside the serialized item
                    // under the key "data".
                    mData.setType(TestWebViewActivity.TYPE_YHXY);
                    bundle.putSerializable("data", mData);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            };

            String sea = mContext.getString(R.string.text_protocol_message1);
            SpannableString sp = new SpannableString(sea);
            // The ranges are counted back from the end of the string. For a 100-character text,
            // the first span covers [65, 74) (9 characters) and the second covers [75, 90) (15
            // characters). Each translation of the resource must put its link words at exactly
            // these offsets from the end.
            sp.setSpan(new ForegroundColorSpan(Color.parseColor("#2883E9")), sea.length() - 35, sea.length() - 26, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sp.setSpan(new ForegroundColorSpan(Color.parseColor("#2883E9")), sea.length() - 25, sea.length() - 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sp.setSpan(new Clickable(clickListener), sea.length() - 35, sea.length() - 26, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sp.setSpan(new ClickableTwo(), sea.length() - 25, sea.length() - 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpans.
            message.setMovementMethod(LinkMovementMethod.getInstance());
            message.setText(sp);
        } else {
            message.setText(mContext.getString(R.string.text_protocol_message2));
            left.setText(mContext.getString(R.string.text_protocol_agree_no1));
            right.setText(mContext.getString(R.string.text_protocol_agree_no2));
        }
        // The cast needs an Activity context, and a finishing Activity is skipped so no window is
        // shown for it.
        if (mContext != null && !((Activity) mContext).isFinishing()) {
            show();
        }
    }

    /**
     * Link span for the second range. It opens UserPolicyActivity on a fixed rules page, with the
     * same type as the privacy link.
     */
    class ClickableTwo extends ClickableSpan {

        public ClickableTwo() {

        }

        @Override
        public void onClick(@NonNull View view) {
            Intent intent = new Intent(mContext, UserPolicyActivity.class);
            Bundle bundle = new Bundle();
            NewsListData.NewsItemData mData = new NewsListData.NewsItemData();
            mData.setArtUrl("https://k1.m.portal.example/static/rules.html");
            mData.setType(TestWebViewActivity.TYPE_YHXY);
            bundle.putSerializable("data", mData);
            intent.putExtras(bundle);
            mContext.startActivity(intent);
        }

        /**
         * super is not called, so the default link colour and underline are replaced by this
         * colour alone, with no underline.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(0xff4c9aea);
        }
    }

    /**
     * Link span that hands its tap to the given listener, so the caller decides where the tap
     * leads.
     */
    class Clickable extends ClickableSpan {
        private final View.OnClickListener mListener;

        public Clickable(View.OnClickListener l) {
            mListener = l;
        }

        @Override
        public void onClick(View v) {
            mListener.onClick(v);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(0xff4c9aea);
        }
    }


    public void setCallBack(CallBack callBack1) {
        callBack = callBack1;
    }

    /**
     * Tells the owner which button closed the dialog. Each method runs before the dialog
     * dismisses.
     */
    public interface CallBack {
        void onLeftClick();

        void onRightClick();

    }

}
