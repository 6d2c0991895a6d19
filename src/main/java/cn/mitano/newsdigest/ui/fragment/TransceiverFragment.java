/*
 * Loads and shows one radio channel's programme list through TransciverPresenter, which calls back
 * into this fragment through the TranceiverContract.View methods. getInstance packs the item and
 * the tab index into the arguments. initData reads them and registers for EventBus events.
 * initView then builds the presenter, adapter, header and footer, and initActions wires the
 * listeners before presenter.start() begins loading. Results come back through refreshData,
 * addListData and showErrorView. loadMoreError is the state shared between the error footer and
 * the footer's tap handler.
 */
package cn.mitano.newsdigest.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.net.data.ErrorConnectModel;
import cn.mitano.newsdigest.ui.adapter.TranceiverListAdapter;
import cn.mitano.newsdigest.ui.contract.TranceiverContract;
import cn.mitano.newsdigest.ui.data.NewsListData;
import cn.mitano.newsdigest.ui.event.BaseEvent;
import cn.mitano.newsdigest.ui.event.PageEvent;
import cn.mitano.newsdigest.ui.presenter.TranscriverPresenter;
import cn.mitano.newsdigest.ui.sharedpreferences.SettingUtil;
import cn.mitano.newsdigest.ui.view.NetWorkErrorView;
import cn.mitano.newsdigest.ui.widget.rfview.AnimRFRecyclerView;
import cn.mitano.newsdigest.ui.widget.rfview.manager.AnimRFLinearLayoutManager;

import org.greenrobot.eventbus.EventBus;

/**
 * Programme list of a radio channel, through TranscriverPresenter: as a tab of the home pager it
 * shows the channel title over the list; opened as the channel's own screen (the item is marked
 * as transceiver) it shows a header with the channel picture, icon and subscriber count.
 * Pull-to-refresh reloads page 0 and scrolling to the end loads the next page.
 */
public class TransceiverFragment extends BaseFragment implements TranceiverContract.View {

    /**
     * Argument keys written by getInstance and read back in initData.
     */
    private static final String KEY_DATA = "data";
    private static final String KEY_INDEX = "fragemntIndex";

    /**
     * Implemented by the host to learn the channel's name.
     */
    public interface CallBack {
        /**
         * Called from initView with the item's title, in both tab mode and channel mode.
         */
        void callBack(String title);
    }

    private AnimRFRecyclerView mRecyclerView;
    private TextView title;
    private NetWorkErrorView mNetWorkErrorView;
    private ImageView bgImage;
    private ImageView iconImage;
    private TextView headTitle;
    private TextView countText;
    private ProgressBar mProgressBar;
    private TextView tip;

    private AnimRFLinearLayoutManager mLayoutManager;
    private TranceiverListAdapter mAdapter;
    private TranscriverPresenter mPresenter;
    private NewsListData.NewsItemData mData;
    /**
     * Position of this tab in the pager; the presenter gets it on scroll, and onEvent compares it
     * with PageEvent.position.
     */
    private int fragemntIndex;
    /**
     * Set only by showErrorView for a page after the first, and cleared by the footer tap that
     * retries; while it is false, tapping the footer does nothing.
     */
    private boolean loadMoreError;
    /**
     * Stays null when the host does not implement CallBack, so initView checks it before use.
     */
    private CallBack callBack;

    public static TransceiverFragment getInstance(NewsListData.NewsItemData data, int fragemntIndex) {
        TransceiverFragment fragment = new TransceiverFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_DATA, data);
        bundle.putInt(KEY_INDEX, fragemntIndex);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof CallBack) {
            callBack = (CallBack) context;
        }
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_transceiver;
    }

    @Override
    public void initData(Bundle bundle) {
        if (bundle != null) {
            // initView and onEvent call mData.isTransceiver() without a null check, so the
            // fragment must be created through getInstance with non-null data.
            mData = (NewsListData.NewsItemData) bundle.getSerializable(KEY_DATA);
            fragemntIndex = bundle.getInt(KEY_INDEX);
        }
        // EventBus refuses to register the same subscriber twice, so a repeated initData must not
        // register again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void initView() {
        mRecyclerView = (AnimRFRecyclerView) rootView.findViewById(R.id.recycler_view);
        title = (TextView) rootView.findViewById(R.id.list_title);
        mNetWorkErrorView = (NetWorkErrorView) rootView.findViewById(R.id.error);
        // The presenter is created before the adapter because TranceiverListAdapter takes it in
        // its constructor.
        mPresenter = new TranscriverPresenter(mContext, mData, this);
        // Header and footer are inflated without a parent; the AnimRFRecyclerView attaches them
        // through addHeaderView and addFootView.
        View headerView = LayoutInflater.from(mContext).inflate(R.layout.view_transceiver_header, null);
        View footerView = LayoutInflater.from(mContext).inflate(R.layout.footer_view, null);
        bgImage = (ImageView) headerView.findViewById(R.id.img_bg);
        iconImage = (ImageView) headerView.findViewById(R.id.img_icon);
        headTitle = (TextView) headerView.findViewById(R.id.text_title);
        countText = (TextView) headerView.findViewById(R.id.text_count);
        mProgressBar = (ProgressBar) footerView.findViewById(R.id.progress_bar_footer);
        tip = (TextView) footerView.findViewById(R.id.text);

        mLayoutManager = new AnimRFLinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.addHeaderView(headerView);
        mRecyclerView.addFootView(footerView);
        mAdapter = new TranceiverListAdapter(mContext, mPresenter);
        mRecyclerView.setAdapter(mAdapter);

        if (mData.isTransceiver()) {
            // The channel's own screen: picture, icon and name in the header, no floating title.
            title.setVisibility(View.GONE);
            headerView.setVisibility(View.VISIBLE);
            headTitle.setText(mData.getTitle());
            mPresenter.changeImage(bgImage, 0);
            mPresenter.loadImage(bgImage, mData.getBgUrl());
            mPresenter.loadImageFillet(iconImage, mData.getIconUrl());
        } else {
            headerView.setVisibility(View.GONE);
            title.setVisibility(View.VISIBLE);
            title.setText(mData.getTitle());
            mPresenter.changeMarginTop(title);
        }
        // The host learns the channel name as soon as the views are set up.
        if (callBack != null) {
            callBack.callBack(mData.getTitle());
        }
    }

    @Override
    public void initActions() {
        mAdapter.setCallBack(new TranceiverListAdapter.CallBack() {
            @Override
            public void onClick(int position) {
                // The position indexes the adapter's own list, which refreshData replaces and
                // addListData extends.
                mPresenter.showDetail(mAdapter.getList().get(position));
            }
        });
        mRecyclerView.setLoadDataListener(new AnimRFRecyclerView.LoadDataListener() {
            @Override
            public void onRefresh() {
                // A refresh resets the footer to "loading" and ends any load-more still running,
                // then asks the presenter for page 0 again.
                mProgressBar.setVisibility(View.VISIBLE);
                tip.setText(mContext.getResources().getString(R.string.loading));
                mRecyclerView.loadMoreComplete();
                mPresenter.onRefresh();
            }

            @Override
            public void onLoadMore() {
                mPresenter.onLoadMore();
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                mPresenter.onScrolled(mLayoutManager, fragemntIndex, dx, dy);
            }
        });
        tip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries a page that failed to load.
                if (loadMoreError) {
                    loadMoreError = false;
                    mProgressBar.setVisibility(View.VISIBLE);
                    tip.setText(mContext.getResources().getString(R.string.loading));
                    mPresenter.onLoadMore();
                }
            }
        });
        mNetWorkErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the error or empty view asks the presenter to load the data again.
                mPresenter.loadData(false, true);
            }
        });
        // The list stays hidden until refreshData receives a non-empty page; until then only the
        // NetWorkErrorView shows.
        mRecyclerView.setVisibility(View.GONE);
        mPresenter.start();
    }

    @Override
    public void refreshData(NewsListData data) {
        // A null reply, a null list and an empty list are all shown as the empty view.
        if (data == null || data.getList() == null || data.getList().size() == 0) {
            showEmptyView();
            return;
        }
        mNetWorkErrorView.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
        mAdapter.refreshData(data.getList());
        // After the list is replaced, the view jumps back to the first item so a refresh never
        // leaves the old scroll offset.
        mLayoutManager.scrollToPositionWithOffset(0, 0);
        showMoreState(data.isMore());
    }

    @Override
    public void addListData(NewsListData data) {
        // A later page with a null list adds nothing, but its more flag still updates the footer.
        if (data.getList() != null) {
            mAdapter.addData(data.getList());
        }
        showMoreState(data.isMore());
    }

    /**
     * Keeps load-more on while the server has more pages; otherwise the footer says so.
     */
    private void showMoreState(boolean more) {
        // Passing false stops further onLoadMore calls; for example, a page with more = false
        // shows the footer with the load_finish text and no spinner.
        mRecyclerView.setCanLoadMore(more);
        if (!more) {
            mRecyclerView.showFoot();
            mProgressBar.setVisibility(View.GONE);
            tip.setText(mContext.getResources().getString(R.string.load_finish));
        }
    }

    @Override
    public void refreshComplete() {
        mRecyclerView.refreshComplete();
    }

    @Override
    public void loadMoreComplete() {
        mRecyclerView.loadMoreComplete();
    }

    /**
     * Page 0 replaces the list with the error view; a later page turns the footer into a retry.
     */
    @Override
    public void showErrorView(ErrorConnectModel errorConnectModel, int page) {
        // Page 0 is the first load or a refresh, so there is no list to keep; on later pages the
        // items already loaded stay visible.
        if (page == 0) {
            mRecyclerView.setVisibility(View.GONE);
            mNetWorkErrorView.showError();
        } else {
            mRecyclerView.showFoot();
            mProgressBar.setVisibility(View.GONE);
            loadMoreError = true;
            tip.setText(mContext.getResources().getString(R.string.error_tip));
        }
    }

    @Override
    public void showEmptyView() {
        mRecyclerView.setVisibility(View.GONE);
        mNetWorkErrorView.showEmpty();
    }

    @Override
    public void showLoading() {
        mNetWorkErrorView.showLoading();
    }

    @Override
    public void showLoadTip() {
        // The finish text is shown only once load-more has been turned off by showMoreState;
        // otherwise the footer is left alone.
        if (!mRecyclerView.isCanLoadMore()) {
            mRecyclerView.showFoot();
            mProgressBar.setVisibility(View.GONE);
            tip.setText(mContext.getResources().getString(R.string.load_finish));
        }
    }

    @Override
    public void setTitleVisibility(int visibility) {
        // In channel mode initView hid the title for good, so the presenter cannot show it again.
        if (!mData.isTransceiver()) {
            title.setVisibility(visibility);
        }
    }

    /**
     * Shows the channel's subscriber count in the header; the count may arrive before the view.
     */
    @Override
    public void showSubscribeCount(int count) {
        // Without the header text view or a context there is nothing to write to, and the count is
        // dropped.
        if (countText == null || mContext == null) {
            return;
        }
        // Chinese text takes no space between the number and the word; for example, 1200 becomes
        // "1200" plus the string, and in other languages "1200 " plus the string.
        if (SettingUtil.getLanguage(mContext.getApplicationContext()).equals("zh")) {
            countText.setText(count + mContext.getString(R.string.text_count_subscription));
        } else {
            countText.setText(count + " " + mContext.getString(R.string.text_count_subscription));
        }
    }

    /**
     * As a home tab the title follows the pager and the tab bar follows the list position.
     */
    @Override
    public void onEvent(BaseEvent event) {
        super.onEvent(event);
        // Page events only matter in tab mode, and only after initView has set title.
        if (event instanceof PageEvent && !mData.isTransceiver() && title != null) {
            // Type 0 reaches the presenter for every tab; type 1 acts only on the tab whose
            // position matches this fragment's index.
            if (event.type == 0) {
                mPresenter.onPageEvent(fragemntIndex, (PageEvent) event, title);
            } else if (event.type == 1 && ((PageEvent) event).position == fragemntIndex) {
                mPresenter.isShowTab(mLayoutManager, fragemntIndex);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            // mPresenter is created in initView, so it may be null here; otherwise it releases its
            // images.
            mPresenter.onRecyclerBitmap();
        }
    }
}
