package cn.mitano.newsdigest.ui.data;

import cn.mitano.newsdigest.net.data.BaseModel;

/**
 * News categories, read from a bundled JSON file.
 */
public class NewsTypeListData extends BaseModel {
}
