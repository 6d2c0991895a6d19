package cn.mitano.newsdigest.ui.data;

/**
 * @ClassName: SubShareModel
 * @Description: 专题分享功能统计
 */
public class SubShareModel {
    public String dataSource = "Android";
    public String subjectId;//专题id，专题文章详情页上升到一级，用专题id替换文章id
    /**
     * Topic share uses subject id instead of news id; codes match CommonShareStaticsModel.
     */
    public String subjectName;//专题名称

    public String cMenuId;
    public String cMenuName;
    public String sharePlatform;//1. 微信，2 朋友圈，3 新浪，4 短信，5 钉钉，6 邮件，7 打印，8 复制链接，9 钉钉好友
    public String shareResult;//是否成功:1 成功；2 失败；
}
