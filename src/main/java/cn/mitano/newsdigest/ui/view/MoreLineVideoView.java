/*
 * Shows a horizontal, scrollable row of news video items and passes taps and pause events between
 * that row and its host. Each constructor inflates the layout, attaches a MoreLineAdapter and
 * wires the adapter's tap callback. A tap marks the item selected and forwards it through
 * CallBack.changeVideo. While the view is attached it receives EventBus BaseEvents and hands each
 * VideoPauseEvent's video URL and file path to the adapter's updatePauseImg. Hosts supply items
 * with addData and steer the adapter with setSelect and setAllStopPlay.
 */
package cn.mitano.newsdigest.ui.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.net.util.LogUtil;
import cn.mitano.newsdigest.ui.adapter.MoreLineAdapter;
import cn.mitano.newsdigest.ui.data.NewsListData;
import cn.mitano.newsdigest.ui.event.BaseEvent;
import cn.mitano.newsdigest.ui.event.VideoPauseEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MoreLineVideoView extends RelativeLayout {

    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;

    private Context mContext;
    private LinearLayoutManager linearLayoutManager;
    private MoreLineAdapter adapter;
    private List<NewsListData.NewsItemData> list;
    private CallBack callBack;

    /**
     * Every constructor runs initData first because initViews hands the adapter created there to
     * the RecyclerView. initActions comes last so the adapter already exists when its callback is
     * set.
     */
    public MoreLineVideoView(Context context) {
        super(context);
        mContext = context;
        initData();
        initViews();
        initActions();
    }

    public MoreLineVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initData();
        initViews();
        initActions();
    }

    public MoreLineVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initData();
        initViews();
        initActions();
    }

    private void initData() {
        // Registers on the default EventBus; onDetachedFromWindow unregisters it and
        // onAttachedToWindow registers it again.
        EventBus.getDefault().register(this);
        linearLayoutManager = new LinearLayoutManager(mContext);
        adapter = new MoreLineAdapter(mContext);
    }

    private void initViews() {
        LayoutInflater.from(mContext).inflate(R.layout.view_more_line_video, MoreLineVideoView.this, true);
        ButterKnife.bind(this);
        // Replaces the manager built in initData with a new one, which is then switched to
        // horizontal scrolling.
        linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerview.setLayoutManager(linearLayoutManager);
        recyclerview.setAdapter(adapter);
    }

    private void initActions() {
        adapter.setCallBack(new MoreLineAdapter.CallBack() {
            @Override
            public void onClick(NewsListData.NewsItemData newsItemData) {
                // Until a host callback is set, a tap does nothing at all, not even the adapter's
                // selection change.
                if (callBack != null) {
                    adapter.setSelect(newsItemData);
                    callBack.changeVideo(newsItemData);
                }
            }
        });
    }

    /**
     * The list goes straight to the adapter's refresh; the list field is not assigned here.
     */
    public void addData(List<NewsListData.NewsItemData> list) {
        adapter.refresh(list);
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;

    }

    public interface CallBack {

        void changeVideo(NewsListData.NewsItemData newsItemData);
    }

    /**
     * EventBus delivers any posted BaseEvent here. Only VideoPauseEvent is acted on, and other
     * subtypes are ignored.
     */
    @Subscribe
    public void onEvent(BaseEvent event) {
        if (event instanceof VideoPauseEvent) {
            LogUtil.LogError("onEvent=" + ((VideoPauseEvent) event).getVideoUrl());

            adapter.updatePauseImg(((VideoPauseEvent) event).getVideoUrl(), ((VideoPauseEvent) event).getFilePath());

        }
    }

    public void setSelect(String filePath) {

        adapter.setSelect(filePath);
    }

    public void setAllStopPlay() {
        adapter.setAllStopPlay();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The constructor has already registered the view, so this check stops a first attach from
        // registering it a second time, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
