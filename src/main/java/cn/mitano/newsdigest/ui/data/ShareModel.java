/*
 * Serializable bundle of image url, title, content text and link for one share action.
 */
package cn.mitano.newsdigest.ui.data;

import cn.mitano.newsdigest.net.data.BaseModel;

import java.io.Serializable;

public class ShareModel extends BaseModel implements Serializable {
    public String shareImgUrl;
    public String shareTitle;
    public String shareContent;
    public String shareUrl;
}
