/*
 * Hosts one broadcast channel screen: a TransceiverFragment for the channel fills
 * R.id.main_fragment, while the activity keeps the title bar and a SubscribePresenter. initData
 * has to run before initView and initActions, because they use the item data, the FragmentManager
 * and the presenter it sets up. The presenter reports back through the contract methods: it shows
 * or hides loading, reports the subscribed state, and sends the subscriber count, which is passed
 * on to the fragment. The fragment reports the channel name through callBack, and that name
 * becomes the title.
 */
package cn.mitano.newsdigest.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.contract.SubscribeContract;
import cn.mitano.newsdigest.ui.data.NewsListData;
import cn.mitano.newsdigest.ui.fragment.TransceiverFragment;
import cn.mitano.newsdigest.ui.presenter.SubscribePresenter;
import cn.mitano.newsdigest.ui.sharedpreferences.LoginSharedpreferences;
import cn.mitano.newsdigest.ui.sharedpreferences.SubscribeUtil;
import cn.mitano.newsdigest.ui.util.LoadingUtil;
import cn.mitano.newsdigest.ui.view.SubscribeTitleBar;

/**
 * 广播类型
 */
public class TransceiverActivity extends BaseTintActivity implements SubscribeContract.View, TransceiverFragment.CallBack {

    @BindView(R.id.subscribe_title_bar)
    SubscribeTitleBar mTitleBar;

    /**
     * Sends the subscribe request and the subscriber-count request, and is built with the
     * subscription state read in initData.
     */
    private SubscribePresenter mPresenter;

    //新闻列表数据
    private NewsListData.NewsItemData mItemData;

    //这东西是个菊花 view,一直在转
    private LoadingUtil loadingUtil;

    //是否订阅
    private boolean isSub;

    //管理fragment
    private FragmentManager fm;

    private TransceiverFragment mFragment;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_subscribe;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        //获得自定义 loading实例
        loadingUtil = LoadingUtil.getInstance();
        //得到外部传进来的信息
        if (savedInstanceState != null) {
            // The item is read only from the saved-state bundle under key "data", and the
            // subscribed flag is then looked up by its menu id. With no saved state, both keep
            // their defaults of null and false.
            mItemData = (NewsListData.NewsItemData) savedInstanceState.get("data");
            isSub = SubscribeUtil.isSubscribe(this, mItemData.getMenuId());
        }

        //获得 FragmentManager对象 来管理我们添加的子界面
        fm = getSupportFragmentManager();
        mPresenter = new SubscribePresenter(this, this,isSub);
        //初始化 loading
        loadingUtil.initLoading(this);
    }

    @Override
    public void initView() {
        //创建广播列表 fragment
        mFragment = TransceiverFragment.getInstance(mItemData,-100);
        //用它把我们的 fragment添加进 framelayout里
        fm.beginTransaction().replace(R.id.main_fragment,mFragment,"1").addToBackStack("1").commit();
        //根据有没有订阅设置状态
        mTitleBar.setRightImage(isSub?R.drawable.subscription_w:R.drawable.subscription_btn_white);
        //设置左边退出图标
        mTitleBar.setLeftImage(R.drawable.img_back_write);
    }

    @Override
    public void initActions() {
        //为 右边 监听器赋予行为
        mTitleBar.setOnRightListener(new SubscribeTitleBar.OnRightListener() {
            @Override
            public void onClickRight(View view) {
                //如果用户在没用登陆状态 就跳出登陆界面
                if (TextUtils.isEmpty(LoginSharedpreferences.getUserId(TransceiverActivity.this))) {
                    Intent intent = new Intent(TransceiverActivity.this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    //如果已经登陆并且 没有订阅 就触发订阅请求
                    if (!isSub) {
                        mPresenter.subscribe(mItemData.getMenuId());
                    }
                }
            }
        });
        //获取 显示这个广播频道的中的 订阅人数
        mPresenter.getSubscribeCount(mItemData.getMenuId());
    }

    @Override
    public void showLoadingView() {
        //显示 loading ,用户等 , 这个菊花是一直转啊转的东西
        loadingUtil.showLoading(this);
    }

    @Override
    public void hideLoadingView() {
        //隐藏 loading
        loadingUtil.hideLoading();
    }

    @Override
    public void setTopRightImage(boolean isSubscribe) {
        //更新订阅状态 并设置已订阅图片
        this.isSub = isSubscribe;
        mTitleBar.setRightImage(R.drawable.subscription_w);
        //设置右边图片透明度
        mTitleBar.setRightImageAlpha();
    }

    @Override
    public void showSubscribeCount(int count) {
        //由 fragment 显示订阅人数
        mFragment.showSubscribeCount(count);
    }

    @Override
    public void onBackPressed() {
        // super pops fragment entry "1" from the back stack, which alone would leave an empty
        // container, and finish then closes the activity on the same press.
        super.onBackPressed();
        finish();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void callBack(String title) {
        //设置 titlebar 上面的 text这里是广播频道名
        mTitleBar.setTitle(title);
    }
}
