package cn.mitano.newsdigest.ui.data;

/**
 * @ClassName: OpenNewsStatisticsModel
 * @Description: 新闻点击功能统计
 */
public class OpenNewsStatisticsModel {
    public String dataSource = "Android";
    public String newsId;
    public String newsTitle;
    public String cMenuId;
    public String cMenuName;
    public String referce;// 关键字

    /**
     * Adds code 6 for topics beyond the set listed in the comment stats model.
     */
    public String newsType;// 文章类型 1.证券要闻，2事件点评，3.官方原文 ，4.视频，5.问财专访 ，6.专题
    public String newsLanguage;//语言
    public String openAction; //访问来源 1搜索，2.Tag标签点击，3.频道列表页点击，4.筛选页文章摘要点击，6.个股解读点击，7.猜你喜欢点击，8.相关推荐点击，9.专题文章事件点击
    public String webHostUrl; // 新闻链接

}
