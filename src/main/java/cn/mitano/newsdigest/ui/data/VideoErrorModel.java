package cn.mitano.newsdigest.ui.data;

import cn.mitano.newsdigest.net.data.BaseModel;

/**
 * Response of a video error report: replacement picture and video, and whether to retry.
 */
public class VideoErrorModel extends BaseModel {
    /**
     * Each field stays null, or false for canRefresh, when the response leaves it out.
     */
    private String picUrl;
    private String videoUrl;
    private boolean canRefresh;

    public String getPicUrl() {
        return picUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public boolean isCanRefresh() {
        return canRefresh;
    }
}
