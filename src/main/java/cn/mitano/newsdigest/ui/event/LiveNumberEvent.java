package cn.mitano.newsdigest.ui.event;

/**
 * Online viewer count of a live event.
 */
public class LiveNumberEvent extends BaseEvent {
    private String articleId;
    private String number;

    public LiveNumberEvent(int type) {
        super(type);
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
