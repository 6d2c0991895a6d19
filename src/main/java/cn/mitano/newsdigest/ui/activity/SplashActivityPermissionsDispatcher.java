package cn.mitano.newsdigest.ui.activity;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class SplashActivityPermissionsDispatcher {

  private static final int REQUEST_PERREQUEST = 7;

  private static final String[] PERMISSION_PERREQUEST = new String[] {"android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE"};

  private SplashActivityPermissionsDispatcher() {
  }

  /**
   * Calls perRequest at once if both permissions are already held; otherwise asks for them under
   * request code 7 and waits for the result callback.
   */
  static void perRequestWithPermissionCheck(SplashActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_PERREQUEST)) {
      target.perRequest();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_PERREQUEST, REQUEST_PERREQUEST);

    }
  }

  /**
   * Handles the grant results in case of permission has been granted, checks
   * if the callback indicates that permission has been granted (<code>PERMISSION_GRANTED</code>).
   * Otherwise, no action is taken.
  */
  static void onRequestPermissionsResult(SplashActivity target, int requestCode, int[] grantResults) {
    // Only code 7 belongs to this dispatcher; a denial of any permission in the group skips
    // perRequest.
    switch (requestCode) {
      case REQUEST_PERREQUEST:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.perRequest();
        }
        break;
      default:
        break;
    }
  }
}
