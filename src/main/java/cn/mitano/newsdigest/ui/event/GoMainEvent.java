/*
 * Event with no fields of its own beyond the type code.
 */
package cn.mitano.newsdigest.ui.event;

public class GoMainEvent extends BaseEvent {
    public GoMainEvent(int type) {
        super(type);
    }
}
