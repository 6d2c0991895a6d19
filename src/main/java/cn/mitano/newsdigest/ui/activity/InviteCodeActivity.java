/*
 * Shows a saved code locked, or lets the user type one. Submit sends it with the user id, and only
 * a successful reply stores it on the device and locks the entry, through the same check that runs
 * at start.
 */
package cn.mitano.newsdigest.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.net.callback.NetWorkCallBack;
import cn.mitano.newsdigest.net.data.ErrorConnectModel;
import cn.mitano.newsdigest.ui.model.InviteCodeSource;
import cn.mitano.newsdigest.ui.sharedpreferences.LoginSharedpreferences;
import cn.mitano.newsdigest.ui.util.LoadingUtil;

import java.util.HashMap;

/**
 * Entry of the code of the person who invited this device. The code is sent through
 * InviteCodeSource; once accepted it is kept on the device and shown instead of the entry.
 */
public class InviteCodeActivity extends BaseTintActivity {

    private EditText codeEdit;
    private Button submitButton;
    private InviteCodeSource mSource;
    private LoadingUtil loadingUtil;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_invite_code;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mSource = new InviteCodeSource(this);
        // The loading overlay is prepared in initData, before the layout is set, and reused for
        // every submission.
        loadingUtil = LoadingUtil.getInstance();
        loadingUtil.initLoading(this);
    }

    @Override
    public void initView() {
        codeEdit = (EditText) findViewById(R.id.edit_invite_code);
        submitButton = (Button) findViewById(R.id.btn_submit);
        // Runs after both views are found, since it writes to them; an empty saved code leaves the
        // entry editable.
        showSavedCode();
    }

    @Override
    public void initActions() {
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Surrounding spaces are dropped before sending, so the sent and stored code is
                // the trimmed text.
                submit(codeEdit.getText().toString().trim());
            }
        });
    }

    /**
     * A code accepted earlier is shown read-only.
     */
    private void showSavedCode() {
        String code = LoginSharedpreferences.getInviteCode(this);
        if (!TextUtils.isEmpty(code)) {
            codeEdit.setText(code);
            codeEdit.setEnabled(false);
            submitButton.setVisibility(View.GONE);
        }
    }

    private void submit(final String code) {
        HashMap<String, String> reqMap = new HashMap<>();
        reqMap.put("userId", LoginSharedpreferences.getUserId(this));
        reqMap.put("inviteCode", code);
        // Shown before the request; each callback hides it before anything else, so it comes down
        // on either outcome.
        loadingUtil.showLoading(this);
        mSource.submitInviterCode(reqMap, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                loadingUtil.hideLoading();
                // The code passed in is saved, not the field's current text, so edits typed during
                // the request are not stored.
                LoginSharedpreferences.saveInviteCode(InviteCodeActivity.this, code);
                Toast.makeText(InviteCodeActivity.this, getString(R.string.tosat_submission_success), Toast.LENGTH_SHORT).show();
                // Reading the just-saved code back locks the field and hides the button, the same
                // state a later visit starts in.
                showSavedCode();
            }

            @Override
            public void onError(ErrorConnectModel error) {
                loadingUtil.hideLoading();
                // The field stays editable after a failure, so the user can correct the code and
                // send again.
                Toast.makeText(InviteCodeActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
