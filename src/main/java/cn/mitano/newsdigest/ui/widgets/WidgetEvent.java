/*
 * Event object that carries a widget id, a list of news items and an optional change callback,
 * built from a BaseEvent tag; callers fill it through the setters, and receivers read it through
 * the getters.
 */
package cn.mitano.newsdigest.ui.widgets;

import cn.mitano.newsdigest.ui.data.NewsListData;
import cn.mitano.newsdigest.ui.event.BaseEvent;

import java.util.ArrayList;
import java.util.List;

public class WidgetEvent extends BaseEvent {

    private int widgetId;
    /**
     * Starts as an empty list, so getList returns a usable list until setList replaces it.
     */
    private List<NewsListData.NewsItemData> list = new ArrayList<>();
    private CallBack callBack;

    public WidgetEvent(int tag) {
        super(tag);
    }

    public void setWidgetId(int widgetId) {
        this.widgetId = widgetId;
    }

    public int getWidgetId() {
        return widgetId;
    }

    public void setList(List<NewsListData.NewsItemData> list) {
        this.list = list;
    }

    public List<NewsListData.NewsItemData> getList() {
        return list;
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public CallBack getCallBack() {
        return callBack;
    }

    /**
     * The callback has one method and no arguments, so it only signals that a change happened.
     */
    public interface CallBack {
        void onChange();
    }
}
