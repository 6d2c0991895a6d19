/*
 * Event with no payload beyond the inherited type code.
 */
package cn.mitano.newsdigest.ui.event;

public class LoginAniEvent extends BaseEvent {
    public LoginAniEvent(int type) {
        super(type);
    }
}
