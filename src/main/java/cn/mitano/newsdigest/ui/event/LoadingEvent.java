/*
 * Event whose only data is the type code from BaseEvent.
 */
package cn.mitano.newsdigest.ui.event;

public class LoadingEvent extends BaseEvent {
    public LoadingEvent(int type) {
        super(type);
    }
}
