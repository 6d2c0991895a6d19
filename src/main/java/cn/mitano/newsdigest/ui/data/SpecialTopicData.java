/*
 * Model for a topic page: info holds the topic item itself, and list holds its tag groups, each
 * TagData carrying a key and its own items.
 */
package cn.mitano.newsdigest.ui.data;

import cn.mitano.newsdigest.net.data.BaseModel;

import java.util.List;

/**
 * @Description: 特殊话题实体对象
 */

public class SpecialTopicData extends BaseModel {
    private NewsListData.NewsItemData info;
    private List<TagData> list;

    public NewsListData.NewsItemData getInfo() {
        return info;
    }

    public void setInfo(NewsListData.NewsItemData info) {
        this.info = info;
    }

    public List<TagData> getList() {
        return list;
    }

    public void setList(List<TagData> list) {
        this.list = list;
    }
}
