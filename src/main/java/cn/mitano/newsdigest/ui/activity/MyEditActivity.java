/*
 * Lets the user edit their profile avatar and name, with the work handed to MyEditPresenter and
 * this activity acting as its view. Tapping the name row opens the presenter's name window.
 * Tapping the avatar goes through MyEditActivityPermissionsDispatcher, which calls showCamera once
 * CAMERA is granted; that creates a capture path, gives it to the presenter and opens the avatar
 * window. Activity results go to the presenter, which then sets the avatar and name. The capture
 * path is saved under "currentPath" when the activity is recreated and is handed back to the
 * presenter in onCreate.
 */
package cn.mitano.newsdigest.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.net.util.LibIOUtil;
import cn.mitano.newsdigest.ui.contract.MyEditContract;
import cn.mitano.newsdigest.ui.presenter.MyEditPresenter;
import cn.mitano.newsdigest.ui.view.MyTopView;
import cn.mitano.newsdigest.ui.view.PermissionsDialog;

import com.facebook.drawee.view.SimpleDraweeView;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * MyEditActivityPermissionsDispatcher calls the annotated permission methods below directly, so
 * they must stay non-private and keep their names.
 */
@RuntimePermissions
public class MyEditActivity extends BaseTintActivity implements MyEditContract.MyEditView {


    @BindView(R.id.top)
    MyTopView topView;

    @BindView(R.id.avatar_root)
    RelativeLayout avatar_root;
    @BindView(R.id.name_root)
    RelativeLayout name_root;
    @BindView(R.id.edit_root)
    LinearLayout root;


    @BindView(R.id.avatar)
    SimpleDraweeView avatar;

    @BindView(R.id.name)
    TextView name;


    /**
     * One dialog serves the rationale, denied and never-ask cases; each handler installs its own
     * callback before showing it, so the last one set wins.
     */
    private PermissionsDialog phoneDialog;

    /**
     * Capture target from LibIOUtil.getUploadCameraPath; null until showCamera runs or a saved
     * state restores it.
     */
    private String currentPath;

    /**
     * Set only in initView, so any earlier call on it would find null.
     */
    MyEditPresenter presenter;


    @Override
    public int getContentLayoutId() {
        return R.layout.activity_myedit;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A saved state exists only when the activity is being recreated; on a first launch the
        // path stays null.
        if (savedInstanceState != null) {
            // The key must match the one written in both onSaveInstanceState overloads.
            currentPath = (String) savedInstanceState.getString("currentPath");
            if (!TextUtils.isEmpty(currentPath)) {
                // Needs presenter already created by initView, since the path goes straight to it.
                presenter.setPhonePath(currentPath);
            }
        }
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        phoneDialog = new PermissionsDialog(this, R.style.my_dialog);
        phoneDialog.setContent(getString(R.string.permissio_namr_camera));

    }

    @Override
    public void initView() {
        topView.setLeftImage(R.drawable.back);
        topView.setTitle(getResources().getString(R.string.my_edit));
        topView.setRight(getResources().getString(R.string.text_finish));
        ((TextView) topView.findViewById(R.id.title)).setTextColor(getResources().getColor(R.color.color_my));
        ((TextView) topView.findViewById(R.id.right)).setTextColor(getResources().getColor(R.color.color_my));
        // Every presenter call in this activity, including those from click listeners and
        // onActivityResult, assumes this line has run.
        presenter = new MyEditPresenter(this, this, root);
        presenter.start();

    }

    @Override
    public void initActions() {
        topView.setOnclickRightListener(new MyTopView.OnClickRightListener() {
            @Override
            public void onClickRight() {
                presenter.clickDone(true);
            }
        });
        avatar_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the dispatcher rather than calling showCamera, so the camera only
                // opens with CAMERA granted; otherwise the rationale dialog or the system prompt
                // appears first.
                MyEditActivityPermissionsDispatcher.showCameraWithPermissionCheck(MyEditActivity.this);
            }
        });
        name_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.showNameWindow();
            }
        });
    }

    /**
     * The completion and keyboard callbacks from the contract cause no change in this screen.
     */
    @Override
    public void onDone(boolean result) {

    }

    @Override
    public void showKeyBoard() {

    }

    @Override
    public void hideKeyBoard() {

    }

    @Override
    public void setAvatar(String url) {
        // A null or empty url leaves the current image as it is.
        if (url != null && !TextUtils.isEmpty(url)) {
            avatar.setImageURI(Uri.parse(url));
        }
    }

    @Override
    public void setName(String name) {
        this.name.setText(name);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded whatever their request code; the presenter decides which ones it
        // handles.
        presenter.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {

        Log.e("tag", "onRequestPermissionsResult");

        // The dispatcher reacts only to its own request code and ignores all others.
        MyEditActivityPermissionsDispatcher.onRequestPermissionsResult(
                MyEditActivity.this, requestCode, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    @NeedsPermission(Manifest.permission.CAMERA)
    protected void showCamera() {
        // The path is created and handed to the presenter before the avatar window opens, so it is
        // already known when the result comes back.
        currentPath = LibIOUtil.getUploadCameraPath(this);
        presenter.setPhonePath(currentPath);
        presenter.showAvatarWindow();
    }

    /**
     * Reached when the user denied CAMERA but the system would still ask again; both buttons only
     * close the dialog, so nothing opens.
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
     * Reached when the system will no longer show its prompt; both buttons only dismiss the
     * dialog.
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
     * The left button only dismisses the dialog; the right button also calls request.proceed()
     * so the system permission prompt appears again.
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

    /**
     * The two-argument overload is called by the platform only for persistable activities, so the
     * one-argument overload below stores the path too; the key must match the one read in onCreate.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        if (!TextUtils.isEmpty(currentPath)) {
            outState.putSerializable("currentPath", currentPath);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Nothing is stored for an empty path, so onCreate reads null and skips the presenter
        // call.
        if (!TextUtils.isEmpty(currentPath)) {
            outState.putSerializable("currentPath", currentPath);
        }
    }
}
