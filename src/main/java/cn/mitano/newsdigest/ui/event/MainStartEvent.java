/*
 * Event carrying nothing but the type code from BaseEvent.
 */
package cn.mitano.newsdigest.ui.event;

public class MainStartEvent extends BaseEvent {

    public MainStartEvent(int type) {
        super(type);
    }
}
