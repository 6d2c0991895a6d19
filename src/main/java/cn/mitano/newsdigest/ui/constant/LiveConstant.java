/*
 * Live-status codes are strings, while news-kind and row codes are ints. LIVE_TEXT and LIVE_IMG
 * reuse 10011 and 10012, the same values as Constant's two new-live item types.
 */
package cn.mitano.newsdigest.ui.constant;

public interface LiveConstant {
    String LIVESTATUS_ZHIBO = "1";
    String LIVESTATUS_NOTICE = "2";
    String LIVESTATUS_REVIEW = "3";
    int NEWS_ZHIBO = 7;
    int NEWS_ZHIBOZHUANTI = 8;
    int NEWS_XIANCHANG = 9;
    int NEWS_TOPIC = 4;
    int NEWS_FANGTAN = 10;
    int LIVE_LEFT = 10014;
    int LIVE_RIGHT = 10015;
    int LIVE_IMG = 10012;
    int LIVE_AUDIO = 10016;
    int LIVE_VIDEO = 10013;
    int LIVE_TEXT = 10011;
    int SCROLL_IMGS = 100016;
    int LIVE_NO_DATA = 123123;
    int LIVE_SEPARATOR_DATA = 123124;

    String MESSAGE_VIDEO = "video";
    String MESSAGE_LIVE = "live";
}
