/*
 * Runs the WRITE_EXTERNAL_STORAGE permission flow for NewSpecialTopicActivity, calling
 * checkPermission once the permission is granted. After a denial it calls askAgain or
 * onPermission, depending on whether the system would still prompt.
 */
package cn.mitano.newsdigest.ui.activity;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class NewSpecialTopicActivityPermissionsDispatcher {

  /**
   * Request code 4 matches a request to its answer; other codes reach the default branch and are
   * ignored.
   */
  private static final int REQUEST_CHECKPERMISSION = 4;

  private static final String[] PERMISSION_CHECKPERMISSION = new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE};

  private NewSpecialTopicActivityPermissionsDispatcher() {
  }

  static void checkPermissionWithPermissionCheck(NewSpecialTopicActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_CHECKPERMISSION)) {
      target.checkPermission();
    } else {

        // There is no rationale step here, so a missing permission always goes straight to the
        // system prompt.
        ActivityCompat.requestPermissions(target, PERMISSION_CHECKPERMISSION, REQUEST_CHECKPERMISSION);
      
    }
  }

  static void onRequestPermissionsResult(NewSpecialTopicActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_CHECKPERMISSION:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.checkPermission();
        } else {
          // A false rationale flag after a denial means the system will not prompt again, so
          // askAgain runs; otherwise it is a plain denial and onPermission runs.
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
