/*
 * Checks whether the phone-state and external-storage write permissions are held. check first asks
 * the standard runtime permission check. On devices whose manufacturer matches one fixed string,
 * the matching app-op must also be allowed, through checkOps. checkPermisstion requires both
 * permissions.
 */
package cn.mitano.newsdigest.ui.util;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.support.v4.content.ContextCompat;

/*权限工具类*/
public class PermisstionsUtil {
    private Activity mContext;
    public PermisstionsUtil(Activity mContext){
        this.mContext=mContext;
    }
    public static final int REQUEST_PERMISSION_PHONE_STATE=257;
    public static final int REQUEST_PERMISSION_WRITE_EXTERNAL_STORAGE=258;

    public boolean checkPermisstion(){
        // Short-circuits, so storage is not checked when phone state fails.
        return check(REQUEST_PERMISSION_PHONE_STATE)&&check(REQUEST_PERMISSION_WRITE_EXTERNAL_STORAGE);
    }
    public boolean check(int requestCode){
        boolean isPermisstion=false;
        String permisstion="";
        if(requestCode==REQUEST_PERMISSION_PHONE_STATE){
            permisstion=Manifest.permission.READ_PHONE_STATE;
        }else if(requestCode==REQUEST_PERMISSION_WRITE_EXTERNAL_STORAGE){
            permisstion=Manifest.permission.WRITE_EXTERNAL_STORAGE;
        }
        isPermisstion=ContextCompat.checkSelfPermission(mContext, permisstion) == PackageManager.PERMISSION_GRANTED;
        if(!isPermisstion){
            return isPermisstion;
        }
        // On every other manufacturer, the granted runtime permission is enough.
        if(isPermisstion&&!"xiaomi".equalsIgnoreCase(Build.MANUFACTURER)){
            return isPermisstion;
        }
        if(isPermisstion&&"xiaomi".equalsIgnoreCase(Build.MANUFACTURER)&&checkOps(requestCode)){
            return isPermisstion;
        }
        return false;
    }
    public boolean checkOps(int requestCode) {
        try {
            // Below API 23, on other manufacturers, and on any exception the op counts as allowed.
            // Only MODE_ALLOWED passes; any other mode returns false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!"xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {
                    return true;
                }
                String perName="";
                if(requestCode==REQUEST_PERMISSION_PHONE_STATE){
                    perName="android:read_phone_state";
                }else if(requestCode==REQUEST_PERMISSION_WRITE_EXTERNAL_STORAGE){
                    perName="android:write_external_storage";
                }
                AppOpsManager appOpsManager = (AppOpsManager)mContext.getSystemService(Context.APP_OPS_SERVICE);
                int checkOp = appOpsManager.checkOp(perName, Process.myUid(),mContext.getPackageName());
                return checkOp == AppOpsManager.MODE_ALLOWED ? true : false;
            } else {
                return true;
            }
        } catch (Exception e) {
            return true;
        }
    }

}
