package cn.mitano.newsdigest.ui.event;

/**
 * The live list header changed its height.
 */
public class HeadViewEvent extends BaseEvent {
    private float height;

    public HeadViewEvent(int type) {
        super(type);
    }

    public void setHeight(float height) {
        this.height = height;
    }
}
