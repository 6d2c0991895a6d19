/*
 * Event pairing a type code with one news item, held in the public data field.
 */
package cn.mitano.newsdigest.ui.event;

import cn.mitano.newsdigest.ui.data.NewsListData;

public class CollectEvent extends BaseEvent {

    public NewsListData.NewsItemData data;

    public CollectEvent(int type, NewsListData.NewsItemData data) {
        super(type);
        this.data = data;
    }
}
