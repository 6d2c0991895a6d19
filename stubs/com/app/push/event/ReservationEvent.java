// Stand-in for the app's push SDK (com.app.push, no artifact): ReservationEvent.
package com.app.push.event;

/** A live article's reservation was made (true) or cancelled (false). */
public class ReservationEvent extends BaseEvent {

    public boolean hasReservation;
    private String articleId;

    public ReservationEvent(boolean hasReservation) {
        this.hasReservation = hasReservation;
    }

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }
}
