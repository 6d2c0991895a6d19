/*
 * Event that delivers a new LiveData through its setter, plus a public isFilter flag that stays
 * false unless a sender sets it.
 */
package cn.mitano.newsdigest.ui.event;

import cn.mitano.newsdigest.ui.data.LiveData;

public class LiveFragmentAddDataEvent extends BaseEvent {
    private LiveData newLiveData;

    public boolean isFilter = false;

    public LiveFragmentAddDataEvent(int type) {
        super(type);
    }

    public LiveData getNewLiveData() {
        return newLiveData;
    }

    public void setNewLiveData(LiveData newLiveData) {
        this.newLiveData = newLiveData;
    }
}
