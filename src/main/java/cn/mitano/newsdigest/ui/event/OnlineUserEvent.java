/*
 * Event carrying an online-user count as a string and the article id it belongs to, both null
 * until set through their setters.
 */
package cn.mitano.newsdigest.ui.event;

/**
 * 直播标题下当前在线人数
 * */
public class OnlineUserEvent extends BaseEvent{

    private String onlineUser;
    private String articleId;
    public OnlineUserEvent(int type) {
        super(type);
    }

    public String getOnlineUser() {
        return onlineUser;
    }

    public void setOnlineUser(String onlineUser) {
        this.onlineUser = onlineUser;
    }

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }
}
