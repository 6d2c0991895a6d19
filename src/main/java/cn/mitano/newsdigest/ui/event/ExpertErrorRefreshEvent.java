/*
 * Event carrying just a type code from BaseEvent, with no other data.
 */
package cn.mitano.newsdigest.ui.event;

public class ExpertErrorRefreshEvent extends BaseEvent {
    public ExpertErrorRefreshEvent(int type) {
        super(type);
    }
}
