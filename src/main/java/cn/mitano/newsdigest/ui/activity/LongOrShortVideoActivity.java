/*
 * Shows a list of short videos as vertically swiped pages, opening at the position stored in the
 * NewsItemData passed as the "model" extra. ShortVideoPagerAdapter builds the pages from that
 * item's shortVideoList, and the title bar shows the selected page's title. Page fragments ask
 * through the TitleBarStateInteerface callbacks to show or hide the title bar, and only requests
 * from the current page are carried out.
 */
package cn.mitano.newsdigest.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.adapter.ShortVideoPagerAdapter;
import cn.mitano.newsdigest.ui.data.NewsListData;
import cn.mitano.newsdigest.ui.fragment.LongOrShortVideoFragment;
import cn.mitano.newsdigest.ui.view.VideoTitleBar;
import cn.mitano.newsdigest.ui.widget.shortvideo.DefaultTransformer;
import cn.mitano.newsdigest.ui.widget.shortvideo.VerticalVideoViewPager;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * 长视频+短视频页面
 */

public class LongOrShortVideoActivity extends BaseTintActivity implements LongOrShortVideoFragment.TitleBarStateInteerface {
    @BindView(R.id.title_bar)
    VideoTitleBar titleBar;
    @BindView(R.id.viewpager)
    VerticalVideoViewPager verticalViewPager;

    private ShortVideoPagerAdapter shortVideoPagerAdapter;
    private DisplayImageOptions options;
    /**
     * Item whose shortVideoList fills the pager and whose shortVideoPosition chooses the opening
     * page.
     */
    private NewsListData.NewsItemData shortVideoModel;


    @Override
    public int getContentLayoutId() {
        return R.layout.activity_video_long_short;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        }
        // The model is read from the launching intent, but only when savedInstanceState is
        // non-null and has a "model" entry.
        if (savedInstanceState != null) {
            if (savedInstanceState.get("model") != null) {
                shortVideoModel = (NewsListData.NewsItemData) getIntent().getSerializableExtra("model");
            }
        }

        // Image options: exact scaling, EXIF orientation applied, disk caching only, and one
        // placeholder shared by loading, empty URI and failure.
        options = new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.EXACTLY)
                .considerExifParams(true)
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .showImageOnLoading(R.drawable.d220_160_2x)
                .showImageForEmptyUri(R.drawable.d220_160_2x)
                .showImageOnFail(R.drawable.d220_160_2x)
                .build();

        // shortVideoModel must be non-null here, because its list is read directly.
        shortVideoPagerAdapter = new ShortVideoPagerAdapter(this, getSupportFragmentManager(), shortVideoModel.shortVideoList);
    }

    @Override
    public void initView() {
        verticalViewPager.setAdapter(shortVideoPagerAdapter);
        verticalViewPager.setPageTransformer(false, new DefaultTransformer());
    }

    @Override
    public void initActions() {
        if (shortVideoModel != null && shortVideoModel.shortVideoList != null) {
            shortVideoPagerAdapter.refreshSize(shortVideoModel.shortVideoList);
            // Sets the title for page 0 directly, because calling setCurrentItem for the page
            // already shown does not trigger onPageSelected.
            if (shortVideoModel.shortVideoList.size() > 0) {
                titleBar.setTitle(shortVideoModel.shortVideoList.get(0).getTitle());
            }
        }
        // Registered before the setCurrentItem call below, so jumping to shortVideoPosition
        // triggers onPageSelected and sets that page's title; for example, a position of 3
        // triggers onPageSelected(3).
        verticalViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (shortVideoModel != null && shortVideoModel.shortVideoList != null) {
                    if (shortVideoModel.shortVideoList.get(position) != null) {
                        titleBar.setTitle(shortVideoModel.shortVideoList.get(position).getTitle());
                        titleBar.setTitleHide();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        if (shortVideoModel != null) {
            verticalViewPager.setCurrentItem(shortVideoModel.shortVideoPosition);
        }
        // The title bar starts fully transparent and gone, whatever title was set above; show
        // requests from the fragments bring it back.
        titleBar.setAlpha(0F);
        titleBar.setVisibility(View.GONE);
    }

    @Override
    public void startHideTitle(int position) {
        // Requests from any page other than the visible one are ignored, so a neighbouring page
        // that the pager keeps loaded cannot hide the current page's title.
        if (position == verticalViewPager.getCurrentItem()) {
            titleBar.startHideTitle();
        }
    }

    @Override
    public void startShowTitle(int position) {
        if (position == verticalViewPager.getCurrentItem()) {
            titleBar.startShowTitle();
        }
    }
}
