/*
 * Pairs a View and a Presenter interface for a paged news list screen. The presenter reacts to
 * refresh, load-more and scroll callbacks and fetches list data. Results go back through the
 * view's replace or append methods, followed by a completion signal or a switch to the loading,
 * empty or error state. The presenter also loads images into views handed to it and reports a
 * subscription count back through showSubscribeCount.
 */
package cn.mitano.newsdigest.ui.contract;

import android.support.v7.widget.LinearLayoutManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.mitano.newsdigest.net.data.ErrorConnectModel;
import cn.mitano.newsdigest.ui.BasePresenter;
import cn.mitano.newsdigest.ui.BaseView;
import cn.mitano.newsdigest.ui.data.NewsListData;
import cn.mitano.newsdigest.ui.event.PageEvent;

/**
 * @ClassName: TranceiverContract
 * @Description: 订阅contract
 */

public class TranceiverContract {
    public interface View extends BaseView {
        /**
         * Replaces the whole shown list, whereas addListData appends a further page to it.
         */
        void refreshData(NewsListData mNewsListData);

        void addListData(NewsListData mNewsListData);

        void refreshComplete();

        void loadMoreComplete();

        void showErrorView(ErrorConnectModel errorConnectModel, int type);

        void showEmptyView();

        void showLoading();

        void showLoadTip();

        void setTitleVisibility(int visibility);

        void showSubscribeCount(int count);

    }

    public interface Presenter extends BasePresenter {
        /**
         * 下拉刷新
         */
        void onRefresh();

        /**
         * RecyclerView 滑动时监听
         *
         * @param linearLayoutManager LinearLayoutManager
         */
        void onScrolled(LinearLayoutManager linearLayoutManager, int currentFirstVisible, int currentCount, int firstVisibleItem);

        /**
         * 上拉加载更多，以及scroll 到底部时，自动加载更多
         */
        void onLoadMore();

        /**
         * The two flags let a caller choose whether cached data is dropped first and whether the
         * loading state is shown while the fetch runs.
         */
        void loadData(boolean isCleanCache, boolean isShowLoading);

        void showDetail(NewsListData.NewsItemData mNewsItemData);

        void onPageEvent(int position, PageEvent event, TextView tvOrder);

        void loadImage(ImageView ivIc, String imgPath);

        void loadImageFillet(ImageView ivIc, String imgPath);

        void changeImage(ImageView ivIc, int status);

        void changeMarginTop(TextView tvOrder);

        void onRecyclerBitmap();

        void getSubscribeCount();

        void isShowTab(LinearLayoutManager layoutManager, int position);
    }
}
