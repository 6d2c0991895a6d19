/*
 * Event carrying a vertical scroll amount and a where code, both set by the constructor.
 */
package cn.mitano.newsdigest.ui.event;

public class ScrollEvent extends BaseEvent {

    public int scrollY;
    public int where;

    public ScrollEvent(int type, int scrollY, int where) {
        super(type);
        this.scrollY = scrollY;
        this.where = where;
    }
}
