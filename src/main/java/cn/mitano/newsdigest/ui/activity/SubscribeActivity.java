/*
 * Shows one subscription channel: a list fragment for the channel, a title bar with subscribe and
 * share buttons, and the channel's subscriber count. The channel item is read from the Bundle key
 * "data" in initData, which also sets the starting subscribed flag; the presenter reports back
 * through setTopRightImage and showSubscribeCount. EventBus events recolour the title bar on
 * scroll, close the screen on a language change, and re-check the subscription after login;
 * registration happens in initData and is undone in onDestroy. Sharing goes through
 * SubscribeActivityPermissionsDispatcher for write-storage permission, which calls the annotated
 * methods at the end.
 */
package cn.mitano.newsdigest.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import butterknife.BindView;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.constant.MainListConstant;
import cn.mitano.newsdigest.ui.contract.SubscribeContract;
import cn.mitano.newsdigest.ui.data.NewsListData;
import cn.mitano.newsdigest.ui.data.SubscribeData;
import cn.mitano.newsdigest.ui.event.BaseEvent;
import cn.mitano.newsdigest.ui.event.ChangeLanguageEvent;
import cn.mitano.newsdigest.ui.event.LoginEvent;
import cn.mitano.newsdigest.ui.event.ScrollEvent;
import cn.mitano.newsdigest.ui.event.ShareEvent;
import cn.mitano.newsdigest.ui.fragment.MainListFragment;
import cn.mitano.newsdigest.ui.presenter.SubscribePresenter;
import cn.mitano.newsdigest.ui.sharedpreferences.LoginSharedpreferences;
import cn.mitano.newsdigest.ui.sharedpreferences.SubscribeUtil;
import cn.mitano.newsdigest.ui.util.ObjectDataUtil;
import cn.mitano.newsdigest.ui.util.ShareUtil;
import cn.mitano.newsdigest.ui.view.PermissionsDialog;
import cn.mitano.newsdigest.ui.view.SubscribeTitleBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

/**
 * Marks the class whose permission methods SubscribeActivityPermissionsDispatcher calls.
 */
@RuntimePermissions
public class SubscribeActivity extends BaseTintActivity implements SubscribeContract.View, MainListFragment.ShareCallBack {

    @BindView(R.id.subscribe_title_bar)
    SubscribeTitleBar mTitleBar;
    private MainListFragment mFragment;

    private SubscribePresenter mPresenter;

    private FragmentManager fm;
    private SubscribeData.SubscribeItemData mItemData;
    /**
     * Whether the user is subscribed to this channel. It is restored from SubscribeUtil, updated
     * by setTopRightImage, and used both for the title-bar colour and to skip a repeat subscribe.
     */
    private boolean isSub;
    /**
     * True while the list's scroll offset is below 124. It chooses the white or the dark
     * subscribed icon.
     */
    private boolean isTop = true;

    private ShareUtil shareUtil;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_subscribe;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        if (savedInstanceState != null) {
            // Without this entry mItemData stays null, yet initView and initActions read its title
            // and menu id, so the bundle is expected to carry it.
            mItemData = (SubscribeData.SubscribeItemData) savedInstanceState.get("data");
            if (mItemData != null) {
                isSub = SubscribeUtil.isSubscribe(this, mItemData.getMenuId());
            }
        }

        // EventBus throws if the same subscriber registers twice, so registration happens only
        // when it is missing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        fm = getSupportFragmentManager();
        // Created after the restore above so the presenter starts with the stored subscription
        // state.
        mPresenter = new SubscribePresenter(this, this, isSub);
        shareUtil = new ShareUtil(this);
    }

    @Override
    public void initView() {

        // -100 is the position tag this screen uses for its list. Scroll events are filtered on
        // it, and share events carry it.
        mFragment = MainListFragment.getInstance(mItemData, -100, MainListConstant.FRAGMENT_SUB);
        // The fragment goes on the back stack, so super.onBackPressed alone would only pop it;
        // that is why onBackPressed also calls finish.
        fm.beginTransaction().replace(R.id.main_fragment, mFragment, "1").addToBackStack("1").commit();

        mTitleBar.setTitle(mItemData.getTitle());
        // The bar is coloured for scroll offset 0, the top of the list.
        mTitleBar.setColor(0, isSub);
    }

    @Override
    public void initActions() {

        mTitleBar.setOnRightListener(new SubscribeTitleBar.OnRightListener() {
            @Override
            public void onClickRight(View v) {
                // A non-empty stored user id counts as logged in. Otherwise the login screen
                // opens, and the LoginEvent handled in onEvent later re-queries this channel.
                if (!TextUtils.isEmpty(LoginSharedpreferences.getUserId(SubscribeActivity.this))) {
                    // There is no unsubscribe path here; a tap while subscribed does nothing.
                    if (!isSub) {
                        mPresenter.subscribe(mItemData.getMenuId());
                    }
                } else {
                    Intent intent = new Intent(SubscribeActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
            }
        });

        mTitleBar.setOnRightShareListener(new SubscribeTitleBar.OnRightListener() {
            @Override
            public void onClickRight(View v) {
                // The share request is tagged -100, the same tag this screen gives its fragment.
                ShareEvent event = new ShareEvent(0);
                event.postion = -100;
                EventBus.getDefault().post(event);
            }
        });
        mTitleBar.setShareImgState();

        // The result arrives asynchronously in showSubscribeCount.
        mPresenter.getSubscribeCount(mItemData.getMenuId());
    }

    @Override
    public void showLoadingView() {

    }

    @Override
    public void hideLoadingView() {

    }

    @Override
    public void setTopRightImage(boolean isSubscribe) {
        // Only a true value changes the UI: it sets the icon, adds one to the fragment's count and
        // dims the button. A false value only records the flag.
        isSub = isSubscribe;
        if (isSubscribe) {
            // Uses the white icon over the top of the list and the dark one once the list has
            // scrolled 124 or more.
            if (isTop) {
                mTitleBar.setRightImage(R.drawable.subscription_w);
            } else {
                mTitleBar.setRightImage(R.drawable.subscription_b);
            }
            mFragment.addCount();
            mTitleBar.setRightImageAlpha();
        }
    }

    @Override
    public void showSubscribeCount(int count) {
        // mFragment is cleared in onDestroy, so a count that arrives late is dropped.
        if (mFragment != null) {
            mFragment.showSubscribeCount(count);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Stores "99" under "menuId" on every back-key release, before the orientation check.
            ObjectDataUtil.putObjectData("menuId", "99");
            // In landscape the first back press only returns to portrait and reports the key
            // unhandled; a second press in portrait goes on to super.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                return false;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // finish runs after the fragment pop, so a single back press closes the screen.
        super.onBackPressed();
        finish();
    }

    @Subscribe
    @Override
    public void onEvent(BaseEvent event) {
        super.onEvent(event);
        if (event instanceof ScrollEvent) {
            // Reacts only to scroll events tagged -100. For example, scrollY 100 gives isTop true,
            // and scrollY 124 or more gives false; the bar is then recoloured for that offset.
            if (((ScrollEvent) event).where == -100) {
                if (((ScrollEvent) event).scrollY < 124) {
                    isTop = true;
                } else {
                    isTop = false;
                }
                mTitleBar.setColor(((ScrollEvent) event).scrollY, isSub);
            }
        } else if (event instanceof ChangeLanguageEvent) {
            // A language change closes this screen.
            finish();
        } else if (event instanceof LoginEvent) {
            // After a login the presenter checks this channel again for the new user.
            mPresenter.loginEvent(mItemData.getMenuId());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Clearing the fragment makes later showSubscribeCount calls skip it.
        mFragment=null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The title bar shows only in portrait; any other orientation hides it.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            mTitleBar.setVisibility(View.VISIBLE);
        } else {
            mTitleBar.setVisibility(View.GONE);
        }
    }

    private PermissionsDialog writePermissionsDialog;

    @Override
    public void startShare(final NewsListData.NewsItemData shareData) {
        shareData.isShareFromMainList=true;
        // doShare on the next line runs straight after the check and does not wait for the
        // permission result.
        SubscribeActivityPermissionsDispatcher.checkPermissionWithPermissionCheck(this);
        shareUtil.doShare(false, 0, shareData);
    }

    /**
     * A granted permission needs no extra work, so the body is empty.
     */
    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void checkPermission() {
    }

    /**
     * Runs on a denial that may still be asked again; it closes any share dialog.
     */
    @OnPermissionDenied(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void onPermission() {
        if (shareUtil != null)
            shareUtil.dismissDialog();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to the dispatcher, which picks checkPermission, askAgain or
        // onPermission.
        SubscribeActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Runs when the user chose "never ask again". It shows a dialog that can open this app's
     * system settings page.
     */
    @OnNeverAskAgain(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void askAgain() {
        writePermissionsDialog = new PermissionsDialog(this, R.style.my_dialog);
        writePermissionsDialog.setContent(getString(R.string.permissio_name_write));
        writePermissionsDialog.setCanFinish();
        writePermissionsDialog.setCallBack(new PermissionsDialog.CallBack() {
            @Override
            public void onLeftClick() {
                if (writePermissionsDialog != null) {
                    writePermissionsDialog.dismiss();
                }
            }

            @Override
            public void onRightClick() {
                try {
                    // Opens this package's details page in system settings. The dialog is
                    // dismissed whether the launch succeeds or throws.
                    Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    intent.setData(uri);
                    startActivity(intent);
                    if (writePermissionsDialog != null) {
                        writePermissionsDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (writePermissionsDialog != null) {
                        writePermissionsDialog.dismiss();
                    }
                }
            }
        });
        writePermissionsDialog.show();
    }
}
