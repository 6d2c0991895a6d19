/*
 * Serializable holder for a list of short-video news items and the index of the current one, which
 * starts at 0.
 */
package cn.mitano.newsdigest.ui.model;

import cn.mitano.newsdigest.net.data.BaseModel;
import cn.mitano.newsdigest.ui.data.NewsListData;

import java.io.Serializable;
import java.util.List;

public class ShortVideoModel extends BaseModel implements Serializable{
    public List<NewsListData.NewsItemData> list;
    public int position = 0;
}
