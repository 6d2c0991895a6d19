package cn.mitano.newsdigest.ui.data;

/**
 * @ClassName: StatisticsModel
 * @Description: enter app统计
 */
public class StatisticsModel {
    public String dataSource = "Android";
    /**
     * Time spent in the app, sent as a string.
     */
    public String appDuration;
    public String uid;
    public String userType;
}
