/*
 * Shows the user's followed experts and followed reporters as two pages in a ViewPager, with a
 * NavigationView tab strip above it. Tab clicks move the pager, and page swipes move the
 * highlighted tab. Both pages are MyFollowFragment instances that differ only by the ISREPORTER
 * flag in their arguments. When the activity resumes, it calls onFragmentResume on each page.
 */
package cn.mitano.newsdigest.ui.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.adapter.ViewPagerFragmentAdapter;
import cn.mitano.newsdigest.ui.fragment.MyFollowFragment;
import cn.mitano.newsdigest.ui.view.NavigationView;
import cn.mitano.newsdigest.ui.view.TitleBar;

public class MyFollowActivity extends BaseTintActivity {
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.nv_container)
    NavigationView nvContainer;
    @BindView(R.id.vp_container)
    ViewPager vpContainer;

    /**
     * Created in initData before initView fills it, so the adapter must exist before
     * initNavigationView runs.
     */
    private ViewPagerFragmentAdapter mPagerAdapter;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_my_follow;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mPagerAdapter = new ViewPagerFragmentAdapter(getSupportFragmentManager());
    }

    @Override
    public void initView() {
        titleBar.setTitle(getString(R.string.my_follow));
        initNavigationView();
    }

    private void initNavigationView() {
        // Tabs and fragments are added in pairs because a tab's index is used as the page index: 0
        // is experts, 1 is reporters.
        nvContainer.addTab("关注专家");
        Bundle expertBundle = new Bundle();
        expertBundle.putBoolean(MyFollowFragment.ISREPORTER, false);
        mPagerAdapter.addFragment(MyFollowFragment.getInstance(expertBundle));

        nvContainer.addTab("关注记者");
        Bundle reporterBundle = new Bundle();
        reporterBundle.putBoolean(MyFollowFragment.ISREPORTER, true);
        mPagerAdapter.addFragment(MyFollowFragment.getInstance(reporterBundle));


        nvContainer.setAutoFixSpace(true);
        nvContainer.setTabNormalTextColor(ContextCompat.getColor(this, R.color.grey_9a));
        nvContainer.setTabLightTextColor(ContextCompat.getColor(this, R.color.grey_4a));
        nvContainer.setTabLightBackGroundColor(ContextCompat.getColor(this, R.color.red));
        nvContainer.setBackgroundColor(ContextCompat.getColor(this, R.color.grey_f4));

        // The offscreen limit equals the page count, here 2, so the second page is kept alive next
        // to the first instead of being destroyed.
        vpContainer.setOffscreenPageLimit(mPagerAdapter.getCount());
        vpContainer.setAdapter(mPagerAdapter);
    }

    @Override
    public void initActions() {
        nvContainer.setOnTabClickListener(new NavigationView.OnTabClickListener() {
            @Override
            public void onTabClick(int index, String msg) {
                vpContainer.setCurrentItem(index);
            }
        });
        vpContainer.addOnPageChangeListener(new CustomPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // isFail becomes false on page 0 and true on any other page.
                isFail = position == 0 ? false : true;
                // Keeps the highlighted tab in step with swiping, which is the reverse of the
                // tab-click listener above.
                nvContainer.setCurrentIndex(position);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every page that is a MyFollowFragment gets onFragmentResume, so both lists are told at
        // once that the screen came back.
        for (int i = 0; i < mPagerAdapter.getCount(); i++) {
            if (mPagerAdapter.getItem(i) instanceof MyFollowFragment) {
                ((MyFollowFragment) mPagerAdapter.getItem(i)).onFragmentResume();
            }
        }
    }
    /**
     * Empty scroll callbacks leave only onPageSelected for the listener in initActions to supply.
     */
    abstract class CustomPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

}
