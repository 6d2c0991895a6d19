/*
 * Searches by keyword within one type chosen from a tab row and shows the hits in a single
 * load-more list whose adapter depends on that type. initActions asks the presenter for saved
 * history and for the search types; onSearchTypeGet fills mSearchMenus with tab position to column
 * id, adds the tabs and runs the first search. startSearch resets the presenter to page 0 and
 * starts it, and the presenter answers with refreshData for a first page and addListData for pages
 * requested by the load-more listener. Each search also keeps up to six recent keywords and writes
 * them as JSON to the default shared preferences.
 */
package cn.mitano.newsdigest.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.adapter.MainListAdapter;
import cn.mitano.newsdigest.ui.adapter.SearchSubscribeAdapter;
import cn.mitano.newsdigest.ui.adapter.SearchVipAdapter;
import cn.mitano.newsdigest.ui.contract.AllSpecialistContract;
import cn.mitano.newsdigest.ui.contract.SearchContract;
import cn.mitano.newsdigest.ui.contract.SubscribeContract;
import cn.mitano.newsdigest.ui.data.NewsListData;
import cn.mitano.newsdigest.ui.data.SearchHotData;
import cn.mitano.newsdigest.ui.data.SpecialistData;
import cn.mitano.newsdigest.ui.presenter.AllSpecialistPresenter;
import cn.mitano.newsdigest.ui.presenter.SearchPresenter;
import cn.mitano.newsdigest.ui.presenter.SubscribePresenter;
import cn.mitano.newsdigest.ui.util.KeyBoardUtil;
import cn.mitano.newsdigest.ui.view.NavigationView;
import cn.mitano.newsdigest.ui.view.NetWorkErrorView;
import cn.mitano.newsdigest.ui.widget.MainListItemDecoration;
import cn.mitano.newsdigest.ui.widget.PullRecyclerView;
import cn.mitano.newsdigest.ui.widget.TopSearchView;

import com.google.common.collect.EvictingQueue;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索结果页
 * 这里面全部都是列表
 */
public class ChineseResultSearchActivity extends BaseTintActivity implements SearchContract.View, AllSpecialistContract.View, SubscribeContract.View {
    @BindView(R.id.search_view)
    TopSearchView topSearchView;//顶部搜索框
    @BindView((R.id.ll_result))
    LinearLayout llResult;//搜索结果的布局
    @BindView((R.id.nv_container))
    NavigationView nvContainer;//顶部的tab
    @BindView(R.id.rv_result)
    PullRecyclerView rvResult;//列表控件

    @BindView(R.id.error)
    NetWorkErrorView mNetWorkErrorView;// 错误页

    @BindView(R.id.no_content)
    LinearLayout no_content;

    /**
     * Last keyword typed or restored from saved state; it is null when neither happened, and
     * startSearch turns that into a single space.
     */
    private String keyWord;//搜索词

    private RecyclerView.LayoutManager mResultLayoutManager;//默认列表样式
    private MainListAdapter mResultAdapter;// 默认列表适配器

    private SearchVipAdapter mVipAdapter;//vip列表适配器
    private SearchSubscribeAdapter mSubscribeAdapter;// 订阅列表适配器

    private View footerView;//footview

    /**
     * Tab position to select once the search types arrive; restored from saved state, otherwise 0.
     */
    private int index = 0;

    /**
     * Guava EvictingQueue with room for six: adding a seventh keyword silently drops the oldest,
     * so after a, b, c, d, e, f, g only b to g remain.
     */
    private EvictingQueue<String> mHistoryQueue = EvictingQueue.create(6);
    /**
     * Tab position to column id, filled only by onSearchTypeGet; refreshData and addListData read
     * it to choose an adapter, where id 4 selects the subscribe list and 5 the vip list.
     */
    private Map<Integer, Integer> mSearchMenus = new HashMap<>();

    /**
     * Both live inside footerView and switch the footer between a spinner with loading text and
     * plain finished text.
     */
    ProgressBar mProgressBar;
    TextView tip;

    AllSpecialistPresenter mAllSpecialistPresenter;//vip presenter
    SubscribePresenter mSubscribePresenter;// 订阅的presenter
    SearchPresenter presenter;// 搜索presenter

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_chinese_search_result;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            keyWord = savedInstanceState.getString("searchContent");
            index = savedInstanceState.getInt("index");
        }
        // The presenters are made here because initView hands two of them to the vip and subscribe
        // adapters.
        mAllSpecialistPresenter = new AllSpecialistPresenter(this, this);
        mSubscribePresenter = new SubscribePresenter(this, this, false);
        presenter = new SearchPresenter(this, this);
    }

    @Override
    public void initView() {
        // Inflated without a parent and added to the list below, so its spinner and text can be
        // toggled later without touching the list.
        footerView = LayoutInflater.from(this).inflate(R.layout.footer_view, null);//先取到footview
        mProgressBar = (ProgressBar) footerView.findViewById(R.id.progress_bar_footer);
        tip = (TextView) footerView.findViewById(R.id.text);
        //列表的layoutManager
        mResultLayoutManager = new LinearLayoutManager(this);

        //设置加载更多的view
        rvResult.setLayoutManager(mResultLayoutManager);
        rvResult.addFootView(footerView);
        //添加分割线
        MainListItemDecoration itemDecoration = new MainListItemDecoration(this);
        itemDecoration.setIgnoreFirstItemLogic();
        rvResult.addItemDecoration(itemDecoration);

        // All three adapters are created once and reused; refreshData attaches one of them each
        // time a first page arrives.
        mResultAdapter = new MainListAdapter(this);//new出来列表适配器
        mVipAdapter = new SearchVipAdapter(this, mAllSpecialistPresenter);
        mSubscribeAdapter = new SearchSubscribeAdapter(this, mSubscribePresenter);
    }


    @Override
    public void initActions() {
        topSearchView.setSearchBoxBg(R.drawable.bg_search_grey);//设置搜索框背景色
        //搜索框的搜索回调，开始检索
        topSearchView.setOnSearchListener(new TopSearchView.OnSearchListener() {
            @Override
            public void onSearch(String keyword) {
                // Hides a leftover no-results view so it does not cover the new result.
                if (no_content.getVisibility() == View.VISIBLE) {
                    no_content.setVisibility(View.GONE);
                }
                keyWord = keyword;

                startSearch(keyword);
            }
        });
        rvResult.loadMoreComplete();//刷新动画结束
        //上拉加载更多的回调
        rvResult.setLoadMoreListener(new PullRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore(int page) {
                mProgressBar.setVisibility(View.VISIBLE);//刷新动画显示
                tip.setText(getResources().getString(R.string.loading));
                //延迟加载下一页
                rvResult.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        presenter.getListData(false);
                    }
                }, 200);
            }
        });
        //tab切换时，触发回调，重新加载列表
        nvContainer.setOnTabClickListener(new NavigationView.OnTabClickListener() {
            @Override
            public void onTabClick(int index, String title) {
                // A tab click skips startSearch: it swaps only the column id, goes back to page 0,
                // reloads with the query already in the presenter, and saves no history.
                presenter.setColumnId(String.valueOf(mSearchMenus.get(index)));
                presenter.setPage(0);
                presenter.getListData(false);
            }
        });
        //错误页的交互
        mNetWorkErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the types never arrived, a retry fetches them again, and their reply starts
                // the search; otherwise the search is repeated only when the current tab has a
                // column id.
                if (mSearchMenus == null || mSearchMenus.size() == 0) {
                    presenter.getSearchType();
                } else if (mSearchMenus != null && mSearchMenus.get(nvContainer.getCurrentIndex()) != null) {
                    startSearch(keyWord);
                }
            }
        });


        // Shows the restored keyword, if any, in the search box.
        topSearchView.setContent(keyWord);

        // History is requested first; the reply to the type request, onSearchTypeGet, is what
        // triggers the first search.
        presenter.getHistoryList();//拿到历史记录
        presenter.getSearchType();//获取搜索类型
    }


    /**
     * 刷新列表数据
     */
    @Override
    public void refreshData(NewsListData tt) {
        if (rvResult.getVisibility() != View.VISIBLE) {
            rvResult.setVisibility(View.VISIBLE);
        }

        no_content.setVisibility(View.GONE);
        rvResult.loadMoreComplete();//结束列表动画
        // A missing tab key yields a null Integer, which String.valueOf turns into "null" and so
        // the default list; a tab mapped to 5, for example, gives "5" and the vip adapter.
        String s = String.valueOf(mSearchMenus.get(nvContainer.getCurrentIndex()));//取到当前的tab类型
        switch (s) {//判断当前的tab是什么类型
            case "4":
                rvResult.setAdapter(mSubscribeAdapter);
                mSubscribeAdapter.setData(tt.getList(), topSearchView.getText());
                break;
            case "5":
                rvResult.setAdapter(mVipAdapter);
                mVipAdapter.setData(tt.getList(), topSearchView.getText());
                break;
            default:
                rvResult.setAdapter(mResultAdapter);//给列表的adapter
                mResultAdapter.setKeyword(topSearchView.getText());
                mResultAdapter.refreshData(tt.getList(), null);//刷新数据
                // Only the default branch notifies the list itself; the other two branches rely on
                // setData alone.
                rvResult.getAdapter().notifyDataSetChanged();//刷新列表
                break;
        }
        // Without a next page, the footer shows the finished text with the spinner hidden and
        // load-more is switched off; otherwise load-more stays on for the next scroll.
        if (!tt.isHasMore()) {
            rvResult.showFoot();
            mProgressBar.setVisibility(View.GONE);
            tip.setText(getResources().getString(R.string.load_finish));
            rvResult.setCanLoadMore(false);//没有下一页
        } else
            rvResult.setCanLoadMore(true);
    }

    @Override
    public void addListData(NewsListData tt) {
        // Uses the same type lookup as refreshData but does not reattach an adapter; the page is
        // appended to whichever adapter matches the current tab.
        String s = String.valueOf(mSearchMenus.get(nvContainer.getCurrentIndex()));//取到当前的tab类型
        switch (s) {//判断当前的tab是什么类型
            case "4":
                mSubscribeAdapter.addData(tt.getList());
                break;
            case "5":
                mVipAdapter.addData(tt.getList());
                break;
            default:
                mResultAdapter.addData(tt.getList());
                rvResult.getAdapter().notifyDataSetChanged();
                break;
        }
        // Same end-of-list handling as refreshData, except that the load-more flag is switched
        // first.
        if (!tt.isHasMore()) {
            rvResult.setCanLoadMore(false);
            rvResult.showFoot();
            mProgressBar.setVisibility(View.GONE);
            tip.setText(getResources().getString(R.string.load_finish));
        } else {
            rvResult.setCanLoadMore(true);
        }
    }

    @Override
    public void pageStart() {
        // Shows the result area and lets the error view display its loading state while a search
        // runs.
        llResult.setVisibility(View.VISIBLE);
        mNetWorkErrorView.showLoading();
    }

    @Override
    public void pageComplete() {
        // Hides the shared error and loading view once a request finishes.
        mNetWorkErrorView.setVisibility(View.GONE);
    }

    @Override
    public void pageError() {
        // Hides the list and the empty view, so only the error view with its retry click remains.
        rvResult.setVisibility(View.GONE);
        no_content.setVisibility(View.GONE);
        mNetWorkErrorView.showError();
    }

    @Override
    public void refreshFinish() {
    }

    @Override
    public void loadMoreFinish() {
        rvResult.loadMoreComplete();
    }

    @Override
    public void pageNoContent() {
        // The empty view replaces the list; the next onSearch hides it again.
        rvResult.setVisibility(View.GONE);
        no_content.setVisibility(View.VISIBLE);
    }

    @Override
    public void onHotListGet(List<SearchHotData.KeywordData> result) {
        List<String> hotList = new ArrayList<>();
        for (SearchHotData.KeywordData keyword : result) {
            hotList.add(keyword.keyword);
        }
    }

    @Override
    public void onHistoryListGet(List<String> result) {
        // A null or empty result keeps the current queue. Otherwise the queue is refilled from the
        // result and keeps only its last six entries, so eight saved keywords a to h leave c to h.
        if (result == null || result.size() == 0) {
            return;
        }
        mHistoryQueue.clear();
        List<String> keys = new ArrayList<>();
        mHistoryQueue.addAll(result);
        for (String key : mHistoryQueue) {
            keys.add(key);
        }
        Collections.reverse(keys);
    }

    /**
     * 获取全部的搜索类型
     *
     * @param menus  列表类型
     * @param titles tab名字
     */
    @Override
    public void onSearchTypeGet(Map<Integer, Integer> menus, List<String> titles) {
        // Replaces the position-to-id map, then appends one tab per title in list order.
        mSearchMenus.clear();
        mSearchMenus.putAll(menus);
        for (String title : titles) {
            nvContainer.addTab(title);
        }
        nvContainer.setAutoFixSpace(true);
        nvContainer.setTabNormalTextColor(ContextCompat.getColor(this, R.color.grey_36));
        nvContainer.setTabLightTextColor(ContextCompat.getColor(this, R.color.grey_36));
        nvContainer.setTabLightBackGroundColor(ContextCompat.getColor(this, R.color.red));
        nvContainer.setBackgroundColor(ContextCompat.getColor(this, R.color.white));

        // Selects the restored or default tab and searches only when that tab has a column id.
        nvContainer.setCurrentIndex(index);
        if (mSearchMenus != null && mSearchMenus.get(nvContainer.getCurrentIndex()) != null) {
            startSearch(keyWord);
        }
    }

    /**
     * 启动搜索结果页
     *
     * @param context
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ChineseResultSearchActivity.class);
        context.startActivity(intent);
    }

    private void startSearch(String keyword) {
        // A null or empty keyword becomes a single space, which is sent unchanged; any other
        // keyword is trimmed, so "  news " is sent as "news".
        if (TextUtils.isEmpty(keyword)) {
            keyword = " ";
        }
        presenter.setContent(TextUtils.equals(" ", keyword) ? " " : keyword.trim());
        KeyBoardUtil.hideSoftKeyboard(this);
        rvResult.loadMoreComplete();
        // Any exception from the column lookup is swallowed, leaving the presenter's previous
        // column id in place.
        try {
            presenter.setColumnId(String.valueOf(mSearchMenus.get(nvContainer.getCurrentIndex())));
        } catch (Exception e) {

        }
        presenter.setPage(0);
        presenter.start();
        // Adds the trimmed keyword when the keyword as passed is not yet in the queue; past six
        // entries the oldest is dropped.
        if (!mHistoryQueue.contains(keyword)) {
            mHistoryQueue.add(TextUtils.equals(" ", keyword) ? " " : keyword.trim());
        }
        // Writes the whole queue, oldest first, as a JSON array under search_history, for example
        // ["a","b"]; commit writes synchronously before returning.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(ChineseResultSearchActivity.this);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Gson gson = new Gson();
        List<String> keys = new ArrayList<>();
        for (String key : mHistoryQueue) {
            keys.add(key);
        }
        String str = gson.toJson(keys);
        editor.putString("search_history", str);
        editor.commit();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showEmptyView() {

    }

    @Override
    public void showError() {

    }

    @Override
    public void showCategoriesData(SpecialistData.Categories categories) {

    }

    @Override
    public void showSpecialistError() {

    }

    @Override
    public void showSpecialistEmpty() {

    }

    @Override
    public void showSpecialistLoading() {

    }

    @Override
    public void hideSpecialistLoading() {

    }

    @Override
    public void showSpecialistData(SpecialistData.AuthorsByCategories authorsByCategories) {

    }

    @Override
    public void addSpecialistData(SpecialistData.AuthorsByCategories authorsByCategories) {

    }

    @Override
    public void showSpecialistLoadMore() {

    }

    @Override
    public void showSpecialistLoadMoreEmpty() {

    }

    @Override
    public void hideSpecialistLoadMore() {

    }


    @Override
    public void showSubLoading() {

    }

    @Override
    public void hideSubLoading() {

    }

    @Override
    public void showSubscribeCount(int subscribeSourceCount) {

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

}
