/*
 * Statistics record naming a news item, its menu, and a comment id and text; dataSource defaults
 * to "Android".
 */
package cn.mitano.newsdigest.ui.data;

/**
 * @ClassName: ZanStatisticsModel
 * @Description: 点赞功能统计
 */
public class ZanStatisticsModel {
    public String dataSource = "Android";
    public String newsId;
    public String newsTitle;
    public String cMenuId;
    public String cMenuName;
    public String commentId;
    public String commentContent;
}
