/*
 * Response wrapper holding a single NewsListData.NewsItemData in info, exposed through a getter
 * and setter.
 */
package cn.mitano.newsdigest.ui.data;

import cn.mitano.newsdigest.net.data.BaseModel;

/**
 * @Description: 通过ID获取新闻Data
 */

public class NewsDetailData extends BaseModel {
    private NewsListData.NewsItemData info;

    public NewsListData.NewsItemData getInfo() {
        return info;
    }

    public void setInfo(NewsListData.NewsItemData info) {
        this.info = info;
    }
}
