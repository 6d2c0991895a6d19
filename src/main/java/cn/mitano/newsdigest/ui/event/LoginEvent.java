/*
 * Event that passes only its type code to receivers.
 */
package cn.mitano.newsdigest.ui.event;

public class LoginEvent extends BaseEvent {
    public LoginEvent(int type) {
        super(type);
    }
}
