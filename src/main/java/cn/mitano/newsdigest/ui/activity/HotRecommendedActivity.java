/*
 * Hosts a `MainListFragment` in hot-top mode and forwards that fragment's share requests to
 * `ShareUtil`. The activity is registered on the default EventBus from `initData` until
 * `onDestroy`, and it closes itself when a `ChangeLanguageEvent` arrives. A back-key release in
 * landscape first switches to portrait instead of being passed on.
 */
package cn.mitano.newsdigest.ui.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.constant.MainListConstant;
import cn.mitano.newsdigest.ui.data.NewsListData;
import cn.mitano.newsdigest.ui.event.BaseEvent;
import cn.mitano.newsdigest.ui.event.ChangeLanguageEvent;
import cn.mitano.newsdigest.ui.fragment.MainListFragment;
import cn.mitano.newsdigest.ui.util.ObjectDataUtil;
import cn.mitano.newsdigest.ui.util.ShareUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * @Description: 热门推荐
 */

public class HotRecommendedActivity extends BaseTintActivity implements MainListFragment.ShareCallBack {

    /**
     * Bundle key for the news item read back in `initData`.
     */
    public static String DATA_INTENT = "data_intent";
    private FragmentManager fm;
    private NewsListData.NewsItemData newsItemData;
    private MainListFragment mFragment;
    private ShareUtil shareUtil;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_hot_recommend;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // On a fresh launch the bundle is null, so `newsItemData` stays null and the fragment is
        // created with null.
        if (savedInstanceState != null) {
            newsItemData = (NewsListData.NewsItemData) savedInstanceState.get(DATA_INTENT);
        }
        // EventBus rejects registering the same subscriber twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        fm = getSupportFragmentManager();
        shareUtil = new ShareUtil(this);
    }

    @Override
    public void initView() {
        mFragment = MainListFragment.getInstance(newsItemData, 0, MainListConstant.FRAGMENT_HOT_TOP);
        // The transaction is added to the back stack under tag "1". `onBackPressed` still calls
        // `finish()`, so one back press closes the whole activity.
        fm.beginTransaction().replace(R.id.main_fragment, mFragment, "1").addToBackStack("1").commit();
    }

    @Override
    public void initActions() {

    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The value is stored on every back-key release, before the orientation check.
            ObjectDataUtil.putObjectData("menuId", "99");
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // The release is not handed to super here; the key only rotates the screen to
                // portrait.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                return false;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // Super may just pop the fragment entry; `finish()` then closes the activity anyway.
        super.onBackPressed();
        finish();
    }

    @Override
    @Subscribe
    public void onEvent(BaseEvent baseEvent) {
        super.onEvent(baseEvent);
        // Every event is passed to the base class first; only a language change also closes this
        // screen.
        if (baseEvent instanceof ChangeLanguageEvent) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Mirrors the registration in `initData`.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        mFragment = null;
    }

    @Override
    public void startShare(NewsListData.NewsItemData shareData) {
        // Share requests from the fragment go straight to `ShareUtil` with fixed arguments `false`
        // and `0`.
        shareUtil.doShare(false, 0, shareData);
    }
}
