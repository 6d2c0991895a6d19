package cn.mitano.newsdigest.ui.data;

/**
 * @ClassName: CommentStaticticsModel
 * @Description: 发表评论功能统计
 */
public class CommentStaticticsModel {
    /**
     * Statistic payload for posting a comment; all codes are sent as strings.
     */
    public String dataSource = "Android";
    public String newsId;
    public String newsTitle;
    public String cMenuId;
    public String cMenuName;

    public String commentId;
    public String commentContent;
    public String referce;// 关键字
    public String newsType;// 文章类型 1.证券要闻，2事件点评，3.官方原文 ，4.视频，5.问财专访
    public String newsLanguage;//语言
    public String openAction; //访问来源 1搜索，2.Tag标签点击，3.频道列表页点击，4.筛选页文章摘要点击，6.个股解读点击
    public String webHostUrl; // 评论链接
}
