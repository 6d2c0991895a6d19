/*
 * Lets the user search the author library and page through the results. A submitted keyword
 * becomes mLastSearchKey, which the keyboard action, swipe refresh, each resume and load-more all
 * reuse; a fresh search restarts paging at page 1 and start index 0. The presenter answers through
 * the view callbacks: showSpecialistData builds a new adapter for a first page, while load-more
 * shows a footer and appends later pages to that same adapter, so a first page must have arrived
 * before any load-more callback. currentPage and pageSize together decide when scrolling asks for
 * the next page.
 */
package cn.mitano.newsdigest.ui.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.adapter.SearchSpecialistAdapter;
import cn.mitano.newsdigest.ui.contract.SpecialistSearchResultContract;
import cn.mitano.newsdigest.ui.data.SpecialistData;
import cn.mitano.newsdigest.ui.presenter.SpecialistSearchResultPresenter;
import cn.mitano.newsdigest.ui.util.KeyBoardUtil;
import cn.mitano.newsdigest.ui.view.NetWorkErrorView;
import cn.mitano.newsdigest.ui.view.TitleBar;

import java.util.List;

/**
 * 专家搜索结果界面
 */
public class SpecialistSearchResultActivity extends BaseTintActivity implements SpecialistSearchResultContract.View {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.ll_search_box)
    LinearLayout llSearchBox;
    private EditText etEdit;
    private ImageView ivCancel;
    @BindView(R.id.error_view)
    NetWorkErrorView mErrorView;
    @BindView(R.id.rl_no_result)
    RelativeLayout rlNoResult;
    @BindView(R.id.rlv_specialist)
    RecyclerView rlvSpecialist;
    @BindView(R.id.srl_specialist)
    SwipeRefreshLayout srlSpecialist;
    private String keyWord;
    private String mLastSearchKey;
    private SearchSpecialistAdapter mSearchSpecialistAdapter;
    private SpecialistSearchResultPresenter presenter;
    private int currentPage = 1;
    private int pageSize = 20;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_specialist_search;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Restores the last query after recreation so onResume repeats it; on a fresh launch
            // both stay null and nothing is searched until the user submits.
            keyWord = savedInstanceState.getString("searchContent");
            mLastSearchKey = keyWord;
        }
    }

    @Override
    public void initView() {
        titleBar.setTitle("专家库");
        // The text field and clear icon sit inside the bound search box and are looked up here, so
        // initView must run before initActions uses them.
        etEdit = (EditText) llSearchBox.findViewById(R.id.edit);
        ivCancel = (ImageView) llSearchBox.findViewById(R.id.iv_cancel);
        presenter = new SpecialistSearchResultPresenter(this, this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs again on every resume with the latest key, skipped when there is none; the start
        // index is 0 while load-more passes currentPage.
        if (!TextUtils.isEmpty(mLastSearchKey)) {
            currentPage = 1;
            presenter.doSearch(mLastSearchKey, 0, pageSize);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void initActions() {
        etEdit.setText(keyWord);
        etEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search action is consumed even when the field is empty, so the keyboard
                // takes no default action for it; other action ids return false and are left to
                // the system.
                boolean isConsume = false;

                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (etEdit.getText().length() > 0) {
                        mLastSearchKey = etEdit.getText().toString();
                        currentPage = 1;
                        presenter.doSearch(mLastSearchKey, 0, pageSize);
                        KeyBoardUtil.hideSoftKeyboard(SpecialistSearchResultActivity.this);
                    }
                    isConsume = true;
                }

                return isConsume;
            }
        });
        etEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only gaining focus updates the clear icon; losing focus leaves it as it was.
                if (hasFocus) {
                    if (etEdit.getText().toString().length() != 0) {
                        ivCancel.setVisibility(View.VISIBLE);
                    } else {
                        ivCancel.setVisibility(View.GONE);
                    }
                }
            }
        });
        etEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // beforeTextChanged sees the old text and onTextChanged the new, and the second
                // call wins. When the last character is deleted, old length 1 shows the icon and
                // new length 0 then hides it.
                if (s.length() > 0) {
                    ivCancel.setVisibility(View.VISIBLE);
                } else {
                    ivCancel.setVisibility(View.GONE);
                }

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    ivCancel.setVisibility(View.VISIBLE);
                } else {
                    ivCancel.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the field hides the icon through the watcher but keeps mLastSearchKey,
                // so refresh and resume still repeat the previous query.
                etEdit.setText("");
            }
        });

        srlSpecialist.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                currentPage = 1;
                if (!TextUtils.isEmpty(mLastSearchKey)) {
                    presenter.doSearch(mLastSearchKey, 0, pageSize);
                } else {
                    // With no query there is no load to end the spinner, so it is stopped here.
                    srlSpecialist.setRefreshing(false);
                }
            }
        });
        rlvSpecialist.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();

                int lastVisibleItemPosition = manager.findLastVisibleItemPosition();

                // Asks for the next page once the last visible position reaches the end of the
                // pages loaded so far. With pageSize 20 and currentPage 1, seeing index 19 gives
                // 20 >= 20, which loads and raises currentPage to 2, moving the threshold to 40; a
                // 5-item result only reaches 5 and never loads more.
                if (lastVisibleItemPosition + 1 >= currentPage * pageSize) {
                    // Posting defers the request until after the scroll callback returns.
                    rlvSpecialist.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!TextUtils.isEmpty(mLastSearchKey)) {
                                presenter.loadMoreData(mLastSearchKey, currentPage, pageSize);
                                currentPage++;
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    public void showLoading() {
        // The list is hidden while loading; hideLoading only hides the loading view, and the list
        // becomes visible again in showSpecialistData.
        srlSpecialist.setVisibility(View.GONE);
        mErrorView.showLoading();
    }

    @Override
    public void hideLoading() {
        mErrorView.setVisibility(View.GONE);
    }

    @Override
    public void showEmptyView() {
        srlSpecialist.setVisibility(View.GONE);
        rlNoResult.setVisibility(View.VISIBLE);
    }

    @Override
    public void showError() {
        srlSpecialist.setVisibility(View.GONE);
        mErrorView.showError();
    }

    @Override
    public void showSpecialistData(List<SpecialistData.Author> data) {
        rlNoResult.setVisibility(View.GONE);
        srlSpecialist.setVisibility(View.VISIBLE);
        srlSpecialist.setRefreshing(false);
        // A new layout manager and adapter are set for every first-page result, which discards
        // earlier items and the scroll position.
        rlvSpecialist.setLayoutManager(new LinearLayoutManager(this));
        mSearchSpecialistAdapter = new SearchSpecialistAdapter(this, data, presenter);
        rlvSpecialist.setAdapter(mSearchSpecialistAdapter);
    }

    @Override
    public void showSpecialistLoadMore() {
        // Uses the adapter created in showSpecialistData; the footer carries no data.
        mSearchSpecialistAdapter.addFooter(null);
    }

    @Override
    public void hideSpecialistLoadMore() {
        // The footer goes after 1000 ms and new items are appended after 1500 ms, so when both are
        // called together the footer is removed before the list grows.
        rlvSpecialist.postDelayed(new Runnable() {
            @Override
            public void run() {
                mSearchSpecialistAdapter.removeFooter();
            }
        }, 1000);

    }

    @Override
    public void addSpecialistData(final SpecialistData.SearchAuthorsByKey authorsByKey) {
        rlvSpecialist.postDelayed(new Runnable() {
            @Override
            public void run() {
                mSearchSpecialistAdapter.addData(authorsByKey.getAuthors());
            }
        }, 1500);
    }
}
