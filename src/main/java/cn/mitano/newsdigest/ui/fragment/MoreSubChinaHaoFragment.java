/*
 * Shows a category list and, beside it, the paged columns of the chosen category, with all loading
 * driven by MoreSubMenuPresenter calling back into this view. initActions calls start(), and the
 * presenter answers with showCategoriesData, which picks the first category and asks for its page
 * 0. showSpecialistData replaces the column list, while the scroll listener asks for page + 1 and
 * addSpecialistData appends that page. The fields columnId, page, loadingMore and hasMore carry
 * the paging state between these callbacks. initView needs mPresenter from initData, and
 * initActions needs categoryAdapter from initView.
 */
package cn.mitano.newsdigest.ui.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.adapter.MoreSubMenuSubjectAdapter;
import cn.mitano.newsdigest.ui.contract.MoreSubMenuContract;
import cn.mitano.newsdigest.ui.data.NewsListData;
import cn.mitano.newsdigest.ui.model.MoreSubExpertModel;
import cn.mitano.newsdigest.ui.presenter.MoreSubMenuPresenter;
import cn.mitano.newsdigest.ui.util.GoActivityUtil;
import cn.mitano.newsdigest.ui.util.LoadingUtil;
import cn.mitano.newsdigest.ui.view.NetWorkErrorView;
import cn.mitano.newsdigest.ui.viewholder.ItemLoadMoreViewHolder;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * The account ("China-hao") columns by category, through MoreSubMenuPresenter: the categories on
 * the left, the columns of the chosen category on the right with a subscribe button, the next
 * page loading when the list is scrolled to its end. Tapping a column opens it.
 */
public class MoreSubChinaHaoFragment extends BaseFragment implements MoreSubMenuContract.View {

    /**
     * Serves as both the size asked for and the test for another page: a page of 20 or more rows
     * keeps paging on, and a page of 19 ends it.
     */
    private static final int PAGE_SIZE = 20;

    private RecyclerView categoryList;
    private RecyclerView columnList;
    private NetWorkErrorView mErrorView;
    private NetWorkErrorView listErrorView;

    private MoreSubMenuPresenter mPresenter;
    private MoreSubMenuSubjectAdapter categoryAdapter;
    private final ColumnAdapter columnAdapter = new ColumnAdapter();
    private final List<MoreSubExpertModel.MoreSubExpertItemModel> categories = new ArrayList<>();
    private LoadingUtil loadingUtil;
    /**
     * Holds the category whose columns are shown. It is null until the first categories arrive or
     * a category is tapped, which is why the list retry checks for null.
     */
    private String columnId;
    /**
     * Holds the index of the last page received. It goes up only in addSpecialistData, so a failed
     * load-more leaves it as it was and the same page is asked for again.
     */
    private int page;
    /**
     * Is set by the scroll listener and cleared only in hideSpecialistLoadMore. It stops repeated
     * scroll events from sending the same request again while one is pending.
     */
    private boolean loadingMore;
    /**
     * Stays false until a first page arrives, so scrolling cannot ask for more before then.
     */
    private boolean hasMore;

    /**
     * Stores the position under the key "position" in the fragment arguments.
     */
    public static Fragment getInstance(int position) {
        MoreSubChinaHaoFragment fragment = new MoreSubChinaHaoFragment();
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
        // Must be created before initView, because the category adapter is built with this
        // presenter.
        mPresenter = new MoreSubMenuPresenter(mContext, this);
        // The callback does not say which row changed, so the listener redraws every column.
        mPresenter.setOnFollowStateChanged(new MoreSubMenuPresenter.OnFollowStateChanged() {
            @Override
            public void onFollowStateChanged(boolean state) {
                // The presenter has set the column's isInSub.
                columnAdapter.notifyDataSetChanged();
            }
        });
        loadingUtil = LoadingUtil.getInstance();
        loadingUtil.initLoading(mContext);
    }

    @Override
    public void initView() {
        categoryList = (RecyclerView) rootView.findViewById(R.id.rv_category);
        columnList = (RecyclerView) rootView.findViewById(R.id.rv_list);
        mErrorView = (NetWorkErrorView) rootView.findViewById(R.id.error);
        listErrorView = (NetWorkErrorView) rootView.findViewById(R.id.list_error);
        categoryList.setLayoutManager(new LinearLayoutManager(mContext));
        columnList.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter is given the same list that showCategoriesData clears and refills in place.
        categoryAdapter = new MoreSubMenuSubjectAdapter(mContext, categories, mPresenter);
        categoryList.setAdapter(categoryAdapter);
        columnList.setAdapter(columnAdapter);
    }

    @Override
    public void initActions() {
        categoryAdapter.setOnColumnIdChangedListener(new MoreSubMenuSubjectAdapter.onColumnIdChangedListener() {
            @Override
            public void onColumnIdChanged(String id, int position) {
                // The adapter has already asked for the first page of this category.
                columnId = id;
                page = 0;
            }
        });
        columnList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Needs a downward scroll, a possible next page, no pending request and the last
                // row in view. With 20 rows and no footer, the item count is 20, and a last
                // visible position of 19 gives 19 + 1 >= 20, so page 1 is requested.
                if (dy > 0 && hasMore && !loadingMore
                        && manager.findLastVisibleItemPosition() + 1 >= manager.getItemCount()) {
                    loadingMore = true;
                    mPresenter.loadMoreData(columnId, page + 1, PAGE_SIZE);
                }
            }
        });
        // Retrying from the whole-page error view restarts everything from the category request.
        mErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.start();
            }
        });
        listErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retrying reloads page 0 of the current category.
                if (columnId != null) {
                    page = 0;
                    mPresenter.loadAuthorsByCategories(columnId, 0, PAGE_SIZE);
                }
            }
        });
        mPresenter.start();
    }

    @Override
    public void showCategoriesData(MoreSubExpertModel model) {
        categories.clear();
        categories.addAll(model.list);
        // Highlights the first category to match the columns requested below.
        categoryAdapter.setChecked(0);
        // Asked for under the same id as a tap on the category asks for it.
        columnId = "" + categories.get(0).getCode();
        // Resets paging so the first load-more asks for page 1.
        page = 0;
        mPresenter.loadAuthorsByCategories(columnId, 0, PAGE_SIZE);
    }

    @Override
    public void showSpecialistData(NewsListData data) {
        // Hides the list error view and shows the list again, in case an earlier load had replaced
        // it with loading, empty or error.
        listErrorView.setVisibility(View.GONE);
        columnList.setVisibility(View.VISIBLE);
        columnAdapter.setData(data.getList());
        // A full page of 20 keeps paging on; a page of 12 ends it.
        hasMore = data.getList().size() >= PAGE_SIZE;
    }

    @Override
    public void addSpecialistData(NewsListData data) {
        // Counts the page only once its data has arrived, so the next request is page + 1 of what
        // is actually shown.
        page++;
        columnAdapter.addData(data.getList());
        hasMore = data.getList().size() >= PAGE_SIZE;
    }

    @Override
    public void showLoading() {
        mErrorView.showLoading();
    }

    @Override
    public void hideLoading() {
        // Hides the whole-page view used for the category load, exposing both lists.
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
        // Shows the overlay used while a subscribe or unsubscribe request runs.
        loadingUtil.showLoading(mContext);
    }

    @Override
    public void hideSubLoading() {
        loadingUtil.hideLoading();
    }

    @Override
    public void hideSpecialistLoading() {
        listErrorView.setVisibility(View.GONE);
    }

    @Override
    public void showSpecialistLoading() {
        columnList.setVisibility(View.GONE);
        listErrorView.showLoading();
    }

    @Override
    public void showSpecialistError() {
        columnList.setVisibility(View.GONE);
        listErrorView.showError();
    }

    @Override
    public void showSpecialistEmpty() {
        columnList.setVisibility(View.GONE);
        listErrorView.showEmpty();
    }

    @Override
    public void showSpecialistLoadMore() {
        columnAdapter.setFooterShown(true);
    }

    @Override
    public void hideSpecialistLoadMore() {
        // Clearing loadingMore here re-arms the scroll listener; if this callback never came,
        // paging would stop.
        loadingMore = false;
        columnAdapter.setFooterShown(false);
    }

    @Override
    public void showSpecialistLoadMoreEmpty() {
        // Stops further load-more requests for this category until a new first page resets
        // hasMore.
        hasMore = false;
    }

    /**
     * Columns with icon, name, description and a subscribe button showing isInSub, and while a
     * page loads a "loading" footer row.
     */
    private class ColumnAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Column rows come first, and a single footer row may follow them.
         */
        private static final int TYPE_COLUMN = 0;
        private static final int TYPE_FOOTER = 1;
        private final List<NewsListData.NewsItemData> list = new ArrayList<>();
        /**
         * Whether the footer row sits at position list.size().
         */
        private boolean hasFooter;

        /**
         * Replaces all rows for a new category or first page.
         */
        void setData(List<NewsListData.NewsItemData> data) {
            list.clear();
            list.addAll(data);
            notifyDataSetChanged();
        }

        /**
         * Appends a loaded page after the existing rows.
         */
        void addData(List<NewsListData.NewsItemData> data) {
            list.addAll(data);
            notifyDataSetChanged();
        }

        /**
         * Notifies only on a real change, so repeated show or hide calls never insert or remove
         * the footer twice. The footer is always at index list.size().
         */
        void setFooterShown(boolean shown) {
            if (shown != hasFooter) {
                hasFooter = shown;
                if (shown) {
                    notifyItemInserted(list.size());
                } else {
                    notifyItemRemoved(list.size());
                }
            }
        }

        @Override
        public int getItemViewType(int position) {
            // With 20 columns and a footer, positions 0 to 19 are columns and position 20 is the
            // footer.
            return position < list.size() ? TYPE_COLUMN : TYPE_FOOTER;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            if (viewType == TYPE_FOOTER) {
                return new ItemLoadMoreViewHolder(inflater.inflate(R.layout.layout_load_more, parent, false), mContext);
            }
            return new ColumnViewHolder(inflater.inflate(R.layout.item_search_follow, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Picks the binding by holder type, matching what onCreateViewHolder built for the
            // view type.
            if (holder instanceof ItemLoadMoreViewHolder) {
                ((ItemLoadMoreViewHolder) holder).showMore();
            } else {
                ((ColumnViewHolder) holder).update(list.get(position));
            }
        }

        @Override
        public int getItemCount() {
            // Adds one row for the footer when it is shown.
            return list.size() + (hasFooter ? 1 : 0);
        }
    }

    /**
     * Binds one column row and sends its taps to the presenter or to the column screen.
     */
    private class ColumnViewHolder extends RecyclerView.ViewHolder {
        private final SimpleDraweeView icon;
        private final TextView name;
        private final TextView content;
        private final TextView subscribe;

        ColumnViewHolder(View itemView) {
            super(itemView);
            icon = (SimpleDraweeView) itemView.findViewById(R.id.head_img);
            name = (TextView) itemView.findViewById(R.id.name);
            content = (TextView) itemView.findViewById(R.id.content);
            subscribe = (TextView) itemView.findViewById(R.id.btn_follow);
        }

        void update(final NewsListData.NewsItemData item) {
            name.setText(item.getTitle());
            content.setText(item.getDescribe());
            if (!TextUtils.isEmpty(item.getIcon())) {
                icon.setImageURI(Uri.parse(item.getIcon()));
            } else {
                // Clears the image so a recycled row does not keep the icon of an earlier column.
                icon.setImageURI(Uri.EMPTY);
            }
            // The presenter flips isInSub, and the follow-state listener then redraws, so this
            // label follows the item.
            subscribe.setText(item.isInSub ? R.string.text_subscribe : R.string.text_go_subscribe);
            // The listener is set again on every bind, because holders are reused for other items.
            subscribe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isInSub is read at click time, so a second tap after a state change sends
                    // the opposite request.
                    if (item.isInSub) {
                        mPresenter.unSubscribe(item);
                    } else {
                        mPresenter.subscribe(item);
                    }
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GoActivityUtil.goActivity(mContext, item);
                }
            });
        }
    }
}
