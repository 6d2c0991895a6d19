/*
 * Registers an account from a phone number, a verification code, a password and an agreement
 * toggle. A send-code tap validates the number and calls the presenter; when the presenter answers
 * with sendCodeSuccess, a Handler counts down 60 seconds, and sendIsClick blocks further requests
 * until the count ends. A register tap checks every field and the agreement tag before calling
 * register. The activity also hides the soft keyboard on taps outside the focused field and raises
 * the root layout by 25dp while the keyboard is open, with layout tweaks chosen by the stored
 * language.
 */
package cn.mitano.newsdigest.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.contract.LoginContract;
import cn.mitano.newsdigest.ui.data.NewsListData;
import cn.mitano.newsdigest.ui.presenter.LoginPresenter;
import cn.mitano.newsdigest.ui.sharedpreferences.SettingUtil;
import cn.mitano.newsdigest.ui.util.LoadingUtil;
import cn.mitano.newsdigest.ui.util.PhoneUtil;
import cn.mitano.newsdigest.ui.view.LoginTopView;

public class RegisterActivity extends BaseTintActivity implements LoginContract.View {

    @BindView(R.id.titleBar)
    LoginTopView titleBar;
    @BindView(R.id.edit_account_num)
    EditText acctounEdit;
    @BindView(R.id.edit_account_code)
    EditText codeEdit;
    @BindView(R.id.edit_account_pwd)
    EditText pwdEdit;
    /**
     * Its tag records agreement: "1" means agreed, while "0" or no tag at all means not agreed.
     */
    @BindView(R.id.img_register_state)
    ImageView registerStateImg;
    /**
     * For "ar" initActions hides this control and shows tvSendLeft instead; both request a code
     * through the same presenter call.
     */
    @BindView(R.id.text_send)
    TextView sendCodeText;
    @BindView(R.id.tv_send_left)
    TextView tvSendLeft;
    @BindView(R.id.rl_register)
    RelativeLayout rlRegister;
    @BindView(R.id.tv_register)
    TextView tvRegister;
    @BindView(R.id.layout_root)
    RelativeLayout rootLayout;
    @BindView(R.id.layout_psw)
    RelativeLayout pswLayout;
    @BindView(R.id.layout_code)
    RelativeLayout codeLayout;
    @BindView(R.id.img_account_num)
    ImageView numIcon;
    @BindView(R.id.iv_code)
    ImageView ivCode;
    @BindView(R.id.iv_pwd)
    ImageView ivPwd;
    @BindView(R.id.img_account_num_right)
    ImageView rightNumIcon;
    @BindView(R.id.iv_code_right)
    ImageView ivCodeRight;
    @BindView(R.id.iv_pwd_right)
    ImageView ivPwdRight;
    @BindView(R.id.layout_user_agreement)
    LinearLayout agreementLayout;

    private LoadingUtil loadingUtil;

    private LoginPresenter loginPresenter;

    /**
     * Set true in initData, false while a countdown runs, and true again when it reaches zero.
     */
    private boolean sendIsClick;

    private int timeCount = 60;
    private int HANDLER_TIME = 1002;
    /**
     * Each HANDLER_TIME message lowers the count and reposts itself one second later. Starting
     * from 60, the first tick shows 59 and the sixtieth tick reaches 0, which restores the send
     * label and allows sending again, so the wait lasts about 60 seconds.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == HANDLER_TIME) {
                timeCount--;
                if (timeCount <= 0) {
                    // Removes any tick still queued, so no later message keeps counting below
                    // zero.
                    handler.removeMessages(HANDLER_TIME);
                    sendIsClick = true;
                    sendCodeText.setText(getResources().getString(R.string.text_login_send_code));
                } else {
                    sendCodeText.setText(getResources().getString(R.string.text_send_again) + timeCount);
                    handler.sendEmptyMessageDelayed(HANDLER_TIME, 1000);
                }
            }
        }
    };
    private int keyBoardHeight = 0;

    public static void start(Context context) {
        Intent intent = new Intent(context, RegisterActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Allows the first send tap before any countdown has started.
        sendIsClick = true;
        loginPresenter = new LoginPresenter(this, this);
        loadingUtil = LoadingUtil.getInstance();
        loadingUtil.initLoading(this);
    }

    @Override
    public void initView() {
        titleBar.setTitleText(getString(R.string.text_register), 0);
    }

    @Override
    public void initActions() {
        acctounEdit.clearFocus();
        // The cursor shows only while the phone field has focus.
        acctounEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    acctounEdit.setCursorVisible(true);
                } else {
                    acctounEdit.setCursorVisible(false);
                }
            }
        });
        rlRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: phone not empty, phone passes PhoneUtil.isMobile, code,
                // password, then the agreement tag; register is called only when every check
                // passes, with the arguments ordered number, password, code.
                String num = acctounEdit.getText().toString();

                if (TextUtils.isEmpty(num)) {
                    Toast.makeText(RegisterActivity.this, getString(R.string.text_input_phone), Toast.LENGTH_SHORT).show();
                } else {
                    if (PhoneUtil.isMobile(num)) {

                        String code = codeEdit.getText().toString();
                        String psw = pwdEdit.getText().toString();

                        if (TextUtils.isEmpty(code)) {
                            Toast.makeText(RegisterActivity.this, getString(R.string.text_input_code), Toast.LENGTH_SHORT).show();
                        } else if (TextUtils.isEmpty(psw)) {
                            Toast.makeText(RegisterActivity.this, getString(R.string.text_input_pwd), Toast.LENGTH_SHORT).show();
                        } else {
                            // A missing tag counts as not agreed, so the agreement image must be
                            // tapped at least once before registration can go ahead.
                            if (registerStateImg.getTag() == null || "0".equals(registerStateImg.getTag().toString())) {
                                Toast.makeText(RegisterActivity.this, getString(R.string.text_read_persion_info), Toast.LENGTH_SHORT).show();
                            } else {
                                loginPresenter.register(num, psw, code);
                            }
                        }

                    }
                }

            }
        });
        sendCodeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // While the countdown runs, taps are ignored without any message.
                if (sendIsClick) {
                    String num = acctounEdit.getText().toString();
                    if (TextUtils.isEmpty(num)) {
                        Toast.makeText(RegisterActivity.this, getString(R.string.text_input_phone), Toast.LENGTH_SHORT).show();
                    } else {
                        if (PhoneUtil.isMobile(num)) {
                            loginPresenter.getCodeNet(acctounEdit.getText().toString());
                        } else {
                            Toast.makeText(RegisterActivity.this, getString(R.string.text_input_phone), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
        tvSendLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Mirrors the sendCodeText handler for the right-to-left layout.
                if (sendIsClick) {
                    String num = acctounEdit.getText().toString();
                    if (TextUtils.isEmpty(num)) {
                        Toast.makeText(RegisterActivity.this, getString(R.string.text_input_phone), Toast.LENGTH_SHORT).show();
                    } else {
                        if (PhoneUtil.isMobile(num)) {
                            loginPresenter.getCodeNet(acctounEdit.getText().toString());
                        }
                    }
                }
            }
        });
        agreementLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens TestWebViewActivity with a NewsItemData carrying the agreement page
                // address and TYPE_YHXY, passed as the Serializable extra "data"; "zh" selects one
                // page and every other language the other.
                Intent intent = new Intent(RegisterActivity.this, TestWebViewActivity.class);
                Bundle bundle = new Bundle();
                NewsListData.NewsItemData mData = new NewsListData.NewsItemData();
                if (SettingUtil.getLanguage(RegisterActivity.this).equals("zh")) {
                    mData.setArtUrl("http://m.portal.example/privacy/cn.html");
                } else {
                    mData.setArtUrl("http://m.portal.example/privacy/en.html");
                }
                mData.setType(TestWebViewActivity.TYPE_YHXY);
                bundle.putSerializable("data", mData);
                intent.putExtras(bundle);
                RegisterActivity.this.startActivity(intent);
            }
        });
        // Attaches the keyboard listener 500 ms after setup, so layout passes before then do not
        // move the root.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setKeyListenter();
            }
        }, 500);


        // Per-language tweaks: "de" shrinks the phone field, "ru" shrinks the title, and "ar"
        // swaps to right-hand icons, moves the send control left and right-aligns the phone and
        // password fields.
        if (SettingUtil.getLanguage(RegisterActivity.this).equals("de")) {
            acctounEdit.setTextSize(13);
        }
        if (SettingUtil.getLanguage(RegisterActivity.this).equals("ru")) {
            titleBar.setTitleSize(13);
        }
        if (SettingUtil.getLanguage(RegisterActivity.this).equals("ar")) {
            numIcon.setVisibility(View.GONE);
            ivCode.setVisibility(View.GONE);
            sendCodeText.setVisibility(View.GONE);
            ivPwd.setVisibility(View.GONE);
            rightNumIcon.setVisibility(View.VISIBLE);
            ivCodeRight.setVisibility(View.VISIBLE);
            tvSendLeft.setVisibility(View.VISIBLE);
            ivPwdRight.setVisibility(View.VISIBLE);
            acctounEdit.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
            pwdEdit.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
        }
        // The agreement row shows only when SettingUtil.isChinaLanguage is true.
        if (SettingUtil.isChinaLanguage(RegisterActivity.this)) {
            agreementLayout.setVisibility(View.VISIBLE);
        }else{
            agreementLayout.setVisibility(View.GONE);
        }


        registerStateImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the tag and its image; the first tap, with no tag yet, turns it
                // to "1".
                if (registerStateImg.getTag() == null || "0".equals(registerStateImg.getTag().toString())) {
                    registerStateImg.setTag("1");
                    registerStateImg.setImageResource(R.drawable.img_register_xieyi_yes);
                } else {
                    registerStateImg.setTag("0");
                    registerStateImg.setImageResource(R.drawable.img_register_xieyi_no);
                }
            }
        });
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
        // Blocks resends, resets the count, shows 60 right away so the label never lacks a number,
        // and queues the first tick one second later.
        sendIsClick = false;
        timeCount = 60;
        sendCodeText.setText(getResources().getString(R.string.text_send_again) + timeCount);
        handler.sendEmptyMessageDelayed(HANDLER_TIME, 1000);
    }

    /**
     * Registration never runs a real-name check, so this callback does nothing here.
     */
    @Override
    public void onRealAuthSuccess() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result on to the presenter after the framework handling.
        loginPresenter.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On a press outside the focused EditText the keyboard is hidden, and the event is still
        // dispatched as usual so the tapped view gets it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // v is non-null here because isShouldHideInput returns true only for a
                    // non-null EditText.
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Compares the touch point with the view's window position. For a field at left 40, top 300,
     * 600 wide and 120 high, the box is 40..640 by 300..420: a tap at (100, 350) returns false and
     * one at (100, 500) returns true. The bounds are strict, so a tap exactly on an edge counts as
     * outside. With no focus, or focus not on an EditText, it returns false.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    private void setKeyListenter() {
        // The listener stays attached and runs after every layout pass of the root.
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {

                if (keyBoardHeight <= 100) {
                    //获取当前界面可视部分
                    Rect r = new Rect();
                    rootLayout.getWindowVisibleDisplayFrame(r);
                    //获取屏幕的高度
                    int screenHeight = rootLayout.getRootView().getHeight();
                    //此处就是用来获取键盘的高度的， 在键盘没有弹出的时候 此高度为0 键盘弹出的时候为一个正数
                    int heightDifference = screenHeight - (r.bottom - r.top);

                    // The status bar height is subtracted so a closed keyboard gives a difference
                    // near zero. For example, a 1920 px screen whose visible frame runs from 72 to
                    // 1920 gives 72, minus a 72 px status bar, which is 0; an 800 px keyboard
                    // moves the bottom to 1120 and gives 800. getIdentifier returns 0 when the
                    // resource is absent, and then nothing is subtracted.
                    int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
                    if (resourceId > 0) {
                        heightDifference -= getResources().getDimensionPixelSize(resourceId);
                    }

                    // Differences of 100 px or less count as the keyboard being closed.
                    if (heightDifference > 100) {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rootLayout.getLayoutParams();
                        // The root shifts up by 25dp while the keyboard is open and is reset to
                        // zero when it closes. The cast requires the root's parent to be a
                        // RelativeLayout.
                        // Only a change asks for a new layout; asking every time would start
                        // another layout pass, and so this listener again, on every frame.
                        if (layoutParams.topMargin != -PhoneUtil.dip2px(RegisterActivity.this, 25)) {
                            layoutParams.setMargins(0, -PhoneUtil.dip2px(RegisterActivity.this, 25), 0, 0);
                            rootLayout.requestLayout();
                        }
                    } else {

                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rootLayout.getLayoutParams();
                        if (layoutParams.topMargin != 0) {
                            layoutParams.setMargins(0, 0, 0, 0);
                            rootLayout.requestLayout();
                        }

                    }


                }
            }
        });
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Dismisses any loading indicator left open when the activity stops being visible.
        hideLoading();
    }
}
