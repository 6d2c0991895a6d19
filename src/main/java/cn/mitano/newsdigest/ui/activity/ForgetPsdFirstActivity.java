/*
 * Handles the first step of password recovery. The user enters a phone number, prefilled from the
 * launch intent, asks the presenter to send a code, and then submits the number and code for
 * checking. After a successful send, the send label counts down once per second from 60 through a
 * Handler and blocks resending until it reaches zero. The presenter drives loading and send
 * success through the View callbacks, and a ForgetFinishEvent closes the screen.
 */
package cn.mitano.newsdigest.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.contract.ForgetFirstContract;
import cn.mitano.newsdigest.ui.event.BaseEvent;
import cn.mitano.newsdigest.ui.event.ForgetFinishEvent;
import cn.mitano.newsdigest.ui.presenter.ForgetFirstPresenter;
import cn.mitano.newsdigest.ui.sharedpreferences.SettingUtil;
import cn.mitano.newsdigest.ui.util.LoadingUtil;
import cn.mitano.newsdigest.ui.util.PhoneUtil;
import cn.mitano.newsdigest.ui.view.LoginTopView;

public class ForgetPsdFirstActivity extends BaseTintActivity implements ForgetFirstContract.View {
    @BindView(R.id.view_lgoin)
    LoginTopView loginTopView;
    @BindView(R.id.btn_next)
    Button nextBtn;
    @BindView(R.id.text_send)
    TextView sendText;
    @BindView(R.id.edit_code)
    EditText codeEdit;
    @BindView(R.id.edit_phone)
    EditText phoneEdit;

    /**
     * Intent extra key that start writes and initData reads to prefill the phone field.
     */
    public static final String KEY_PHONE_NUM = "key_phone_num";

    private ForgetFirstPresenter forgetFirstPresenter;

    private String phone;
    /**
     * Gates the send label: true at start and after a countdown ends, false while counting.
     */
    private boolean sendIsClick;

    private LoadingUtil loadingUtil;

    private int timeCount = 5;

    private int HANDLER_TIME = 1003;
    /**
     * Each HANDLER_TIME message lowers the count by one and reschedules itself a second later.
     * After a send at 60, the label shows the resend text followed by 59, 58 and so on. The tick
     * that reaches 0 stops, shows the plain resend text and enables sending again. Other message
     * codes are ignored.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what==HANDLER_TIME){
                timeCount--;
                if(timeCount<=0){
                    sendIsClick = true;
                    // Drops any tick still queued so no second countdown keeps running.
                    handler.removeMessages(HANDLER_TIME);
                    sendText.setText(getResources().getString(R.string.text_send_again));
                }else {
                    sendText.setText(getResources().getString(R.string.text_send_again)+timeCount);
                    handler.sendEmptyMessageDelayed(HANDLER_TIME,1000);
                }
            }
        }
    };

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_pwd_first;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The presenter gets this activity both as its context and as the view it reports back to.
        forgetFirstPresenter = new ForgetFirstPresenter(this,this);

        phone = getIntent().getStringExtra(KEY_PHONE_NUM);
        sendIsClick = true;

        loadingUtil = LoadingUtil.getInstance();
        // The loading helper is a shared instance prepared with this activity; showLoading and
        // hideLoading delegate to it.
        loadingUtil.initLoading(this);
    }

    @Override
    public void initView() {
        // For the ru and de interface languages, the send label text size is set to 9 and 11.
        // Other languages keep the size from the layout.
        if(TextUtils.equals(SettingUtil.getLanguage(this),"ru")){
            sendText.setTextSize(9);
        }

        if(TextUtils.equals(SettingUtil.getLanguage(this),"de")){
            sendText.setTextSize(11);
        }
    }

    @Override
    public void initActions() {
        phoneEdit.setText(phone);

        loginTopView.setBackgroundColor(getResources().getColor(R.color.white));
        loginTopView.setTitleText(getString(R.string.text_login_forget),getResources().getColor(R.color.title_text_color));
        loginTopView.setBackImg(R.drawable.back);
        loginTopView.setLineBackColor(getResources().getColor(R.color.forget_tile_line));

        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Validation stops at the first failure with a toast. An empty number and a
                // non-mobile number share the same message, and only a valid number with a
                // non-empty code reaches checkCode.
                if(phoneEdit.getText().toString().equals("")) {
                    Toast.makeText(ForgetPsdFirstActivity.this,getString(R.string.text_input_phone), Toast.LENGTH_SHORT).show();
                    return;
                }
                if(!PhoneUtil.isMobile(phoneEdit.getText().toString())) {
                    Toast.makeText(ForgetPsdFirstActivity.this,getString(R.string.text_input_phone), Toast.LENGTH_SHORT).show();
                    return;
                }

                if(codeEdit.getText().toString().equals("")) {
                    Toast.makeText(ForgetPsdFirstActivity.this,getString(R.string.text_input_code), Toast.LENGTH_SHORT).show();
                    return;
                }

                forgetFirstPresenter.checkCode(phoneEdit.getText().toString(),codeEdit.getText().toString());
            }
        });

        sendText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps during the countdown do nothing; the number checks match those of the next
                // button.
                if(sendIsClick) {
                    if(phoneEdit.getText().toString().equals("")||!PhoneUtil.isMobile(phoneEdit.getText().toString())) {
                        Toast.makeText(ForgetPsdFirstActivity.this,getString(R.string.text_input_phone), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    forgetFirstPresenter.sendCode(phoneEdit.getText().toString());
                }
            }
        });
    }

    @Override
    public void onEvent(BaseEvent baseEvent) {
        // Base event handling runs first, and a ForgetFinishEvent additionally closes this screen.
        super.onEvent(baseEvent);
        if(baseEvent instanceof ForgetFinishEvent){
            finish();
        }
    }

    @Override
    public void showLoading() {
        loadingUtil.showLoading(this);
    }

    @Override
    public void hideLoading() {
        loadingUtil.hideLoading();
    }

    @Override
    public void sendCodeSuccess() {
        // Locks sending, sets the count to 60 and shows it at once, then schedules the first tick
        // one second later. Each further tick is scheduled by the handler itself.
        sendIsClick = false;
        timeCount = 60;
        sendText.setText(getResources().getString(R.string.text_send_again)+timeCount);
        handler.sendEmptyMessageDelayed(HANDLER_TIME,1000);
    }

    //启动本界面
    public static void start(Context context,String phoneNum) {
        // The number passed here becomes the prefilled phone field and may be null or empty; the
        // next button still validates it.
        Intent intent = new Intent(context, ForgetPsdFirstActivity.class);
        intent.putExtra(KEY_PHONE_NUM,phoneNum);
        context.startActivity(intent);
    }

}
