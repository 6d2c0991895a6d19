package cn.mitano.newsdigest.ui.event;

/**
 * Online viewer count of a live event; the sender sets the article and count, no receiver reads them.
 */
public class LiveNumberEvent extends BaseEvent {

    public LiveNumberEvent(int type) {
        super(type);
    }

    /**
     * Both setters drop their argument, so the event carries nothing but its type.
     */
    public void setArticleId(String articleId) {
    }

    public void setNumber(String number) {
    }
}
