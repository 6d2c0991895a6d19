/*
 * Gates SpecialTopicActivity.checkPermission behind the external-storage write permission.
 * checkPermissionWithPermissionCheck calls it at once when the permission is already held and
 * otherwise requests it with code 5. The activity must forward its permission result to
 * onRequestPermissionsResult, which runs checkPermission on grant, askAgain when no rationale
 * should be shown, and onPermission on any other denial.
 */
package cn.mitano.newsdigest.ui.activity;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class SpecialTopicActivityPermissionsDispatcher {
    /**
     * Ties the request to its result; any other request code reaches the default branch and is
     * ignored.
     */
    private static final int REQUEST_CHECKPERMISSION = 5;

    private static final String[] PERMISSION_CHECKPERMISSION = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};

    private SpecialTopicActivityPermissionsDispatcher() {
    }

    static void checkPermissionWithPermissionCheck(SpecialTopicActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_CHECKPERMISSION)) {
            target.checkPermission();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_CHECKPERMISSION, REQUEST_CHECKPERMISSION);
        }
    }

    // OnRequestPermissionsResult回调
    static void onRequestPermissionsResult(SpecialTopicActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CHECKPERMISSION:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.checkPermission();
                } else {
                    // After a denial, shouldShowRequestPermissionRationale returning false usually
                    // means the user chose not to be asked again, so askAgain handles that case.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_CHECKPERMISSION))
                        target.askAgain();
                    else {
                        target.onPermission();
                    }
                }
                break;
            default:
                break;
        }
    }


}
