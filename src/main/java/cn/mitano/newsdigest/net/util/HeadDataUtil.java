/*
 * Builds the HTTP header values the app sends. Device, version, language, channel and login fields
 * go in as plain entries. A "custom" entry holds a Gson JSON object of a HeadMap with app and
 * device details. All values are read once in the constructor and kept in the map, so later
 * changes to login state or settings appear only after reload replaces the shared instance.
 * getInstance creates that instance lazily, and getHeaderMap returns the map itself.
 */
package cn.mitano.newsdigest.net.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import cn.mitano.newsdigest.ui.app.ChinaNetApplication;
import cn.mitano.newsdigest.ui.data.HeadMap;
import cn.mitano.newsdigest.ui.sharedpreferences.LoginSharedpreferences;
import cn.mitano.newsdigest.ui.sharedpreferences.SettingUtil;
import cn.mitano.newsdigest.ui.util.DebugUtil;
import cn.mitano.newsdigest.ui.util.NetUtil;
import cn.mitano.newsdigest.ui.util.PhoneUtil;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 请求头数据
 */

public class HeadDataUtil {
    private HeadData mHeadData;
    private Map<String, String> map = new HashMap<>();
    private String mHeadDataString;

    private static HeadDataUtil ourInstance;

    /**
     * The instance is created on the first call only; later calls return it and ignore the context
     * they pass.
     */
    public static HeadDataUtil getInstance(Context mContext) {
        if (ourInstance == null) {
            ourInstance = new HeadDataUtil(mContext.getApplicationContext());
        }
        return ourInstance;
    }

    /**
     * Reads every value once here; the context is used only for these lookups and is not stored.
     */
    private HeadDataUtil(Context mContext) {
        map.put("phoneSystemVersion", PhoneUtil.getSDKVersionName());
        map.put("deviceString", PhoneUtil.getDevice());
        map.put("localVersion", AppUtil.getVersionName(mContext));
        map.put("devicelanuage", SettingUtil.getInterfaceLanguage(mContext));
        // The userid key is added only when a non-empty user id is stored, so logged-out and
        // logged-in header sets differ.
        if (!TextUtils.isEmpty(LoginSharedpreferences.getUserId(mContext))){
            map.put("userid", LoginSharedpreferences.getUserId(mContext));//用户ID
        }
        try {
            map.put("imei", "");//设备id,
        } catch (Exception e) {
        }
        map.put("adId", "");
        map.put("ostype", "Android");
        map.put("mac", PhoneUtil.getMacAddress(mContext));
        map.put("UPVOTE-VERSION", "0.1");
        map.put("channelName", AppUtil.getChannelName(mContext));

        HeadMap headMap = new HeadMap();
        headMap.setAk(getAK(mContext));

        headMap.setAppVersionCode("" + AppUtil.getVersionCode(mContext));
        headMap.setAppVersionStr("" + AppUtil.getVersionName(mContext));
        headMap.setAppType("android");
        headMap.setBuildType("dev");
        headMap.setDeviceId(PhoneUtil.getIMEI(mContext));
        headMap.setAdId("");
        headMap.setMac(PhoneUtil.getMacAddress(mContext));
        headMap.setOsType("Android");
        headMap.setDeviceString(PhoneUtil.getDevice());
        headMap.setOsVersion(Build.VERSION.RELEASE);
        headMap.setAppId(ChinaNetApplication.AppId);
        // Inside the JSON the user id is always present, as an empty string when none is stored,
        // unlike the plain userid header.
        if (!TextUtils.isEmpty(LoginSharedpreferences.getUserId(mContext))){
            headMap.setUserId(LoginSharedpreferences.getUserId(mContext));
        }else {
            headMap.setUserId("");
        }
        headMap.osLanguage = Locale.getDefault().getLanguage();
        headMap.os = "Android";
        headMap.phoneName = Build.BRAND;
        headMap.globalApiVersion = "1";// 关于app的 信息
        headMap.appLanguage = SettingUtil.getInterfaceLanguage(mContext);
        headMap.channel = AppUtil.getChannelName(mContext);
        headMap.platform = "chinaAPP";
        headMap.idfa = "";
        headMap.idfv = "";
        try {
            headMap.imei = PhoneUtil.getIMEI(mContext);
        } catch (Exception e) {
        }
        headMap.bundleId = cn.mitano.newsdigest.ui.util.AppUtil.getPackageName(mContext);//包名
        headMap.wifi = "" + NetUtil.isWifi(mContext);
        headMap.telephonyManager = PhoneUtil.getOperators(mContext);//运营商
        // The HeadMap is serialized only after all its fields are set; a field assigned after this
        // line would not reach the header.
        map.put("custom", new Gson().toJson(headMap));

        map.put("cookie", "");
        // With a stored token the value is "Bearer " followed by the token; otherwise
        // Authorization is still sent, with an empty value.
        if (!TextUtils.isEmpty(LoginSharedpreferences.getToken(mContext))){
            map.put("Authorization", "Bearer "+LoginSharedpreferences.getToken(mContext));
        }else {
            map.put("Authorization", "");
        }
    }

    /**
     * Returns the same mutable map on every call, so a caller's changes are seen by every later
     * caller.
     */
    public Map<String, String> getHeaderMap() {
        // 只输出键名，避免令牌等敏感信息进入日志
        DebugUtil.debug(">mHeadDatamap=>" + map.keySet().toString());
        return map;
    }

    public String getHeadString() {
        DebugUtil.debug(">mHeadDataString=>" + mHeadDataString);
        return mHeadDataString;
    }

    /**
     * Replaces the shared instance with one built from current state; this object's map is
     * unchanged, so callers must call getInstance again to see new values.
     */
    public void reload(Context context) {
        ourInstance = new HeadDataUtil(context);
    }

    /**
     * Builds a ten-character code from a four-digit version code; e.g. 1234 gives
     * "01"+"02"+"23"+"01"+"04" = "0102230104".
     */
    private String getAK(Context mContext) {
        String vName = "" + AppUtil.getVersionCode(mContext);
        String ak = "";
        // A version code with fewer or more than four digits leaves ak empty.
        if (vName.length() == 4) {
            ak = "0" + (vName.substring(0, 1));
            ak += "02";
            ak += vName.substring(1, 3);
            ak += "01";
            ak += "0" + vName.substring(3, 4);
        }
        return ak;
    }

    private class HeadData {
        private String phoneSystemVersion;// 手机系统版本
        private String deviceString;// 设备型号
        private String localVersion;// App版本号
        private String devicelanuage;// 设备多语言
        private String userid;           //用户ID
        private String imei;             //设备id,
        private String adId;
        private String ostype;
        private String mac;


        public void setPhoneSystemVersion(String phoneSystemVersion) {
            this.phoneSystemVersion = phoneSystemVersion;
        }

        public void setDeviceString(String deviceString) {
            this.deviceString = deviceString;
        }

        public void setLocalVersion(String localVersion) {
            this.localVersion = localVersion;
        }

        public void setDevicelanuage(String devicelanuage) {
            this.devicelanuage = devicelanuage;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public void setImei(String imei) {
            this.imei = imei;
        }

        public void setAdId(String adId) {
            this.adId = adId;
        }

        public void setOstype(String ostype) {
            this.ostype = ostype;
        }

        public void setMac(String mac) {
            this.mac = mac;
        }
    }

}
