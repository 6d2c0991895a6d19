/*
 * Runs the CAMERA permission flow for MyEditActivity. If the permission is already granted, it
 * calls showCamera. If not, it shows the activity's rationale, or asks the system directly when no
 * rationale is needed. The system's answer, matched by request code, then goes to showCamera,
 * showNeverAskForPhoneCall or showDeniedForCamera.
 */
package cn.mitano.newsdigest.ui.activity;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class MyEditActivityPermissionsDispatcher {

    /**
     * Links each request to its answer in onRequestPermissionsResult; any other code reaches the
     * default branch and is ignored.
     */
    private static final int REQUEST_SHOWCAMERA = 3;

    private static final String[] PERMISSION_SHOWCAMERA = new String[]{Manifest.permission.CAMERA};

    private MyEditActivityPermissionsDispatcher() {
    }

    static void showCameraWithPermissionCheck(MyEditActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWCAMERA)) {
            target.showCamera();
        } else {
            // True when the user denied before without choosing never-ask; the system request then
            // waits until the rationale dialog calls proceed.
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWCAMERA)) {
                target.showRationaleForCallPhone(new MyEditActivityShowCameraPermissionRequest(target));
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_SHOWCAMERA, REQUEST_SHOWCAMERA);
            }
        }
    }

    static void onRequestPermissionsResult(MyEditActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_SHOWCAMERA:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.showCamera();
                } else {
                    // After a denial, a false rationale flag means the system will not prompt
                    // again, so the never-ask handler runs; otherwise it is a plain denial.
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

    private static final class MyEditActivityShowCameraPermissionRequest implements PermissionRequest {

        /**
         * A weak reference keeps a pending request from holding a finished activity; proceed and
         * cancel do nothing once it has been collected.
         */
        private final WeakReference<MyEditActivity> weakTarget;

        private MyEditActivityShowCameraPermissionRequest(MyEditActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            MyEditActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_SHOWCAMERA, REQUEST_SHOWCAMERA);
        }

        @Override
        public void cancel() {
            MyEditActivity target = weakTarget.get();
            if (target == null) return;
            target.showDeniedForCamera();
        }
    }
}
