/*
 * Fields missing from a response keep Java defaults: a null list, false for more and liked, and a
 * zero count, so callers must allow for a null list.
 */
package cn.mitano.newsdigest.ui.data;

import cn.mitano.newsdigest.net.data.BaseModel;

import java.util.List;

/**
 * Favourites list and like-state response.
 */
public class CollectData extends BaseModel {
    private List<NewsListData.NewsItemData> list;
    private boolean more;
    private int count;
    private boolean liked;

    public List<NewsListData.NewsItemData> getList() {
        return list;
    }

    public void setList(List<NewsListData.NewsItemData> list) {
        this.list = list;
    }

    public boolean isMore() {
        return more;
    }

    public void setMore(boolean more) {
        this.more = more;
    }

    public int getCount() {
        return count;
    }

    public boolean isLiked() {
        return liked;
    }
}
