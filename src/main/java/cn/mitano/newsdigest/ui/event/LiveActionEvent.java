/*
 * Event carrying a type code and one live-list item, both passed to the constructor.
 */
package cn.mitano.newsdigest.ui.event;

import cn.mitano.newsdigest.ui.data.LiveListData;

/**
 * 直播动态事件
 */
public class LiveActionEvent extends BaseEvent {

    public LiveListData.LiveItemData liveItemData;

    public LiveActionEvent(int type, LiveListData.LiveItemData data) {
        super(type);
        liveItemData = data;
    }
}
