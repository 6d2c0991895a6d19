/*
 * Shows a category list and, beside it, the paged experts of the chosen category, driven by
 * AllSpecialistPresenter callbacks in the same order as the column screen. start() leads to
 * showCategoriesData, which selects the first category and asks for page 0. Each first page builds
 * a new SearchSpecialistAdapter, and later pages are appended to it. The fields columnId, page,
 * loadingMore and hasMore are shared between the scroll listener and the callbacks, and an empty
 * or missing category list ends at the whole-page empty view.
 */
package cn.mitano.newsdigest.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.adapter.SearchSpecialistAdapter;
import cn.mitano.newsdigest.ui.adapter.SpecialistSubjectAdapter;
import cn.mitano.newsdigest.ui.contract.AllSpecialistContract;
import cn.mitano.newsdigest.ui.data.SpecialistData;
import cn.mitano.newsdigest.ui.presenter.AllSpecialistPresenter;
import cn.mitano.newsdigest.ui.util.LoadingUtil;
import cn.mitano.newsdigest.ui.view.NetWorkErrorView;

import java.util.ArrayList;
import java.util.List;

/**
 * The experts by category, through AllSpecialistPresenter: the categories on the left, the
 * experts of the chosen category on the right with a follow button, the next page loading when
 * the list is scrolled to its end.
 */
public class MoreSubExpertFragment extends BaseFragment implements AllSpecialistContract.View {

    /**
     * A page of 20 or more experts means another page is asked for; fewer means paging stops.
     */
    private static final int PAGE_SIZE = 20;

    private RecyclerView categoryList;
    private RecyclerView expertList;
    private NetWorkErrorView mErrorView;
    private NetWorkErrorView listErrorView;

    private AllSpecialistPresenter mPresenter;
    private SpecialistSubjectAdapter categoryAdapter;
    /**
     * Stays null until the first page of experts arrives, which is why the footer calls check for
     * null. It is replaced on every first page.
     */
    private SearchSpecialistAdapter expertAdapter;
    private final List<SpecialistData.Categories.Category> categories = new ArrayList<>();
    private LoadingUtil loadingUtil;
    private String columnId;
    private int page;
    private boolean loadingMore;
    private boolean hasMore;

    public static Fragment getInstance(int position) {
        MoreSubExpertFragment fragment = new MoreSubExpertFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_more_sub;
    }

    @Override
    public void initData(Bundle bundle) {
        mPresenter = new AllSpecialistPresenter(mContext, this);
        loadingUtil = LoadingUtil.getInstance();
        loadingUtil.initLoading(mContext);
    }

    @Override
    public void initView() {
        categoryList = (RecyclerView) rootView.findViewById(R.id.rv_category);
        expertList = (RecyclerView) rootView.findViewById(R.id.rv_list);
        mErrorView = (NetWorkErrorView) rootView.findViewById(R.id.error);
        listErrorView = (NetWorkErrorView) rootView.findViewById(R.id.list_error);
        categoryList.setLayoutManager(new LinearLayoutManager(mContext));
        expertList.setLayoutManager(new LinearLayoutManager(mContext));
        // Shares the categories list, which showCategoriesData refills in place.
        categoryAdapter = new SpecialistSubjectAdapter(mContext, categories, mPresenter);
        categoryList.setAdapter(categoryAdapter);
    }

    @Override
    public void initActions() {
        categoryAdapter.setOnColumnIdChangedListener(new SpecialistSubjectAdapter.onColumnIdChangedListener() {
            @Override
            public void onColumnIdChanged(String id, int position) {
                // The adapter has already asked for the first page of this category.
                columnId = id;
                page = 0;
            }
        });
        expertList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Fires only on a downward scroll with more pages, no pending request and the last
                // row visible. For example, 20 experts give a count of 20, and a last visible
                // position of 19 meets 19 + 1 >= 20.
                if (dy > 0 && hasMore && !loadingMore
                        && manager.findLastVisibleItemPosition() + 1 >= manager.getItemCount()) {
                    loadingMore = true;
                    mPresenter.loadMoreData(columnId, page + 1, PAGE_SIZE);
                }
            }
        });
        mErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.start();
            }
        });
        listErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before any category is known, the retry does nothing.
                if (columnId != null) {
                    page = 0;
                    mPresenter.loadAuthorsByCategories(columnId, 0, PAGE_SIZE);
                }
            }
        });
        mPresenter.start();
    }

    @Override
    public void showCategoriesData(SpecialistData.Categories data) {
        categories.clear();
        // A missing category list is treated like an empty one.
        if (data.getCategories() != null) {
            categories.addAll(data.getCategories());
        }
        // With no categories, the whole page shows empty, and no expert request is made.
        if (categories.isEmpty()) {
            showEmptyView();
            return;
        }
        categoryAdapter.setChecked(0);
        columnId = categories.get(0).getColumnId();
        // Resets paging so the first load-more asks for page 1.
        page = 0;
        mPresenter.loadAuthorsByCategories(columnId, 0, PAGE_SIZE);
    }

    @Override
    public void showSpecialistData(SpecialistData.AuthorsByCategories data) {
        listErrorView.setVisibility(View.GONE);
        expertList.setVisibility(View.VISIBLE);
        // Each first page builds a new adapter rather than replacing the rows of the old one.
        expertAdapter = new SearchSpecialistAdapter(mContext, data.getAuthors(), mPresenter);
        expertList.setAdapter(expertAdapter);
        // Missing authors count as zero, so paging stops; 20 authors keep it on.
        hasMore = data.getAuthors() != null && data.getAuthors().size() >= PAGE_SIZE;
    }

    @Override
    public void addSpecialistData(SpecialistData.AuthorsByCategories data) {
        // Only a page that arrives advances page, so a failed load-more is retried at the same
        // index.
        page++;
        expertAdapter.addData(data.getAuthors());
        hasMore = data.getAuthors() != null && data.getAuthors().size() >= PAGE_SIZE;
    }

    @Override
    public void showLoading() {
        mErrorView.showLoading();
    }

    @Override
    public void hideLoading() {
        // Hides the whole-page view used for the category load.
        mErrorView.setVisibility(View.GONE);
    }

    @Override
    public void showEmptyView() {
        mErrorView.showEmpty();
    }

    @Override
    public void showError() {
        mErrorView.showError();
    }

    @Override
    public void showSubLoading() {
        // Shows the overlay used while a follow request runs.
        loadingUtil.showLoading(mContext);
    }

    @Override
    public void hideSubLoading() {
        loadingUtil.hideLoading();
    }

    @Override
    public void showSpecialistLoading() {
        expertList.setVisibility(View.GONE);
        listErrorView.showLoading();
    }

    @Override
    public void hideSpecialistLoading() {
        listErrorView.setVisibility(View.GONE);
    }

    @Override
    public void showSpecialistError() {
        expertList.setVisibility(View.GONE);
        listErrorView.showError();
    }

    @Override
    public void showSpecialistEmpty() {
        expertList.setVisibility(View.GONE);
        listErrorView.showEmpty();
    }

    @Override
    public void showSpecialistLoadMore() {
        if (expertAdapter != null) {
            // Adds the loading footer to the list of experts.
            expertAdapter.addFooter(null);
        }
    }

    @Override
    public void hideSpecialistLoadMore() {
        // Re-arms the scroll listener; without this call no further page would be asked for.
        loadingMore = false;
        if (expertAdapter != null) {
            expertAdapter.removeFooter();
        }
    }

    @Override
    public void showSpecialistLoadMoreEmpty() {
        // Ends paging for this category until the next first page resets hasMore.
        hasMore = false;
    }
}
