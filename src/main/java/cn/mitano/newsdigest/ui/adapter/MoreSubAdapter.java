/*
 * Provides a fixed two-page pager: page 0 is MoreSubChinaHaoFragment and page 1 is
 * MoreSubExpertFragment, each created with its position.
 */
package cn.mitano.newsdigest.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import cn.mitano.newsdigest.ui.fragment.MoreSubChinaHaoFragment;
import cn.mitano.newsdigest.ui.fragment.MoreSubExpertFragment;

/**
 * 订阅包括专家学者的Adapter
 */
public class MoreSubAdapter extends FragmentStatePagerAdapter {
    public MoreSubAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 yields the expert page; getCount keeps positions to 0 and 1.
        return position == 0 ? MoreSubChinaHaoFragment.getInstance(position) : MoreSubExpertFragment
                .getInstance(position);
    }

    @Override
    public int getCount() {
        return 2;
    }
}
