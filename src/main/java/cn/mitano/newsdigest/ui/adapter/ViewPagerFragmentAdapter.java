/*
 * Supplies fragments to a FragmentPagerAdapter in the order they were added. addFragment stores
 * each one under the next index from count. getItem and getCount read that sparse array, so pages
 * run from 0 to size-1 with no gaps.
 */
package cn.mitano.newsdigest.ui.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;

import cn.mitano.newsdigest.ui.fragment.BaseFragment;

public class ViewPagerFragmentAdapter extends FragmentPagerAdapter {

    private SparseArray<BaseFragment> mFragmentSparseArray = new SparseArray<>();

    public ViewPagerFragmentAdapter(FragmentManager fm) {
        super(fm);
        mFragmentSparseArray.clear();
        count = 0;
    }

    @Override
    public BaseFragment getItem(int position) {

        return mFragmentSparseArray.get(position);
    }

    @Override
    public int getCount() {

        return mFragmentSparseArray.size();
    }

    private int count = 0;

    public void addFragment(BaseFragment baseFragment) {

        // count only grows, so keys follow insertion order. Adding the same fragment twice gives
        // it two pages.
        mFragmentSparseArray.put(count, baseFragment);
        count++;
    }

    public SparseArray<BaseFragment> getFragments() {
        return mFragmentSparseArray;
    }
}
