/*
 * Shows one page for each item of a topic's video list, each a newly built TopicViewPagerItemView
 * given the item and its position. refresh replaces the items. Because getItemPosition always
 * answers POSITION_NONE, the pager then discards every page and builds them again rather than
 * reusing the old views.
 */
package cn.mitano.newsdigest.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import cn.mitano.newsdigest.ui.data.NewsListData;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of a topic's big videos, one TopicViewPagerItemView (cover, play button, article) each.
 */
public class TopicBigVideoViewPageAdapter extends PagerAdapter {

    private final Context mContext;
    private final List<NewsListData.NewsItemData> list = new ArrayList<>();

    public TopicBigVideoViewPageAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // No view is recycled: each call builds a new page, and destroyItem removes it from the
        // container.
        TopicViewPagerItemView itemView = new TopicViewPagerItemView(mContext);
        itemView.setData(list.get(position), position);
        container.addView(itemView);
        return itemView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key returned by instantiateItem is the page view itself, so an identity comparison
        // matches a page to its key.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Pages are rebuilt for the new list.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    public void refresh(List<NewsListData.NewsItemData> projectList) {
        list.clear();
        if (projectList != null) {
            list.addAll(projectList);
        }
        notifyDataSetChanged();
    }
}
