/*
 * Shows one news item as a video page: a cover image with a play button over a VideoItemView, plus
 * a TopicSecondArticleView that opens the item. Tapping play starts the item's video, hides the
 * cover and the button, and posts a TYPE_VIDEO_START TopicViewPagerVideoEvent carrying this page's
 * position on the default EventBus. Every registered page receives that event in onEvent, and
 * pages at other positions release their player and show their cover again. A TYPE_VIDEO_STOP
 * event resets every registered page. Pages are registered while attached to a window, and they
 * unregister and release the player on detach.
 */
package cn.mitano.newsdigest.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.data.NewsListData;
import cn.mitano.newsdigest.ui.event.BaseEvent;
import cn.mitano.newsdigest.ui.event.TopicViewPagerVideoEvent;
import cn.mitano.newsdigest.ui.model.VideoLengthSource;
import cn.mitano.newsdigest.ui.util.GoActivityUtil;
import cn.mitano.newsdigest.ui.view.BaseView;
import cn.mitano.newsdigest.ui.view.TopicSecondArticleView;
import cn.mitano.newsdigest.ui.view.VideoItemView;

import com.facebook.drawee.view.SimpleDraweeView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class TopicViewPagerItemView extends BaseView {


    @BindView(R.id.image)
    SimpleDraweeView simpleDraweeView;
    @BindView(R.id.view_video)
    VideoItemView videoItemView;
    @BindView(R.id.img_play)
    ImageView playImg;
    @BindView(R.id.view_topic_second)
    TopicSecondArticleView topicSecondArticleView;

    private NewsListData.NewsItemData newsItemData;
    /**
     * Holds the position from the last setData call. It is compared with currentPager in start
     * events so that a page ignores its own start.
     */
    private int position;
    private VideoLengthSource topicSource;

    public TopicViewPagerItemView(Context context) {
        super(context);
    }

    public TopicViewPagerItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TopicViewPagerItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initData() {
        // The check avoids EventBus throwing on a second register of the same object. Detaching
        // from the window unregisters it and releases the player; attaching registers it again.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        topicSource = new VideoLengthSource(mContext);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistering before super stops a detached page from reacting to events. Releasing the
        // player and showing the cover and button leave the page ready for a fresh start when it
        // is attached again.
        EventBus.getDefault().unregister(this);
        videoItemView.release();
        playImg.setVisibility(VISIBLE);
        simpleDraweeView.setVisibility(VISIBLE);
        super.onDetachedFromWindow();
    }

    @Override
    protected void initViews() {
        LayoutInflater.from(mContext).inflate(R.layout.layout_item_topic_big_video, this, true);
        ButterKnife.bind(this, this);
    }

    @Override
    protected void initActions() {
        // Stopping and completing both restore the cover and the play button, so the page looks as
        // it did before playback.
        videoItemView.setStopListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playImg.setVisibility(View.VISIBLE);
                simpleDraweeView.setVisibility(View.VISIBLE);
            }
        });
        videoItemView.setCompletionListener(new VideoItemView.CompletionListener() {
            @Override
            public void completion(IMediaPlayer mp) {
                playImg.setVisibility(View.VISIBLE);
                simpleDraweeView.setVisibility(View.VISIBLE);
            }
        });
        playImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Play taps are ignored until setData has stored an item.
                if (null != newsItemData) {
                    videoItemView.start(newsItemData.getVideoUrl());
                    videoItemView.hideSeekBar();
                    videoItemView.hideFull();
                    playImg.setVisibility(View.GONE);
                    simpleDraweeView.setVisibility(View.GONE);
                    /**更新currentPager */
                    TopicViewPagerVideoEvent event = new TopicViewPagerVideoEvent(0);
                    event.currentPager = position;
                    event.type = TopicViewPagerVideoEvent.TYPE_VIDEO_START;
                    // This page is already playing when the event is posted. Its own onEvent sees
                    // the same position and keeps playing, while other pages release.
                    EventBus.getDefault().post(event);
                    /**统计视频点击 */
                    if(!TextUtils.isEmpty(newsItemData.getVideoUrl())){
                        topicSource.statisticsAddNet(newsItemData.getVideoUrl(),"video_click");
                    }
                }
            }
        });
    }

    /**
     * A null item changes nothing. The article listener is replaced on each call and captures the
     * new item, while the play button reads the newsItemData field, so both act on the latest
     * bound item.
     */
    public void setData(final NewsListData.NewsItemData newsItemData,int position) {
        if (newsItemData != null) {
            this.position = position;
            this.newsItemData = newsItemData;
            if (newsItemData.getImages() != null && newsItemData.getImages().size() >= 1) {
                Uri uri = Uri.parse(newsItemData.getImages().get(0));
                simpleDraweeView.setImageURI(uri);
            }
            topicSecondArticleView.setData(newsItemData);
            topicSecondArticleView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    GoActivityUtil.goActivity(mContext, newsItemData);
                    if(!TextUtils.isEmpty(newsItemData.getVideoUrl())){
                        topicSource.statisticsAddNet(newsItemData.getVideoUrl(),"video_click");
                    }
                }
            });
        }
    }

    @Subscribe
    public void onEvent(BaseEvent event){
        if(event instanceof TopicViewPagerVideoEvent){
            if(((TopicViewPagerVideoEvent) event).type == TopicViewPagerVideoEvent.TYPE_VIDEO_STOP){
                videoItemView.release();
                playImg.setVisibility(VISIBLE);
                simpleDraweeView.setVisibility(VISIBLE);
            } else if(((TopicViewPagerVideoEvent) event).type == TopicViewPagerVideoEvent.TYPE_VIDEO_START){
                // Example: page 2 starts and posts currentPager 2. Pages 0 and 1 release their
                // players and show their covers, while page 2 keeps playing.
                if(((TopicViewPagerVideoEvent) event).currentPager != position){
                    videoItemView.release();
                    playImg.setVisibility(VISIBLE);
                    simpleDraweeView.setVisibility(VISIBLE);
                }
            }
        }
    }
}
