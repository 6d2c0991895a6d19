/*
 * Runs the launch screen. It first checks for a rooted device, then shows a pair of user-agreement
 * dialogs, then requests phone-state and storage permissions, and calls startApp whether or not
 * they are granted. startApp styles a 3-second countdown ring and initialises push and image
 * loading. It then either shows a proxy warning or starts SplashPresenter and posts a 3-second
 * timeout message. The presenter reports what to show through the sendMessage, sendToMainActivity
 * and sendToTxAdActivity callbacks, which record isGetAds, the image and click URLs and
 * adTyepData. When the timeout fires, MyHandler sets isTime and passes those fields to
 * presenter.showNextActivity; callbacks that arrive after that dispatch the message at once.
 */
package cn.mitano.newsdigest.ui.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.net.util.AppUtil;
import cn.mitano.newsdigest.ui.constant.ContentTypeConstant;
import cn.mitano.newsdigest.ui.contract.SplashContract;
import cn.mitano.newsdigest.ui.data.AdTyepData;
import cn.mitano.newsdigest.ui.event.BaseEvent;
import cn.mitano.newsdigest.ui.event.SplashEvent;
import cn.mitano.newsdigest.ui.presenter.SplashPresenter;
import cn.mitano.newsdigest.ui.sharedpreferences.ProtocolSharedpreferences;
import cn.mitano.newsdigest.ui.sharedpreferences.SettingUtil;
import cn.mitano.newsdigest.ui.util.BDLocationUtils;
import cn.mitano.newsdigest.ui.util.CheckProxyUtils;
import cn.mitano.newsdigest.ui.util.PhoneUtil;
import cn.mitano.newsdigest.ui.util.RootUtil;
import cn.mitano.newsdigest.ui.util.UMengInitUtils;
import cn.mitano.newsdigest.ui.util.whitelist.WebViewWhitelistUtil;
import cn.mitano.newsdigest.ui.view.CircleTextProgressbar;
import cn.mitano.newsdigest.ui.view.PermissionsDialog;
import cn.mitano.newsdigest.ui.view.UserProtocolDialog;
import cn.mitano.newsdigest.ui.widget.CheckProxyDialog;
import cn.mitano.newsdigest.ui.widget.CheckRootDialog;

import com.app.push.PushSdk;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.weldenia.newsdigest.JniUtil;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.PermissionUtils;
import permissions.dispatcher.RuntimePermissions;

/**
 * 开屏界面
 **/
@RuntimePermissions
public class SplashActivity extends BaseTintActivity implements SplashContract.View, SplashADListener, CheckRootDialog.RootCallBack, CheckProxyDialog.ProxyCallBack {

    /**
     * Created in startApp, so MyHandler, the tap-to-skip handler and onProxySureBack all rely on
     * startApp having run first.
     */
    SplashPresenter mPresenter;
    /**
     * Carries message 0, the splash timeout; it is created in startApp, so onDestroy and
     * onNewIntent null-check it because they can run earlier.
     */
    MyHandler mHandler;
    /**
     * Countdown ring; tapping it skips the timeout, and it is styled in both startApp and
     * actionDataInfo.
     */
    @BindView(R.id.skip_text)
    CircleTextProgressbar circleTextProgressbar;
    @BindView(R.id.bg)
    ImageView image;
    @BindView(R.id.image)
    ImageView icon;
    @BindView(R.id.ad_layout)
    RelativeLayout adLayout;
    @BindView(R.id.img_shichang)
    ImageView scImg;
    /**
     * Passed to showNextActivity as the first argument; it becomes true when the presenter reports
     * an ad or its image loads, and false on load failure or the main and third-party ad paths.
     */
    boolean isGetAds = false;
    private String imageUrl = "";
    private String clickUrl = "";
    private DisplayImageOptions options;
    /**
     * Stays -1 until sendMessage receives an ad model, then holds that model's getState value.
     */
    int state = -1;
    private AdTyepData adTyepData;
    /**
     * Set when the countdown reaches zero and MainActivity has been started, so onResume starts
     * MainActivity again if the user returns here.
     */
    boolean isProgressDown = false;

    @BindView(R.id.layout_splash)
    RelativeLayout splashLayout;

    boolean adLoadeFinish = false; //onADPresent 广告加载完成

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // When the launcher brings an existing task to the front it restarts this activity;
        // finishing before super (which the platform requires) makes initData skip the splash, so
        // no second splash runs over the live app.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        if (isFinishing()) {
            return;
        }
        //用户协议

        if (userProtocolDialog == null) {
            // Both agreement dialogs exist before any branch, so onSureBack can later show dialog
            // 1 with the callbacks wired below.
            userProtocolDialog = new UserProtocolDialog(this, R.style.my_dialog);
        }

        if (userProtocolDialog2 == null) {
            userProtocolDialog2 = new UserProtocolDialog(this, R.style.my_dialog);
        }
        // On a rooted device the agreement and permission steps wait until the user answers the
        // root dialog in onSureBack or onCancelBack.
        if (RootUtil.isDeviceRooted()) {
            isRoot = true;
            mCheckRootDialog = new CheckRootDialog(this, R.style.my_dialog).setRootCallBack(this);
            mCheckRootDialog.changeTextContent("您处于Root环境，请确认安全后再继续", "离开应用", "确认安全");
            mCheckRootDialog.show();
        } else {
            isRoot = false;
            // If acceptance is already stored in preferences, go straight to the permission check,
            // which calls perRequest immediately when both permissions are held.
            if (!ProtocolSharedpreferences.getProtocolState(this)) {
                userProtocolDialog.show(1);
            } else {
                SplashActivityPermissionsDispatcher.perRequestWithPermissionCheck(SplashActivity.this);
            }
        }

        // Dialog 1 is the agreement. Declining hides it and shows dialog 2 in mode 2; accepting
        // continues to permissions and stores the acceptance.
        userProtocolDialog.setCallBack(new UserProtocolDialog.CallBack() {

            @Override
            public void onLeftClick() {
                if (userProtocolDialog != null) {
                    userProtocolDialog.dismiss();
                }
                if (userProtocolDialog2 != null) {
                    userProtocolDialog2.show(2);
                }
            }

            @Override
            public void onRightClick() {
                // When permissions are already held, this call runs perRequest and startApp
                // synchronously, before the acceptance is saved and analytics is initialised.
                SplashActivityPermissionsDispatcher.perRequestWithPermissionCheck(SplashActivity.this);
                ProtocolSharedpreferences.saveProtocolState(SplashActivity.this, true);
                //初始友盟SDK
                UMengInitUtils.init(SplashActivity.this);
                if (userProtocolDialog != null) {
                    userProtocolDialog.dismiss();
                }
            }
        });
        // Dialog 2 is a second chance. Its left button posts SplashEvent(0), which onEvent also
        // answers with finish; its right button returns to dialog 1.
        userProtocolDialog2.setCallBack(new UserProtocolDialog.CallBack() {
            @Override
            public void onLeftClick() {
                userProtocolDialog2.dismiss();
                EventBus.getDefault().post(new SplashEvent(0));
                finish();
            }

            @Override
            public void onRightClick() {
                userProtocolDialog2.dismiss();
                userProtocolDialog.show(1);
            }
        });
    }

    /**
     * Builds the three permission explanation dialogs with their string texts and setCanFinish;
     * this method does not show them.
     */
    private void dataInfo() {
        readPhonePermissionsDialog = new PermissionsDialog(this, R.style.my_dialog);
        writePermissionsDialog = new PermissionsDialog(this, R.style.my_dialog);
        locationPermissionsDialog = new PermissionsDialog(this, R.style.my_dialog);
        readPhonePermissionsDialog.setContent(getString(R.string.permissio_name_read_phone));
        writePermissionsDialog.setContent(getString(R.string.permissio_name_write));
        locationPermissionsDialog.setContent(getString(R.string.permissio_access_location));
        readPhonePermissionsDialog.setCanFinish();
        writePermissionsDialog.setCanFinish();
        locationPermissionsDialog.setCanFinish();
    }

    @Override
    public void initView() {

    }

    @Override
    public void initActions() {
        if (ProtocolSharedpreferences.getProtocolState(this)) {
        }
    }


    /**
     * 统一进入口
     */
    private void startApp() {
        // Styles the ring as a 3000 ms count-down whose listener opens MainActivity at progress 0
        // unless ContentTypeConstant.isHaveMain is set; in this class the ring is started by
        // startAlpha and resumed by onResume.
        try {
            if (circleTextProgressbar != null) {
//设置画笔颜色
                circleTextProgressbar.setOutLineColor(0);
                circleTextProgressbar.setInCircleColor(Color.argb(102, 255, 255, 255));
                circleTextProgressbar.setProgressColor(Color.parseColor("#FD2A26"));
                circleTextProgressbar.setProgressLineWidth(PhoneUtil.dip2px(this, 2));
//设置倒计时时间
                circleTextProgressbar.setTimeMillis(3000);
                circleTextProgressbar.setProgressType(CircleTextProgressbar.ProgressType.COUNT_BACK);

                circleTextProgressbar.setCountdownProgressListener(1, new CircleTextProgressbar.OnCountdownProgressListener() {
                    @Override
                    public void onProgress(int what, int progress) {

                        if (progress == 0 && !ContentTypeConstant.isHaveMain) {
                            isProgressDown = true;
                            Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                            startActivity(intent);
                        }
                    }
                });
            }
        } catch (Exception e) {

        }

        // 加载浏览器白名单
        WebViewWhitelistUtil.statrDownWhitelist(this);

        JniUtil j = new JniUtil();
        j.getLineKey(SplashActivity.this);

        // The handler and presenter must exist before the proxy branch below, because
        // onProxySureBack and the timeout both use them.
        mHandler = new MyHandler(this);
        mPresenter = new SplashPresenter(SplashActivity.this, this);
        // Options for preloading the ad image in sendMessage: exact scaling, EXIF orientation
        // honoured, cached in memory and on disk.
        options = new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.EXACTLY)
                .considerExifParams(true)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();

        try {
            // Picks the centre icon from the app_id string resource; any other id keeps the
            // layout's own image.
            switch (getString(R.string.app_id)) {
                case "chinaApp":
                    icon.setImageResource(R.drawable.about_us_icon);
                    break;
                case "Chengxian":
                    icon.setImageResource(R.mipmap.ic_launcher_cx);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {

        }

        if (!AppUtil.getChannelName(this).equals("小米") && !AppUtil.getChannelName(this).equals("华为开发者联盟")
                && !AppUtil.getChannelName(this).equals("ali")
                && null != scImg) {
            scImg.setVisibility(View.GONE);
        }

        if (null != scImg) {
            scImg.setVisibility(View.GONE);
        }

        // Push is initialised and registered with the interface language before the proxy check,
        // so this runs even if the user then leaves at the proxy dialog.
        PushSdk.getInstance().init(this);
        PushSdk.getInstance().registerChanel(this, SettingUtil.getInterfaceLanguage(this));
        PushSdk.getInstance().setShowLog(true);
        // Behind a Wi-Fi proxy, the presenter and timeout wait for onProxySureBack, which repeats
        // the else branch; cancelling finishes without starting them.
        if(CheckProxyUtils.isCheckWifiProxy(this)){
            popProxyDialog();
        }else {
            mPresenter.start();
            // After 3000 ms MyHandler hands whatever ad state exists at that moment to the
            // presenter, even if no ad has arrived.
            mHandler.sendEmptyMessageDelayed(0, 3000);
            //设置点击事件
            if (null != circleTextProgressbar) {
                circleTextProgressbar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removing message 0 stops the presenter from also navigating when the
                        // timeout would have fired.
                        mHandler.removeMessages(0);
                        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                        startActivity(intent);
                    }
                });
            }
        }
    }

    /**
     * Reached only through SplashActivityPermissionsDispatcher: directly when both permissions are
     * already held, or from a fully granted result for request code 7.
     */
    @NeedsPermission({Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    protected void perRequest() {
        startApp();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Closes both agreement dialogs and finishes, returning true so the key is consumed and
        // super never sees it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//获取返回键
            if (userProtocolDialog != null) {
                userProtocolDialog.dismiss();
            }

            if (userProtocolDialog2 != null) {
                userProtocolDialog2.dismiss();
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Same teardown as the back key in onKeyDown, without calling super.
     */
    @Override
    public void onBackPressed() {
        if (userProtocolDialog != null) {
            userProtocolDialog.dismiss();
        }

        if (userProtocolDialog2 != null) {
            userProtocolDialog2.dismiss();
        }

        finish();
    }

    /**
     * Same ring styling and zero-progress listener as startApp, applied from onSureBack before the
     * permission request; failures are only printed.
     */
    private void actionDataInfo() {
        try {
            //设置画笔颜色
            circleTextProgressbar.setOutLineColor(0);
            circleTextProgressbar.setInCircleColor(Color.argb(102, 255, 255, 255));
            circleTextProgressbar.setProgressColor(Color.parseColor("#FD2A26"));
            circleTextProgressbar.setProgressLineWidth(PhoneUtil.dip2px(this, 2));
            //设置倒计时时间
            circleTextProgressbar.setTimeMillis(3000);
            circleTextProgressbar.setProgressType(CircleTextProgressbar.ProgressType.COUNT_BACK);

            circleTextProgressbar.setCountdownProgressListener(1, new CircleTextProgressbar.OnCountdownProgressListener() {

                @Override
                public void onProgress(int what, int progress) {

                    if (progress == 0 && !ContentTypeConstant.isHaveMain) {
                        isProgressDown = true;
                        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                        startActivity(intent);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Static, with a weak reference, so a queued timeout does not keep a finished activity
     * reachable; if the activity is gone the message is dropped.
     */
    private static class MyHandler extends Handler {
        WeakReference<SplashActivity> _activity;

        MyHandler(SplashActivity activity) {
            _activity = new WeakReference<SplashActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    if (_activity.get() != null) {
                        // Marks the timeout as passed. For example, if the ad image loads at 4 s,
                        // onLoadingComplete sees isTime true and sends message 0 at once, so
                        // showNextActivity runs again with isGetAds true.
                        _activity.get().isTime = true;
                        _activity.get().mPresenter.showNextActivity(_activity.get().isGetAds, _activity.get().imageUrl, _activity.get().clickUrl, _activity.get().adTyepData);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    boolean isTime;

    /**
     * Presenter reports an ad with no image to preload. Before the timeout only the flag is
     * stored; after it, message 0 is sent immediately.
     */
    @Override
    public void sendMessage() {
        isGetAds = true;
        if (isTime) {
            mHandler.sendEmptyMessage(0);
        }
    }


    /**
     * Stores the ad details, then preloads the image; model must be non-null because getState is
     * called on it. Until loading ends, the timeout uses the isGetAds value set earlier.
     */
    @Override
    public void sendMessage(String image, String url, AdTyepData model) {
        imageUrl = image;
        clickUrl = url;
        adTyepData = model;
        state = model.getState();
        ImageLoader.getInstance().loadImage(image, options, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                isGetAds = false;
                if (isTime) {
                    // Removing first leaves a single pending message 0, so the presenter is not
                    // called twice for this result.
                    mHandler.removeMessages(0);
                    mHandler.sendEmptyMessage(0);
                }
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                isGetAds = true;
                if (isTime) {
                    mHandler.removeMessages(0);
                    mHandler.sendEmptyMessage(0);
                }
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });
    }


    /**
     * No ad: showNextActivity will receive false; after the timeout the message is sent at once.
     */
    @Override
    public void sendToMainActivity() {
        isGetAds = false;
        if (isTime) {
            mHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Before the timeout this only stores adTyepData for message 0. After it, a presented ad
     * (onADPresent) triggers the fade-out; otherwise MainActivity opens unless
     * ContentTypeConstant.isHaveMain is set.
     */
    @Override
    public void sendToTxAdActivity(AdTyepData adTyepData) {
        isGetAds = false;
        this.adTyepData = adTyepData;
        if (isTime) {
            if (adLoadeFinish) {
                startAlpha();
            } else {
                if (!ContentTypeConstant.isHaveMain) {
                    Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                    startActivity(intent);
                }
            }
        }

    }


    /**
     * Drops any pending timeout so MyHandler does not call the presenter after destruction;
     * mHandler is null if startApp never ran.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            mHandler.removeMessages(0);
        }
    }

    @Override
    public void onADDismissed() {
    }

    @Override
    public void onNoAD(AdError adError) {
    }

    @Override
    public void onADPresent() {
        // Read by sendToTxAdActivity to choose between fading out the splash layer and opening
        // MainActivity.
        adLoadeFinish = true;
    }

    @Override
    public void onADClicked() {

    }

    @Override
    public void onADTick(long l) {
    }

    ////////////////////////////////////////用户协议
    private UserProtocolDialog userProtocolDialog;
    private UserProtocolDialog userProtocolDialog2;

    BDLocationUtils bdLocationUtils;
    @Override
    public void onSureBack() {
        // After the user confirms on a rooted device, the flow goes on as initData's does on other
        // devices: the protocol dialog, or the permission request that starts the app.
        if (isRoot) {
            if (!ProtocolSharedpreferences.getProtocolState(this)) {
                userProtocolDialog.show(1);
            } else {
                dataInfo();
                actionDataInfo();
                SplashActivityPermissionsDispatcher.perRequestWithPermissionCheck(SplashActivity.this);
            }
        }
        // The root dialog is dismissed and released on confirmation whether or not isRoot is set.
        if (null != mCheckRootDialog) {
            mCheckRootDialog.dismiss();
            mCheckRootDialog = null;
        }

    }

    /**
     * Declining on a rooted device closes the root dialog and finishes without starting the app.
     */
    @Override
    public void onCancelBack() {
        mCheckRootDialog.dismiss();
        mCheckRootDialog = null;
        finish();
    }

    ////////////////////////////////////////////////////////////权限获取
    //是否为root
    private boolean isRoot;
    private CheckRootDialog mCheckRootDialog;
    private PermissionsDialog readPhonePermissionsDialog;
    private PermissionsDialog writePermissionsDialog;
    private PermissionsDialog locationPermissionsDialog;

    /////////////////////////////////////////////////////////////////////////////////////////////////
    private CheckProxyDialog checkProxyDialog;

    /**
     * Resumes where startApp stopped for a proxy: starts the presenter, the 3000 ms timeout and
     * tap-to-skip. mPresenter and mHandler were created in startApp before the dialog appeared.
     */
    @Override
    public void onProxySureBack() {
        if(null != checkProxyDialog){
            checkProxyDialog.dismiss();
            checkProxyDialog = null;
        }
        mPresenter.start();
        mHandler.sendEmptyMessageDelayed(0, 3000);
        //设置点击事件
        if (null != circleTextProgressbar) {
            circleTextProgressbar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mHandler.removeMessages(0);
                    Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    public void onProxyCancelBack() {

        // finish runs only while a dialog is still held, so a cancel after release does nothing.
        if(null != checkProxyDialog){
            checkProxyDialog.dismiss();
            checkProxyDialog = null;
            finish();
        }
    }


    /**
     * Shown from startApp; its buttons report back to onProxyCancelBack and onProxySureBack.
     */
    public void popProxyDialog(){
        checkProxyDialog = new CheckProxyDialog(this).setProxyCallBack(this);
        checkProxyDialog.changeTextContent("您当前处于代理环境", "离开应用", "确认安全");
        checkProxyDialog.show();
    }



    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // NOTE: delegate the permission handling to generated method

        Log.e("pppppppppp", "------::::code::::" + requestCode + "-----resutls:::::" + grantResults.length);

        // The dispatcher calls perRequest, and so startApp, only for request code 7 when every
        // result is granted.
        SplashActivityPermissionsDispatcher.onRequestPermissionsResult(SplashActivity.this, requestCode, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A full grant has already started the app through perRequest; after a denial it starts here.
        if (!PermissionUtils.verifyPermissions(grantResults)) {
            startApp();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PermissionsDialog.ACTION_APPLICATION_DETAILS_SETTINGS_CODE) {
        }
    }

    @Override
    public void onEvent(BaseEvent event) {
        super.onEvent(event);
        // SplashEvent is posted when the user declines the agreement in both dialogs; the base
        // class handles the event first.
        if (event instanceof SplashEvent) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle bundle = intent.getExtras();
        // A relaunch without a pushData extra cancels the timeout and opens MainActivity with the
        // com.action_open_main action; intents carrying pushData leave this screen unchanged.
        if (bundle == null || bundle.get("pushData") == null) {
            if (mHandler != null) {
                mHandler.removeMessages(0);
            }
            Intent i = new Intent(this, MainActivity.class);
            i.setAction("com.action_open_main");
            startActivity(i);
        }

    }

    private void fetchSplashAD(Activity activity, ViewGroup adContainer, View skipContainer,
                               String appId, String posId, SplashADListener adListener, int fetchDelay) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If the countdown already opened MainActivity, returning here opens it again; if onPause
        // stopped the ring, it is resumed.
        if (isProgressDown) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        }

        if (isAdStop) {
            isAdStop = false;
            circleTextProgressbar.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the ring whenever the screen leaves the foreground and flags it so onResume can
        // resume it.
        circleTextProgressbar.stop();
        isAdStop = true;
    }

    private boolean isAdStop = false;

    /**
     * 去进入首页动画
     */
    private void startAlpha() {

        // Fades splashLayout from opaque to transparent over 1000 ms; only at the end is it hidden
        // and the ring started, so the 3 s count begins after the fade.
        ObjectAnimator mAlpha = ObjectAnimator.ofFloat(splashLayout, "alpha", 1, 0);
        mAlpha.setDuration(1000);
        mAlpha.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                splashLayout.setVisibility(View.GONE);
                circleTextProgressbar.start();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        mAlpha.start();
    }

}
