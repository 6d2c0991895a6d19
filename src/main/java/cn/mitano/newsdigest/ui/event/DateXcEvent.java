package cn.mitano.newsdigest.ui.event;

/**
 * A day was picked in the live date filter.
 */
public class DateXcEvent extends BaseEvent {
    /**
     * The day is carried as the text the filter sends and is not parsed here.
     */
    private String date;

    public DateXcEvent(int type) {
        super(type);
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
