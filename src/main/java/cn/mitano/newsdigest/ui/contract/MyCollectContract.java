/*
 * Declares the view and presenter for a paged CollectData list. The presenter loads pages with
 * show-loader and load-more flags, reacts to LinearLayoutManager scroll positions, refreshes,
 * deletes a list of NewsItemData in one call and opens an item's detail. The view receives
 * CollectData either whole or to append, plus completion, empty, error and delete outcome
 * callbacks.
 */
package cn.mitano.newsdigest.ui.contract;

import android.support.v7.widget.LinearLayoutManager;

import cn.mitano.newsdigest.net.data.ErrorConnectModel;
import cn.mitano.newsdigest.ui.BasePresenter;
import cn.mitano.newsdigest.ui.BaseView;
import cn.mitano.newsdigest.ui.data.CollectData;
import cn.mitano.newsdigest.ui.data.NewsListData;

import java.util.List;

public class MyCollectContract {

    public interface View extends BaseView {
        void refreshData(CollectData data);

        void addListData(CollectData data);

        void showNoCollect();

        void loadMoreComplete();

        void refreshComplete();

        void showErrorView(ErrorConnectModel model, int dataSize);

        void showEmptyView();

        void showLoading();

        void showLoadTip();

        void deleteError();

        void deleteSuccess();
    }

    public interface Presenter extends BasePresenter {
        void getListData(boolean showLoading, boolean isLoadMore);

        void onScrolled(LinearLayoutManager manager, int firstVisibleItem, int lastVisibleItem,
                        int totalItem);

        void onRefresh();

        void onLoadMore();

        /**
         * Deletes a whole list in one call. The outcome comes back to the view through
         * deleteSuccess or deleteError, not through a return value.
         */
        void dodelete(List<NewsListData.NewsItemData> list);

        void showDetail(NewsListData.NewsItemData data);


    }
}
