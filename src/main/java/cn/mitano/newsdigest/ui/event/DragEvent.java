/*
 * Event with a news item and a position, both public and assigned after construction.
 */
package cn.mitano.newsdigest.ui.event;

import cn.mitano.newsdigest.ui.data.NewsListData;

public class DragEvent extends BaseEvent {

    public NewsListData.NewsItemData data;
    public int position;

    public DragEvent(int type) {
        super(type);
    }
}
