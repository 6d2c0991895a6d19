/*
 * Share-target codes numbered 0 to 5, plus the icon image used for shares.
 */
package cn.mitano.newsdigest.ui.constant;

public interface ShareConstant {
    String URL_APP_ICON = "https://m.app-icons.example/images/app/appicon.png";

    int WEIXIN = 0;
    int WEIIXN_CIRCEL = 1;
    int WEIBO = 2;
    int QQ = 3;
    int FACEBOOK = 4;
    int TWITTER = 5;
}
