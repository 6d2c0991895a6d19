/*
 * Checks and requests WRITE_EXTERNAL_STORAGE for SubscribeActivity and sends the outcome to its
 * annotated methods. checkPermissionWithPermissionCheck calls checkPermission at once when the
 * permission is held; otherwise it asks the system with request code 9. The activity forwards the
 * answer to onRequestPermissionsResult. A grant calls checkPermission, a denial with no rationale
 * allowed calls askAgain, and any other denial calls onPermission.
 */
package cn.mitano.newsdigest.ui.activity;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class SubscribeActivityPermissionsDispatcher {
  private static final String[] PERMISSION_CHECKPERMISSION = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"};

  /**
   * Results with any other request code are ignored in onRequestPermissionsResult.
   */
  private static final int REQUEST_CHECKPERMISSION = 9;

  private SubscribeActivityPermissionsDispatcher() {
  }

  static void checkPermissionWithPermissionCheck(SubscribeActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_CHECKPERMISSION)) {
      target.checkPermission();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_CHECKPERMISSION, REQUEST_CHECKPERMISSION);
    }
  }

  static void onRequestPermissionsResult(SubscribeActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_CHECKPERMISSION:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.checkPermission();
        } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_CHECKPERMISSION)) {
          target.askAgain();
        } else {
          target.onPermission();
        }
        break;
      default:
        break;
    }
  }
}
