/*
 * Response for video play counts: data holds the counts as strings plus an int total, alongside
 * top-level status, type and key.
 */
package cn.mitano.newsdigest.ui.data;

import cn.mitano.newsdigest.net.data.BaseModel;

public class VideoPlayCountModel extends BaseModel {

    public class VideoPlayCountDataModel {
        public String articleId;
        public String clickCount;
        public String type;
        public String realClickCount;
        public int totalClickCount;
    }

    public VideoPlayCountDataModel data;
    public String status;
    public String type;
    public String key;
}
