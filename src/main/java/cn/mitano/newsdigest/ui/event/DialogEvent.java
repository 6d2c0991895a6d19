/*
 * Event that hands a receiver a type code and one news item, stored in mItemData.
 */
package cn.mitano.newsdigest.ui.event;

import cn.mitano.newsdigest.ui.data.NewsListData;

public class DialogEvent extends BaseEvent {

    public NewsListData.NewsItemData mItemData;

    public DialogEvent(int type, NewsListData.NewsItemData itemData) {
        super(type);
        mItemData = itemData;
    }
}
