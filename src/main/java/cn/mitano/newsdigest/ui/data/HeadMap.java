/*
 * Carries the device, app and user fields written into the custom header. The private fields have
 * only setters, so they are filled through them and read back only by whatever turns the object
 * into JSON, while the public fields are assigned directly. Any field never set stays null.
 */
package cn.mitano.newsdigest.ui.data;

/**
 * Device and app description sent, as JSON, in the "custom" request header.
 */
public class HeadMap {
    private String ak;
    private String appId;
    private String appType;
    private String appVersionCode;
    private String appVersionStr;
    private String buildType;
    private String adId;
    private String deviceId;
    private String deviceString;
    private String mac;
    private String osType;
    private String osVersion;
    private String userId;
    public String os;
    public String osLanguage;
    public String phoneName;
    public String globalApiVersion;
    public String appLanguage;
    public String channel;
    public String platform;
    public String idfa;
    public String idfv;
    public String imei;
    public String bundleId;
    public String wifi;
    public String telephonyManager;

    /**
     * Each setter stores its argument exactly as given, with no check or trimming, so a null or
     * empty value goes into the object unchanged.
     */
    public void setAk(String ak) {
        this.ak = ak;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public void setAppVersionCode(String appVersionCode) {
        this.appVersionCode = appVersionCode;
    }

    public void setAppVersionStr(String appVersionStr) {
        this.appVersionStr = appVersionStr;
    }

    public void setBuildType(String buildType) {
        this.buildType = buildType;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceString(String deviceString) {
        this.deviceString = deviceString;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setOsType(String osType) {
        this.osType = osType;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
