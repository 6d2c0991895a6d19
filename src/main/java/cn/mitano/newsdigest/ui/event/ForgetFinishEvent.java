/*
 * Marker event: receivers get nothing but the inherited type code.
 */
package cn.mitano.newsdigest.ui.event;

public class ForgetFinishEvent extends BaseEvent {
    public ForgetFinishEvent(int type) {
        super(type);
    }
}
