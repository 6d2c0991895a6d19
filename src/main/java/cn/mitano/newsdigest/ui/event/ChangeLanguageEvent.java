/*
 * Event that carries nothing beyond the type code inherited from BaseEvent.
 */
package cn.mitano.newsdigest.ui.event;

public class ChangeLanguageEvent extends BaseEvent {
    public ChangeLanguageEvent(int type) {
        super(type);
    }
}
