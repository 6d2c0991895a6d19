/*
 * Gates two activity features behind runtime permissions: storage writing for checkPermission and
 * camera access for showCamera. Each ...WithPermissionCheck entry runs the feature at once when
 * the permission is already held, and otherwise asks the system. The activity has to forward its
 * permission-result callback to onRequestPermissionsResult, which matches the request code and
 * then either runs the feature or reports the denial. The camera path can first show a rationale,
 * handing the activity a PermissionRequest that later proceeds or cancels.
 */
package cn.mitano.newsdigest.ui.activity;

import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class CommonNewsDetailActivityPermissionsDispatcher {

    private static final String[] PERMISSION_CHECKPERMISSION = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};

    /**
     * Request codes 0 and 1 tell the two flows apart when the result comes back through
     * onRequestPermissionsResult, so they must stay distinct.
     */
    private static final int REQUEST_CHECKPERMISSION = 0;

    private static final String[] PERMISSION_SHOWCAMERA = new String[]{"android.permission.CAMERA"};

    private static final int REQUEST_SHOWCAMERA = 1;

    private CommonNewsDetailActivityPermissionsDispatcher() {
    }

    /**
     * Unlike the camera path, no rationale is offered here: a missing storage permission goes
     * straight to the system prompt.
     */
    static void checkPermissionWithPermissionCheck(@NonNull CommonNewsDetailActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_CHECKPERMISSION)) {
            target.checkPermission();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_CHECKPERMISSION, REQUEST_CHECKPERMISSION);
        }
    }

    static void showCameraWithPermissionCheck(@NonNull CommonNewsDetailActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWCAMERA)) {
            target.showCamera();
        } else {
            // When the system says a rationale should be shown, the activity decides whether to
            // continue by calling proceed or cancel on the request it is given.
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWCAMERA)) {
                target.showRationaleForCallPhone(new CommonNewsDetailActivityShowCameraPermissionRequest(target));
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_SHOWCAMERA, REQUEST_SHOWCAMERA);
            }
        }
    }

    /**
     * A denial is split by the rationale flag. False after a denial means the user asked not to be
     * asked again, so askAgain or showNeverAskForPhoneCall runs; true means a plain denial.
     * Unknown request codes are ignored.
     */
    static void onRequestPermissionsResult(@NonNull CommonNewsDetailActivity target, int requestCode, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CHECKPERMISSION:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.checkPermission();
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_CHECKPERMISSION)) {
                        target.askAgain();
                    } else {
                        target.onPermission();
                    }
                }
                break;
            case REQUEST_SHOWCAMERA:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.showCamera();
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWCAMERA)) {
                        target.showNeverAskForPhoneCall();
                    } else {
                        target.showDeniedForCamera();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Holds the activity weakly so a pending rationale does not keep a finished activity alive.
     * Both actions do nothing once the activity has been collected.
     */
    private static final class CommonNewsDetailActivityShowCameraPermissionRequest implements PermissionRequest {
        private final WeakReference<CommonNewsDetailActivity> weakTarget;

        private CommonNewsDetailActivityShowCameraPermissionRequest(CommonNewsDetailActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            CommonNewsDetailActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_SHOWCAMERA, REQUEST_SHOWCAMERA);
        }

        @Override
        public void cancel() {
            CommonNewsDetailActivity target = weakTarget.get();
            if (target == null) return;
            target.showDeniedForCamera();
        }
    }
}
