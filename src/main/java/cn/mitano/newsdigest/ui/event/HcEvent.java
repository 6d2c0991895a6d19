package cn.mitano.newsdigest.ui.event;

/**
 * A venue was picked in the live venue filter.
 */
public class HcEvent extends BaseEvent {
    /**
     * The venue is plain text and is null when the sender sets none.
     */
    private String location;

    public HcEvent(int type) {
        super(type);
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }
}
