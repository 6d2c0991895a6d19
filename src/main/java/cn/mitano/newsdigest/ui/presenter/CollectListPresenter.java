/*
 * Loads a paged list for the collection screen and moves the view through loading, first-page,
 * appended-page, empty and error states. getListData reads either the user's like list or, after
 * setNotice(true, id), the column feed for that id, and copies the feed result into the same
 * CollectData holder. The page field picks refresh or append and advances after each successful
 * load; setPage resets it. dodelete removes a batch of items behind its own loading dialog.
 */
package cn.mitano.newsdigest.ui.presenter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.Toast;

import cn.mitano.newsdigest.net.callback.NetWorkCallBack;
import cn.mitano.newsdigest.net.data.ErrorConnectModel;
import cn.mitano.newsdigest.ui.contract.MyCollectContract;
import cn.mitano.newsdigest.ui.data.CollectData;
import cn.mitano.newsdigest.ui.data.NewsListData;
import cn.mitano.newsdigest.ui.model.CollectDataSource;
import cn.mitano.newsdigest.ui.model.DataSource;
import cn.mitano.newsdigest.ui.sharedpreferences.LoginSharedpreferences;
import cn.mitano.newsdigest.ui.util.LoadingUtil;

import java.util.List;

public class CollectListPresenter implements MyCollectContract.Presenter {

    Context context;
    MyCollectContract.View view;

    CollectDataSource source;

    private DataSource mDataSource;

    /**
     * Column id passed to the feed request; read only when isNotice is true.
     */
    private String colunmId = "";


    /**
     * Zero-based page index sent with each request; 0 means the response replaces the list, any
     * other value means it is appended.
     */
    int page;

    /**
     * Selects the source in getListData: false for the user's like list, true for the column feed.
     */
    boolean isNotice;

    /**
     * Scratch counter for the first-page check; it ends at 0 or 1 and is reset after each use.
     */
    int count = 0;
    /**
     * Latest response; getAllCount and isMore read it, and onError uses it to tell whether earlier
     * content is still on screen.
     */
    CollectData collectData;
    LoadingUtil loadingUtil;


    public CollectListPresenter(Context context, MyCollectContract.View view) {
        this.context = context;
        this.view = view;
        source = new CollectDataSource(context);
        loadingUtil = LoadingUtil.getInstance();
        mDataSource = new DataSource(context);

    }

    /**
     * Shows the loading state and uses the current page, which is 0 on a new presenter.
     */
    @Override
    public void start() {
        getListData(true, true);
    }

    @Override
    public void onRefresh() {

    }

    /**
     * Both success paths treat page 0 as a refresh (refreshComplete, then refreshData or
     * showNoCollect) and any later page as an append (addListData, loadMoreComplete).
     */
    @Override
    public void getListData(boolean cache, boolean showLoading) {
        if (showLoading) {
            view.showLoading();
        }
        if (page != 0) {
            onLoadMore();
        }
        if (!isNotice) {
            // The like list is keyed by the stored user id and the current page.
            source.getLikeList(
                    LoginSharedpreferences.getUserId(context)
                    , page, new NetWorkCallBack() {
                        @Override
                        public void onSuccess(Object data) {
                            collectData = (CollectData) data;
                            if (page == 0) {
                                view.refreshComplete();
                                // The loop stops at the first non-null entry, so a list of only
                                // nulls, e.g. [null, null], leaves count at 0 and shows the empty
                                // state just like a zero-length list.
                                if (collectData.getList().size() != 0) {
                                    for (int i = 0; i < collectData.getList().size(); i++) {
                                        if (collectData.getList().get(i) != null) {
                                            count++;
                                            break;
                                        }
                                    }

                                    if (count == 0) {
                                        view.showNoCollect();
                                    } else {
                                        view.refreshData(collectData);
                                    }
                                    count = 0;
                                } else {
                                    view.showNoCollect();
                                }
                            } else {
                                view.addListData(collectData);
                                view.loadMoreComplete();
                            }
                            // Advances only on success, so a failed page is requested again with
                            // the same index on the next call.
                            page++;
                        }

                        @Override
                        public void onError(ErrorConnectModel error) {
                            view.refreshComplete();
                            // At page 0 the error view is shown unless the previous response still
                            // holds a non-empty list, so a failed refresh keeps earlier content
                            // visible; later pages always show it, and the server message is
                            // toasted in every case.
                            if (page == 0) {
                                if (collectData != null) {
                                    if (collectData.getList() != null) {
                                        if (collectData.getList().size() == 0) {
                                            view.showErrorView(error, page);
                                        }
                                    } else {
                                        view.showErrorView(error, page);
                                    }
                                } else {
                                    view.showErrorView(error, page);
                                }
                            } else {
                                view.showErrorView(error, page);
                            }


                            Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
        } else {
            mDataSource.getMarqueeViewData(colunmId, page, new NetWorkCallBack() {
                @Override
                public void onSuccess(Object data) {
                    NewsListData newsListData = (NewsListData) data;
                    // Reuses the holder so the view receives CollectData for both sources; only
                    // the more flag and the list are replaced here.
                    if (collectData == null) {
                        collectData = new CollectData();
                    }
                    collectData.setMore(newsListData.isMore());
                    collectData.setList(newsListData.getList());
                    if (page == 0) {


                        view.refreshComplete();
                        if (collectData.getList().size() != 0) {

                            for (int i = 0; i < collectData.getList().size(); i++) {
                                if (collectData.getList().get(i) != null) {
                                    count++;
                                    break;
                                }
                            }

                            if (count == 0) {
                                view.showNoCollect();
                            } else {
                                view.refreshData(collectData);
                            }
                            count = 0;
                        } else {
                            view.showNoCollect();
                        }

                    } else {
                        view.addListData(collectData);
                        view.loadMoreComplete();
                    }
                    page++;
                }

                @Override
                public void onError(ErrorConnectModel error) {
                    // Feed failures pass no error model to the view and show no toast.
                    view.showErrorView(null, page);
                }
            });
        }

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onScrolled(LinearLayoutManager layoutManager, int lastVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void showDetail(NewsListData.NewsItemData data) {

    }

    /**
     * Uses a LoadingUtil dialog rather than the view's loading state, and hides it on both
     * outcomes before the view hears deleteSuccess or deleteError.
     */
    @Override
    public void dodelete(List<NewsListData.NewsItemData> newsId) {
        loadingUtil.initLoading(context);
        loadingUtil.showLoading(context);
        source.cancelBatch(LoginSharedpreferences.getUserId(context), newsId, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                loadingUtil.hideLoading();
                view.deleteSuccess();
            }

            @Override
            public void onError(ErrorConnectModel error) {
                loadingUtil.hideLoading();
                view.deleteError();
            }
        });
    }

    //获取总条目
    public int getAllCount() {
        // Taken from the latest CollectData; 0 before any response arrives.
        return collectData != null ? collectData.getCount() : 0;
    }

    //是否还有更多
    public boolean isMore() {
        // False until a response arrives, so paging does not continue with nothing loaded.
        return collectData != null ? collectData.isMore() : false;
    }

    /**
     * Callers set 0 before getListData to load from the first page again.
     */
    public void setPage(int page) {
        this.page = page;

    }

    public boolean isNotice() {
        return isNotice;
    }

    /**
     * Both values take effect on the next getListData call; page is not reset here.
     */
    public void setNotice(boolean notice, String colunmId) {
        isNotice = notice;
        this.colunmId = colunmId;
    }
}
