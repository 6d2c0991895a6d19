/*
 * Three string fields set only through setters; with no getters, their values leave only by
 * serialisation that reads the fields directly, such as Gson's.
 */
package com.ws.util;

/**
 * Join/leave message sent over the live WebSocket; Gson-serialised.
 */
public class WsPushModel {
    private String type;
    private String articleId;
    private String topicId;

    public void setType(String type) {
        this.type = type;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }
}
