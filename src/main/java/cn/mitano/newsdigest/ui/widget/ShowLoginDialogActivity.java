/*
 * An activity styled as a centred popup that offers login. Its buttons open LoginActivity or
 * RegisterActivity, and its icons start a third-party login through LoginPresenter for WeChat, QQ,
 * Sina or Facebook. The presenter reports progress through the LoginContract.View callbacks, which
 * show or hide the LoadingUtil spinner. The popup closes itself when a LoginEvent of type 0
 * arrives on the event bus, and every close slides out toward the bottom. Open it with start().
 */
package cn.mitano.newsdigest.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.activity.BaseActivity;
import cn.mitano.newsdigest.ui.activity.LoginActivity;
import cn.mitano.newsdigest.ui.activity.RegisterActivity;
import cn.mitano.newsdigest.ui.contract.LoginContract;
import cn.mitano.newsdigest.ui.event.BaseEvent;
import cn.mitano.newsdigest.ui.event.LoginEvent;
import cn.mitano.newsdigest.ui.presenter.LoginPresenter;
import cn.mitano.newsdigest.ui.util.LoadingUtil;
import cn.mitano.newsdigest.ui.util.PhoneUtil;

import com.umeng.socialize.bean.SHARE_MEDIA;

import org.greenrobot.eventbus.Subscribe;

/**
 * 弹出登录页面
 */

public class ShowLoginDialogActivity extends BaseActivity implements LoginContract.View {

    private Button btnLogin;
    private Button btnRegister;
    private ImageView ivClose;
    private ImageView ivWechat;
    private ImageView ivQQ;
    private ImageView ivSina;
    private ImageView ivFacbook;
    private LoginPresenter mLoginPresenter;
    private LoadingUtil loadingUtil;

    @Override
    protected boolean applyFontTheme() {
        return false;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.dialog_show_login;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The activity is passed both as the context and as the view that receives the presenter's
        // callbacks.
        mLoginPresenter = new LoginPresenter(this, this);

        // Obtained through getInstance and set up for this activity, which showLoading and
        // hideLoading need.
        loadingUtil = LoadingUtil.getInstance();
        loadingUtil.initLoading(this);
    }

    @Override
    public void initView() {
        Window window = getWindow();
        // AnimBottom sets how the window animates; the width is 70% of the screen and the height
        // follows the content.
        window.setWindowAnimations(R.style.AnimBottom);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) (PhoneUtil.getDisplayWidth(this) * 0.7);
        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.CENTER);
        window.setAttributes(lp);

        btnLogin = (Button) findViewById(R.id.btn_login);
        btnRegister = (Button) findViewById(R.id.btn_register);
        ivClose = (ImageView) findViewById(R.id.iv_close);
        ivWechat = (ImageView) findViewById(R.id.iv_wechat);
        ivQQ = (ImageView) findViewById(R.id.iv_qq);
        ivSina = (ImageView) findViewById(R.id.iv_sina);
        ivFacbook = (ImageView) findViewById(R.id.iv_facebook);
    }

    @Override
    public void initActions() {
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening login or registration leaves this popup open; it closes only on the
                // login event or the close icon.
                Intent intent = new Intent(ShowLoginDialogActivity.this, LoginActivity.class);
                startActivity(intent);
            }
        });
        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RegisterActivity.start(ShowLoginDialogActivity.this);
            }
        });
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ivWechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each platform icon hands the matching SHARE_MEDIA value to the presenter, which
                // runs the login flow.
                mLoginPresenter.startThirdLogon(SHARE_MEDIA.WEIXIN);
            }
        });
        ivQQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLoginPresenter.startThirdLogon(SHARE_MEDIA.QQ);
            }
        });
        ivSina.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLoginPresenter.startThirdLogon(SHARE_MEDIA.SINA);
            }
        });
        ivFacbook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLoginPresenter.startThirdLogon(SHARE_MEDIA.FACEBOOK);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result this activity receives reaches the presenter after the base handling.
        mLoginPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void showLoading() {
        loadingUtil.showLoading(this);
    }

    @Override
    public void hideLoading() {
        loadingUtil.hideLoading();
    }

    /**
     * Contract callbacks this popup has no use for, left empty.
     */
    @Override
    public void sendCodeSuccess() {

    }

    @Override
    public void onRealAuthSuccess() {

    }

    @Override
    @Subscribe
    public void onEvent(BaseEvent event) {
        // Base handling runs first; only a LoginEvent with type 0 closes the popup, and any other
        // event or type is left alone.
        super.onEvent(event);
        if (event instanceof LoginEvent) {
            if (event.type == 0) {
                finish();
            }
        }
    }

    @Override
    public void finish() {
        // 0 gives no animation to the screen returning underneath, while the popup leaves with
        // push_bottom_out; this applies to every close path, including the event and the close
        // icon.
        super.finish();
        overridePendingTransition(0, R.anim.push_bottom_out);
    }

    public static void start(Context context) {
        // Starts the popup with no extras.
        Intent intent = new Intent(context, ShowLoginDialogActivity.class);
        context.startActivity(intent);
    }

}
