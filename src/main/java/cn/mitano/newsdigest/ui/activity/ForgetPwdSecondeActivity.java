/*
 * Second step of a password reset: the phone number and verification code arrive as intent extras,
 * and two new-password fields are checked before the presenter is asked to reset. `start` packs
 * the extras and `initData` reads them back under the same keys, then builds the presenter that
 * the finish-button handler later calls. `initActions` styles the title bar and wires the button
 * and both text watchers. It ends with `setPading`, which shifts each hint label right by the
 * measured width of a matching invisible text view.
 */
package cn.mitano.newsdigest.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.contract.ForgetSecondContract;
import cn.mitano.newsdigest.ui.presenter.ForgetSecondPresenter;
import cn.mitano.newsdigest.ui.view.LoginTopView;

/**
 * @Description:忘记密码第二步
 */

public class ForgetPwdSecondeActivity extends BaseTintActivity implements ForgetSecondContract.View {

    /**
     * Title bar. `initActions` gives it a white background, the forget-password title, a back icon
     * and a line colour.
     */
    @BindView(R.id.view_lgoin)
    LoginTopView loginTopView;
    @BindView(R.id.btn_next)
    Button finishBtn;
    /**
     * The new password. The click handler requires it to be non-empty, at least 6 characters and
     * equal to `newPwdWdit`.
     */
    @BindView(R.id.edit_pwd)
    EditText pwdEdit;
    /**
     * Confirmation field, compared character for character with `pwdEdit`.
     */
    @BindView(R.id.edit_new_pwd)
    EditText newPwdWdit;
    /**
     * Hint labels. Each one is visible only while its field is empty, and its left margin is set
     * in `setPading`.
     */
    @BindView(R.id.text_pwd)
    TextView pwdText;
    @BindView(R.id.text_afirm_pwd)
    TextView afrimPwdText;

    /**
     * Never shown. These views exist so their text can be measured to position the hint labels.
     */
    @BindView(R.id.text_pwd_invisible)
    TextView pwdTextInvisible;
    @BindView(R.id.text_new_pwd_invisible)
    TextView afrimPwdTextInvisible;

    private ForgetSecondPresenter forgetSecondPresenter;
    /**
     * Filled from the intent in `initData`. `getStringExtra` yields null if the launcher omitted
     * an extra, and that null is passed on to `reset`.
     */
    private String phoneNum, code;
    /**
     * Keys shared by `start` (writer) and `initData` (reader); both sides must use the same
     * constant.
     */
    public static final String KEY_PHONE_NUM = "key_phone_num";
    public static final String KEY_VERIFY_CODE = "key_verify_code";

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_forget_pwd_finish;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        phoneNum = getIntent().getStringExtra(KEY_PHONE_NUM);
        code = getIntent().getStringExtra(KEY_VERIFY_CODE);
        forgetSecondPresenter = new ForgetSecondPresenter(this, this);
    }

    @Override
    public void initView() {

    }

    @Override
    public void initActions() {
        loginTopView.setBackgroundColor(getResources().getColor(R.color.white));
        loginTopView.setTitleText(getString(R.string.text_login_forget), getResources().getColor(R.color.title_text_color));
        loginTopView.setBackImg(R.drawable.back);
        loginTopView.setLineBackColor(getResources().getColor(R.color.forget_tile_line));
        finishBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and only the first failure shows a toast. Example: "abc12"
                // in both fields passes the two empty checks but has length 5 < 6, so the
                // `text_pwd_count` toast appears and no reset is sent.
                if (pwdEdit.getText().length() == 0) {
                    Toast.makeText(ForgetPwdSecondeActivity.this, getString(R.string.text_input_pwd), Toast.LENGTH_SHORT).show();
                } else if (newPwdWdit.getText().length() == 0) {
                    Toast.makeText(ForgetPwdSecondeActivity.this, getString(R.string.text_afirm_pwd), Toast.LENGTH_SHORT).show();
                } else if (pwdEdit.getText().toString().length() < 6 || newPwdWdit.getText().length() < 6) {
                    Toast.makeText(ForgetPwdSecondeActivity.this, getString(R.string.text_pwd_count), Toast.LENGTH_SHORT).show();
                } else if (!pwdEdit.getText().toString().equals(newPwdWdit.getText().toString())) {
                    Toast.makeText(ForgetPwdSecondeActivity.this, getString(R.string.text_pwd_diff), Toast.LENGTH_SHORT).show();
                } else {
                    // Only the first field's text is sent; by this branch it equals the
                    // confirmation.
                    forgetSecondPresenter.reset(phoneNum, code, pwdEdit.getText().toString());
                }
            }
        });

        pwdEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, so the hint reappears the moment the field is cleared
                // again.
                if (s.length() == 0) {
                    pwdText.setVisibility(View.VISIBLE);
                } else {
                    pwdText.setVisibility(View.GONE);
                }
            }
        });

        newPwdWdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    afrimPwdText.setVisibility(View.VISIBLE);
                } else {
                    afrimPwdText.setVisibility(View.GONE);
                }
            }
        });
        setPading();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * Gives each hint label fresh WRAP_CONTENT params, vertically centred, with a left margin
     * equal to the text width of its invisible counterpart. These params replace whatever layout
     * rules the XML gave the label.
     */
    private void setPading() {
        TextPaint pwdPaint = pwdTextInvisible.getPaint();
        // Width in pixels using the view's own paint, so font size and typeface match the rendered
        // text.
        float pwdLength = pwdPaint.measureText(pwdTextInvisible.getText().toString());
        TextPaint pwdNewPaint = afrimPwdTextInvisible.getPaint();
        float newpwdLength = pwdNewPaint.measureText(afrimPwdTextInvisible.getText().toString());
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        // The float width is truncated by the cast; e.g. 87.6 px becomes a margin of 87.
        lp.setMargins((int) pwdLength, 0, 0, 0);
        pwdText.setLayoutParams(lp);
        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp1.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        lp1.setMargins((int) newpwdLength, 0, 0, 0);
        pwdText.setLayoutParams(lp);
        afrimPwdText.setLayoutParams(lp1);
    }

    /**
     * Launch helper carrying the phone number and code under the keys `initData` reads.
     */
    public static void start(Context context, String phoneNum, String code) {
        Intent intent = new Intent(context, ForgetPwdSecondeActivity.class);
        intent.putExtra(KEY_PHONE_NUM, phoneNum);
        intent.putExtra(KEY_VERIFY_CODE, code);
        context.startActivity(intent);
    }
}
