/*
 * Collects a real name and an identity-card number and passes them to
 * LoginPresenter.startRealAuth, closing the screen when the presenter calls onRealAuthSuccess.
 * initData creates the presenter and the loading helper before initActions wires the button, and
 * the click handler and the LoginContract.View callbacks depend on both. initView adjusts sizes
 * and alignment by the stored app language.
 */
package cn.mitano.newsdigest.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.contract.LoginContract;
import cn.mitano.newsdigest.ui.presenter.LoginPresenter;
import cn.mitano.newsdigest.ui.sharedpreferences.SettingUtil;
import cn.mitano.newsdigest.ui.util.LoadingUtil;
import cn.mitano.newsdigest.ui.view.LoginTopView;

public class RealAuthActivity extends BaseTintActivity implements LoginContract.View {

    @BindView(R.id.view_login)
    LoginTopView loginTopView;
    @BindView(R.id.btn_next)
    Button nextBtn;
    @BindView(R.id.tv_real_name)
    TextView tvRealName;
    @BindView(R.id.et_real_name)
    EditText etRealName;
    @BindView(R.id.tv_id_card)
    TextView tvIdCard;
    @BindView(R.id.et_id_card)
    EditText etIdCard;
    @BindView(R.id.iv_tip)
    ImageView ivTip;
    @BindView(R.id.iv_tip_right)
    ImageView ivTipRight;
    @BindView(R.id.iv_secure)
    ImageView ivSecure;
    @BindView(R.id.iv_secure_right)
    ImageView ivSecureRight;

    /**
     * Built with this activity as both context and view, so the presenter reports back through the
     * LoginContract.View methods below.
     */
    private LoginPresenter mLoginPresenter;
    private LoadingUtil loadingUtil;


    @Override
    public int getContentLayoutId() {
        return R.layout.activity_real_auth;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mLoginPresenter = new LoginPresenter(this, this);
        // initLoading must run before showLoading or hideLoading, which the presenter may trigger
        // once a request starts.
        loadingUtil = LoadingUtil.getInstance();
        loadingUtil.initLoading(this);
    }

    @Override
    public void initView() {
        loginTopView.setBackgroundColor(getResources().getColor(R.color.white));
        loginTopView.setTitleText(getString(R.string.text_real_auth), getResources().getColor(R.color.title_text_color));
        loginTopView.setBackImg(R.drawable.back);
        loginTopView.setLineBackColor(getResources().getColor(R.color.forget_tile_line));
        // Any language other than zh, ja or ko gets 13sp text on both labels and fields; for
        // example "en" passes all three inequality tests and shrinks, while "ja" fails the second
        // test and keeps the layout size.
        if (!SettingUtil.getLanguage(RealAuthActivity.this).equals("zh") && !SettingUtil.getLanguage(RealAuthActivity.this).equals("ja") && !SettingUtil.getLanguage(RealAuthActivity.this).equals("ko")) {
            tvIdCard.setTextSize(13);
            etIdCard.setTextSize(13);
            tvRealName.setTextSize(13);
            etRealName.setTextSize(13);
        }
        // "ar" also passed the check above, so it gets the 13sp size as well as right-hand icons
        // and right-aligned text.
        if (SettingUtil.getLanguage(RealAuthActivity.this).equals("ar")) {
            ivTip.setVisibility(View.GONE);
            ivTipRight.setVisibility(View.VISIBLE);
            ivSecure.setVisibility(View.GONE);
            ivSecureRight.setVisibility(View.VISIBLE);
            tvIdCard.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            etIdCard.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            tvRealName.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            etRealName.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        }
    }

    @Override
    public void initActions() {
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String realName = etRealName.getText().toString();
                String IdCard = etIdCard.getText().toString();
                // The name is checked before the ID number, so at most one toast appears per tap.
                // Text is not trimmed, so whitespace alone counts as filled.
                if (TextUtils.isEmpty(realName)) {
                    Toast.makeText(RealAuthActivity.this, getString(R.string.hint_real_name), Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(IdCard)) {
                    Toast.makeText(RealAuthActivity.this, getString(R.string.hint_id_card), Toast.LENGTH_SHORT).show();
                } else {
                    mLoginPresenter.startRealAuth(realName, IdCard);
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

    /**
     * Nothing on this screen requests a code, so this callback does nothing.
     */
    @Override
    public void sendCodeSuccess() {

    }

    @Override
    public void onRealAuthSuccess() {
        // The guard keeps a callback that arrives while the activity is already closing from
        // calling finish a second time.
        if (!this.isFinishing()){
            finish();
        }
    }

    /**
     * Launches the screen with no extras; nothing is read back from the intent.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, RealAuthActivity.class);
        context.startActivity(intent);
    }

}
