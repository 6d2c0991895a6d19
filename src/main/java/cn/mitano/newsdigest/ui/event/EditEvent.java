/*
 * Event whose only payload is the inherited type code.
 */
package cn.mitano.newsdigest.ui.event;

public class EditEvent extends BaseEvent {
    public EditEvent(int type) {
        super(type);
    }
}
