/*
 * A two-button confirmation panel. Confirm calls OnLogoutListener.onConfirm and the other button
 * calls onCancel, each only when a listener is set. Callers fill in the tip title, the message and
 * the button labels through the setters. The panel has no dismissal of its own; the listener
 * decides what happens next.
 */
package cn.mitano.newsdigest.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.mitano.newsdigest.R;

public class LogOutConfirmView extends LinearLayout {
    OnLogoutListener onLogoutListener;
    TextView confir;
    TextView no;
    Context mContext;
    TextView tipname;
    TextView tipstr;


    /**
     * The only constructor takes just a Context, so this view is built in code.
     */
    public LogOutConfirmView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    private void init(){
        LayoutInflater.from(mContext).inflate(R.layout.layout_logout_confirm,this,true);
        confir = (TextView) findViewById(R.id.confir_bt);
        no = (TextView) findViewById(R.id.no_bt);
        tipname = (TextView) findViewById(R.id.tipname);
        tipstr = (TextView) findViewById(R.id.tipstr);
        confir.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onLogoutListener!=null){
                    onLogoutListener.onConfirm();
                }
            }
        });
        no.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onLogoutListener!=null){
                    onLogoutListener.onCancel();
                }
            }
        });
    }

    public void setTipText(String tipn,String tips){
        tipname.setText(tipn);
        tipstr.setText(tips);
    }

    /**
     * The arguments run left then right: leftText labels the cancel button and rightText labels
     * the confirm button.
     */
    public void setBtnText(String leftText, String rightText){
        confir.setText(rightText);
        no.setText(leftText);
    }

    /**
     * Passing null clears the listener, and both buttons then do nothing.
     */
    public void setOnLogoutListener(OnLogoutListener onLogoutListener) {
        this.onLogoutListener = onLogoutListener;
    }

    public interface OnLogoutListener{
        void onConfirm();
        void onCancel();
    }
}
