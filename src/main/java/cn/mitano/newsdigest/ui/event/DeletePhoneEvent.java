/*
 * Event carrying a type code plus a position that is set through setPostion after construction and
 * is 0 until then.
 */
package cn.mitano.newsdigest.ui.event;

public class DeletePhoneEvent extends BaseEvent {
    private int postion;

    public DeletePhoneEvent(int type) {
        super(type);
    }

    public int getPostion() {
        return postion;
    }

    public void setPostion(int postion) {
        this.postion = postion;
    }
}
