/*
 * Replaces a WebView's user agent with a JSON object that describes the device, languages, channel
 * and app version, plus the logged-in user when a user id is stored.
 */
package cn.mitano.newsdigest.ui.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebSettings;

import cn.mitano.newsdigest.net.util.AppUtil;
import cn.mitano.newsdigest.ui.data.UAModel;
import cn.mitano.newsdigest.ui.sharedpreferences.LoginSharedpreferences;
import cn.mitano.newsdigest.ui.sharedpreferences.SettingUtil;

import com.google.gson.Gson;

import java.util.Locale;

public class UAUtil {
    /**
     * The whole user-agent string is replaced, not appended to. When no user id is stored, the
     * user fields stay null and Gson leaves them out by default.
     */
    public static void getUserAgentString(WebSettings settings, Context context){
        UAModel model=new UAModel();
        model.osLanguage= Locale.getDefault().getLanguage();
        model.os="Android";
        model.phoneName= Build.BRAND;
        model.appLanguage= SettingUtil.getInterfaceLanguage(context);
        model.channel= AppUtil.getChannelName(context);
        model.platform="chinaAPP";
        if(!TextUtils.isEmpty(LoginSharedpreferences.getUserId(context))){;
            model.uid=LoginSharedpreferences.getUserId(context);
            model.userVerified=""+LoginSharedpreferences.getVerified(context);
            if(LoginSharedpreferences.getUserInfo(context)!=null){
                model.userType=LoginSharedpreferences.getUserInfo(context).getUserType();
            }
        }
        model.osVersion= Build.VERSION.RELEASE;
        model.appVersion=""+AppUtil.getVersionName(context);
        model.bundleId=AppUtil.getPackageName(context);
        settings.setUserAgentString(new Gson().toJson(model));
        Log.e("useragent",settings.getUserAgentString());
    }
}
