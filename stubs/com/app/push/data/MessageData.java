// Stand-in for the app's push SDK (com.app.push, no artifact): MessageData, one push or websocket
// payload as JSON, read with Gson (field names are the JSON keys).
package com.app.push.data;

/**
 * A push message. type is custom | updateNumber | upvoteCount | secretKey | onlineUser | video;
 * customContent names the article (an id or prefix:id); the other fields go with the types.
 */
public class MessageData {

    private String type;
    private String customContent;
    private String imageUrl;
    private String name;
    private String message;
    private String articleId;
    private String number;
    private String upvoteCount;
    private String secretKey;
    private String onlineUser;
    private String url;

    public String getType() {
        return type;
    }

    public String getCustomContent() {
        return customContent;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /** Title shown when the message names no article. */
    public String getName() {
        return name;
    }

    /** Text shown when the message names no article. */
    public String getMessage() {
        return message;
    }

    public String getArticleId() {
        return articleId;
    }

    /** Viewer count of a live article (type updateNumber). */
    public String getNumber() {
        return number;
    }

    /** Upvote count of a live article (type upvoteCount). */
    public String getUpvoteCount() {
        return upvoteCount;
    }

    public String getSecretKey() {
        return secretKey;
    }

    /** Users online in a live article (type onlineUser). */
    public String getOnlineUser() {
        return onlineUser;
    }

    /** Video address (type video). */
    public String getUrl() {
        return url;
    }
}
