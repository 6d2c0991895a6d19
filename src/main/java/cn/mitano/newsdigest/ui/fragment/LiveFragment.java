/*
 * Shows a live-coverage list in a RecyclerView and drives one shared VideoItemView that is moved
 * between list rows and a full-screen container supplied by the host activity. initData reads the
 * arguments bundle and builds the adapter, initView attaches it, and initActions wires the scroll,
 * attach and player listeners and does the first refresh, so each step relies on fields set by the
 * one before. onEvent then reacts to EventBus events to play or stop video, reorder or replace the
 * list and toggle nested scrolling. The fields postion, lastPostion, isReverse and videoItemView
 * are shared by these handlers, by onConfigurationChanged and by stopVideo, which resets the
 * position state.
 */
package cn.mitano.newsdigest.ui.fragment;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.adapter.LiveAdapter;
import cn.mitano.newsdigest.ui.data.LiveData;
import cn.mitano.newsdigest.ui.data.LiveListData;
import cn.mitano.newsdigest.ui.data.LiveTopData;
import cn.mitano.newsdigest.ui.event.BaseEvent;
import cn.mitano.newsdigest.ui.event.LiveBtnClickEvent;
import cn.mitano.newsdigest.ui.event.LiveFragmentAddDataEvent;
import cn.mitano.newsdigest.ui.event.LiveScrollEvent;
import cn.mitano.newsdigest.ui.event.LiveVideoEvent;
import cn.mitano.newsdigest.ui.event.SlideEvent;
import cn.mitano.newsdigest.ui.event.VideoEvent;
import cn.mitano.newsdigest.ui.view.NetWorkErrorView;
import cn.mitano.newsdigest.ui.view.VideoItemView;

import java.util.Collections;

import org.greenrobot.eventbus.EventBus;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Registers itself on the default EventBus in initData, and keeps a CallBack only when the host
 * context implements it.
 */
public class LiveFragment extends BaseFragment {

    @BindView(R.id.recyclerview)  RecyclerView recyclerView;

    @BindView(R.id.root) RelativeLayout root;
    @BindView(R.id.layout_line) RelativeLayout lineLayout;
    @BindView(R.id.error_view)
    NetWorkErrorView errorView;

    /**
     * Row position taken from the last LiveVideoEvent of type 0; it is only stored.
     */
    private int videoPosition = -1;
    /**
     * Vertical delta of the most recent onScrolled call; the scroll listener reads it when
     * scrolling stops.
     */
    private int newDy = 0;
    /**
     * Adapter position of the row that holds the player after a VideoEvent, or -1 when none;
     * stopVideo resets it to -1.
     */
    private int postion = -1;
    /**
     * Position of the previous VideoEvent, used to clear the old row when a different row starts
     * playing.
     */
    private int lastPostion = -1;
    /**
     * Written into the player with setCurrentPostion and compared with getCurrentPostion in the
     * attach listeners, which act only when the two match.
     */
    private int fragemntIndex = -1;
    /**
     * Gates onConfigurationChanged: set by a VideoEvent, cleared by a LiveVideoEvent of type 1.
     */
    private boolean isFragmentVideo = true;
    private boolean isInit = true;
    private VideoItemView videoItemView;

    private LinearLayoutManager linearLayoutManager;
    private LiveAdapter adapter;
    private Context mContext;
    private int from;

    private LiveListData liveListData;
    private LiveTopData info;
    private LiveData liveData;
    /**
     * True while the table list is handed to the adapter in reversed order; each refreshData call
     * passes it on.
     */
    private boolean isReverse;
    /**
     * Full-screen container from CallBack.getFullLayout; it stays null when the host does not
     * implement CallBack.
     */
    FrameLayout fullScreen;
    /**
     * The bundle is stored as the fragment arguments and should carry the keys that initData
     * reads: "from", "data", "info" and "liveData".
     */
    public static LiveFragment getInstance(Bundle argument) {
        LiveFragment articleFragment = new LiveFragment();
        articleFragment.setArguments(argument);
        return articleFragment;
    }
    @Override
    public int getContentLayoutId() {
        return R.layout.layout_live_fragment;
    }
    @Override
    public void initData(Bundle bundle) {
        // The adapter is built only when a bundle is given, and initView and initActions use it
        // without a check, so a non-null bundle is required.
        mContext = getActivity();
        if (bundle != null) {
            from = bundle.getInt("from");
            adapter = new LiveAdapter(mContext,from, bundle);
            // These casts throw ClassCastException if a key holds another Serializable type; a
            // missing key yields null.
            liveListData = (LiveListData) bundle.getSerializable("data");
            info = (LiveTopData) bundle.getSerializable("info");
            liveData = (LiveData) bundle.getSerializable("liveData");
        }
        // The guard stops a second register call, which EventBus rejects with an exception when
        // the subscriber is already registered.
        if (!EventBus.getDefault().isRegistered(this)){
                EventBus.getDefault().register(this);
            }
        }


    @Override
    public void initView() {
        // Kept as a field because the scroll listener and onConfigurationChanged query visible
        // positions from it.
        linearLayoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        if(callBack!=null) {
             fullScreen = callBack.getFullLayout();
        }
    }

    @Override
    public void initActions() {
        // The line layout is shown only for the from values 7 and 8 and hidden for every other
        // value.
        if(from==7 || from ==8){
            lineLayout.setVisibility(View.VISIBLE);
        }else{
            lineLayout.setVisibility(View.GONE);
        }
        adapter.setOnCount(new LiveAdapter.OnCount() {
            @Override
            public void show() {

            }

            @Override
            public void hide() {

            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // State 0 is SCROLL_STATE_IDLE: when scrolling stops after a last delta toward the
                // top, for example dy = -12, and item 0 is fully visible, LiveScrollEvent(1) is
                // posted.
                if (newState == 0 && newDy < 0) {
                    int firstVisiblePosition = linearLayoutManager
                            .findFirstCompletelyVisibleItemPosition();
                    if (firstVisiblePosition == 0) {
                        EventBus.getDefault().post(new LiveScrollEvent(1));
                    }
                }
                // State 2 is SCROLL_STATE_SETTLING, so every fling posts LiveScrollEvent(5).
                if (newState==2){
                    EventBus.getDefault().post(new LiveScrollEvent(5));
                }
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                newDy = dy;
            }
        });


        // The player is created here, before any event arrives; the null checks in onEvent
        // recreate it only after onDestroy has cleared it.
        videoItemView = new VideoItemView(getActivity());

        videoItemView.setStopListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopVideo();
            }
        });
        // When playback ends, the player is stopped, the host is told to show its views again, and
        // the adapter rebinds every row so none keeps stale player state.
        videoItemView.setCompletionListener(new VideoItemView.CompletionListener() {
            @Override
            public void completion(IMediaPlayer mp) {
                stopVideo();
                if (callBack != null) {
                    callBack.show();
                }
                adapter.notifyDataSetChanged();
            }
        });


        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                // Each attached row that has a video_layout is made visible, which resets whatever
                // visibility a recycled view carried.
                if (view.findViewById(R.id.video_layout) != null) {
                    view.findViewById(R.id.video_layout).setVisibility(View.VISIBLE);
                }
                // When the row at postion is attached again while this fragment owns the player,
                // its layout_video is emptied, and if the player is playing or in status 4 its
                // showview is hidden and playback is stopped.
                if (postion != -1 && videoItemView!=null && fragemntIndex == videoItemView.getCurrentPostion()) {
                        int index = recyclerView.getChildAdapterPosition(view);
                        if (index == postion) {
                            FrameLayout frameLayout = (FrameLayout) view.findViewById(R.id.layout_video);
                            if (frameLayout != null) {
                                frameLayout.removeAllViews();
                            }
                            if (videoItemView != null && (videoItemView.isPlay() || videoItemView.getCurrentStatus() == 4)) {
                                FrameLayout showView = (FrameLayout) view.findViewById(R.id.showview);
                                if (showView != null) {
                                    showView.setVisibility(View.GONE);
                                }
                            }
                            if (videoItemView != null && (videoItemView.isPlay() || videoItemView.getCurrentStatus() == 4)) {
                                stopVideo();
                            }
                        }

                    }
                }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // When the row at postion leaves the window, its layout_video is emptied and
                // playback is stopped if the player is playing or in status 1.
                if (videoItemView!=null && fragemntIndex == videoItemView.getCurrentPostion()) {
                        int index = recyclerView.getChildAdapterPosition(view);
                        if (index == postion) {
                            FrameLayout frameLayout = (FrameLayout) view.findViewById(R.id.layout_video);
                            if (frameLayout != null) {
                                frameLayout.removeAllViews();
                                if (videoItemView != null && (videoItemView.isPlay() || videoItemView.getCurrentStatus() == 1)) {
                                    stopVideo();
                                }
                            }
                        }
                    }
                }
        });
        // A live status of "3" keeps the natural order; any other status, or a null info, reverses
        // the list.
        if(info!=null && "3".equals(info.getLiveStatus())){
            isReverse =false;
        }else{
            isReverse =true;
        }
        if(isReverse) {

            // The list is reversed in place, so the adapter receives the same, already reordered
            // object that came from the bundle.
            reverseOrderList(liveListData);
        }
        adapter.refreshData(liveListData,info,liveData,isReverse);
    }



    @Override
    public void onEvent(BaseEvent event) {
        super.onEvent(event);
        // VideoEvent is handled only while this page is visible to the user and resumed, so other
        // fragments in the same host ignore it.
        if (event instanceof VideoEvent && getUserVisibleHint() && isResumed()) {
            postion = ((VideoEvent) event).getPostion();
            isFragmentVideo = true;
            if (videoItemView == null) {
                videoItemView = new VideoItemView(getActivity());
            }
            // When a different row starts playing, the old container is emptied and its row's
            // video_layout is shown again.
            if(lastPostion!=-1&&lastPostion!=postion) {
                ViewGroup last = (ViewGroup) videoItemView.getParent();
                if (last != null) {
                    last.removeAllViews();// 将视频从上级容器中移除
                    View itemView = (View) last.getParent();
                    if (itemView != null) {
                        itemView.findViewById(R.id.video_layout).setVisibility(View.VISIBLE);
                    }
                }
            }
            // A player in status 4 is stopped and released before it starts a new URL.
            if (videoItemView.getCurrentStatus() == 4) {
                    videoItemView.stop();
                    videoItemView.release();
                }
            videoItemView.setCurrentPostion(fragemntIndex);
            // A View can have only one parent, and addView throws IllegalStateException otherwise,
            // so the player is removed from any current container first.
            if(videoItemView.getParent()!=null){
                ((ViewGroup)videoItemView.getParent()).removeAllViews();
            }
            // The row at postion must currently be laid out, because
            // findViewHolderForAdapterPosition returns null for rows that are off screen.
            FrameLayout frameLayout = (FrameLayout) (((RecyclerView.ViewHolder) recyclerView.findViewHolderForAdapterPosition
                    (postion)).itemView.findViewById(R.id.layout_video));
            frameLayout.removeAllViews();
            frameLayout.addView(videoItemView);
            videoItemView.start(((VideoEvent) event).getVideoUrl());
            lastPostion = ((VideoEvent) event).getPostion();
        }

        if(event instanceof LiveScrollEvent && event.type == 2){
            recyclerView.scrollToPosition(0);
        }else if (event instanceof LiveVideoEvent && event.type == 0) {
            // This path places the player into the row's video_layout rather than layout_video,
            // and it does not touch postion or lastPostion.
            videoPosition = ((LiveVideoEvent) event).position;
            if (videoItemView == null) {
                videoItemView = new VideoItemView(mContext);
                FrameLayout frameLayout = (FrameLayout) (((RecyclerView.ViewHolder) recyclerView.findViewHolderForAdapterPosition
                        (((LiveVideoEvent) event).position)).itemView.findViewById(R.id.video_layout));
                frameLayout.addView(videoItemView);
                videoItemView.start(((LiveVideoEvent) event).videoUrl);
            } else {
                if (videoItemView.getCurrentStatus() == 4) {
                    videoItemView.stop();
                    videoItemView.release();
                }
                // The previous container gets its play_bt shown again, and only the player is
                // removed from it.
                if (videoItemView.getParent() != null) {
                    ((FrameLayout) videoItemView.getParent()).findViewById(R.id.play_bt).setVisibility(View.VISIBLE);
                    ((FrameLayout) videoItemView.getParent()).removeView(videoItemView);
                }
                FrameLayout frameLayout = (FrameLayout) (((RecyclerView.ViewHolder) recyclerView.findViewHolderForAdapterPosition
                        (((LiveVideoEvent) event).position)).itemView.findViewById(R.id.video_layout));
                frameLayout.addView(videoItemView);
                videoItemView.start(((LiveVideoEvent) event).videoUrl);
            }
        } else if(event instanceof  LiveVideoEvent && event.type == 1){
            // Clearing isFragmentVideo makes later orientation changes skip this fragment until
            // the next VideoEvent.
            isFragmentVideo = false;
            stopVideo();
        }else if(event instanceof LiveFragmentAddDataEvent) {
            LiveData newLiveData = ((LiveFragmentAddDataEvent) event).getNewLiveData();
            // info is replaced by the new data's info even when that value is null.
            info = newLiveData.getInfo();
            // Example: a status of "3" with isFilter false goes to refreshReviewData; a status of
            // "1" with a non-null list goes to refreshData.
            if(newLiveData.getList()!=null&&(!isReview(info)||(((LiveFragmentAddDataEvent) event).isFilter))) {
                if(newLiveData.getInfo()!=null) {
                    info.setRefreshAll(false);
                }
                // The adapter is flagged only when hasDate is 1 and the days list has at least one
                // entry.
                if(newLiveData.getInfo()!=null && newLiveData.getInfo().getHasDate()==1 &&
                        newLiveData.getDaysList()!=null && newLiveData.getDaysList().size()>0){
                    adapter.setDateNoData(true);
                }
                // The incoming list is reversed only when the current list is shown reversed, so
                // both use the same order.
                if(isReverse) {

                    reverseOrderList(newLiveData.getList());
                }
                adapter.refreshData(newLiveData.getList(), info, liveData,isReverse);
            }else{
                adapter.refreshReviewData(info, liveData);
            }
        }else if(event instanceof LiveBtnClickEvent){

                // Both UP and DOWN stop playback and reverse the event's list in place; only the
                // isReverse value passed to the adapter differs.
                if(((LiveBtnClickEvent) event).getType() == LiveBtnClickEvent.TYPE_UP){
                    stopVideo();
                    if(((LiveBtnClickEvent) event).getLiveData()!=null &&((LiveBtnClickEvent) event).getLiveData().getList()!=null){
                        errorView.showLoading();
                        isReverse =true;
                        reverseOrderList(((LiveBtnClickEvent) event).getLiveData().getList());
                        adapter.refreshData(((LiveBtnClickEvent) event).getLiveData().getList(),info, liveData,isReverse);
                        // The loading view is hidden 300 ms later through the view's own message
                        // queue.
                        errorView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                errorView.setVisibility(View.GONE);
                            }
                        },300);
                    }
                }else if(((LiveBtnClickEvent) event).getType() == LiveBtnClickEvent.TYPE_DOWN){
                    stopVideo();
                    if(((LiveBtnClickEvent) event).getLiveData()!=null &&((LiveBtnClickEvent) event).getLiveData().getList()!=null){
                        errorView.showLoading();
                        isReverse=false;
                        reverseOrderList(((LiveBtnClickEvent) event).getLiveData().getList());
                        adapter. refreshData(((LiveBtnClickEvent) event).getLiveData().getList(),info, liveData,isReverse);
                        errorView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                errorView.setVisibility(View.GONE);
                            }
                        },300);
                    }
                }else if(((LiveBtnClickEvent) event).getType() == LiveBtnClickEvent.TYPE_COLLECT){

                }

        }else if(event instanceof SlideEvent){
            Log.e("tag","isCanSlide="+((SlideEvent) event).isCanSlide());
          // The event decides whether the list takes part in nested scrolling with its parent.
          recyclerView.setNestedScrollingEnabled(((SlideEvent) event).isCanSlide());
        }
    }
@Override
   public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
       // Only the visible fragment that last started a VideoEvent moves the player on rotation.
       if(getUserVisibleHint() && isFragmentVideo) {
           if (videoItemView != null) {
               videoItemView.onChanged(newConfig);
               // Returning to portrait empties the full-screen container, which detaches the
               // player, and shows the list again.
               if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                   fullScreen.setVisibility(View.GONE);
                   fullScreen.removeAllViews();
                   recyclerView.setVisibility(View.VISIBLE);
                   if (postion != -1) {
                       // Example: with visible rows 3 to 7, postion 5 puts the player back into
                       // its row with controls; postion 9 only hides the controls and leaves the
                       // player detached.
                       if (postion <= linearLayoutManager.findLastVisibleItemPosition()  && postion >= linearLayoutManager.findFirstVisibleItemPosition()) {
                           if (callBack != null) {
                               callBack.show();
                           }

                           FrameLayout frameLayout = (FrameLayout) (((RecyclerView.ViewHolder) recyclerView.findViewHolderForAdapterPosition
                                   (postion)).itemView.findViewById(R.id.layout_video));
                           frameLayout.removeAllViews();
                           videoItemView.setShowContoller(true);
                           frameLayout.addView(videoItemView);

                       } else {
                           videoItemView.setShowContoller(false);
                       }
                   }
               } else if (postion != -1 || videoItemView.getParent() != null) {
                   ViewGroup viewGroup = (ViewGroup) videoItemView.getParent();
                   if (viewGroup != null) {
                       viewGroup.removeAllViews();
                   }
                   if (callBack != null) {
                       callBack.hide();
                   }
                   fullScreen.addView(videoItemView);
                   fullScreen.setVisibility(View.VISIBLE);
                   recyclerView.setVisibility(View.GONE);
                   videoItemView.setShowContoller(true);
               }
           } else {
               // Without a player, rows are rebound and the list is shown in place of the
               // full-screen container.
               adapter.notifyDataSetChanged();
               recyclerView.setVisibility(View.VISIBLE);
               fullScreen.setVisibility(View.GONE);
           }
       }
    }
    @Override
  public void onDestroy() {
        super.onDestroy();
        // Clearing the reference makes later handlers create a new player instead of reusing a
        // released one.
        if (videoItemView != null) {
            videoItemView.stop();
            videoItemView.release();
            videoItemView = null;
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        pauseVideo();
    }
    /**
     * 停止播放
     */
    private void stopVideo() {
        // Every exception in the body is caught and logged, including a null player after
        // onDestroy or a null activity after detach.
        try {
            videoItemView.release();
            // The positions are reset before the orientation request, so a portrait change that
            // follows finds postion -1 and does not reattach the player to a row.
            lastPostion = -1;
            postion=-1;
            // If the screen is in landscape, portrait is requested, so the full-screen layout is
            // left once playback stops.
            if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) { //横屏
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            // The parent is emptied only when it has children, and the row that holds it gets its
            // video_layout shown again.
            FrameLayout frameLayout = (FrameLayout) videoItemView.getParent();
            if (frameLayout != null && frameLayout.getChildCount() > 0) {
                frameLayout.removeAllViews();// 将视频从上级容器中移除
                View itemView = (View) frameLayout.getParent();
                if (itemView != null) {
                    itemView.findViewById(R.id.video_layout).setVisibility(View.VISIBLE);
                }
            }
        }catch (Exception e){
            Log.e("error",e.getMessage());
        }


    }

    private void pauseVideo() {
        if (videoItemView != null) {
            videoItemView.pause();
        }
    }

    private void restartVideo() {
        if (videoItemView != null) {
            videoItemView.reStart();
        }
    }
    /**
     * Set in onAttach only when the host context implements CallBack; otherwise it stays null and
     * every call through it is skipped.
     */
    private LiveFragment.CallBack callBack;

    /**
     * The host hides its views before the full-screen layout is shown and shows them again on
     * portrait or completion; getFullLayout supplies the full-screen container.
     */
    public interface CallBack {
        void show();

        void hide();
        FrameLayout getFullLayout();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof LiveFragment.CallBack) {
            callBack = (LiveFragment.CallBack) context;
        }
    }

    /**
     * 将列表倒序排列
     * @param liveListData
     */
    private void reverseOrderList(LiveListData liveListData){
        // The table list is reversed in place, and a null argument or a null table list is left as
        // it is.
        if(liveListData!=null && liveListData.getTablelist()!=null){
            Collections.reverse(liveListData.getTablelist());
        }
    }

    private boolean isReview(LiveTopData liveTopData){
        // True only for a non-null info whose non-empty live status equals "3".
        return liveTopData!=null && !TextUtils.isEmpty(liveTopData.getLiveStatus()) && liveTopData.getLiveStatus().equals("3");
    }
}
