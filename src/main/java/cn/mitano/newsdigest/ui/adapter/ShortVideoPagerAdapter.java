/*
 * Pages through video news items, building one LongOrShortVideoFragment per position from a
 * private copy of the items. As a FragmentStatePagerAdapter it keeps only the fragments near the
 * current page alive and saves the state of the rest. refreshSize swaps in a new list, and because
 * getItemPosition always returns POSITION_NONE, notifyDataSetChanged makes the pager drop and
 * rebuild every page.
 */
package cn.mitano.newsdigest.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import cn.mitano.newsdigest.ui.data.NewsListData;
import cn.mitano.newsdigest.ui.fragment.LongOrShortVideoFragment;

import java.util.ArrayList;
import java.util.List;

public class ShortVideoPagerAdapter extends FragmentStatePagerAdapter {

    private List<NewsListData.NewsItemData> mList = new ArrayList<>();

    private Context mContext;


    public ShortVideoPagerAdapter(Context context, FragmentManager fm, List<NewsListData.NewsItemData> list) {
        super(fm);
        this.mContext = context;
        mList.clear();
        // Copies the items, so the caller's list can change later without changing the pages.
        mList.addAll(list);
    }

    @Override
    public Fragment getItem(int position) {
        // Each fragment receives its item and its page index; an index past the list throws.
        return LongOrShortVideoFragment.getInstance(mList.get(position), position);
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }


    @Override
    public CharSequence getPageTitle(int position) {
        // The tab title is the item's own title.
        return mList.get(position).getTitle();
    }

    public void refreshSize(List<NewsListData.NewsItemData> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);

    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as gone makes the pager recreate all fragments after a refresh,
        // even when an item is unchanged.
        return POSITION_NONE;
    }
}
