/*
 * Runs a full-screen splash ad screen. It requests a SplashAD into adLayout, with the circular
 * countdown as the skip view, and then opens MainActivity. The move happens when the ad is
 * dismissed, or when both a 3000 ms countdown and a 3000 ms delayed handler message have finished.
 * Those two events set isProgressDown and isTime, and each one checks the other's flag, so
 * whichever finishes second calls showNextActivity. dataReady starts true and is part of both
 * checks. The countdown runs only between onResume and onPause, so a pause can make it finish
 * after the handler message.
 */
package cn.mitano.newsdigest.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.event.SplashEvent;
import cn.mitano.newsdigest.ui.util.DebugUtil;
import cn.mitano.newsdigest.ui.util.PhoneUtil;
import cn.mitano.newsdigest.ui.view.CircleTextProgressbar;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

public class AdTxActivity extends BaseTintActivity implements SplashADListener {

    @BindView(R.id.ad_layout)
    RelativeLayout adLayout;


    @BindView(R.id.bg)
    ImageView image;


    @BindView(R.id.skip_text)
    CircleTextProgressbar circleTextProgressbar;

    @BindView(R.id.layout_skip)
    LinearLayout skipLayout;

    private SplashAD splashAD;

    /**
     * dataReady, isTime and isProgressDown are shared by the progress listener and MyHandler; both
     * run on the main thread.
     */
    boolean dataReady = true;
    boolean isTime;
    MyHandler mHandler;
    boolean isProgressDown = false;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping the pending message keeps the handler from acting on the activity after it is
        // destroyed.
        mHandler.removeMessages(0);


    }

    @Override
    protected void onResume() {
        super.onResume();
        circleTextProgressbar.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        circleTextProgressbar.stop();
    }


    @Override
    public int getContentLayoutId() {
        return R.layout.ad_tengxun;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mHandler = new MyHandler(this);
        DebugUtil.debug(">>>>>AdvertisingActivity>>>>>>>>>>");
    }


    @Override
    public void initView() {

    }

    @Override
    public void initActions() {
        circleTextProgressbar.setOutLineColor(Color.TRANSPARENT);
        //设置圆形的颜色，目前设置为半透明白色
        circleTextProgressbar.setInCircleColor(Color.argb(102, 255, 255, 255));
        //设置进度的颜色，目前设置为主色调
        circleTextProgressbar.setProgressColor(Color.parseColor("#FD2A26"));
        //线的宽
        circleTextProgressbar.setProgressLineWidth(PhoneUtil.dip2px(this, 2));
        //倒计时时间
        circleTextProgressbar.setTimeMillis(3000);
        // The delay equals the countdown length set above. If the countdown is paused, progress
        // reaches 0 later, and the listener then finds isTime already true.
        mHandler.sendEmptyMessageDelayed(0, 3000);
        //用户设置进度类型，目前设置为逆时针
        circleTextProgressbar.setProgressType(CircleTextProgressbar.ProgressType.COUNT_BACK);
        //设置倒计时监听，倒计时结束且延时消息已到时进入主页
        circleTextProgressbar.setCountdownProgressListener(1, new CircleTextProgressbar.OnCountdownProgressListener() {
            @Override
            public void onProgress(int what, int progress) {
                // Example: progress hits 0 at about 3000 ms. If the handler message has already
                // run, isTime is true and the listener opens MainActivity. If not, the listener
                // only sets isProgressDown, and handleMessage opens MainActivity when it arrives.
                if (progress == 0) {
                    isProgressDown = true;
                    if (dataReady && isTime) {
                        mHandler.removeMessages(0);
                        showNextActivity();
                    }

                }
            }
        });

        // The ad is requested with fetchDelay 0, with this activity as its listener and the
        // countdown view as its skip container.
        fetchSplashAD(this, adLayout, circleTextProgressbar, "YOUR_GDT_APP_ID", "YOUR_GDT_POS_ID", this, 0);
    }


    /**
     * 广告的点击回调。
     */
    @Override
    public void onADClicked() {
    }

    /**
     * 广告成功展示
     */
    @Override
    public void onADPresent() {
    }

    /**
     * 广告关闭时进入主页
     */
    @Override
    public void onADDismissed() {
        // Dismissal bypasses both flags; removing the message stops the handler from calling
        // showNextActivity a second time.
        mHandler.removeMessages(0);
        showNextActivity();
    }

    /**
     * 广告加载失败的回调
     *
     * @param error
     */
    @Override
    public void onNoAD(AdError error) {
    }

    /**
     * @param millisUntilFinished 剩余时间
     */
    @Override
    public void onADTick(long millisUntilFinished) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key press posts SplashEvent(0) to the default EventBus before the normal key
        // handling.
        EventBus.getDefault().post(new SplashEvent(0));
        return super.onKeyDown(keyCode, event);
    }

    public void showNextActivity() {

        Intent intent = new Intent(this, MainActivity.class);
        // MainActivity is started with CLEAR_TOP and the extra "type" set to 0, and finish()
        // removes the splash screen from the back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("type", 0);
        startActivity(intent);
        finish();
    }


    private void fetchSplashAD(Activity activity, ViewGroup adContainer, View skipContainer, String appId, String posId, SplashADListener adListener, int fetchDelay) {
        splashAD = new SplashAD(activity, adContainer, skipContainer, appId, posId, adListener, fetchDelay);
    }


    /**
     * Being static and holding only a WeakReference, the handler's delayed message does not keep
     * the activity strongly reachable.
     */
    private static class MyHandler extends Handler {
        WeakReference<AdTxActivity> _activity;

        public MyHandler(AdTxActivity activity) {
            _activity = new WeakReference<AdTxActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Marks the delay as elapsed and moves on only if the countdown has already reached 0.
            _activity.get().isTime = true;
            if (_activity.get().dataReady && _activity.get().isProgressDown)
                _activity.get().showNextActivity();


        }
    }
}
