/*
 * Event for a paused video. It carries both the remote address and the local file path, so a
 * receiver can continue from either source.
 */
package cn.mitano.newsdigest.ui.event;

/**
 * A video was paused; carries its address and local file.
 */
public class VideoPauseEvent extends BaseEvent {
    private String videoUrl;
    private String filePath;

    public VideoPauseEvent(int type) {
        super(type);
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
