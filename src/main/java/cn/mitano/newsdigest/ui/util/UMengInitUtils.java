/*
 * Wraps Umeng SDK setup: preInit registers the app key and channel early, and init completes setup
 * for the phone device type with an empty push secret, using the same key and channel values.
 */
package cn.mitano.newsdigest.ui.util;

import android.content.Context;

import com.umeng.commonsdk.UMConfigure;

public class UMengInitUtils {
    public static void preInt(Context context){
        UMConfigure.preInit(context, "YOUR_UMENG_APP_KEY", "guanfang");
    }
    public static void init(Context context) {
        UMConfigure.init(context, "YOUR_UMENG_APP_KEY", "guanfang", UMConfigure.DEVICE_TYPE_PHONE, "");
    }
}
