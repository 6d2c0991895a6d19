/*
 * A two-button switch between an all view and a followed view that reports the choice through
 * CallBack. Clicking either button restyles both, giving the pressed one the selected background
 * and white text, then calls the matching callback method. Before switching, the follow button
 * checks for a stored user id. If there is none, it shows a dialog offering to open the login
 * screen instead.
 */
package cn.mitano.newsdigest.ui.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.activity.LoginActivity;
import cn.mitano.newsdigest.ui.sharedpreferences.LoginSharedpreferences;

public class ViewpointBtnView extends RelativeLayout {
    private Context mContext;
    @BindView(R.id.btn_all)
    Button btnAll;
    @BindView(R.id.btn_follow)
    Button btnFollow;

    /**
     * Without a callback, clicks change nothing, not even the button styling.
     */
    private CallBack callBack;

    public ViewpointBtnView(Context context) {
        super(context);
        mContext = context;
        initViews();
        initActions();
    }

    public ViewpointBtnView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initViews();
        initActions();

    }

    public ViewpointBtnView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initViews();
        initActions();
    }

    /**
     * Inflates the layout into this view and binds btnAll and btnFollow. Every constructor runs
     * this before initActions because the listeners dereference those fields.
     */
    private void initViews() {
        LayoutInflater.from(mContext).inflate(R.layout.view_viewpoint_btn, this, true);
        ButterKnife.bind(this, ViewpointBtnView.this);
    }

    private void initActions() {
        btnAll.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(callBack!=null){
                    btnAll.setBackgroundResource(R.drawable.btn_viewpotin_all_select);
                    btnFollow.setBackgroundResource(R.drawable.btn_viewpotin_attention_normal);
                    btnAll.setTextColor(mContext.getResources().getColor(R.color.white));
                    btnFollow.setTextColor(mContext.getResources().getColor(R.color.btn_viewpoint_select));
                    callBack.allClick();
                }

            }
        });
        btnFollow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isLogin()){
                    if(callBack!=null){
                        btnFollow.setBackgroundResource(R.drawable.btn_viewpotin_attention_select);
                        btnAll.setBackgroundResource(R.drawable.btn_viewpotin_all_normal);
                        btnFollow.setTextColor(mContext.getResources().getColor(R.color.white));
                        btnAll.setTextColor(mContext.getResources().getColor(R.color.btn_viewpoint_select));
                        callBack.attentionClick();
                    }
                }

            }
        });
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Receives which filter was chosen, after the buttons have been restyled.
     */
    public interface CallBack {
        void allClick();

        void attentionClick();
    }
    /**
     * Treats an empty or null stored user id as logged out and opens the login prompt as a side
     * effect, so callers only need to check the result.
     */
    private boolean isLogin() {
        String loginId = LoginSharedpreferences.getUserId(mContext);
        if (TextUtils.isEmpty(loginId)) {
            showDialog();
            return false;
        } else {
            return true;
        }
    }
    /**
     * Builds a new dialog on each call, using LogOutConfirmView as its content with a tip message
     * and cancel and go-login labels. Confirm starts LoginActivity from the view's context, and
     * both buttons dismiss the dialog. Because it is cancelable, back also closes it.
     */
    private void showDialog() {
        //弹出是否登录框
        AlertDialog.Builder dialog = new AlertDialog.Builder(mContext, R.style.confirm_dialog);
        LogOutConfirmView logOutConfirmView = new LogOutConfirmView(mContext);
        logOutConfirmView.setTipText(mContext.getString(R.string.tip), mContext.getString(R.string.text_tip_attention));
        logOutConfirmView.setBtnText(mContext.getString(R.string.text_cancel), mContext.getString(R.string.go_login));
        dialog.setView(logOutConfirmView);
        final AlertDialog alertDialog = dialog.create();
        alertDialog.setCancelable(true);
        logOutConfirmView.setOnLogoutListener(new LogOutConfirmView.OnLogoutListener() {
            @Override
            public void onConfirm() {
                Intent loginIntent = new Intent(mContext, LoginActivity.class);
                mContext.startActivity(loginIntent);
                alertDialog.dismiss();
            }

            @Override
            public void onCancel() {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }
}
