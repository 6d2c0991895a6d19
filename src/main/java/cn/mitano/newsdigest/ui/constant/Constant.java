/*
 * Shared integer and string codes for the news lists. Tab ids are negative, and item view types
 * fall in three groups around 9960–9999, 10000–10012 and 676767–676778, so they cannot collide
 * with the tab ids. Classes pick the names up unqualified by implementing the interface.
 */
package cn.mitano.newsdigest.ui.constant;

import java.util.Arrays;
import java.util.List;

public interface Constant {
    String APP_ID = "chinaApp";  //ChinaNet
    //main home tab position
    int TYPE_FRAGMENT_THREE = -100;
    int TYPE_FRAGMENT_SEARCH = -101;
    int TYPE_FRAGMENT_LIVE_TOPIC = -102;
    /**
     * Value 10 is not in the types list, so a check against that list treats it as unknown.
     */
    int NEWS_TYPE_HEAD = 10; //head
    //item_category
    int NEWS_TYPE_TITLE_ARTICLE = 10001; //标题 + 文字
    int NEWS_TYPE_BIG_IMAGE = 10002;    //大图+标题+描述
    int NEWS_TYPE_TITLE_DESCRIPTION = 10003;    //标题+描述
    int NEWS_TYPE_SINGLE_IMAGE = 10004;    //两边小图+标题
    int NEWS_TYPE_THREE_IMAGES = 10005;   //三图+标题
    int NEWS_TYPE_BIG_VEDIO = 10006;     //视频图+大播放+标题
    int NEWS_TYPE_SMALL_VEDIO = 10007;     //视频图+小播放+标题
    int NEWS_TYPE_AUDIO_ONE = 10008;     //音频+标题+图片+墙纸
    int NEWS_TYPE_AUDIO_TWO = 10009;     //音频+标题+封面+mp3
    int NEWS_TYPE_PORTRAIT_THREE_IMAGE = 10010;     //肖像+text + 三图 + 标题
    int NEWS_TYPE_NEW_LIVE_BIG_IMAGE = 10011;  //新直播大头+图片
    int NEWS_TYPE_NEW_LIVE_SMALL_IMAGE = 10012; // 新直播小头+图片
    int NEWS_TYPE_EXPERT = 10000;     //专注

    /**
     * These two sit just below 10000, next to the other special list items.
     */
    int NEWS_TYPE_NEW_LIVE_BIG_IMAGE_TWO = 9998;  //新直播大头+图片  下拉专用
    int NEWS_TYPE_NEWS_EYES = 9999;  //第一项item

    /**
     * The divider and placeholder codes are spread across 676767–676778.
     * NEWS_TYPE_DIVISION_IMG_ZHIBO_IMG (676776) is not in the types list.
     */
    int NEWS_TYPE_DIVISION_IMGTEXT_IMG_TEXT = 676768;  //分隔符类型
    int NEWS_TYPE_DIVISION_IMG_IMG = 676769;  //分隔符类型
    int NEWS_TYPE_DIVISION_IMG_TEXT_IMG = 676770;  //分隔符类型
    int NEWS_TYPE_DIVISION_IMG_ZHIBO_IMG = 676776;   //分割符类型  子直播专题用
    int NEWS_TYPE_DIVISION_EXPERT = 676771;  //分隔符类型
    int NEWS_TYPE_DIVISION_SUMENU = 676772;  //分隔符类型
    int NEWS_TYPE_TOPIC_FORENTICE = 676773;  //专题专家
    int NEWS_TYPE_TOPIC_MENU = 676778;  //专题 侧边栏
    int NEWS_TYPE_DIVISION_TOPIC_FORENTICE = 676774;  //分隔符类型
    int NEWS_TYPE_TOPIC_VIDEO = 9997;  //视频和专题item
    int NEWS_TYPE_ENTERPRISE_ACCOUNT = 9996;  //企业号item
    int NEWS_TYPE_OTPIC_COMMENT = 676775;  //帖子评论分割item
    int NEWS_TYPE_VIEWPOINT_NO_DATA = 676767;  //没有观点时显示item
    int NEWS_TYPE_TITLE_TOP = 9980;  //Top新闻

    int NEWS_TYPE_AD = 9970;  //广告


    int NEWS_TYPE_TITLE_ARTICLE_TOPIC = 9991; //专题  标题 + 文字
    int NEWS_TYPE_SINGLE_IMAGE_TOPIC = 9992;    //专题 两边小图+标题

    int NEWS_TYPE_TITLE_THREE_TOPIC = 9993;    //  专题 三图+标题
    int NEWS_TYPE_TITLE_IMG_TOPIC = 9994;    //  专题 图片Item
    int NEWS_TYPE_TITLE_VIDEO_TOPIC = 9995;    //  专题 视频Item

    int NEWS_TYPE_TITLE_SHORT_VIDEO = 9960;    //  微视频item
    int NEWS_TYPE_TITLE_LONG_VIDEO = 9961;    //  长视频Item

    /**
     * The 36 item types the lists accept, in no numeric order.
     */
    Integer[] type = {NEWS_TYPE_TITLE_ARTICLE,
            NEWS_TYPE_BIG_IMAGE,
            NEWS_TYPE_TITLE_DESCRIPTION,
            NEWS_TYPE_SINGLE_IMAGE,
            NEWS_TYPE_THREE_IMAGES,
            NEWS_TYPE_BIG_VEDIO,
            NEWS_TYPE_SMALL_VEDIO,
            NEWS_TYPE_AUDIO_ONE,
            NEWS_TYPE_AUDIO_TWO,
            NEWS_TYPE_PORTRAIT_THREE_IMAGE,
            NEWS_TYPE_NEW_LIVE_BIG_IMAGE,
            NEWS_TYPE_NEW_LIVE_SMALL_IMAGE,
            NEWS_TYPE_EXPERT,
            NEWS_TYPE_NEWS_EYES,
            NEWS_TYPE_NEW_LIVE_BIG_IMAGE_TWO,
            NEWS_TYPE_VIEWPOINT_NO_DATA,
            NEWS_TYPE_DIVISION_IMGTEXT_IMG_TEXT,
            NEWS_TYPE_DIVISION_IMG_IMG,
            NEWS_TYPE_DIVISION_IMG_TEXT_IMG,
            NEWS_TYPE_DIVISION_EXPERT,
            NEWS_TYPE_DIVISION_SUMENU,
            NEWS_TYPE_TOPIC_VIDEO,
            NEWS_TYPE_TOPIC_FORENTICE,
            NEWS_TYPE_DIVISION_TOPIC_FORENTICE,
            NEWS_TYPE_ENTERPRISE_ACCOUNT,
            NEWS_TYPE_OTPIC_COMMENT,
            NEWS_TYPE_TITLE_ARTICLE_TOPIC,
            NEWS_TYPE_SINGLE_IMAGE_TOPIC,
            NEWS_TYPE_TITLE_VIDEO_TOPIC,
            NEWS_TYPE_TITLE_THREE_TOPIC,
            NEWS_TYPE_TITLE_IMG_TOPIC,
            NEWS_TYPE_TITLE_TOP,
            NEWS_TYPE_AD,
            NEWS_TYPE_TITLE_LONG_VIDEO,
            NEWS_TYPE_TITLE_SHORT_VIDEO,
            NEWS_TYPE_TOPIC_MENU
    };
    /**
     * Arrays.asList gives a fixed-size view backed by type. contains() on it answers whether a
     * code is a known item type.
     */
    List<Integer> types = Arrays.asList(type);

    //微信
    String WEI_XIN_APP_ID = "";
    String wei_xin_app_secret = "";
    String weibo_app_id = "";
    String weibo_xin_app_secret = "";
    String qq_app_id = "";
    String qq_app_key = "";
    String twitter_app_id = "";
    String twitter_app_key = "";


    /**
     * Content-kind codes 0 to 3; they reuse small numbers and are separate from the item view
     * types.
     */
    int CONTENT_TYPE_IAMGES = 0; //  图集
    int CONTENT_TYPE_IMAGE_TEXT = 1; //图文
    int CONTENT_TYPE_VEDIO = 2;      //视频
    int CONTENT_TYPE_AUDIO = 3;   //音频

    /**
     * Footer states for the saved-items list: 11 shows that nothing more is left, and 12 offers to
     * load more.
     */
    int COLLECT_FINISH_FOOT = 11; // 底部没有更多了
    int COLLECT_SHOW_MORE = 12; // 点击加载更多
}
