/*
 * Hosts a topic list fragment for a subscription item under a custom title bar, and adjusts that
 * bar from fragment callbacks. initData reads the item from the saved-state bundle, initView
 * creates and adds the fragment, and initActions sends the bar's right-button tap to the
 * fragment's share action, so they must run in that order. The fragment reports back through
 * callBack, which hides or shows the bar, and setImageUrl, which sets the bar's background, title
 * and right button. The contract's view methods do nothing here.
 */
package cn.mitano.newsdigest.ui.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import butterknife.BindView;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.constant.MainListConstant;
import cn.mitano.newsdigest.ui.contract.SubscribeContract;
import cn.mitano.newsdigest.ui.data.NewsListData;
import cn.mitano.newsdigest.ui.data.SubscribeData;
import cn.mitano.newsdigest.ui.event.BaseEvent;
import cn.mitano.newsdigest.ui.fragment.MainListFragment;
import cn.mitano.newsdigest.ui.util.ObjectDataUtil;
import cn.mitano.newsdigest.ui.view.LiveTopicTitleBar;

import com.google.gson.Gson;

import org.greenrobot.eventbus.Subscribe;

public class LiveTopicActivity extends BaseTintActivity implements SubscribeContract.View,
        MainListFragment.OnCallBack, MainListFragment.LiveTopicCallBack {
    @BindView(R.id.subscribe_title_bar)
    LiveTopicTitleBar mTitleBar;

    private SubscribeData.SubscribeItemData mItemData;
    private FragmentManager fm;
    private MainListFragment mFragment;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_live_topic;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // 得到订阅数据
        if (savedInstanceState != null) {
            // get returns Object, so the cast needs the stored value to be a SubscribeItemData;
            // with a null bundle mItemData stays null and is still handed to the fragment.
            mItemData = (SubscribeData.SubscribeItemData) savedInstanceState.get("data");
        }
        fm = getSupportFragmentManager();

    }

    @Override
    public void initView() {
        // Reassigns the field that already carries a binding annotation; if binding ran, this is
        // the same view.
        mTitleBar = (LiveTopicTitleBar) findViewById(R.id.subscribe_title_bar);
        mFragment = MainListFragment.getInstance(mItemData, MainListConstant.FRAGMENT_TOPIC);
        // The fragment is added to the back stack under tag 1, so a back press first has a
        // fragment transaction to pop.
        fm.beginTransaction().replace(R.id.main_fragment, mFragment, "1").addToBackStack("1").commit();
    }

    @Override
    public void initActions() {
        // 回调
        mTitleBar.setCallBack(new LiveTopicTitleBar.CallBack() {
            @Override
            public void onRightClick() {
                mFragment.startShare();
            }
        });

    }

    @Override
    public void showLoadingView() {

    }

    @Override
    public void hideLoadingView() {

    }

    @Override
    public void setTopRightImage(boolean isSubscribe) {

    }

    @Override
    public void showSubscribeCount(int subscribeNumber) {

    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Calls ObjectDataUtil with menuId 99 on each release of the back key, in either
            // orientation.
            ObjectDataUtil.putObjectData("menuId", "99");
            // In landscape the back key only turns the screen to portrait: returning false skips
            // super, so onBackPressed is not reached and the activity stays open.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                return false;
            }

        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // super pops the fragment's back-stack entry, and finish then closes the activity in the
        // same press.
        super.onBackPressed();
        finish();
    }

    @Override
    @Subscribe
    public void onEvent(BaseEvent event) {
        super.onEvent(event);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        mFragment = null;
    }


    @Override
    public void callBack(boolean hideTitle) {
        // GONE also frees the bar's layout space; false brings it back with VISIBLE.
        if (hideTitle) {
            mTitleBar.setVisibility(View.GONE);
        } else {
            mTitleBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setImageUrl(NewsListData data) {
        if (data != null) {
            // getInfo must be non-null whenever data is. An empty picture link or title leaves the
            // bar's current value in place.
            NewsListData.NewsItemData headData = data.getInfo();
            if (!TextUtils.isEmpty(headData.getPicLinks()))
                mTitleBar.setBg(headData.getPicLinks());
            if (!TextUtils.isEmpty(headData.getTitle()))
                mTitleBar.setTitleText(headData.getTitle(), 0);
            Log.e("tag", "setImageUrl1");
            // With a null or empty list the right button, which triggers sharing, is hidden.
            if (data.getList() == null || data.getList().size() == 0) {
                Log.e("tag", "setImageUrl2");
                mTitleBar.setRightGone();
            }
            // Serialises the whole list to JSON only for this log line, on every call.
            Log.e("tag", "setImageUrl3=" + new Gson().toJson(data.getList()));
        }


    }
}
