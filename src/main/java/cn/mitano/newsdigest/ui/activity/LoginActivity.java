/*
 * Drives the login screen: it validates the phone-and-password form before passing it to
 * LoginPresenter, sends the forgot-password links and four third-party login icons to the same
 * presenter, and shows the presenter's loading state through the shared LoadingUtil. A LoginEvent
 * of type 0 arriving on the event bus closes the screen. initActions also spreads the social icons
 * across the screen width and mirrors the form for Arabic. After a 500 ms delay it starts a layout
 * listener that moves the root layout up while the soft keyboard is open. A press outside the
 * focused text field hides the keyboard.
 */
package cn.mitano.newsdigest.ui.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.contract.LoginContract;
import cn.mitano.newsdigest.ui.event.BaseEvent;
import cn.mitano.newsdigest.ui.event.LoginEvent;
import cn.mitano.newsdigest.ui.presenter.LoginPresenter;
import cn.mitano.newsdigest.ui.sharedpreferences.SettingUtil;
import cn.mitano.newsdigest.ui.util.LoadingUtil;
import cn.mitano.newsdigest.ui.util.PhoneUtil;

import com.umeng.socialize.bean.SHARE_MEDIA;

import org.greenrobot.eventbus.Subscribe;

/**
 * 登录页面
 */

public class LoginActivity extends BaseTintActivity implements LoginContract.View {

    @BindView(R.id.layout_psw)
    RelativeLayout pswLayout;
    @BindView(R.id.layout_btn)
    RelativeLayout btnLayout;

    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.tv_register)
    TextView tvRegister;
    @BindView(R.id.edit_account_num)
    EditText acctounEdit;
    @BindView(R.id.edit_account_pwd)
    EditText pwdEdit;
    @BindView(R.id.text_forget)
    TextView forgetText;
    @BindView(R.id.img_wx)
    ImageView wxLoginImg;
    @BindView(R.id.img_qq)
    ImageView qqLoginImg;
    @BindView(R.id.img_sina)
    ImageView sinaLoginImg;
    @BindView(R.id.img_facebook)
    ImageView facebookLoginImg;
    @BindView(R.id.layout_root)
    RelativeLayout rootLayout;
    @BindView(R.id.img_account_num)
    ImageView numIcon;
    @BindView(R.id.img_account_num_right)
    ImageView rightNumIcon;
    @BindView(R.id.img_account_pwd)
    ImageView imgAccountPwd;
    @BindView(R.id.img_account_pwd_right)
    ImageView imgAccountPwdRight;
    @BindView(R.id.text_forget_left)
    TextView textForgetLeft;

    /**
     * Shared instance, set up for this activity in initData; showLoading, hideLoading and onStop
     * all go through it.
     */
    private LoadingUtil loadingUtil;
    private LoginPresenter mLoginPresenter;
    /**
     * Gate for the keyboard listener: once it is above 100 the listener returns at once, and at
     * its starting value of 0 every layout pass is measured.
     */
    private int keyBoardHeight = 0;

    @Override
    @Subscribe
    public void onEvent(BaseEvent baseEvent) {
        // The base class handles every event first; only then does this screen look for its own
        // login event.
        super.onEvent(baseEvent);
        if (baseEvent instanceof LoginEvent) {
            // Type 0 closes the login screen; any other LoginEvent type is ignored here.
            if (baseEvent.type == 0) {
                finish();
            }
        }
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initData(Bundle bundle) {
        // The activity is both the presenter's context and its view, so presenter callbacks such
        // as showLoading and hideLoading come back to this class.
        mLoginPresenter = new LoginPresenter(this, this);
        loadingUtil = LoadingUtil.getInstance();
        loadingUtil.initLoading(this);
    }

    @Override
    public void initView() {
    }

    @Override
    public void initActions() {
        acctounEdit.clearFocus();
        // Cursor visibility follows focus: the cursor is shown while the account field is focused
        // and hidden as soon as focus moves away.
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
        //登录按钮
        btnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in a fixed order: empty account, then empty password, then phone
                // format. Only the first problem found is reported, and an account made of spaces
                // is not empty here, so it falls through to PhoneUtil.isMobile.
                String account = acctounEdit.getText().toString();
                String pwd = pwdEdit.getText().toString();
                if (account.equals("")) {
                    Toast.makeText(LoginActivity.this, getString(R.string.text_input_phone), Toast.LENGTH_SHORT).show();
                } else {
                    if (!TextUtils.isEmpty(pwd)) {
                        // Only an account accepted by PhoneUtil.isMobile reaches loginPhone; a
                        // non-empty but invalid account gets the same phone prompt as an empty
                        // one.
                        if (PhoneUtil.isMobile(acctounEdit.getText().toString())) {
                            mLoginPresenter.loginPhone(account, pwd);
                        } else {
                            Toast.makeText(LoginActivity.this, getString(R.string.text_input_phone), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(LoginActivity.this, getString(R.string.text_input_pwd), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        //注册按钮
        tvRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RegisterActivity.start(LoginActivity.this);
            }
        });
        //忘记密码
        forgetText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The account text goes to the presenter as typed, with no empty or format check
                // on this side.
                mLoginPresenter.forgetSendCode(acctounEdit.getText().toString());
            }
        });
        //忘记密码
        textForgetLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same action as forgetText; this link is the one shown in its place for Arabic.
                mLoginPresenter.forgetSendCode(acctounEdit.getText().toString());
            }
        });
        //微信登录点击事件
        wxLoginImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The four icons differ only in the SHARE_MEDIA platform they pass; the presenter
                // handles the rest of the third-party login.
                mLoginPresenter.startThirdLogon(SHARE_MEDIA.WEIXIN);
            }
        });
        //QQ登录点击事件
        qqLoginImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLoginPresenter.startThirdLogon(SHARE_MEDIA.QQ);
            }
        });
        //微博的登录点击事件
        sinaLoginImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLoginPresenter.startThirdLogon(SHARE_MEDIA.SINA);
            }
        });
        //Facebook的登录点击事件
        facebookLoginImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLoginPresenter.startThirdLogon(SHARE_MEDIA.FACEBOOK);
            }
        });
        setImgLayout();
        // The keyboard listener is attached half a second after initActions runs, not during it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setKeyListenter();
            }
        }, 500);

        // German gets a smaller account text size of 13sp, since setTextSize with a plain number
        // uses sp.
        if (SettingUtil.getLanguage(this).equals("de")) {
            acctounEdit.setTextSize(13);
        }

        if (SettingUtil.getLanguage(this).equals("ar")) {
            // For Arabic the form is mirrored: the field icons switch to their right-hand copies,
            // the forgot-password link switches to its left-hand copy, and both fields align their
            // text to the right.
            numIcon.setVisibility(View.GONE);
            rightNumIcon.setVisibility(View.VISIBLE);
            imgAccountPwd.setVisibility(View.GONE);
            imgAccountPwdRight.setVisibility(View.VISIBLE);
            forgetText.setVisibility(View.GONE);
            textForgetLeft.setVisibility(View.VISIBLE);
            acctounEdit.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
            pwdEdit.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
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
    }

    @Override
    public void onRealAuthSuccess() {
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to the presenter unfiltered, so the presenter must recognise its
        // own request codes.
        mLoginPresenter.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 根据循环第三方登录图片的位置
     */
    private void setImgLayout() {
        // Takes the width left after 110dp and four 47dp steps and splits it into three equal
        // gaps. wxLoginImg keeps its layout position, and each later icon is placed one step plus
        // one gap further along. Example with a 1080 px screen and dip2px scaling by 3: (1080 −
        // 330 − 4·141) / 3 = 62, so QQ goes to x 203, Sina to 406 and Facebook to 609. Integer
        // division drops any remainder.
        int space = (PhoneUtil.getDisplayWidth(this) - PhoneUtil.dip2px(this, 110) - PhoneUtil.dip2px(this, 47) * 4) / 3;

        qqLoginImg.setX(PhoneUtil.dip2px(this, 47) + space);
        sinaLoginImg.setX(PhoneUtil.dip2px(this, 47) * 2 + space * 2);
        facebookLoginImg.setX(PhoneUtil.dip2px(this, 47) * 3 + space * 3);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
                // On a press, the keyboard of a focused EditText is hidden when the touch lands
                // outside that field. The event is still dispatched normally, so the touched view
                // also responds.
                if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                    View v = getCurrentFocus();
                    if (isShouldHideInput(v, ev)) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        if (imm != null) {
                            // Only the keyboard is hidden; focus stays on the text field.
                            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        }
                    }
                    return super.dispatchTouchEvent(ev);
                }
                // Every other action takes the default Activity path: the window handles it first,
                // then onTouchEvent runs if nothing consumed it.
                if (getWindow().superDispatchTouchEvent(ev)) {
                    return true;
                }
                return onTouchEvent(ev);
    }

        /**
         * Returns true only when v is an EditText and the touch lies outside its window rectangle;
         * a null view or any other view type gives false. The bounds are strict: for a field at
         * (40, 300) sized 600×120, only x strictly between 40 and 640 and y strictly between 300
         * and 420 count as inside, so a touch exactly on the edge counts as outside.
         */
        public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * 设置键盘监听事件
     */
    private void setKeyListenter() {
        // Runs on every global layout of the root view's tree.
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (keyBoardHeight > 100) {
                    return;
                }
                Rect r = new Rect();
                //获取当前界面可视部分
                rootLayout.getWindowVisibleDisplayFrame(r);
                //获取屏幕的高度
                int screenHeight = rootLayout.getRootView().getHeight();
                //此处就是用来获取键盘的高度的， 在键盘没有弹出的时候 此高度为0 键盘弹出的时候为一个正数
                int heightDifference = screenHeight - (r.bottom - r.top);
                // When the platform defines a status bar height, it is subtracted so the bar is
                // not counted as keyboard. Example: a root height of 2000, a visible frame 1100
                // tall and a status bar of 60 give 840, which is above 150, so the layout moves up
                // by 25dp.
                int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
                if (resourceId > 0) {
                    heightDifference -= getResources().getDimensionPixelSize(resourceId);
                }
                //如果键盘高度大于150， 可说明键盘处于打开状态
                if (heightDifference > 150) {
                    //键盘打开，动态修改requsetLayout的顶部Margin
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rootLayout.getLayoutParams();
                    // Only a change asks for a new layout; asking every time would start another
                    // layout pass, and so this listener again, on every frame.
                    if (params.topMargin != -PhoneUtil.dip2px(LoginActivity.this, 25)) {
                        params.setMargins(0, -PhoneUtil.dip2px(LoginActivity.this, 25), 0, 0);
                        rootLayout.requestLayout();
                    }
                } else {
                    //键盘关闭，动态修改requsetLayout的顶部Margin
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rootLayout.getLayoutParams();
                    // Mirror of the open case: the margin is reset to 0 only if it had been
                    // changed.
                    if (params.topMargin != 0) {
                        params.setMargins(0, 0, 0, 0);
                        rootLayout.requestLayout();
                    }
                }
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clears any loading indicator the presenter left showing once the screen is no longer
        // visible.
        hideLoading();
    }
}
