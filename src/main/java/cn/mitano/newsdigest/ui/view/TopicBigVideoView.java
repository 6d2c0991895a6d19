/*
 * A horizontally scrolling list of a topic's project items. initData builds a horizontal
 * LinearLayoutManager and the adapter, initViews inflates and binds the RecyclerView, and
 * initActions attaches both, so it needs the other two hooks to have run first. setData copies the
 * parent item's news type onto each child and passes the list to the adapter.
 */
package cn.mitano.newsdigest.ui.view;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.adapter.TopicBigVideoAdapter;
import cn.mitano.newsdigest.ui.data.NewsListData;

public class TopicBigVideoView extends BaseView {

    @BindView(R.id.recyclerview)
    TopicRecycleView recyclerview;
    protected TopicViewPager viewpager;


    private LinearLayoutManager linearLayoutManager;
    private TopicBigVideoAdapter adapter;
    private boolean isInit = true;

    private Handler handler;

    public TopicBigVideoView(Context context) {
        super(context);
    }

    public TopicBigVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TopicBigVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initData() {
        linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        adapter = new TopicBigVideoAdapter(mContext);
        handler = new Handler();

    }

    @Override
    protected void initViews() {
        LayoutInflater.from(mContext).inflate(R.layout.view_topic_big_video, this, true);
        // Binding must follow the inflate so that recyclerview resolves to the inflated view.
        ButterKnife.bind(this, this);

    }

    @Override
    protected void initActions() {
        recyclerview.setLayoutManager(linearLayoutManager);
        recyclerview.setAdapter(adapter);

    }


    /**
     * A null item or a null project list leaves the adapter's current contents untouched. Children
     * are given the parent's news type before the refresh, so the adapter sees it.
     */
    public void setData(NewsListData.NewsItemData newsItemData) {
        if (newsItemData != null && newsItemData.getProjectList() != null) {
            for (int j = 0; j < newsItemData.getProjectList().size(); j++) {
                newsItemData.getProjectList().get(j).setNewsType(newsItemData.getNewsType());
            }
            adapter.refresh(newsItemData.getProjectList());
        }
    }
}
