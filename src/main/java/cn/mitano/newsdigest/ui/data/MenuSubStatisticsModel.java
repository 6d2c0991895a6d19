/*
 * Statistics record for a channel list page, with ids, names and the page number all held as
 * strings.
 */
package cn.mitano.newsdigest.ui.data;

/**
 * @ClassName: MenuSubStatisticsModel
 * @Description: 频道列表页点击统计
 */
public class MenuSubStatisticsModel {
    public String dataSource = "Android";
    public String menuIds;
    public String menuNames;
    public String pageNum;
}
