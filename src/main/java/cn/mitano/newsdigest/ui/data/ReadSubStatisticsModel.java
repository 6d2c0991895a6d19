package cn.mitano.newsdigest.ui.data;

/**
 * @ClassName: ReadSubStatisticsModel
 * @Description: 专题阅读功能统计
 */
public class ReadSubStatisticsModel {
    public String dataSource = "Android";
    /**
     * Topic id replaces the article id for topic reading events.
     */
    public String subjectId;//专题id，专题文章详情页上升到一级，用专题id替换文章id
    public String subjectName;//专题名称
    public String cMenuId;
    public String cMenuName;
    public String referce;// 关键字
    public String newsLanguage;//语言
    public String openAction; //访问来源 1搜索，2.Tag标签点击，3.频道列表页点击，4.筛选页文章摘要点击，6.个股解读点击
    public String webHostUrl; // 评论链接
}
