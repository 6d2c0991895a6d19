/*
 * Runs MainActivity.checkPermission only once external-storage write access is granted, and
 * otherwise requests that access with code 2. The activity must pass its permission results to
 * onRequestPermissionsResult. That method calls checkPermission on a grant, askAgain on a denial
 * with no rationale to show, and onPermission on any other denial.
 */
package cn.mitano.newsdigest.ui.activity;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class MainActivityPermissionsDispatcher {
  private static final int REQUEST_CHECKPERMISSION = 2;

  private static final String[] PERMISSION_CHECKPERMISSION = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"};

  private MainActivityPermissionsDispatcher() {
  }

  static void checkPermissionWithPermissionCheck(MainActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_CHECKPERMISSION)) {
      target.checkPermission();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_CHECKPERMISSION, REQUEST_CHECKPERMISSION);
    }
  }

  /**
   * Results with any other request code are ignored.
   */
  static void onRequestPermissionsResult(MainActivity target, int requestCode, int[] grantResults) {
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
