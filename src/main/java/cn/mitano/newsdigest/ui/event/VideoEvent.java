/*
 * Event asking a list to play one video inline, identified by row position, video address, article
 * id and news type. The constructor passes the event type on to BaseEvent.
 */
package cn.mitano.newsdigest.ui.event;

/**
 * Request to play a video inline in a list.
 */
public class VideoEvent extends BaseEvent {
    /**
     * Row position of the item that should play; the name is kept as it stands in the getter and
     * setter.
     */
    private int postion;
    private String videoUrl;
    private String articleId;
    /**
     * News type of the item, so receivers can tell kinds of rows apart.
     */
    private int newsType;

    public VideoEvent(int type) {
        super(type);
    }

    public int getPostion() {
        return postion;
    }

    public void setPostion(int postion) {
        this.postion = postion;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public int getNewsType() {
        return newsType;
    }

    public void setNewsType(int newsType) {
        this.newsType = newsType;
    }
}
