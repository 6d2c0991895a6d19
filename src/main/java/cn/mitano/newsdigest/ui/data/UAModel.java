package cn.mitano.newsdigest.ui.data;

/**
 * @ClassName: UAModel
 * @Description: 用户属性封装
 */
public class UAModel {
    public String os; // OS 系统
    public String osVersion;// 系统版本
    public String channel;// 上线的渠道号
    public String imei;// imei号
    /**
     * Numeric id carried as a string to avoid long overflow in the big int.
     */
    public String uid; // 用户的 UID (BigInt 类型字段)
    public String platform;// 必填('webapp|postwind|pcweb|android|ios|mobile|tablet')
    public String appLanguage;//  如果是 web 端必填
    public String phoneName; //手机型号
    public String bundleId;//iOS 包名
    public String deviceid;// 设备唯一id
    public String userVerified;//是否完成认证
    public String appVersion;//app版本
    public String osLanguage;//系统默认的语言
    public String userType;//  1 个人用户 2机构用户



}
