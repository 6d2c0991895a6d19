package cn.mitano.newsdigest.ui.event;

/**
 * The live list header changed its height; the sender sets the height, no receiver reads it.
 */
public class HeadViewEvent extends BaseEvent {

    /**
     * The type is kept by BaseEvent; receivers branch on event.type.
     */
    public HeadViewEvent(int type) {
        super(type);
    }

    public void setHeight(float height) {
    }
}
