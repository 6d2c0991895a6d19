/*
 * Event whose only data is its inherited type code.
 */
package cn.mitano.newsdigest.ui.event;

public class ShowSubEvent extends BaseEvent {

    public ShowSubEvent(int type) {
        super(type);
    }
}
