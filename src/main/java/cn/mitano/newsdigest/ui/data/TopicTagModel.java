package cn.mitano.newsdigest.ui.data;

/**
 * @Description: 话题标签列表
 */

public class TopicTagModel {
    //标签
    public String tag;
    //是否有更多
    public boolean select;
    //标签索引
    public int position;
}
