/*
 * Event for a button action on live data; the action code and the LiveData are both set through
 * setters after construction.
 */
package cn.mitano.newsdigest.ui.event;

import cn.mitano.newsdigest.ui.data.LiveData;

public class LiveBtnClickEvent extends BaseEvent {
    public static int TYPE_UP = 0;//顶
    public static int TYPE_DOWN = 1;//踩
    public static int TYPE_COLLECT = 2;//收藏

    /**
     * Hides BaseEvent.type, so getType returns this field, which stays 0 until setType is called,
     * not the constructor argument.
     */
    private int type;
    private LiveData liveData;

    public LiveBtnClickEvent(int type) {
        super(type);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public LiveData getLiveData() {
        return liveData;
    }

    public void setLiveData(LiveData liveData) {
        this.liveData = liveData;
    }
}
