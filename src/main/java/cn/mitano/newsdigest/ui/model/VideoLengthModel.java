/*
 * Reply fields of the video info request, each kept as a plain string.
 */
package cn.mitano.newsdigest.ui.model;

import cn.mitano.newsdigest.net.data.BaseModel;

public class VideoLengthModel extends BaseModel{
    public String urlMd5;
    public String url;
    public String size;
    public String duration;
    public String updateTime;
}
