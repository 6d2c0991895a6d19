/*
 * Turns an external share-target name into an internal code 0–5, and that code into a Umeng
 * SHARE_MEDIA constant. The two switches must stay in step.
 */
package cn.mitano.newsdigest.ui.util;

import cn.mitano.newsdigest.ui.constant.ShareConstant;

import com.umeng.socialize.bean.SHARE_MEDIA;

/*外部分享与友盟分享平台关系转换工具类*/
public class SharePlatformUtil implements ShareConstant {
    /**
     * Unknown names give -1, which getUmPlatform turns into null. A null name throws in the string
     * switch.
     */
    public static int getSharePlatform(String platform) {
        switch (platform) {
            case "weixinAppMessage":
                return 0;
            case "weixinTimeLine":
                return 1;
            case "shareWeibo":
                return 2;
            case "shareQQ":
                return 3;
            case "shareFaceBook":
                return 4;
            case "shareTwitter":
                return 5;
            default:
                return -1;
        }
    }

    /**
     * Any code outside 0–5 returns null.
     */
    public static SHARE_MEDIA getUmPlatform(int platform) {
        switch (platform) {
            case 0:
                return SHARE_MEDIA.WEIXIN;
            case 1:
                return SHARE_MEDIA.WEIXIN_CIRCLE;
            case 2:
                return SHARE_MEDIA.SINA;
            case 3:
                return SHARE_MEDIA.QQ;
            case 4:
                return SHARE_MEDIA.FACEBOOK;
            case 5:
                return SHARE_MEDIA.TWITTER;
        }
        return null;
    }
}
