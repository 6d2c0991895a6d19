/*
 * Shows the detail of one broadcast item and plays its audio. initData creates the presenter, and
 * initActions builds the AudioPlayer on the seek bar, wires the previous, play and next buttons,
 * and asks the presenter for the detail. The detail arrives in sendCodeSuccess, which fills the
 * icons and texts. Playback time comes in as a TransceiverAudioEvent through onEvent and is
 * written to the two time labels. The loaded detail also enables the menu row, which opens
 * SubscribeActivity for that menu.
 */
package cn.mitano.newsdigest.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.contract.TranceiverDetailContract;
import cn.mitano.newsdigest.ui.data.TraceiverDetailModle;
import cn.mitano.newsdigest.ui.event.BaseEvent;
import cn.mitano.newsdigest.ui.event.TransceiverAudioEvent;
import cn.mitano.newsdigest.ui.fragment.TransceiverFragment;
import cn.mitano.newsdigest.ui.presenter.TraceiverDetailPresenter;
import cn.mitano.newsdigest.ui.sharedpreferences.SubscribeUtil;
import cn.mitano.newsdigest.ui.util.AudioPlayer;
import cn.mitano.newsdigest.ui.view.LoginTopView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.github.lzyzsd.jsbridge.BridgeWebView;

/**
 * 广播类型
 *
 */
public class TransceiverDetailActivity extends BaseTintActivity implements TranceiverDetailContract.View, TransceiverFragment.CallBack {

    private TraceiverDetailPresenter presenter;

    /**
     * Stays null until sendCodeSuccess delivers the detail, and the menu row click checks it, so
     * taps before then do nothing.
     */
    private TraceiverDetailModle traceiverDetailModle;

    @BindView(R.id.view_top_bar)
    LoginTopView loginTopView;

    @BindView(R.id.img_icon)
    SimpleDraweeView iconImg;

    @BindView(R.id.text_top)
    TextView menuTitle;

    @BindView(R.id.layout_meau)
    RelativeLayout meunLayout;

    @BindView(R.id.img_title)
    SimpleDraweeView titleImg;

    @BindView(R.id.text_title)
    TextView titleText;

    @BindView(R.id.text_time_current)
    TextView currentText;

    @BindView(R.id.text_time_total)
    TextView totalText;

    @BindView(R.id.skbProgress)
    SeekBar seekBar;

    @BindView(R.id.img_last)
    ImageView lastImg;

    @BindView(R.id.img_play)
    ImageView playImg;

    @BindView(R.id.img_next)
    ImageView nextImg;

    @BindView(R.id.view_line)
    View viewLine;

    @BindView(R.id.text_describe)
    TextView describeText;

    @BindView(R.id.webview)
    BridgeWebView webView;

    private AudioPlayer audioPlayer;
    /**
     * State of the play button, which moves between STATE_INIT, STATE_PLAY and STATE_PAUSE. It
     * starts at -1, equal to STATE_INIT, so the first tap starts playback, and the previous and
     * next buttons never change it.
     */
    private int audioState = -1;
    private int STATE_PLAY = 1; //当前状态为播放
    private int STATE_PAUSE = 2; //当前状态为暂停
    private int STATE_INIT = -1;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_transceiver_detail;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        presenter = new TraceiverDetailPresenter(this, this);

    }

    @Override
    public void initView() {



        WebSettings wSet = webView.getSettings();
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        wSet.setGeolocationEnabled(true);// 开启地理定位

        // With the app cache off and LOAD_NO_CACHE set below, pages are loaded from the network
        // and not from cache.
        wSet.setAppCacheEnabled(false);// 是否使用缓存

        wSet.setBuiltInZoomControls(true);// 使用内置缩放机制

        wSet.setDisplayZoomControls(false);// 不展示内置缩放控件 隐藏右下角的缩放 放大和缩小 按钮
        wSet.setUseWideViewPort(true);
        wSet.setLoadsImagesAutomatically(true);
        wSet.setSaveFormData(true);// 保存表单数据
        wSet.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        wSet.setSupportZoom(true);
        wSet.setCacheMode(WebSettings.LOAD_NO_CACHE); // 设置缓存模式
        wSet.setDomStorageEnabled(true);
        wSet.setJavaScriptCanOpenWindowsAutomatically(true);
        // Passwords are not saved and file access is turned off, while form data saving stays on.
        wSet.setSavePassword(false);
        wSet.setAllowFileAccess(false);

    }

    @Override
    public void initActions() {
        //辅助播放工具类
        audioPlayer = new AudioPlayer(seekBar);


            loginTopView.setBackImg(R.drawable.back);

        loginTopView.setTitleText("", 0);
        seekBar.setPadding(0, 0, 0, 0);

        //上一首按钮
        lastImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                audioPlayer.playLast();
            }
        });
        //下一首按钮
        nextImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                audioPlayer.playNext();
            }
        });
        //播放按钮
        playImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trace from -1 (init): a tap calls play(), sets state 1 and shows the stop icon;
                // the next tap calls pause(), sets state 2 and shows the play icon; the next calls
                // restore() and returns to 1. The icon always shows what the next tap will do.
                if (audioState == STATE_INIT) {
                    Log.e("tag", "STATE_INIT");
                    playImg.setImageResource(R.drawable.video_stop_btn);
                    audioState = STATE_PLAY;
                    audioPlayer.play();
                } else if (audioState == STATE_PLAY) {
                    Log.e("tag", "STATE_PLAY");
                    audioState = STATE_PAUSE;
                    playImg.setImageResource(R.drawable.video_play_btn);
                    audioPlayer.pause();
                } else if (audioState == STATE_PAUSE) {
                    Log.e("tag", "STATE_PAUSE");
                    audioState = STATE_PLAY;
                    playImg.setImageResource(R.drawable.video_stop_btn);
                    audioPlayer.restore();
                }
            }
        });
        presenter.getDetailNet("");
        //访问频道
        meunLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (traceiverDetailModle != null) {
                    Intent intent = new Intent(TransceiverDetailActivity.this, SubscribeActivity.class);
                    // Passes, under key "data", the item data that SubscribeUtil returns for the
                    // menu id of the loaded detail.
                    intent.putExtra("data", SubscribeUtil.getItemData(TransceiverDetailActivity.this, traceiverDetailModle.getList().getMenuId()));
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void sendCodeSuccess(TraceiverDetailModle traceiverDetailModle) {
        // The model is stored first so the menu row click can act on it, and the URL strings are
        // parsed into Uri values for the Fresco image views.
        this.traceiverDetailModle = traceiverDetailModle;
        iconImg.setImageURI(Uri.parse(traceiverDetailModle.getList().getMenuIcon()));
        titleImg.setImageURI(Uri.parse(traceiverDetailModle.getList().getImageUrl()));
        menuTitle.setText(traceiverDetailModle.getList().getMenuName());
        describeText.setText(traceiverDetailModle.getList().getDescription());
        titleText.setText(traceiverDetailModle.getList().getTitle());
        Log.e("tag", "title=" + traceiverDetailModle.getList().getTitle());

    }


    @Override
    public void onEvent(BaseEvent event) {
        // super.onEvent runs for every event, and only audio events update the labels. For
        // example, a current time of 01:20 and a total of 03:45 appear as "01:20" and "/03:45"
        // side by side.
        super.onEvent(event);
        if (event instanceof TransceiverAudioEvent) {
            currentText.setText(((TransceiverAudioEvent) event).getCurrentTime());
            totalText.setText("/" + ((TransceiverAudioEvent) event).getTotalTime());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both calls use the audioPlayer created in initActions.
        audioPlayer.stop();
        audioPlayer.cancelTimer();
    }


    @Override
    public void callBack(String title) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds all @BindView fields in one step, and the listeners and web settings set elsewhere
        // rely on these fields being non-null.
        ButterKnife.bind(this);
    }

    @Override
    public void finish() {
        super.finish();
        // After finishing is requested, all children of the decor view, the web view included, are
        // removed at once.
        ViewGroup view = (ViewGroup) getWindow().getDecorView();
        view.removeAllViews();

    }
}
