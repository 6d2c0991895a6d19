/*
 * Lists subscriptions that can be saved for offline reading and starts their download.
 * OffLineReadPresenter loads the list into OffLineReadAdapter through showList, and turns the
 * title bar's download button on or off through setDownLoadClickable. Pressing download posts an
 * OfflineEvent, starts OfflineService with the adapter's selected items, and closes the screen.
 */
package cn.mitano.newsdigest.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.net.service.OfflineService;
import cn.mitano.newsdigest.ui.adapter.OffLineReadAdapter;
import cn.mitano.newsdigest.ui.contract.OffLineReadContract;
import cn.mitano.newsdigest.ui.data.SubscribeData;
import cn.mitano.newsdigest.ui.event.OfflineEvent;
import cn.mitano.newsdigest.ui.presenter.OffLineReadPresenter;
import cn.mitano.newsdigest.ui.util.DebugUtil;
import cn.mitano.newsdigest.ui.view.TitleBar;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class OffLineReadActivity extends BaseTintActivity implements OffLineReadContract.View {

    @BindView(R.id.list)
    RecyclerView mRecyclerView;
    @BindView(R.id.title_view)
    TitleBar mTitleBar;
    private LinearLayoutManager mManager;
    private OffLineReadAdapter mAdapter;
    private OffLineReadPresenter mPresenter;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_off_line_read;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The adapter created in initView takes this presenter, so it must exist before initView
        // runs.
        mPresenter = new OffLineReadPresenter(this,this);

    }

    @Override
    public void initView() {
        mTitleBar.setTitle(getResources().getString(R.string.read_offline));
        mTitleBar.setRight(getResources().getString(R.string.download));
        mAdapter = new OffLineReadAdapter(this,mPresenter);
        mManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mManager);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setHasFixedSize(true);
    }

    @Override
    public void initActions() {
        // The presenter starts only after the adapter and list are set up, so showList has
        // somewhere to put its data.
        mPresenter.start();
        mTitleBar.setOnclickRightListener(new TitleBar.OnClickRightListener() {
            @Override
            public void onClickRight() {
                DebugUtil.debug(">>>执行到这里>>>>");
                // Listeners on the event bus are told first, then the service receives action 0
                // and the selection under "data".
                EventBus.getDefault().post(new OfflineEvent(0));
                Intent intent = new Intent(OffLineReadActivity.this, OfflineService.class);
                intent.putExtra("action",0);
                intent.putExtra("data",mAdapter.getSelectList());
                startService(intent);
                // The screen closes right away, and the service carries on with the download.
                finish();
            }
        });
    }

    @Override
    public void showList(List<SubscribeData.SubscribeItemData> data) {
        mAdapter.showList(data);
    }

    @Override
    public void setDownLoadClickable(boolean clickable) {
        // Lets the presenter block the download button, for example while nothing is selected.
        mTitleBar.setRightClickable(clickable);
    }
}
