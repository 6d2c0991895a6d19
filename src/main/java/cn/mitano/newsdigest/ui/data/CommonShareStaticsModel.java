package cn.mitano.newsdigest.ui.data;

/**
 * @ClassName: CommonShareStaticsModel
 * @Description: 通用分享功能统计
 */
public class CommonShareStaticsModel {
    public String dataSource = "Android";
    public String newsId;
    public String newsTitle;
    public String cMenuId;
    public String cMenuName;
    /**
     * Platform and result are numeric codes stored as strings, e.g. "2" for moments and "1" for
     * success.
     */
    public String sharePlatform;//1. 微信，2 朋友圈，3 新浪，4 短信，5 钉钉，6 邮件，7 打印，8 复制链接，9 钉钉好友
    public String shareResult;//是否成功:1 成功；2 失败；
    public String newsType;// 文章类型 1.证券要闻，2事件点评，3.官方原文 ，4.视频，5.问财专访
}
