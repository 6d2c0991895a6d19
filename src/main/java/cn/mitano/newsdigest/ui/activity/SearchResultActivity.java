/*
 * Shows paged search results for one keyword in a pull-to-load list with a status footer. The
 * keyword and column id come from the saved-state bundle, and the presenter is created at the end
 * of initActions with that column id and keyword. The first page arrives through refreshData and
 * later pages through addListData; both turn load-more off once the response says there is no
 * more. A new search from the top box clears the no-content view, resets to page 0, and reloads.
 * The loading, error and empty states come in through the pageStart, pageError and pageNoContent
 * callbacks.
 */
package cn.mitano.newsdigest.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.adapter.MainListAdapter;
import cn.mitano.newsdigest.ui.contract.SearchContract;
import cn.mitano.newsdigest.ui.data.NewsListData;
import cn.mitano.newsdigest.ui.data.SearchHotData;
import cn.mitano.newsdigest.ui.presenter.SearchPresenter;
import cn.mitano.newsdigest.ui.view.NetWorkErrorView;
import cn.mitano.newsdigest.ui.widget.PullRecyclerView;
import cn.mitano.newsdigest.ui.widget.TopSearchView;

import java.util.List;
import java.util.Map;

public class SearchResultActivity extends BaseTintActivity implements SearchContract.View {

  @BindView(R.id.recyclerview) PullRecyclerView recyclerView;
  @BindView(R.id.error) NetWorkErrorView mNetWorkErrorView;
  @BindView(R.id.no_content) LinearLayout no_content;
  @BindView(R.id.search_view) TopSearchView topSearchView;
  private LinearLayoutManager linearLayoutManager;
  private MainListAdapter adapter;
  SearchPresenter presenter;
  ProgressBar mProgressBar;
  TextView tip;
  private View footerView;
  private String keyWord;
  private String columnId;
  private Context mContext;

  @Override public int getContentLayoutId() {
    return R.layout.activity_search_result;
  }

  /**
   * Both values are read only when a bundle is passed in; otherwise keyWord and columnId stay
   * null.
   */
  @Override public void initData(Bundle savedInstanceState) {
    if (savedInstanceState != null) {
      keyWord = savedInstanceState.getString("searchContent");
      columnId = savedInstanceState.getString("columnId");
    }
    mContext = this;
  }

  @Override public void initView() {
    // Puts the current keyword in the search box before the list is set up.
    topSearchView.showSearch(keyWord);
    footerView = LayoutInflater.from(mContext).inflate(
        R.layout.footer_view, null);
    mProgressBar = (ProgressBar) footerView.findViewById(
        R.id.progress_bar_footer);
    tip = (TextView) footerView.findViewById(R.id.text);
    linearLayoutManager = new LinearLayoutManager(mContext);
    adapter = new MainListAdapter(mContext);
    recyclerView.setLayoutManager(linearLayoutManager);
    recyclerView.setAdapter(adapter);
    // The footer holds both the loading spinner and the "finished" tip that the data callbacks
    // toggle.
    recyclerView.addFootView(footerView);
  }

  @Override public void initActions() {
    topSearchView.setOnSearchListener(new TopSearchView.OnSearchListener() {
      // The listener reads presenter only when a search fires, which is after initActions has
      // assigned it below.
      @Override public void onSearch(String searchContent) {
        if (no_content.getVisibility() == View.VISIBLE) {
          no_content.setVisibility(View.GONE);
        }
        // Ends any load-more still in progress, so the new search does not wait on it.
        recyclerView.loadMoreComplete();
        keyWord = searchContent;
        presenter.setContent(keyWord);
        // Resets paging so that the call below fetches the first page of the new keyword.
        presenter.setPage(0);
        presenter.getListData(true);
      }
    });
    recyclerView.loadMoreComplete();
    recyclerView.setLoadMoreListener(new PullRecyclerView.LoadMoreListener() {
      // Shows the loading text in the footer, then fetches the next page 200 ms later; the page
      // argument is not used, because the presenter tracks paging itself.
      @Override public void onLoadMore(final int page) {
        mProgressBar.setVisibility(View.VISIBLE);
        tip.setText(
            mContext.getResources().getString(R.string.loading));
        recyclerView.postDelayed(() -> {
          presenter.getListData(false);
        }, 200);
      }
    });
    // Created after the listeners are set; start begins the first load for keyWord.
    presenter = new SearchPresenter(mContext, columnId, this);
    presenter.setContent(keyWord);
    presenter.start();
  }

  @Override public void refreshData(NewsListData entity) {
    // Makes the list visible again if a previous error or empty result hid it.
    if (recyclerView.getVisibility() != View.VISIBLE) {
      recyclerView.setVisibility(View.VISIBLE);
    }
    adapter.refreshData(entity.getList(), null);
    recyclerView.getAdapter().notifyDataSetChanged();

    // When the response says there is no more, the footer shows the load-finished text without a
    // spinner and load-more is turned off. Otherwise scrolling can fetch another page.
    if (!entity.isMore()) {
      recyclerView.showFoot();
      mProgressBar.setVisibility(View.GONE);
      tip.setText(getResources().getString(R.string.load_finish));
      recyclerView.setCanLoadMore(false);
    } else {
      recyclerView.setCanLoadMore(true);
    }
  }

  /**
   * Appends a page to the list, using the same end-of-results handling as refreshData.
   */
  @Override public void addListData(NewsListData entity) {
    adapter.addData(entity.getList());
    recyclerView.getAdapter().notifyDataSetChanged();
    if (!entity.isMore()) {
      recyclerView.setCanLoadMore(false);
      recyclerView.showFoot();
      mProgressBar.setVisibility(View.GONE);
      tip.setText(getResources().getString(R.string.load_finish));
    } else {
      recyclerView.setCanLoadMore(true);
    }
  }

  @Override public void pageStart() {
    mNetWorkErrorView.showLoading();
  }

  @Override public void pageComplete() {
    mNetWorkErrorView.setVisibility(View.GONE);
  }

  /**
   * Hides both the list and the empty view, so only the error view shows.
   */
  @Override public void pageError() {
    recyclerView.setVisibility(View.GONE);
    no_content.setVisibility(View.GONE);
    mNetWorkErrorView.showError();
  }

  @Override public void refreshFinish() {

  }

  @Override public void loadMoreFinish() {
    // Clears the list's loading flag, so the next scroll to the end can trigger onLoadMore again.
    recyclerView.loadMoreComplete();
  }

  @Override public void pageNoContent() {
    recyclerView.setVisibility(View.GONE);
    no_content.setVisibility(View.VISIBLE);
  }

  @Override public void onHotListGet(List<SearchHotData.KeywordData> keywordList) {

  }

  @Override public void onHistoryListGet(List<String> historyQueue) {

  }

  @Override public void onSearchTypeGet(Map<Integer, Integer> searchMenus, List<String> titles) {

  }
}
