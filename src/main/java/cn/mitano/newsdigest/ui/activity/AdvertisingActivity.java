/*
 * Shows a full-screen splash ad with a 3-second countdown ring. It leaves through the presenter's
 * showNextActivity once three flags are all set: dataReady by either sendMessage overload, isTime
 * by MyHandler, and isProgressDown by the ring's progress listener. Whichever sets its flag last
 * triggers the move on, and tapping the ring skips at once. Tapping the ad records the click, then
 * dispatches on the ad's click type to an article, the in-app web view in MainActivity, an outside
 * web view or another installed app.
 */
package cn.mitano.newsdigest.ui.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.net.util.AppUtil;
import cn.mitano.newsdigest.ui.constant.MainListConstant;
import cn.mitano.newsdigest.ui.contract.AdvertisingContract;
import cn.mitano.newsdigest.ui.data.AdTyepData;
import cn.mitano.newsdigest.ui.data.NewsListData;
import cn.mitano.newsdigest.ui.event.SplashEvent;
import cn.mitano.newsdigest.ui.presenter.AdvertisingPresenter;
import cn.mitano.newsdigest.ui.util.AdvertisingUtil;
import cn.mitano.newsdigest.ui.util.DebugUtil;
import cn.mitano.newsdigest.ui.util.GoActivityUtil;
import cn.mitano.newsdigest.ui.util.PhoneUtil;
import cn.mitano.newsdigest.ui.view.CircleTextProgressbar;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class AdvertisingActivity extends BaseTintActivity implements AdvertisingContract.View {
    MyHandler mHandler;
    @BindView(R.id.ad_layout)
    RelativeLayout adLayout;
    @BindView(R.id.bg)
    ImageView image;
    @BindView(R.id.img_ad)
    GifImageView adImg;
    @BindView(R.id.skip_text)
    CircleTextProgressbar circleTextProgressbar;
    Button skip;
    AdvertisingPresenter mPresenter;
    private String imageUrl, clikcUrl;
    /**
     * Set by either sendMessage overload; every branch in initActions calls one of them before
     * mPresenter.start(), so it is true from then on.
     */
    boolean dataReady;
    /**
     * Set when the delayed message 0 arrives, 3000 ms after initActions.
     */
    boolean isTime;
    private DisplayImageOptions options;
    private AdTyepData adTyepData;
    private AdvertisingUtil advertisingUtil;
    /**
     * Key for the AdTyepData read back from the saved instance bundle.
     */
    public static String ADVERTISINGACTIVITY_DATA = "advertisingactivity_data";
    /**
     * Values compared against AdTyepData.getClickType() in the ad click handler; TYPE_OUT_WEBVIEW
     * and TYPE_NO_CLICK are also passed as content types to GoActivityUtil.
     */
    public static int TYPE_ARTICLEID = 1;
    public static int TYPE_WEBVIEW = 5;
    public static int TYPE_NO_CLICK = 11;
    public static int TYPE_OUT_WEBVIEW = 13;
    public static int TYPE_THIRD_APP = 14;
    /**
     * Compared against AdTyepData.getResType(); PNG and GIF both load through ImageLoader, and MP4
     * does nothing here.
     */
    public static int RES_TYPE_PNG = 1;
    public static int RES_TYPE_GIF = 2;
    public static int RES_TYPE_MP4 = 3;
    /**
     * Set when the ring reports progress 0; the ring is stopped in onPause, so this can lag behind
     * isTime.
     */
    boolean isProgressDown = false;
    /**
     * Copied from the restored AdTyepData; only 1 makes initActions show the saved ad, and the
     * default -1 never does.
     */
    int state = -1;


    @Override
    public int getContentLayoutId() {
        return R.layout.activity_advertising;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mHandler = new MyHandler(this);
        mPresenter = new AdvertisingPresenter(this, this);

        // Restores the ad URLs and AdTyepData saved under these keys; on a fresh start all stay
        // null and state stays -1.
        if (savedInstanceState != null) {
            imageUrl = savedInstanceState.getString("imageUrl");
            clikcUrl = savedInstanceState.getString("clickUrl");
            adTyepData = (AdTyepData) savedInstanceState.getSerializable(ADVERTISINGACTIVITY_DATA);
            if (adTyepData != null) {
                state = adTyepData.getState();
            }
        }
        // Disk caching is what lets the GIF branch of sendMessage find the downloaded file in the
        // loader's disk cache.
        options = new DisplayImageOptions.Builder().
                imageScaleType(ImageScaleType.EXACTLY)
                .considerExifParams(true)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        DebugUtil.debug(">>>>>AdvertisingActivity>>>>>>>>>>");

        advertisingUtil = new AdvertisingUtil();
    }

    @Override
    public void initView() {
    }

    @Override
    public void initActions() {
        circleTextProgressbar.setOutLineColor(Color.TRANSPARENT);
        circleTextProgressbar.setInCircleColor(Color.argb(102, 255, 255, 255));
        circleTextProgressbar.setProgressColor(Color.parseColor("#FD2A26"));
        circleTextProgressbar.setProgressLineWidth(PhoneUtil.dip2px(this, 2.0F));
        // The ring's 3000 ms matches the delayed message below, so both gates normally finish
        // together.
        circleTextProgressbar.setTimeMillis(3000L);
        // Message 0 is the timer gate; it is removed on skip, on the listener's exit path and in
        // onDestroy, so it cannot start a second exit.
        mHandler.sendEmptyMessageDelayed(0, 3000);
        AppUtil.getChannelName(this);

        // Only a restored state of 1 with a saved image URL shows the ad and background here;
        // every other case marks data ready with no ad shown.
        if (state == 1) {
            if (!TextUtils.isEmpty(imageUrl)) {
                sendMessage(imageUrl, clikcUrl);
                showBg();
            } else {
                sendMessage();
            }
        } else {
            sendMessage();
        }
        mPresenter.start();

        circleTextProgressbar.setProgressType(CircleTextProgressbar.ProgressType.COUNT_BACK);
        circleTextProgressbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skipping ignores the three flags and leaves at once.
                mHandler.removeMessages(0);
                showNextActivity();
            }
        });
        circleTextProgressbar.setCountdownProgressListener(1, new CircleTextProgressbar.OnCountdownProgressListener() {
            @Override
            public void onProgress(int what, int progress) {
                // COUNT_BACK counts down, so progress 0 means the ring has run out; the exit
                // happens here only if the timer message has already arrived.
                if (progress == 0) {
                    isProgressDown = true;
                    if (dataReady && isTime) {
                        mHandler.removeMessages(0);
                        showNextActivity();
                    }
                }
            }
        });
    }

    /**
     * Handles the delayed timer message, holding the activity through a WeakReference so a queued
     * message does not hold it strongly.
     */
    private static class MyHandler extends Handler {
        WeakReference<AdvertisingActivity> _activity;

        public MyHandler(AdvertisingActivity activity) {
            _activity = new WeakReference<AdvertisingActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Any message marks the timer done; it exits only if the countdown already finished,
            // otherwise the progress listener exits later when it sees isTime.
            _activity.get().isTime = true;
            if (_activity.get().dataReady && _activity.get().isProgressDown) {
                _activity.get().showNextActivity();
            }
        }
    }

    @Override
    public void sendMessage() {
        dataReady = true;
        DebugUtil.debug(">>>>>sendMessage>>>>>>>>>>");
        if (isTime && !isFinishing() && isProgressDown) {
            showNextActivity();
        }
    }


    @Override
    public void sendMessage(final String imageurl, final String htmlurl) {
        adImg.setVisibility(View.VISIBLE);
        Log.e("tag", "imageurl=" + imageurl);
        // With no AdTyepData the image view is made visible but nothing is loaded into it.
        if (adTyepData != null) {
            if (adTyepData.getResType() == RES_TYPE_PNG) {
                ImageLoader.getInstance().displayImage(imageurl, adImg, options);
            } else if (adTyepData.getResType() == RES_TYPE_GIF) {
                ImageLoader.getInstance().displayImage(imageurl, adImg, options);
                // If the GIF is already in the disk cache it replaces the loader's image with an
                // animated drawable looping 65535 times; with no cached file only the loader's
                // display stays, and errors reading the file are ignored.
                try {

                    File file = ImageLoader.getInstance().getDiskCache().get(imageurl);
                    if (file != null) {
                        GifDrawable drawable = new GifDrawable(file);
                        drawable.setLoopCount(65535);
                        adImg.setImageDrawable(drawable);
                    }
                } catch (Exception e) {

                }
            } else if (adTyepData.getResType() == RES_TYPE_MP4) {

            }
        }
        adImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks do nothing without a click URL or ad data; otherwise the click is
                // recorded before dispatching on the click type.
                if (!TextUtils.isEmpty(htmlurl) && adTyepData != null) {
                    adClickTrack();
                    if (adTyepData.getClickType() == TYPE_ARTICLEID) {
                        // For article ads, the entry of getClickUrl at the ad's number is used, as
                        // SplashPresenter picks it. A missing entry or a blank clickurl makes the
                        // click a no-op.
                        List<NewsListData.NewsItemData> clickUrlData = adTyepData.getClickUrl();
                        if (clickUrlData != null && clickUrlData.size() > adTyepData.getNumber()) {
                            NewsListData.NewsItemData model = clickUrlData.get(adTyepData.getNumber());
                            if (model != null) {
                                if (!TextUtils.isEmpty(model.getClickurl())) {
                                    advertisingUtil.start(AdvertisingActivity.this, model.getClickurl());
                                }
                            }
                        }
                    } else if (adTyepData.getClickType() == TYPE_WEBVIEW) {
                        // Builds a web-view ad item and hands it to MainActivity, clearing
                        // activities above it, then finishes this screen.
                        NewsListData.NewsItemData mData = new NewsListData.NewsItemData();
                        mData.setArtUrl(htmlurl);
                        mData.setContentType(MainListConstant.WEBVIEW_AD);
                        mData.setToMain(true);
                        mData.setShareUrl(htmlurl);
                        mData.setShareImgUrl(imageurl);
                        mData.setTitle(" ");
                        Intent intent = new Intent(AdvertisingActivity.this, MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra(MainActivity.INTENT_TYPE, MainActivity.INTENT_AD);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable(MainActivity.AD_DATA, mData);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        finish();

                    } else if (adTyepData.getClickType() == TYPE_OUT_WEBVIEW) {
                        // Opens htmlurl through GoActivityUtil with the out-webview content type;
                        // this activity is not finished here.
                        NewsListData.NewsItemData newsItemData = new NewsListData.NewsItemData();
                        newsItemData.setArtUrl(htmlurl);
                        newsItemData.setContentType(TYPE_OUT_WEBVIEW);
                        GoActivityUtil.goActivity(AdvertisingActivity.this, newsItemData);
                    } else if (adTyepData.getClickType() == TYPE_THIRD_APP) {
//                        pakageName  string 包名
//                        activityPath    string  activity路径
//                        params  string  参数，格式为: a=1&b=2&c=3 , 可空
//                        downloadUrl string  下载地址，当包名在本机未找到时，进行下载
                        if (!TextUtils.isEmpty(htmlurl)) {
                            try {
                                Gson gson = new Gson();
                                // htmlurl holds a JSON object of string fields, described in the
                                // comments above; a parse failure is swallowed by the outer catch.
                                HashMap<String, String> map = gson.fromJson(htmlurl, new TypeToken<HashMap<String, String>>() {
                                }.getType());
                                if (!TextUtils.isEmpty(map.get("pakageName")) && !TextUtils.isEmpty(map.get("activityPath"))) {
                                    try {
                                        // When the package is not installed, the download URL, if
                                        // given, is opened like an out-webview link; otherwise
                                        // nothing happens.
                                        if (!cn.mitano.newsdigest.ui.util.AppUtil.isInstallApp(AdvertisingActivity.this, map.get("pakageName"))) {
                                            if(!TextUtils.isEmpty(map.get("downloadUrl"))){
                                                NewsListData.NewsItemData newsItemData = new NewsListData.NewsItemData();
                                                newsItemData.setArtUrl(map.get("downloadUrl"));
                                                newsItemData.setContentType(TYPE_OUT_WEBVIEW);
                                                GoActivityUtil.goActivity(AdvertisingActivity.this, newsItemData);
                                            }
                                        }else {
                                            Intent intent = new Intent();
                                            // Launches the named activity explicitly with
                                            // FLAG_ACTIVITY_NEW_TASK; failures such as a missing
                                            // activity are logged by the catch below.
                                            ComponentName comp = new ComponentName(map.get("pakageName"), map.get("activityPath"));
                                            intent.setComponent(comp);
                                            if (!TextUtils.isEmpty(map.get("params"))) {
                                                String params = map.get("params");
                                                // For example, "a=1&b=2&u=x=y" gives extras a="1",
                                                // b="2" and u="x", since only the part between the
                                                // first and second '=' is kept.
                                                String[] paramsArray = params.split("&");
                                                List<String> keyList = new ArrayList<>();
                                                List<String> vaulesList = new ArrayList<>();
                                                try {

                                                    if (paramsArray.length > 0) {
                                                        for (int i = 0; i < paramsArray.length; i++) {
                                                            String[] intentParams = paramsArray[i].split("=");
                                                            if (intentParams[0] != null) {
                                                                keyList.add(intentParams[0]);
                                                                // "key=" splits to a single element
                                                                if (intentParams.length < 2 || intentParams[1] == null) {
                                                                    vaulesList.add("");
                                                                } else {
                                                                    vaulesList.add(intentParams[1]);
                                                                }
                                                            }
                                                        }
                                                    }
                                                    // keyList and vaulesList are filled in step, so
                                                    // index i pairs each key with its value; a repeated
                                                    // key keeps its last value.
                                                    for (int i = 0; i < keyList.size(); i++) {
                                                        intent.putExtra(keyList.get(i), vaulesList.get(i));
                                                    }
                                                } catch (Exception e) {

                                                }
                                            }
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            AdvertisingActivity.this.startActivity(intent);
                                        }
                                    } catch (Exception e) {
                                        Log.e("tag", "e=" + e);
                                    }

                                }
                            } catch (Exception e) {
                            }
                        } else if (adTyepData.getClickType() == TYPE_NO_CLICK) {
                            NewsListData.NewsItemData newsItemData = new NewsListData.NewsItemData();
                            newsItemData.setContentType(TYPE_NO_CLICK);
                            GoActivityUtil.goActivity(AdvertisingActivity.this, newsItemData);
                        }
                    }
                }
            }
        });
        dataReady = true;
        DebugUtil.debug(">>>>>sendMessage>>>>>>>>>>");
        if (isTime && !isFinishing() && isProgressDown) {
            showNextActivity();
        }
    }

    @Override
    public void showNextActivity() {
        // Every exit path, timed or skipped, goes through here to the presenter.
        mPresenter.showNextActivity();
    }

    @Override
    public RelativeLayout getAdvertisingParent() {
        return adLayout;
    }

    @Override

    public void showBg() {
        image.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending timer message so it cannot run against the destroyed activity.
        mHandler.removeMessages(0);
    }

    /**
     * Records an ad click in Umeng analytics, skipped in debug builds, then reports the ad id
     * through the presenter when it is non-empty; callers must have checked adTyepData for null,
     * because getClickType() is read first.
     */
    private void adClickTrack() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        // A missing image URL is sent as an empty string, so the key is always present in the
        // event.
        if (TextUtils.isEmpty(imageUrl)) {
            map.put("adimageUrl", "");
        } else {
            map.put("adimageUrl", imageUrl);
        }
        map.put("contentype", adTyepData.getClickType() + "");
        if (!cn.mitano.newsdigest.ui.util.AppUtil.isApkInDebug(this))
            MobclickAgent.onEventObject(this, "clickAd", map);

        if ((null != adTyepData) & (!TextUtils.isEmpty(adTyepData.getId()))) {
            mPresenter.adStatisticNet(adTyepData.getId());
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The ring's countdown pauses in the background while the handler delay does not, so after
        // a return the exit usually waits only on the ring reaching zero.
        circleTextProgressbar.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        circleTextProgressbar.stop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Posts SplashEvent(0) on the default EventBus for any key press, before the normal key
        // handling such as Back.
        EventBus.getDefault().post(new SplashEvent(0));
        return super.onKeyDown(keyCode, event);
    }
}
