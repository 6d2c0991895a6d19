/*
 * Event with a public show flag taken at construction, and SubscribeData that stays null until
 * setSubscribeData is called.
 */
package cn.mitano.newsdigest.ui.event;

import cn.mitano.newsdigest.ui.data.SubscribeData;

public class SubEvent extends BaseEvent {

    private SubscribeData subscribeData;
    public boolean show;

    public SubEvent(int type, boolean show) {
        super(type);
        this.show = show;
    }

    public SubscribeData getSubscribeData() {
        return subscribeData;
    }

    public void setSubscribeData(SubscribeData subscribeData) {
        this.subscribeData = subscribeData;
    }
}
