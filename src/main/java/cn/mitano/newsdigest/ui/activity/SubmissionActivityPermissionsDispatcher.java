/*
 * Routes SubmissionActivity's camera permission check to the matching activity method.
 * showCameraWithPermissionCheck calls showCamera at once if the permission is held. Otherwise it
 * hands a request object to showRationaleForCallPhone when a rationale should be shown, or asks
 * the system directly with request code 8. The activity forwards the system's answer to
 * onRequestPermissionsResult, which picks showCamera, showNeverAskForPhoneCall or
 * showDeniedForCamera.
 */
package cn.mitano.newsdigest.ui.activity;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class SubmissionActivityPermissionsDispatcher {
    private static final String[] PERMISSION_SHOWCAMERA = new String[]{"android.permission.CAMERA"};
    private static final int REQUEST_SHOWCAMERA = 8;

    private SubmissionActivityPermissionsDispatcher() {
    }

    /**
     * The held permission is checked before the rationale, so a user who already granted it never
     * sees the dialog.
     */
    static void showCameraWithPermissionCheck(SubmissionActivity target) {
        if(PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWCAMERA)) {
            target.showCamera();
        } else if(PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWCAMERA)) {
            target.showRationaleForCallPhone(new SubmissionActivityShowCameraPermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_SHOWCAMERA, 8);
        }

    }

    static void onRequestPermissionsResult(SubmissionActivity target, int requestCode, int[] grantResults) {
        switch(requestCode) {
            case 8:
                // Granted leads to the camera. A denial where the system would no longer show a
                // rationale leads to the never-ask handler, and any other denial to the denied
                // handler.
                if(PermissionUtils.verifyPermissions(grantResults)) {
                    target.showCamera();
                } else if(!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWCAMERA)) {
                    target.showNeverAskForPhoneCall();
                } else {
                    target.showDeniedForCamera();
                }
            // Results for any other request code are ignored.
            default:
        }
    }

    private static final class SubmissionActivityShowCameraPermissionRequest implements PermissionRequest {
        /**
         * A weak reference keeps this request from holding the activity alive, so proceed and
         * cancel do nothing once the activity has been collected.
         */
        private final WeakReference<SubmissionActivity> weakTarget;

        private SubmissionActivityShowCameraPermissionRequest(SubmissionActivity target) {
            this.weakTarget = new WeakReference(target);
        }

        public void proceed() {
            SubmissionActivity target = (SubmissionActivity)this.weakTarget.get();
            if(target != null) {
                // Uses the same code 8 as a direct request, so the answer takes the same path
                // through onRequestPermissionsResult.
                ActivityCompat.requestPermissions(target, SubmissionActivityPermissionsDispatcher.PERMISSION_SHOWCAMERA, 8);
            }

        }

        public void cancel() {
            SubmissionActivity target = (SubmissionActivity)this.weakTarget.get();
            if(target != null) {
                target.showDeniedForCamera();
            }

        }
    }
}
