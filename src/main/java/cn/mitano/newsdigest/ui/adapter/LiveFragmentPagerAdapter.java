/*
 * Supplies the two pages of a live screen. Position 0 is a LiveFragment and any other position is
 * a LiveCommentFragment, both built from the same argument Bundle. The "from" value in that Bundle
 * selects the tab titles in getPageTitle.
 */
package cn.mitano.newsdigest.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.mitano.newsdigest.ui.constant.LiveConstant;
import cn.mitano.newsdigest.ui.data.LiveListData;
import cn.mitano.newsdigest.ui.fragment.LiveCommentFragment;
import cn.mitano.newsdigest.ui.fragment.LiveFragment;

public class LiveFragmentPagerAdapter extends FragmentPagerAdapter implements LiveConstant {
    private Context context;
    private LiveListData liveListData;
    private int from;
    /**
     * With two pages, getPageTitle only indexes positions 0 and 1 of the two-element title arrays.
     */
    public final int COUNT = 2;
    private Bundle argument;
    private String[] titles;

    public LiveFragmentPagerAdapter(FragmentManager fm, Context context, Bundle argument) {
        super(fm);
        this.argument = argument;
        // argument must not be null. A Bundle without "from" yields 0, which matches no title
        // case.
        from = argument.getInt("from");
    }


    @Override
    public Fragment getItem(int position) {
        return (position == 0) ?  LiveFragment.getInstance(argument): LiveCommentFragment.getInstance(argument);
    }

    @Override
    public int getCount() {
        return COUNT;
    }

    @Override
    public CharSequence getPageTitle(int position) {

        // Titles are only set for 7, 9 and 10. For any other value, titles keeps its earlier
        // value, and while it is still null the default (no title) is returned.
        switch (from) {

            case 7:
                titles = new String[]{"实录", "关注"};
                break;
            case 9:
                titles = new String[]{"播报", "围观"};
                break;
            case 10:
                titles = new String[]{"访谈", "讨论"};
                break;
            default:break;
        }
        return titles == null ? super.getPageTitle(position) : titles[position];
    }
}
