/*
 * Shows the selectable languages in a vertical list and closes itself once a ChangeLanguageEvent
 * arrives on the default EventBus. initData registers for events and creates the presenter,
 * initView hands that presenter to the list adapter, and initActions starts it. The presenter then
 * delivers the languages through showList, which refills the adapter.
 */
package cn.mitano.newsdigest.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.adapter.ChangeLanguageAdapter;
import cn.mitano.newsdigest.ui.contract.ChangeLanguageContract;
import cn.mitano.newsdigest.ui.data.LanguageListData;
import cn.mitano.newsdigest.ui.event.BaseEvent;
import cn.mitano.newsdigest.ui.event.ChangeLanguageEvent;
import cn.mitano.newsdigest.ui.presenter.ChangeLanguagePresenter;
import cn.mitano.newsdigest.ui.view.TitleBar;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 切换语言 页
 */
public class ChangeLanguageActivity extends BaseTintActivity implements ChangeLanguageContract.View {
    @BindView(R.id.language_list)
    RecyclerView mRecyclerView;
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    ChangeLanguageAdapter mAdapter;
    LinearLayoutManager mManager;
    ChangeLanguagePresenter mPresenter;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_change_language;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The check stops a repeated call from registering twice, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mPresenter = new ChangeLanguagePresenter(this, this);
    }

    @Override
    public void initView() {
        mManager = new LinearLayoutManager(this);
        // The adapter gets the presenter made in initData, so initData must run before this.
        mAdapter = new ChangeLanguageAdapter(this, mPresenter);
        mRecyclerView.setLayoutManager(mManager);
        mRecyclerView.setAdapter(mAdapter);

        titleBar.setTitle(getString(R.string.change_language));
    }

    @Override
    public void initActions() {
        mPresenter.start();
    }


    /**
     * Receives every BaseEvent posted while registered; the base class handles it first, and only
     * a ChangeLanguageEvent ends this screen.
     */
    @Subscribe
    @Override
    public void onEvent(BaseEvent event) {
        super.onEvent(event);
        if (event instanceof ChangeLanguageEvent) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here balances the registration in initData, so the bus no longer holds
        // this finished activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void showList(List<LanguageListData.LanguageData> list) {
        mAdapter.refreshData(list);
    }

    @Override
    public void showErrorView() {

    }
}
