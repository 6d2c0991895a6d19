/*
 * Field holder for a collect statistics record that names the news item and its menu; dataSource
 * defaults to "Android".
 */
package cn.mitano.newsdigest.ui.data;

/**
 * @ClassName: CollectStatisticsModel
 * @Description: 收藏功能统计
 */
public class CollectStatisticsModel {
    public String dataSource = "Android";
    public String newsId;
    public String newsTitle;
    public String cMenuId;
    public String cMenuName;
}
