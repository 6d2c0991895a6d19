/*
 * Model grouping a live item's top info, its list data and a list of selectable days.
 */
package cn.mitano.newsdigest.ui.data;

import cn.mitano.newsdigest.net.data.BaseModel;

import java.util.List;

/**
 * 直播相关数据
 */
public class LiveData extends BaseModel implements Cloneable {
    LiveTopData info;
    LiveListData List;
    private List<DateFifterModel> daysList;//日期列表

    public List<DateFifterModel> getDaysList() {
        return daysList;
    }

    public void setDaysList(List<DateFifterModel> daysList) {
        this.daysList = daysList;
    }

    public void setInfo(LiveTopData info) {
        this.info = info;
    }

    public LiveTopData getInfo() {
        return info;
    }

    public void setList(LiveListData list) {
        List = list;
    }

    public LiveListData getList() {
        return List;
    }

    /**
     * Returns "asc" only when the info's live status equals "3". It returns "desc" in every other
     * case, including when info or its status is null; for example, status "1" gives "desc".
     */
    public String getDefualtSequence() {
        if (getInfo() != null && getInfo().getLiveStatus() != null) {
            return getInfo().getLiveStatus().equals("3") ? "asc" : "desc";
        }
        return "desc";
    }

    /**
     * Narrows the inherited clone's return type to LiveData, so callers get a LiveData without a
     * cast.
     */
    @Override
    public LiveData clone() throws CloneNotSupportedException {
        return (LiveData) super.clone();
    }
}
