/*
 * Event pairing a live article id with the address its video replays from.
 */
package cn.mitano.newsdigest.ui.event;

/**
 * Replay address of a live video.
 */
public class VideoReplyEvent extends BaseEvent {
    private String articleId;
    private String url;

    public VideoReplyEvent(int type) {
        super(type);
    }

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
