/*
 * Groups the items under one tag key for the topic model, with an isComment flag that defaults to
 * false.
 */
package cn.mitano.newsdigest.ui.data;

import java.util.List;

/**
 * @Description: 特殊话题tag对象
 */

public class TagData {
    private String tagkey;
    /**
     * Null until setDataList is called; the setter stores the caller's list itself.
     */
    private List<NewsListData.NewsItemData> dataList;

    public String getTagkey() {
        return tagkey;
    }

    public void setTagkey(String tagkey) {
        this.tagkey = tagkey;
    }

    public List<NewsListData.NewsItemData> getDataList() {
        return dataList;
    }

    public void setDataList(List<NewsListData.NewsItemData> dataList) {
        this.dataList = dataList;
    }

    /**
     * 评论
     */
    public boolean isComment = false;
}
