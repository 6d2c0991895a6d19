/*
 * Shows the search entry screen: a two-column grid of hot keywords, a list of recent searches, and
 * a search box whose submit opens a results screen. Typed searches and taps on a hot or history
 * item all go through startSearch. That method records the term in a six-entry history queue,
 * saves the queue as JSON in the default shared preferences, and starts
 * ChineseResultSearchActivity with the term. The presenter loads the hot keywords once in
 * initActions and reloads the history on every onResume, answering through onHotListGet and
 * onHistoryListGet. The history queue is shared state between these paths and the clear-history
 * button.
 */
package cn.mitano.newsdigest.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.adapter.SearchAdapter;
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
import cn.mitano.newsdigest.ui.view.NetWorkErrorView;
import cn.mitano.newsdigest.ui.widget.TopSearchView;

import com.google.common.collect.EvictingQueue;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class SearchActivity extends BaseTintActivity implements SearchContract.View,
    AllSpecialistContract.View, SubscribeContract.View {

  @BindView(R.id.error) NetWorkErrorView mNetWorkErrorView;
  @BindView(R.id.no_content) LinearLayout no_content;
  @BindView(R.id.search_view) TopSearchView topSearchView;
  @BindView(R.id.ll_hot) LinearLayout llHot;
  @BindView(R.id.ll_history) LinearLayout llHistory;
  @BindView(R.id.rv_hot) RecyclerView rvHot;
  @BindView(R.id.iv_clear_history) ImageView ivClearHistory;
  @BindView(R.id.rv_history) RecyclerView rvHistory;

  private SearchAdapter mHotAdapter;
  private SearchAdapter mHistoryAdapter;
  private RecyclerView.LayoutManager mHotLayoutManager;
  private RecyclerView.LayoutManager mHistoryLayoutManager;
  private RecyclerView.LayoutManager mResultLayoutManager;
  SearchPresenter presenter;
  ProgressBar mProgressBar;
  TextView tip;
  private View footerView;
  /**
   * Holds at most six history terms; adding a seventh drops the oldest. Iteration runs oldest to
   * newest, which is the order saved to preferences.
   */
  private EvictingQueue<String> mHistoryQueue = EvictingQueue.create(6);
  AllSpecialistPresenter mAllSpecialistPresenter;
  SubscribePresenter mSubscribePresenter;
  /**
   * Image display settings with memory and disk caching. This class never reads them.
   */
  DisplayImageOptions options = new DisplayImageOptions.Builder()
      .displayer(new SimpleBitmapDisplayer())
      .imageScaleType(ImageScaleType.EXACTLY).considerExifParams(true)
      .cacheInMemory(true).cacheOnDisk(true).build();

  @Override public int getContentLayoutId() {
    return R.layout.activity_search;
  }

  /**
   * Creates the presenters. initActions calls presenter straight away, so this must run before it.
   */
  @Override public void initData(Bundle bundle) {
    mAllSpecialistPresenter = new AllSpecialistPresenter(this, this);
    mSubscribePresenter = new SubscribePresenter(this, this, false);
    presenter = new SearchPresenter(this, this);
  }

  @Override public void initView() {
    // The footer and its progress bar and tip are inflated here but never attached to a list on
    // this screen.
    footerView = LayoutInflater.from(this).inflate(
        R.layout.footer_view, null);
    mProgressBar = (ProgressBar) footerView.findViewById(
        R.id.progress_bar_footer);
    tip = (TextView) footerView.findViewById(R.id.text);
    mResultLayoutManager = new LinearLayoutManager(this);
    //热门搜索
    mHotLayoutManager = new GridLayoutManager(this, 2);
    // Tapping a hot keyword first puts it into the search box and then searches, the same as
    // typing it.
    mHotAdapter = new SearchAdapter(this, true, new SearchAdapter.SearchItemClickListener() {
      @Override public void onItemClicked(String content) {
        topSearchView.showSearch(content);
        startSearch(content);
      }
    });
    rvHot.setLayoutManager(mHotLayoutManager);
    rvHot.setAdapter(mHotAdapter);

    // 历史搜索
    mHistoryLayoutManager = new LinearLayoutManager(this);
    rvHistory.setLayoutManager(mHistoryLayoutManager);
    // Built with false instead of true as the second argument, which is the only difference from
    // the hot-list adapter's setup.
    mHistoryAdapter = new SearchAdapter(this, false, new SearchAdapter.SearchItemClickListener() {
      @Override public void onItemClicked(String content) {
        topSearchView.showSearch(content);
        startSearch(content);
      }
    });
    rvHistory.setAdapter(mHistoryAdapter);
  }

  @Override public void initActions() {
    topSearchView.setSearchBoxBg(R.drawable.bg_search_grey);
    topSearchView.setOnSearchListener(new TopSearchView.OnSearchListener() {
      @Override public void onSearch(String searchContent) {
        startSearch(searchContent);
      }
    });
    ivClearHistory.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // Clears the three copies of the history together: the list on screen, the saved key, and
        // the in-memory queue. Leaving the queue intact would put the old terms back into
        // preferences at the next search.
        mHistoryAdapter.clear();
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(SearchActivity.this);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.remove("search_history");
        // commit writes synchronously, so the key is gone before the next startSearch or onResume
        // reads the history.
        editor.commit();
        mHistoryQueue.clear();
      }
    });
    // Only the hot list loads here. The history loads in onResume, so it also refreshes after
    // returning from a results screen.
    presenter.getHotList();
    presenter.getSearchType();
    // Opens the soft keyboard 200 ms later instead of at once, giving the screen time to lay out
    // before it takes input.
    new Handler().postDelayed(new Runnable() {
      @Override public void run() {
        KeyBoardUtil.showSoftKeyboard(SearchActivity.this);
      }
    }, 200);
  }

  /**
   * Records the term, saves the history, and opens the results screen. The presenter is given the
   * trimmed term and page 0 first.
   */
  private void startSearch(String searchContent) {
    // An empty query becomes a single space, so it still runs a search and is stored as the
    // history entry " ".
    if (TextUtils.equals("", searchContent)) {
      searchContent = " ";
    }
    // Trims everything except the single-space query. For example, "  news " is sent as "news",
    // while " " stays " ".
    presenter.setContent(TextUtils.equals(" ", searchContent) ? " " : searchContent.trim());
    KeyBoardUtil.hideSoftKeyboard(SearchActivity.this);
    presenter.setPage(0);
    String historyEntry = TextUtils.equals(" ", searchContent) ? " " : searchContent.trim();
    // An existing term is not added again, so it keeps its old position and does not move to the
    // newest slot.
    if (!mHistoryQueue.contains(historyEntry)) {
      mHistoryQueue.add(historyEntry);
    }
    SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
    SharedPreferences.Editor editor = sharedPrefs.edit();
    Gson mGson = new Gson();
    List<String> mStrings = new ArrayList<>();
    // The queue's contents are copied into a plain list so that Gson writes them as a simple JSON
    // string array, such as ["a","b"], oldest first.
    for (String s : mHistoryQueue) {
      mStrings.add(s);
    }
    String listString = mGson.toJson(mStrings);
    editor.putString("search_history", listString);
    editor.commit();

    Intent intent = new Intent(SearchActivity.this, ChineseResultSearchActivity.class);
    // The intent carries the untrimmed term, not the trimmed one given to the presenter.
    intent.putExtra("searchContent", searchContent);
    startActivity(intent);
  }

  @Override public void refreshData(NewsListData entity) {

  }

  @Override public void addListData(NewsListData entity) {

  }

  /**
   * Hides both suggestion lists while the loading view shows.
   */
  @Override public void pageStart() {
    llHot.setVisibility(View.GONE);
    llHistory.setVisibility(View.GONE);
    mNetWorkErrorView.showLoading();
  }

  @Override public void pageComplete() {
    mNetWorkErrorView.setVisibility(View.GONE);
  }

  @Override public void pageError() {
    no_content.setVisibility(View.GONE);
    mNetWorkErrorView.showError();
  }

  @Override public void refreshFinish() {

  }

  @Override public void loadMoreFinish() {

  }

  @Override public void pageNoContent() {
    no_content.setVisibility(View.VISIBLE);
  }

  @Override public void onHotListGet(List<SearchHotData.KeywordData> hotList) {
    List<String> mStrings = new ArrayList<>();
    for (SearchHotData.KeywordData keywordData : hotList) {
      mStrings.add(keywordData.keyword);
    }
    mHotAdapter.setData(mStrings);
  }

  /**
   * A null or empty result returns early, leaving the current queue and the list on screen as they
   * are.
   */
  @Override public void onHistoryListGet(List<String> queue) {
    if (queue != null) {
      if (queue.size() == 0) {
        return;
      }
    } else {
      return;
    }
    mHistoryQueue.clear();
    List<String> list = new ArrayList<>();
    // Only the last six entries survive in the bounded queue. For example, eight saved terms a
    // through h keep c through h.
    mHistoryQueue.addAll(queue);
    for (String s : mHistoryQueue) {
      list.add(s);
    }
    // Reversed for display, so the most recent search appears at the top. For example, the stored
    // order [a, b, c] is shown as c, b, a.
    Collections.reverse(list);
    mHistoryAdapter.setData(list);
  }

  @Override public void onSearchTypeGet(Map<Integer, Integer> map, List<String> nameList) {

  }

  public static void start(Context context) {
    Intent intent = new Intent(context, SearchActivity.class);
    context.startActivity(intent);
  }

  @Override public void showLoading() {

  }

  @Override public void hideLoading() {

  }

  @Override public void showEmptyView() {

  }

  @Override public void showError() {

  }

  @Override public void showCategoriesData(SpecialistData.Categories categories) {

  }

  @Override public void showSpecialistError() {

  }

  @Override public void showSpecialistEmpty() {

  }

  @Override public void showSpecialistLoading() {

  }

  @Override public void hideSpecialistLoading() {

  }

  @Override public void showSpecialistData(SpecialistData.AuthorsByCategories categories) {

  }

  @Override public void addSpecialistData(SpecialistData.AuthorsByCategories categories) {

  }

  @Override public void showSpecialistLoadMore() {

  }

  @Override public void showSpecialistLoadMoreEmpty() {

  }

  @Override public void hideSpecialistLoadMore() {

  }

  @Override public void showSubLoading() {

  }

  @Override public void hideSubLoading() {

  }

  @Override public void showLoadingView() {

  }

  @Override public void hideLoadingView() {

  }

  @Override public void setTopRightImage(boolean isSubscribe) {

  }

  @Override public void showSubscribeCount(int count) {

  }

  @Override protected void onResume() {
    super.onResume();
    // Reloads the history each time the screen returns, so terms added by startSearch appear after
    // coming back from the results.
    presenter.getHistoryList();
  }

  @Override public void onBackPressed() {
    super.onBackPressed();
    // Replaces the default exit animation with the search screen's own pair of animations.
    overridePendingTransition(R.anim.anim_search_in, R.anim.anim_search_out);
  }
}
