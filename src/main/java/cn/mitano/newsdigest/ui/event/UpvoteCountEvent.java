/*
 * Event telling receivers which live article has a new like count. The count is carried as a
 * string and is not parsed here.
 */
package cn.mitano.newsdigest.ui.event;

/**
 * New like count of a live event.
 */
public class UpvoteCountEvent extends BaseEvent {
    private String articleId;
    private String upvoteCount;

    public UpvoteCountEvent(int type) {
        super(type);
    }

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public String getUpvoteCount() {
        return upvoteCount;
    }

    public void setUpvoteCount(String upvoteCount) {
        this.upvoteCount = upvoteCount;
    }
}
