/*
 * Supplies the home screen's pager with one fragment per subscribed item, choosing the fragment
 * kind from each item's type code. The constructor and refreshSize copy the caller's items into an
 * adapter-owned list, so later edits to the caller's list reach the pager only when refreshSize is
 * called again. Because getItemPosition always answers POSITION_NONE and saveState returns null,
 * each data change rebuilds every page and no page state is carried across.
 */
package cn.mitano.newsdigest.ui.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import cn.mitano.newsdigest.ui.constant.MainListConstant;
import cn.mitano.newsdigest.ui.data.NewsListData;
import cn.mitano.newsdigest.ui.data.SubscribeData;
import cn.mitano.newsdigest.ui.fragment.BaseFragment;
import cn.mitano.newsdigest.ui.fragment.ChinaWarmFragment;
import cn.mitano.newsdigest.ui.fragment.MainListFragment;
import cn.mitano.newsdigest.ui.fragment.TransceiverFragment;
import cn.mitano.newsdigest.ui.fragment.WebFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页Adapter
 */
public class MainPagerAdapter extends FragmentStatePagerAdapter {
    private Context mContext;
    /**
     * Adapter-owned copy of the items; page fragments and titles are read from it by position, so
     * it must stay in step with getCount.
     */
    private List<SubscribeData.SubscribeItemData> mList = new ArrayList<>();

    public MainPagerAdapter(Context context, FragmentManager fm, List<SubscribeData.SubscribeItemData> list) {
        super(fm);
        mContext = context;
        mList.clear();
        mList.addAll(list);
    }

    @Override
    public Fragment getItem(int position) {
        BaseFragment fragment = null;
        // Type 0 and any unknown code both give a MainListFragment; 3 gives a ChinaWarmFragment, 1
        // a TransceiverFragment and 2 a WebFragment. For example, an item of type 7 falls to the
        // default branch and shows as a normal list.
        switch (mList.get(position).getType()) {
            // 列表类型
            case 0:
                fragment = MainListFragment.getInstance(mList.get(position), position, MainListConstant.FRAGMENT_NORMAL);
                break;
            case 3:
                fragment = ChinaWarmFragment.getInstance(mList.get(position), position, MainListConstant.FRAGMENT_NORMAL);
                break;
            // 发射器
            case 1:
                // The transceiver page takes a news item rather than the subscription item, so the
                // menu id and title are copied across and the transceiver flag is set to false.
                NewsListData.NewsItemData mData = new NewsListData.NewsItemData();
                mData.setMenuId(mList.get(position).getMenuId());
                mData.setTransceiver(false);
                mData.setTitle(mList.get(position).getTitle());
                fragment = TransceiverFragment.getInstance(mData, position);
                break;
            // H5
            case 2:
                fragment = WebFragment.getInstance(mList.get(position), position);
                break;

            default:
                fragment = MainListFragment.getInstance(mList.get(position), position, MainListConstant.FRAGMENT_NORMAL);
                break;
        }

        return fragment;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mList.get(position).getTitle();
    }

    /**
     * 刷新数据
     * 
     * @param data
     */
    public void refreshSize(List<SubscribeData.SubscribeItemData> data) {
        mList.clear();
        mList.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    /**
     * 不保存页面状态
     */
    @Override
    public Parcelable saveState() {
        // With null here, FragmentStatePagerAdapter keeps no saved fragment states, so restored
        // pages start fresh.
        return null;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and recreate every page after notifyDataSetChanged,
        // which is what lets refreshSize show a reordered or changed list.
        return POSITION_NONE;
    }
}
