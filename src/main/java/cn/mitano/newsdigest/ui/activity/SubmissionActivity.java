package cn.mitano.newsdigest.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.net.callback.NetWorkCallBack;
import cn.mitano.newsdigest.net.data.ErrorConnectModel;
import cn.mitano.newsdigest.ui.adapter.AddPhoneAdapter;
import cn.mitano.newsdigest.ui.data.CodeData;
import cn.mitano.newsdigest.ui.data.NewsListData;
import cn.mitano.newsdigest.ui.event.BaseEvent;
import cn.mitano.newsdigest.ui.event.DeletePhoneEvent;
import cn.mitano.newsdigest.ui.model.LoginDataSource;
import cn.mitano.newsdigest.ui.sharedpreferences.SettingUtil;
import cn.mitano.newsdigest.ui.util.LoadingUtil;
import cn.mitano.newsdigest.ui.view.MorePhotoPopWindow;
import cn.mitano.newsdigest.ui.view.PermissionsDialog;
import cn.mitano.newsdigest.ui.view.TitleBar;

import java.util.HashMap;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class SubmissionActivity extends BaseTintActivity {

    @BindView(R.id.title_view)
    TitleBar titleBar;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.root)
    LinearLayout rootLayout;
    @BindView(R.id.btn_send)
    Button sendBtn;
    @BindView(R.id.btn_code)
    Button codeBtn;

    @BindView(R.id.edit_code)
    EditText codeEdit;
    @BindView(R.id.edit_phone)
    EditText phoneEdit;
    @BindView(R.id.edit_open)
    EditText openEdit;
    @BindView(R.id.edit_real_name)
    EditText realEdit;
    @BindView(R.id.edit_title)
    EditText titleEdit;
    @BindView(R.id.edit_content)
    EditText contentEdit;
    @BindView(R.id.text_notice)
    TextView noticeText;
    @BindView(R.id.text_notice_3)
    TextView noticeTextThree;

    @BindView(R.id.img_xz)
    ImageView xzImg;

    private AddPhoneAdapter addPhoneAdapter;
    private GridLayoutManager layoutManager;
    private MorePhotoPopWindow avatarPopWindow;
    private LoginDataSource mLoginDataSource;

    /**
     * Seconds left in the resend countdown; set back to 60 by each successful code request and
     * decremented once per handler message.
     */
    private int timeCount = 60;
    /**
     * True while codeBtn may request a code; cleared when a code is sent and set again when the
     * countdown reaches zero.
     */
    private boolean sendIsClick;
    /**
     * The message "what" used for countdown ticks, so removeMessages can drop only those.
     */
    private int HANDLER_TIME = 1004;
    private LoadingUtil loadingUtil;
    private PermissionsDialog phoneDialog;
    /**
     * Flipped by each tap on xzImg; postSubmission shows a toast and sends nothing while it is
     * false.
     */
    private boolean isRead = false;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_submission;
    }

    @Override
    public void initView() {
    }

    @Override
    public void onEvent(BaseEvent event) {
        super.onEvent(event);
        if (event instanceof DeletePhoneEvent) {
            // The event carries the adapter position of the picture to remove.
            addPhoneAdapter.deletePhone(((DeletePhoneEvent) event).getPostion());
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Starts unlocked so the first tap on codeBtn can request a code.
        sendIsClick = true;
        loadingUtil = LoadingUtil.getInstance();
        loadingUtil.initLoading(this);
        addPhoneAdapter = new AddPhoneAdapter(this);
        avatarPopWindow = new MorePhotoPopWindow(this);
        mLoginDataSource = new LoginDataSource(this);
        // A single dialog serves the rationale, denied and never-ask handlers, and each of them
        // installs its own callback before showing it.
        phoneDialog = new PermissionsDialog(this, R.style.my_dialog);
        phoneDialog.setContent(getString(R.string.permissio_namr_camera));
    }

    @Override
    public void initActions() {
        titleBar.setLeftVisible();
        titleBar.setTitle(getString(R.string.submission));
        titleBar.setLeftText(getString(R.string.text_cancel));


        // Four pictures per row; auto-measure lets the RecyclerView take the height of its rows.
        layoutManager = new GridLayoutManager(this, 4);
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(addPhoneAdapter);
        addPhoneAdapter.setCallback(new AddPhoneAdapter.Callback() {
            @Override
            public void onClick(String url) {
                if (url.contains("local://")) {
                    SubmissionActivityPermissionsDispatcher.showCameraWithPermissionCheck(SubmissionActivity.this);
                }
            }
        });

        // The pop window drives the loading overlay while it handles a picture, and on success the
        // returned url and local path become a new adapter item.
        avatarPopWindow.setOnPictrueListener(new MorePhotoPopWindow.PictrueListener() {
            @Override
            public void showLoading() {
                loadingUtil.showLoading(SubmissionActivity.this);
            }

            @Override
            public void hideLoading() {
                loadingUtil.hideLoading();
            }

            @Override
            public void success(String url, String localPath) {
                loadingUtil.hideLoading();
                addPhoneAdapter.addItem(url, localPath);
            }

            @Override
            public void fail() {
                loadingUtil.hideLoading();
            }
        });

        codeBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Taps are ignored while the countdown runs; an empty phone field shows a toast
                // instead of making a request.
                if (sendIsClick) {
                    if (phoneEdit.getText() != null && !phoneEdit.getText().toString().equals("")) {
                        getCode(phoneEdit.getText().toString());
                    } else {
                        Toast.makeText(SubmissionActivity.this, getString(R.string.tosat_submission_phone), Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });

        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postSubmission();
            }
        });

        noticeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SubmissionActivity.this, TestWebViewActivity.class);
                Bundle bundle = new Bundle();
                NewsListData.NewsItemData mData = new NewsListData.NewsItemData();
                // The "zh" language setting picks the Chinese page and any other setting picks the
                // English one; the page is passed to TestWebViewActivity as a NewsItemData under
                // the "data" extra with type TYPE_SUB.
                if (SettingUtil.getLanguage(SubmissionActivity.this).equals("zh")) {
                    mData.setArtUrl("https://portal.example/static/contribution.html");
                } else {
                    mData.setArtUrl("https://portal.example/static/contribution_en.html");
                }
                mData.setType(TestWebViewActivity.TYPE_SUB);
                bundle.putSerializable("data", mData);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        xzImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon mirrors the new state: the selected box when true, the plain box when
                // false.
                isRead = !isRead;
                if (isRead) {
                    xzImg.setImageResource(R.drawable.box_select_icon);
                } else {
                    xzImg.setImageResource(R.drawable.box_icon);
                }
            }
        });

        // The extra notice is shown only when the language setting is not "zh".
        if (!SettingUtil.getLanguage(this).equals("zh")){
            noticeTextThree.setVisibility(View.VISIBLE);
        }

        // Every field gets the same watcher, so any of them can switch the send button's look.
        changeSendBtn(codeEdit);
        changeSendBtn(phoneEdit);
        changeSendBtn(openEdit);
        changeSendBtn(realEdit);
        changeSendBtn(titleEdit);
        changeSendBtn(contentEdit);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to the pop window, which handles the picture chosen after showCamera.
        avatarPopWindow.onActivityResult(requestCode, resultCode, data);
    }

    // Counts down the "send again" button once per second until the code can be requested again
    private Handler handler = new Handler() {
        // Each message takes one second off timeCount. At zero the label is restored and codeBtn
        // unlocked; otherwise the remaining seconds are shown and the next tick is posted 1000 ms
        // later. Starting from 60, the first tick shows 59 and the sixtieth tick unlocks the
        // button about 60 seconds after the request.
        @Override
        public void handleMessage(Message msg) {
            timeCount--;
            if (timeCount <= 0) {
                handler.removeMessages(HANDLER_TIME);
                sendIsClick = true;
                codeBtn.setText(getResources().getString(R.string.text_login_send_code));
            } else {
                codeBtn.setText(getResources().getString(R.string.text_send_again) + timeCount);
                handler.sendEmptyMessageDelayed(HANDLER_TIME, 1000);
            }

        }
    };

    /**
     * Shows the loader and asks the server for a code for the given number. A result code of 0
     * counts as sent, and any other code shows the server's message. On a network error the loader
     * is hidden and the button stays unlocked.
     */
    private void getCode(String mobile) {
        loadingUtil.showLoading(this);
        mLoginDataSource.getSubmissionCode(mobile, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object object) {
                CodeData codeData = (CodeData) object;

                loadingUtil.hideLoading();
                if (codeData.getCode() == 0) {
                    // Locks the button, resets the count, shows 60 and posts the first tick one
                    // second later.
                    sendIsClick = false;
                    timeCount = 60;
                    codeBtn.setText(getString(R.string.text_send_again) + timeCount);
                    handler.sendEmptyMessageDelayed(HANDLER_TIME, 1000);
                    Toast.makeText(SubmissionActivity.this, getString(R.string.text_code_success), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(SubmissionActivity.this, codeData.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onError(ErrorConnectModel error) {
                loadingUtil.hideLoading();
            }
        });
    }

    private void postSubmission() {


        // Checks run in this order: real name, phone, code, title, content, then the xz box. The
        // first failing check shows its toast and nothing is sent; the pen name field is not
        // checked and may be empty.
        if (TextUtils.isEmpty(realEdit.getText().toString())) {
            Toast.makeText(this, getString(R.string.tosat_submission_real_name), Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
            Toast.makeText(this, getString(R.string.tosat_submission_phone), Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(codeEdit.getText().toString())) {
            Toast.makeText(this, getString(R.string.hint_submission_code), Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(titleEdit.getText().toString())) {
            Toast.makeText(this, getString(R.string.tosat_submission_title), Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(contentEdit.getText().toString())) {
            Toast.makeText(this, getString(R.string.tosat_submission_content), Toast.LENGTH_SHORT).show();
        } else if (!isRead) {
            Toast.makeText(this, getString(R.string.tosat_submission_xz), Toast.LENGTH_SHORT).show();
        } else {

            loadingUtil.showLoading(this);
            // The keys are the request field names; the pen name is read from openEdit.
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("pseudonym", openEdit.getText().toString());
            hashMap.put("realName", realEdit.getText().toString());
            hashMap.put("mobile", phoneEdit.getText().toString());
            hashMap.put("title", titleEdit.getText().toString());
            hashMap.put("content", contentEdit.getText().toString());
            hashMap.put("code", codeEdit.getText().toString());
            // The adapter supplies the image list as a single string value in this
            // string-to-string map.
            hashMap.put("imagesList", addPhoneAdapter.getList());


            mLoginDataSource.submintSubmission(hashMap, new NetWorkCallBack() {
                @Override
                public void onSuccess(Object object) {
                    CodeData model = (CodeData) object;
                    loadingUtil.hideLoading();
                    // On result code 0 only the code field is cleared and the other fields keep
                    // their text; any other code shows a generic failure toast.
                    if (model.getCode() == 0) {
                        codeEdit.setText("");
                        Toast.makeText(SubmissionActivity.this, getString(R.string.tosat_submission_success), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(SubmissionActivity.this, getString(R.string.tosat_submission_fail), Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void onError(ErrorConnectModel error) {
                    // A network error only hides the loader and shows no message.
                    loadingUtil.hideLoading();
                }
            });
        }
    }

    /**
     * Adds a watcher that restyles sendBtn after each edit and changes nothing else;
     * postSubmission still runs its own checks on click. If the edited field now has text, the
     * button is highlighted. If it is empty, the button stays highlighted while any of the six
     * fields still has text, and dims only when all six are empty. For example, clearing the title
     * while the phone field holds a number keeps it highlighted.
     */
    private void changeSendBtn(EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    sendBtn.setBackgroundResource(R.drawable.back_submission_send_select);
                    sendBtn.setTextColor(SubmissionActivity.this.getResources().getColor(R.color.text_submission_send_select));
                } else {
                    if (codeEdit.getText().length() > 0 ||
                            phoneEdit.getText().length() > 0 ||
                            openEdit.getText().length() > 0 ||
                            realEdit.getText().length() > 0 ||
                            titleEdit.getText().length() > 0 ||
                            contentEdit.getText().length() > 0
                            ) {

                        sendBtn.setBackgroundResource(R.drawable.back_submission_send_select);
                        sendBtn.setTextColor(SubmissionActivity.this.getResources().getColor(R.color.text_submission_send_select));
                    } else {
                        sendBtn.setBackgroundResource(R.drawable.back_submission_send);
                        sendBtn.setTextColor(SubmissionActivity.this.getResources().getColor(R.color.text_hint_submission));
                    }
                }
            }
        });
    }


    /**
     * The dispatcher handles the camera request code first; super then gets the same result.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // NOTE: delegate the permission handling to generated method
        SubmissionActivityPermissionsDispatcher.onRequestPermissionsResult(SubmissionActivity.this, requestCode, grantResults);

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Reached only through the dispatcher once the camera permission is granted; the pop window
     * receives the adapter's item count minus one.
     */
    @NeedsPermission(Manifest.permission.CAMERA)
    protected void showCamera() {
        avatarPopWindow.show(rootLayout, addPhoneAdapter.getItemCount() - 1);
    }

    /**
     * The denied and never-ask dialogs only close on either button; no request is retried from them.
     */
    @OnPermissionDenied(Manifest.permission.CAMERA)
    protected void showDeniedForCamera() {
        phoneDialog.setCallBack(new PermissionsDialog.CallBack() {
            @Override
            public void onLeftClick() {
                phoneDialog.dismiss();
            }

            @Override
            public void onRightClick() {
                phoneDialog.dismiss();
            }
        });
        phoneDialog.show();
    }

    /**
     * The dispatcher calls this when the permission is denied and the system no longer offers a
     * rationale.
     */
    @OnNeverAskAgain(Manifest.permission.CAMERA)
    void showNeverAskForPhoneCall() {
        phoneDialog.setCallBack(new PermissionsDialog.CallBack() {
            @Override
            public void onLeftClick() {
                phoneDialog.dismiss();
            }

            @Override
            public void onRightClick() {
                phoneDialog.dismiss();

            }
        });
        phoneDialog.show();
    }

    /**
     * The left button just dismisses; the right button calls request.proceed(), so the system
     * prompt follows the rationale.
     */
    @OnShowRationale(Manifest.permission.CAMERA)
    void showRationaleForCallPhone(final PermissionRequest request) {
        phoneDialog.setCallBack(new PermissionsDialog.CallBack() {
            @Override
            public void onLeftClick() {
                phoneDialog.dismiss();
            }

            @Override
            public void onRightClick() {
                phoneDialog.dismiss();
                request.proceed();
            }
        });
        phoneDialog.show();
    }


}
