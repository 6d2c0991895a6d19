package cn.mitano.newsdigest.ui.event;

/**
 * New data is announced for a live event.
 */
public class LiveEvent extends BaseEvent {
    /**
     * This id names the live event that has new data. It is null when the sender sets none.
     */
    private String articleId;

    public LiveEvent(int type) {
        super(type);
    }

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }
}
