/*
 * Event carrying one NewsListData.NewsItemData alongside the type passed to the BaseEvent
 * constructor. The item stays null until setNewsItemData is called.
 */
package cn.mitano.newsdigest.ui.data;

import cn.mitano.newsdigest.ui.event.BaseEvent;

/**
 * 直播功能评论消息通知model类
 */

public class LiveCommentShowEvent extends BaseEvent {

    private NewsListData.NewsItemData newsItemData;

    public LiveCommentShowEvent(int type) {
        super(type);
    }

    public NewsListData.NewsItemData getNewsItemData() {
        return newsItemData;
    }

    public void setNewsItemData(NewsListData.NewsItemData newsItemData) {
        this.newsItemData = newsItemData;
    }
}
