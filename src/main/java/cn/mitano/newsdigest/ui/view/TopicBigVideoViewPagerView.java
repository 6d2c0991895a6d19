/*
 * A horizontal pager of a topic's project items. initViews inflates and binds the ViewPager, and
 * initActions attaches the adapter and a page listener. setData sizes the offscreen page limit,
 * copies the parent news type onto each child, refreshes the adapter and opens on the middle page.
 * Each page selection posts a stop event carrying the new position on the default EventBus.
 */
package cn.mitano.newsdigest.ui.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.adapter.TopicBigVideoViewPageAdapter;
import cn.mitano.newsdigest.ui.data.NewsListData;
import cn.mitano.newsdigest.ui.event.TopicViewPagerVideoEvent;

import org.greenrobot.eventbus.EventBus;

public class TopicBigVideoViewPagerView extends BaseView {

    @BindView(R.id.viewpager)
    ViewPager viewPager;


    private LinearLayoutManager linearLayoutManager;
    private TopicBigVideoViewPageAdapter adapter;
    private boolean isInit = true;

    private Handler handler;

    public TopicBigVideoViewPagerView(Context context) {
        super(context);
    }

    public TopicBigVideoViewPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TopicBigVideoViewPagerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initData() {
        linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        adapter = new TopicBigVideoViewPageAdapter(mContext);
        handler = new Handler();

    }

    @Override
    protected void initViews() {
        LayoutInflater.from(mContext).inflate(R.layout.view_topic_vier_pager_video, this, true);
        // Binding follows the inflate, so viewPager is set before initActions uses it.
        ButterKnife.bind(this, this);

    }

    @Override
    protected void initActions() {
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(int position) {
                // Each selection sends a TYPE_VIDEO_STOP event with currentPager set to the newly
                // selected index; the constructor argument is 0 and is not the page index.
                TopicViewPagerVideoEvent topicViewPagerVideoEvent =new TopicViewPagerVideoEvent(0);
                topicViewPagerVideoEvent.currentPager = position;
                topicViewPagerVideoEvent.type =TopicViewPagerVideoEvent.TYPE_VIDEO_STOP;
                EventBus.getDefault().post(topicViewPagerVideoEvent);

            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }


    public void setData(NewsListData.NewsItemData newsItemData) {
        if (newsItemData != null && newsItemData.getProjectList() != null) {
            // Keeps pages alive up to the list size, capped at 5: 3 items gives 3, 8 items gives
            // 5. An empty list gives 0, which ViewPager raises to its minimum of 1.
            if(newsItemData.getProjectList().size()<=5){
                viewPager.setOffscreenPageLimit(newsItemData.getProjectList().size());
            }else {
                viewPager.setOffscreenPageLimit(5);
            }
            for (int j = 0; j < newsItemData.getProjectList().size(); j++) {
                newsItemData.getProjectList().get(j).setNewsType(newsItemData.getNewsType());
            }
            adapter.refresh(newsItemData.getProjectList());

            // Opens on the middle page by integer division: 5 items open at index 2, 4 items at 2,
            // and 1 item at 0. This runs after the refresh, so the adapter already holds the
            // items.
            viewPager.setCurrentItem( newsItemData.getProjectList().size()/2);

        }
    }
}
