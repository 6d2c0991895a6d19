// Stand-in for the app's push SDK (com.app.push, no artifact): PhoneUtil.
package com.app.push.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;

/** Device identity for the push service. */
public final class PhoneUtil {

    private PhoneUtil() {
    }

    /**
     * The phone's IMEI when the app may read it; otherwise (no permission, no telephony, or a
     * system that no longer gives it out) the device's ANDROID_ID; "" when neither is known.
     */
    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getIMEI(Context context) {
        String id = null;
        if (context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED) {
            try {
                TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (telephony != null) {
                    id = telephony.getDeviceId();
                }
            } catch (RuntimeException e) {
                id = null;
            }
        }
        if (TextUtils.isEmpty(id)) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return id == null ? "" : id;
    }

    /** The maker of the phone in lower case, e.g. "huawei" or "xiaomi". */
    public static String getPhoneName() {
        return Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase(Locale.ROOT);
    }
}
