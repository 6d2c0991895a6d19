/*
 * Holds an item id and its upvote count, both stored as strings, behind plain getters and setters
 * with no checks.
 */
package cn.mitano.newsdigest.ui.model;

public class SubmitUpvoteModel {

    private String id;

    private String upvoteCount;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUpvoteCount() {
        return upvoteCount;
    }

    public void setUpvoteCount(String upvoteCount) {
        this.upvoteCount = upvoteCount;
    }
}
