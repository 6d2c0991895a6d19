/*
 * Hosts an IjkVideoView with a custom media controller, an error layout and a live-line picker,
 * and plays on-demand, live, looping short and looping header videos. The start methods record
 * path and uri, register a connectivity receiver, show or hide the seek bar by live detection,
 * then check the network: with no network the error layout shows; on a non-Wi-Fi network without
 * the saved consent flag a dialog appears, and its confirm button plays uri; otherwise the player
 * resets and starts. Completion and error listeners loop, collapse the view, retry once, or report
 * live failures through submitError, whose server reply fills the error layout. Orientation
 * changes are posted to a Handler. The keep-screen-on window flag is added when playback starts
 * and cleared on pause, on stop and, unless looping, on completion or error. Window calls cast the
 * context to Activity.
 */
package cn.mitano.newsdigest.ui.view;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.net.callback.NetWorkCallBack;
import cn.mitano.newsdigest.net.data.ErrorConnectModel;
import cn.mitano.newsdigest.ui.app.ChinaNetApplication;
import cn.mitano.newsdigest.ui.data.ArticleClickCountListData;
import cn.mitano.newsdigest.ui.data.LiveTopData;
import cn.mitano.newsdigest.ui.data.NewsListData;
import cn.mitano.newsdigest.ui.data.VideoErrorModel;
import cn.mitano.newsdigest.ui.model.DataSource;
import cn.mitano.newsdigest.ui.model.VideoSouce;
import cn.mitano.newsdigest.ui.sharedpreferences.KeyHeightSharepreferences;
import cn.mitano.newsdigest.ui.sharedpreferences.VideoSharedPreferences;
import cn.mitano.newsdigest.ui.util.PhoneUtil;
import cn.mitano.newsdigest.ui.view.media.CustomMediaContoller;
import cn.mitano.newsdigest.ui.view.media.IjkVideoView;
import cn.mitano.newsdigest.ui.widget.ShowNetDialog;

import com.danikula.videocache.HttpProxyCacheServer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * The MediaPlayer listener methods required by the implements clause are separate from playback
 * handling; the IjkVideoView reports through the IMediaPlayer listeners installed in initViews,
 * initActions and startHeaderVideo.
 */
public class VideoItemView extends RelativeLayout implements MediaPlayer.OnInfoListener, MediaPlayer.OnBufferingUpdateListener {


    IjkVideoView mVideoView;
    CustomMediaContoller mediaController;
    private DataSource dataSource;
    /**
     * Container found by R.id.media_contoller, which also holds the live-line view; each start
     * method hides it, and so do release and completion of a non-live video.
     */
    private View view;
    /**
     * inflate with attachToRoot true returns the root passed in, so this is this view itself;
     * padding, layout-param and animation changes made through it resize the whole VideoItemView.
     */
    private View rview;
    private Uri uri;
    private ConnectivityManager connectMgr;
    /**
     * Snapshot of the active network, refreshed by the receiver and by each start method before it
     * decides whether to play.
     */
    private NetworkInfo networkInfo;
    private ShowNetDialog dialog;
    /**
     * Created lazily and set back to null on unregister, so unRegisterReceiver does nothing when
     * no receiver is held.
     */
    private CustomReceiver registerReceiver;
    private String headerUrl;
    private View.OnClickListener stopListener;
    private RelativeLayout errorLayout;
    private RelativeLayout rootLayout;
    private ImageView errorImg;
    private TextView errorText;
    private Context mContext;
    private LiveLineView liveLineView;
    /**
     * Self reference for use inside anonymous classes, where this would mean the inner object.
     */
    private VideoItemView videoItemView;
    /**
     * Last path given to start, startOnline or startShortVideo; the completion and error listeners
     * and the error image retry from it.
     */
    String path;
    /**
     * 记录当前播放位置
     */
    private int currentPostion = -1;
    /**
     * 循环播放
     */
    private boolean isLooping = false;

    /**
     * 播放结束的监听
     */
    public interface CompletionListener {
        public void completion(IMediaPlayer mediaPlayer);
    }

    /**
     * Optional; called only when a non-live video completes.
     */
    private CompletionListener completionListener;

    /**
     * 是否为头部视频
     */
    private boolean isHeadVideo;
    /**
     * 开始的回调
     */
    private CallBack callBack;


    /**
     * Last reply from submitError, or null after a failed report; it decides what a tap on the
     * error image replays.
     */
    private VideoErrorModel videoErrorModel;
    /**
     * Bound to the thread that built the view; onDestroy removes every Runnable posted through it.
     */
    private Handler handler = new Handler();

    private DisplayImageOptions options;

    private boolean portrait;

    private VideoSouce videoSouce;
    /**
     * Alternates 0, 1, 0: the first player error with a network present retries start(path), the
     * second resets it to 0 and reports or shows the error layout, so errors are handled in pairs.
     */
    private int reportCount = 0;

    private String articleId;

    /**
     * Sent as the string "-1" to submitError when a live stream reaches completion.
     */
    private int ERROR_INTERRUPTED = -1;//直播中断
    private VScreenFullCallBack vScreenFullCallBack;

    /**
     * Every constructor runs initData, initViews, initActions in that order: initActions wires the
     * dialog built in initData and the controller, player and error image found in initViews.
     */
    public VideoItemView(Context context) {
        super(context);
        mContext = context;
        initData();
        initViews();
        initActions();
    }

    public void setmContext(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * The dialog is made non-cancelable and ignores outside touches, so it closes only through its
     * own buttons. Images load scaled exactly and cached in memory and on disk.
     */
    private void initData() {
        dataSource = new DataSource(mContext);
        connectMgr = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        networkInfo = connectMgr.getActiveNetworkInfo();
        dialog = new ShowNetDialog(mContext, R.style.my_dialog);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        options = new DisplayImageOptions.Builder()
                .displayer(new SimpleBitmapDisplayer())
                .imageScaleType(ImageScaleType.EXACTLY)
                .considerExifParams(true)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();

        videoSouce = new VideoSouce(mContext);
    }

    public VideoItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initData();
        initViews();
        initActions();
    }

    public VideoItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initData();
        initViews();
        initActions();
    }

    /**
     * Inflates the layout, binds the controller to the player, and installs the completion
     * listener and the line-picker callback.
     */
    private void initViews() {
        videoItemView = this;
        rview = LayoutInflater.from(mContext).inflate(
                R.layout.view_video_item, this, true);
        view = findViewById(R.id.media_contoller);
        liveLineView = (LiveLineView) view.findViewById(R.id.line_view);
        mVideoView = (IjkVideoView) findViewById(R.id.main_video);

        errorImg = (ImageView) findViewById(R.id.img_error);
        errorText = (TextView) findViewById(R.id.text_error);
        mediaController = new CustomMediaContoller(mContext, rview);
        mVideoView.setMediaController(mediaController);
        errorLayout = (RelativeLayout) findViewById(R.id.layout_error);
        mVideoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                if (!isLooping) {
                    clearScreenOn();
                }
                // A non-live or empty path counts as on-demand: it loops when isLooping is set,
                // otherwise the controller hides, the view collapses unless it is the header video
                // or isCanFull is true, and completionListener runs.
                if (TextUtils.isEmpty(path) || !isLive(path)) {
                    if (isLooping) {
                        mVideoView.seekTo(0);
                        mVideoView.start();
                    }
                    view.setVisibility(View.GONE);
                    if (!isHeadVideo && !mVideoView.isCanFull()) {
                        animHideVideo();
                    }
                    if (completionListener != null) {
                        completionListener.completion(mp);
                    }
                } else {
                    // A live stream that completes is treated as an interruption and reported with
                    // ERROR_INTERRUPTED.
                    if (isLive(path)) {
                        submitError(path, ERROR_INTERRUPTED + "");
                    } else {
                        errorLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        // Picking a line switches to that URL through startOnline, which does not stop the current
        // player first.
        liveLineView.setCallBack(new LiveLineView.CallBack() {
            @Override
            public void onClick(String videoUrl) {
                startOnline(videoUrl);
            }
        });
    }

    public void hideSeekBar() {
        if (mediaController != null) {
            mediaController.hideSeekBar();
        }
    }

    public void showSeekBar() {
        if (mediaController != null) {
            mediaController.showHideSeekBar();
        }
    }

    public void hideFull() {
        if (mediaController != null) {
            mediaController.hideFull();
        }
    }

    public void setSeekBarEvent(ViewGroup viewGroup) {
        if (mediaController != null) {
            mediaController.setSeekBarEvent(viewGroup);
        }
    }

    /**
     * Called by each start method; reuses the lazily made receiver and listens for connectivity
     * changes.
     */
    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter(
                ConnectivityManager.CONNECTIVITY_ACTION);
        if (registerReceiver == null) {
            registerReceiver = new CustomReceiver();
        }
        mContext.registerReceiver(registerReceiver, intentFilter);
    }

    private void unRegisterReceiver() {
        if (registerReceiver != null) {
            mContext.unregisterReceiver(registerReceiver);
            registerReceiver = null;
        }
    }


    /**
     * When connectivity changes while playing or while the player status is 1 or 4: on a non-Wi-Fi
     * network without saved consent, it pauses and asks through the dialog; with no network it
     * pauses and shows the no-network error. Wi-Fi changes and idle players are left alone. pause
     * only acts if the player is actually playing.
     */
    class CustomReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connectMgr = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            networkInfo = connectMgr.getActiveNetworkInfo();

            if (networkInfo != null
                    && networkInfo.getType() != ConnectivityManager.TYPE_WIFI
                    && (isPlay() || getCurrentStatus() == 4 || getCurrentStatus() == 1) && !VideoSharedPreferences.isFirstVideoFlowPlay(mContext)) {
                pause();
                showNetDialog();
            } else if (networkInfo == null && (isPlay() || getCurrentStatus() == 4 || getCurrentStatus() == 1)) {
                pause();
                errorText.setText(mContext.getString(R.string.no_network));
                errorLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setShowContoller(boolean isShowContoller) {
        mediaController.setShowContoller(isShowContoller);
    }

    public void setControllerVisiable() {
        mediaController.setVisiable();
    }

    public boolean isPlay() {
        return mVideoView.isPlaying();
    }

    /**
     * Also true when the player status is 1 or 2, not only while isPlaying.
     */
    public boolean isPlayOrBuffer() {
        return mVideoView.isPlaying() || mVideoView.getCurrentStatue() == 1 || mVideoView.getCurrentStatue() == 2;
    }

    /**
     * After a pause that the code itself triggers, the controller's click-to-pause flag is
     * cleared; isClickToPause reports that flag, and reports true when there is no controller.
     */
    public void pause() {
        if (mediaController != null && mVideoView.isPlaying()) {
            mediaController.pause();
            mediaController.setIsclickToPause(false);
        }
    }

    public boolean isClickToPause() {
        return mediaController == null || mediaController.isIsclickToPause();
    }

    public void reStart() {
        if (mediaController != null) {
            mediaController.reStart();
        }
    }

    /**
     * The screen-on flag is always cleared; playback is stopped only if the player reports it is
     * playing.
     */
    public void stop() {
        clearScreenOn();
        if (mVideoView != null && mVideoView.isPlaying()) {
            mVideoView.stopPlayback();
        }
    }

    /**
     * The receiver is registered on mContext, so it is removed here to keep it from outliving the
     * view.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unRegisterReceiver();
    }


    /**
     * Wires the dialog buttons, controller callbacks, player error listener, error-image tap and
     * full-screen callbacks.
     */
    private void initActions() {
        dialog.setListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming the mobile-data dialog resumes a paused player, starts an idle one,
                // or restarts a playing one on uri. It then saves the consent flag, so later start
                // calls on mobile data skip the dialog.
                if (uri != null) {
                    errorLayout.setVisibility(View.GONE);
                    if (mVideoView.isPause()) {
                        reStart();
                    } else if (!mVideoView.isPlaying()) {
                        mVideoView.setVideoURI(uri);
                        mVideoView.start();
                    } else {
                        mVideoView.stopPlayback();
                        mVideoView.setVideoURI(uri);
                        mVideoView.start();
                    }
                    VideoSharedPreferences.saveFirstVideoFlowPlay(mContext, true);
                }
            }
        });

        // The dialog's stop button is forwarded to the listener set with setStopListener, if there
        // is one.
        dialog.setStopListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (stopListener != null) {
                    stopListener.onClick(v);
                }
            }
        });

        // Controller play and pause set or clear the keep-screen-on flag and are passed on to
        // callBack.
        mediaController.setCallBack(new CustomMediaContoller.CallBack() {
            @Override
            public void play() {
                keeyScreenOn();
                if (callBack != null) {
                    callBack.play();
                }
            }

            @Override
            public void pause() {
                clearScreenOn();
                if (callBack != null) {
                    callBack.pause();
                }
            }
        });
        // The network is read fresh here, not from the cached field. With a network, the first
        // error retries start(path); the second reports a live path through submitError with the
        // error code, or shows the error layout for other paths. The listener returns true only
        // when a network is present. Example: two errors on an rtmp stream give one retry, then
        // one report.
        mVideoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mediaPlayer, int what, int extra) {
                boolean isHaveError = false;
                Log.e("tag", "onError=" + what);
                if (!isLooping) {
                    clearScreenOn();
                }
                ConnectivityManager connectMgr = (ConnectivityManager) mContext
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connectMgr.getActiveNetworkInfo();
                if (networkInfo != null) {
                    isHaveError = true;
                    reportCount++;
                    if (reportCount == 1) {
                        start(path);
                    } else {
                        reportCount = 0;
                        if (isLive(path)) {
                            submitError(path, what + "");
                        } else {
                            errorLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
                return isHaveError;
            }
        });
        // With a server error model, a tap replays only if the model allows refresh, preferring
        // its video URL over path; with no model it always retries path.
        errorImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoErrorModel != null) {
                    if (videoErrorModel.isCanRefresh()) {
                        if (!TextUtils.isEmpty(videoErrorModel.getVideoUrl())) {
                            start(videoErrorModel.getVideoUrl());
                        } else {
                            start(path);
                        }
                        errorLayout.setVisibility(GONE);
                    }
                } else {
                    start(path);
                }
            }
        });

        // Entering full screen grows the view from 200dp to the display height, leaving shrinks it
        // back, and each notifies vScreenFullCallBack.
        mediaController.setScreenCallBack(new CustomMediaContoller.ScreenCallBack() {
            @Override
            public void mFull() {
                animShowVideo();
                if (vScreenFullCallBack != null) {
                    vScreenFullCallBack.full();
                }
            }

            @Override
            public void mHide() {
                animHideVideo();
                if (vScreenFullCallBack != null) {
                    vScreenFullCallBack.close();
                }
            }
        });

    }

    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int i) {

    }

    @Override
    public boolean onInfo(MediaPlayer mediaPlayer, int i, int i1) {

        return false;
    }


    public long getPalyPostion() {
        return mVideoView.getCurrentPosition();
    }


    /**
     * Unregisters the receiver before releasing the player, so connectivity broadcasts no longer
     * reach a released player.
     */
    public void release() {
        unRegisterReceiver();
        mVideoView.release(true);
        view.setVisibility(View.GONE);
    }

    public void setCompletionListener(CompletionListener completionListener) {
        this.completionListener = completionListener;
    }

    /**
     * 屏幕方向变化
     *
     * @param newConfig
     */
    public void onChanged(Configuration newConfig) {
        Log.e("devtag", "onchange");
        portrait = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT;
        doOnConfigurationChanged(portrait);
    }

    /**
     * Posted to the handler, so the change runs after the current message finishes. In landscape
     * the window goes full screen, and a right padding of 20dp is added only when a saved key
     * height is above 0; portrait restores the action bar and clears the padding.
     */
    public void doOnConfigurationChanged(final boolean portrait) {
        if (mVideoView != null) {
            handler.post(new Runnable() {
                @Override
                @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
                public void run() {
                    setFullScreen(!portrait);
                    if (portrait) {
                        mediaController.setFullOpen();
                        rview.setPadding(0, 0, 0, 0);
                    } else {
                        if (KeyHeightSharepreferences.getKeyHeight(mContext) > 0) {
                            rview.setPadding(0, 0, PhoneUtil.dip2px(mContext, 20f), 0);
                        }
                        mediaController.setFullClose();
                    }
                    ViewGroup.LayoutParams layoutParams = rview.getLayoutParams();
                    if (layoutParams != null) {
                        layoutParams.height = portrait ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.MATCH_PARENT;
                        layoutParams.width = portrait ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.MATCH_PARENT;
                        rview.setLayoutParams(layoutParams);
                    }
                }
            });
        }
    }

    /**
     * Sets the height to 200dp, the same collapsed height that animHideVideo ends at.
     */
    public void doPortraitChanged() {
        if (mVideoView != null) {
            handler.post(new Runnable() {
                @Override
                @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
                public void run() {
                    ViewGroup.LayoutParams layoutParams = rview.getLayoutParams();
                    if (layoutParams != null) {
                        layoutParams.height = PhoneUtil.dip2px(mContext, 200f);
                        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        rview.setLayoutParams(layoutParams);
                    }
                }
            });
        }
    }

    /**
     * Runnables posted through other Handler instances, such as the delayed one in
     * startHeaderVideo, are not removed.
     */
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Acts only when the context is an AppCompatActivity: it hides or shows the support action
     * bar, sets or clears FLAG_FULLSCREEN and FLAG_LAYOUT_NO_LIMITS, and sets the controller's
     * full-screen state.
     */
    private void setFullScreen(boolean isFull) {
        if (mContext != null && mContext instanceof AppCompatActivity) {
            ActionBar supportActionBar = ((AppCompatActivity) mContext).getSupportActionBar();
            if (supportActionBar != null) {
                if (isFull) {
                    supportActionBar.hide();
                } else {
                    supportActionBar.show();
                }
            }

            WindowManager.LayoutParams params = ((Activity) mContext).getWindow()
                    .getAttributes();
            if (isFull) {
                params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                ((Activity) mContext).getWindow().setAttributes(params);
                ((Activity) mContext).getWindow().addFlags(
                        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                mediaController.setFullClose();
            } else {
                params.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
                ((Activity) mContext).getWindow().setAttributes(params);
                ((Activity) mContext).getWindow().clearFlags(
                        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                mediaController.setFullOpen();
            }
        }
    }

    /**
     * Returns -1 when there is no player; otherwise the player's raw status code.
     */
    public int getCurrentStatus() {
        return mVideoView == null ? -1 : mVideoView.getCurrentStatue();
    }

    public String getHeaderUrl() {
        return headerUrl;
    }

    /**
     * Plays a looping header video with no controller through the HttpProxyCacheServer proxy URL.
     * Unlike start, it registers no receiver and skips the network check and the mobile-data
     * dialog. The placeholder imageView is hidden, and this view shown, one second after buffering
     * ends.
     */
    public void startHeaderVideo(String path, final ImageView imageView) {
        headerUrl = path;
        isLooping = true;
        isHeadVideo = true;
        mediaController.setShowContoller(false);
        mediaController.setLooping();
        mediaController.setHeadVideo(isHeadVideo);
        uri = Uri.parse(path);
        mVideoView.setmCurrentAspectRatio(1);
        if (mediaController != null) {
            mediaController.setPauseImageHide();
        }
        if (mVideoView.isPlaying()) {
            mVideoView.stopPlayback();
        }
        mVideoView.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer iMediaPlayer, int i, int i1) {

                switch (i) {
                    case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (imageView != null) {
                                    imageView.setVisibility(INVISIBLE);
                                }
                                videoItemView.setVisibility(VISIBLE);
                            }
                        }, 1000);
                        break;
                }
                return false;
            }
        });
        // The proxy serves the stream through a local URL so it can be cached.
        HttpProxyCacheServer proxy = ChinaNetApplication.getProxy(mContext);
        String proxyUrl = proxy.getProxyUrl(path);
        mVideoView.setVideoPath(proxyUrl);
        mVideoView.start();
    }


    public void setCurrentPostion(int currentPostion) {
        this.currentPostion = currentPostion;
    }

    public int getCurrentPostion() {
        return currentPostion;
    }

    public void setStopListener(OnClickListener stopListener) {
        this.stopListener = stopListener;
    }

    public void start(String path) {
        start(path, false);
    }

    /**
     * An empty or null path is ignored and no state changes. Live paths hide the seek bar, and
     * isReview then shows it again; for example, a path ending in .m3u8 with isReview true ends
     * with the seek bar visible.
     */
    public void start(String path, boolean isReview) {
        Log.e("tag", "path=" + path);
        if (!TextUtils.isEmpty(path)) {
            this.path = path;
            uri = Uri.parse(path);
            registerReceiver();
            if (path.startsWith("rtmp://") || path.startsWith("rtsp://") || path.endsWith(".m3u8")) {
                hideSeekBar();
            } else {
                showSeekBar();
            }
            if (isReview) {
                showSeekBar();
            }
            view.setVisibility(View.GONE);
            // Stops any current playback, clearing the screen-on flag, before the new source is
            // set.
            stop();
            mVideoView.setRender(1);
            if (mediaController != null) {
                mediaController.start();
                mediaController.setPauseImageHide();
            }

            // uri is assigned before this check because, on mobile data without consent, playback
            // waits for the dialog's confirm button, which plays uri.
            networkInfo = connectMgr.getActiveNetworkInfo();
            if (networkInfo == null) {
                errorText.setText(mContext.getString(R.string.no_network));
                errorLayout.setVisibility(View.VISIBLE);
            } else if (networkInfo != null
                    && networkInfo.getType() != ConnectivityManager.TYPE_WIFI && !VideoSharedPreferences.isFirstVideoFlowPlay(mContext)) {
                showNetDialog();
            } else {
                errorLayout.setVisibility(View.GONE);
                // The screen-on flag is set only on this branch, where playback actually starts.
                mVideoView.reset();
                if (!mVideoView.isPlaying()) {
                    mVideoView.setVideoURI(uri);
                    mVideoView.start();
                } else {
                    mVideoView.stopPlayback();
                    mVideoView.setVideoURI(uri);
                    mVideoView.start();
                }
                keeyScreenOn();
            }
        }
    }

    /**
     * Differs from start: no empty-path check, no stop or setRender call, no screen-on flag; it
     * resets and plays directly once the network check passes. A null path would fail in the
     * prefix checks.
     */
    public void startOnline(String path) {
        if (isPlay() && mediaController != null) {
            mediaController.showPauseImage();
        }
        this.path = path;
        uri = Uri.parse(path);
        registerReceiver();
        if (path.startsWith("rtmp://") || path.startsWith("rtsp://") || path.endsWith(".m3u8")) {
            hideSeekBar();
        } else {
            showSeekBar();
        }
        view.setVisibility(View.GONE);
        if (mediaController != null) {
            mediaController.start();
            mediaController.setPauseImageHide();
        }

        networkInfo = connectMgr.getActiveNetworkInfo();
        if (networkInfo == null) {
            errorText.setText(mContext.getString(R.string.no_network));
            errorLayout.setVisibility(View.VISIBLE);
        } else if (networkInfo != null
                && networkInfo.getType() != ConnectivityManager.TYPE_WIFI && !VideoSharedPreferences.isFirstVideoFlowPlay(mContext)) {
            showNetDialog();
        } else {
            errorLayout.setVisibility(View.GONE);
            mVideoView.reset();
            mVideoView.setVideoURI(uri);
            mVideoView.start();
        }
    }


    /**
     * Fills the line picker and shows it.
     */
    public void setLineData(List<NewsListData.NewsItemData> urls) {
        liveLineView.setData(urls);
        liveLineView.setVisibility(VISIBLE);
    }

    /**
     * Passes the status URL on only for a live item flagged isXianchang, with live status "1" and
     * a non-empty status URL.
     */
    public void setXCState(LiveTopData topData) {
        if (topData != null) {
            if (topData.isXianchang() && "1".equals(topData.getLiveStatus()) && !TextUtils.isEmpty(topData.getStatusUrl())) {//现场直播
                mediaController.setXCState(topData.getStatusUrl());
            }
        }
    }

    public void setOnLineText(int count) {
        mediaController.setOnLineText(count);
    }

    /**
     * 开始的回调
     */
    public interface CallBack {
        void play();

        void pause();
    }

    public interface ErrorCallBack {
        void error(String url, int errorCode);
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * A null model just shows the layout, keeping the old image and text. With a picture URL the
     * layout appears after the image loads or fails, not if loading is cancelled; with no picture
     * it appears at once. The text changes only when the message is non-empty.
     */
    public void setVideoError(VideoErrorModel videoErrorModel) {
        this.videoErrorModel = videoErrorModel;
        if (null == videoErrorModel) {
            errorLayout.setVisibility(VISIBLE);
            return;
        }
        if (!TextUtils.isEmpty(videoErrorModel.getPicUrl())) {
            ImageLoader.getInstance().displayImage(videoErrorModel.getPicUrl(), errorImg, options, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                    errorLayout.setVisibility(VISIBLE);
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    errorLayout.setVisibility(VISIBLE);
                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });
        } else {
            errorLayout.setVisibility(VISIBLE);
        }
        if (!TextUtils.isEmpty(videoErrorModel.getMessage())) {
            errorText.setText(videoErrorModel.getMessage());
        }
    }

    /**
     * 视频错误间隔时间重放
     */
    public void errotReplyVideo(String videoUrl) {
        // Retries only when nothing is playing and the error layout is showing, so a timer can
        // call this repeatedly without restarting healthy playback. The layout is hidden before
        // start, which shows it again when there is still no network.
        if (!isPlay() && errorLayout.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(videoUrl)) {
            errorLayout.setVisibility(View.GONE);
            start(videoUrl);
        }
    }

    /**
     * 获取在线观看人数
     *
     * @param newsType
     * @param articleId
     */
    public void getOnlineCountNet(int newsType, String articleId) {
        if (newsType == 9997) {//在线观看人数
            List<String> articleIds = new ArrayList<>();
            articleIds.add(articleId);
            dataSource.getArticleClickCount(articleIds, new NetWorkCallBack() {
                @Override
                public void onSuccess(Object obj) {
                    ArticleClickCountListData model = (ArticleClickCountListData) obj;
                    setOnLineText(model.articleClickList.get(0).clickCount);
                }

                @Override
                public void onError(ErrorConnectModel errorConnectModel) {
                    setOnLineText(0);
                }
            }, "");
        }
    }

    public static boolean isLive(String path) {
        return !TextUtils.isEmpty(path) && (path.startsWith("rtmp://") || path.startsWith("rtsp://") || path.endsWith(".m3u8"));
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    /**
     * 上报播放错误
     *
     * @param path
     * @param errorMsg
     */
    public void submitError(String path, String errorMsg) {
        if (TextUtils.isEmpty(articleId) || !isLive(path)) {
            return;
        }
        videoSouce.submitError(articleId, path, errorMsg, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object obj) {
                if (obj != null) {
                    setVideoError((VideoErrorModel) obj);
                    videoItemView.stop();
                    videoItemView.release();
                }
            }

            @Override
            public void onError(ErrorConnectModel errorConnectModel) {
                setVideoError(null);
            }
        });
    }

    /**
     * The cast assumes mContext is an Activity.
     */
    private void keeyScreenOn() {
        ((Activity) mContext).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private void clearScreenOn() {
        ((Activity) mContext).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Shows the dialog only if it is not already showing and the activity is not finishing.
     */
    private void showNetDialog() {
        if(dialog != null){
            if(!dialog.isShowing()){
                if(!((Activity)mContext).isFinishing()){
                    dialog.show();
                }
            }
        }
    }


    /**
     * 滑动时显示或隐藏播放时间View
     *
     * @param isShow
     */
    public void scrollShowTimeView(boolean isShow) {
        mediaController.scrollShowTimeView(isShow);
    }

    /**
     * 触摸事件处理
     *
     * @param MychangeView
     */
    public void setOnTouchInterface(CustomMediaContoller.onTouchInterface MychangeView) {
        mediaController.setOnTouchInterface(MychangeView);
    }

    /**
     * 播放短视频，循环播放
     *
     * @param path
     */
    public void startShortVideo(String path) {
        if (!TextUtils.isEmpty(path)) {
            isLooping = true;
            mediaController.setLooping();
            uri = Uri.parse(path);
            this.path = path;
            uri = Uri.parse(path);
            registerReceiver();
            hideSeekBar();
            view.setVisibility(View.GONE);
            stop();
            mVideoView.setRender(1);
            if (mediaController != null) {
                mediaController.start();
                mediaController.setPauseImageHide();
            }

            networkInfo = connectMgr.getActiveNetworkInfo();
            if (networkInfo == null) {
                errorText.setText(mContext.getString(R.string.no_network));
                errorLayout.setVisibility(View.VISIBLE);
            } else if (networkInfo != null
                    && networkInfo.getType() != ConnectivityManager.TYPE_WIFI && !VideoSharedPreferences.isFirstVideoFlowPlay(mContext)) {
                showNetDialog();
            } else {
                errorLayout.setVisibility(View.GONE);
                mVideoView.reset();
                if (!mVideoView.isPlaying()) {
                    mVideoView.setVideoURI(uri);
                    mVideoView.start();
                } else {
                    mVideoView.stopPlayback();
                    mVideoView.setVideoURI(uri);
                    mVideoView.start();
                }
                keeyScreenOn();
            }
        }

    }

    /**
     * 横屏动画隐藏
     */
    private void animHideVideo(){
        // Over 200 ms, the height goes from the display height down to 200dp converted by
        // PhoneUtil.dip2px, and each frame writes the value into the layout params.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(PhoneUtil.getDisplayHeight(mContext),PhoneUtil.dip2px(mContext,200));
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int values = (int)valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = rview.getLayoutParams();
                if(layoutParams != null){
                    layoutParams.height = values;
                    rview.setLayoutParams(layoutParams);
                }
            }
        });
        valueAnimator.setDuration(200);
        valueAnimator.start();
    }

    /**
     * 竖屏动画显示
     */
    private void animShowVideo(){
        // The reverse of animHideVideo: over 200 ms, the height grows from 200dp to the display
        // height.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(PhoneUtil.dip2px(mContext,200),PhoneUtil.getDisplayHeight(mContext));
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int values = (int)valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = rview.getLayoutParams();
                if(layoutParams != null){
                    layoutParams.height = values;
                    rview.setLayoutParams(layoutParams);
                }
            }
        });
        valueAnimator.setDuration(200);
        valueAnimator.start();
    }

    /**
     * Overloads setCallBack by parameter type, so a call with a bare null argument is ambiguous
     * and needs a cast.
     */
    public void setCallBack(VScreenFullCallBack vScreenFullCallBack){
        this.vScreenFullCallBack = vScreenFullCallBack;
    }
    /**
     * full is called after the grow animation starts, and close after the shrink animation starts.
     */
    public interface VScreenFullCallBack{
        void full();
        void close();
    }
}
