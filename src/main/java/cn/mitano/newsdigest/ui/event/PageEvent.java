/*
 * Paging event with a position and an offset; the two-argument constructor leaves positionOffset
 * at 0.
 */
package cn.mitano.newsdigest.ui.event;

public class PageEvent extends BaseEvent {

    public int position;
    public float positionOffset;

    public PageEvent(int type, int position, float positionOffset) {
        super(type);
        this.position = position;
        this.positionOffset = positionOffset;
    }

    public PageEvent(int type, int position) {
        super(type);
        this.position = position;
    }
}
