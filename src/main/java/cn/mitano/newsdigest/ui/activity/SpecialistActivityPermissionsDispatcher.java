/*
 * Runs the write-storage permission flow for SpecialistActivity.
 * checkPermissionWithPermissionCheck calls checkPermission at once when the permission is already
 * held; otherwise it asks the system with request code 6. onRequestPermissionsResult routes the
 * answer: checkPermission when granted, askAgain when no rationale may be shown, onPermission
 * otherwise.
 */
package cn.mitano.newsdigest.ui.activity;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class SpecialistActivityPermissionsDispatcher {
  private static final int REQUEST_CHECKPERMISSION = 6;

  private static final String[] PERMISSION_CHECKPERMISSION = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"};

  private SpecialistActivityPermissionsDispatcher() {
  }

  static void checkPermissionWithPermissionCheck(SpecialistActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_CHECKPERMISSION)) {
      target.checkPermission();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_CHECKPERMISSION, REQUEST_CHECKPERMISSION);
    }
  }

  static void onRequestPermissionsResult(SpecialistActivity target, int requestCode,
      int[] grantResults) {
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
      default:
        break;
    }
  }
}
