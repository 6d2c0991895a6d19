/*
 * Declares the view and presenter for a scrolling news list backed by NewsListData. The presenter
 * loads data with flags for showing a loader and for paging, reacts to RecyclerView scroll
 * positions and to refresh or load-more requests, and loads marquee content and ads through
 * NetWorkCallBack objects. The view gets refreshed or appended NewsListData and reports
 * completion, empty, error, tip and count states. Many presenter calls take Android widgets such
 * as ImageView, TextView and SimpleDraweeView as arguments.
 */
package cn.mitano.newsdigest.ui.contract;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.mitano.newsdigest.net.callback.NetWorkCallBack;
import cn.mitano.newsdigest.net.data.ErrorConnectModel;
import cn.mitano.newsdigest.ui.BasePresenter;
import cn.mitano.newsdigest.ui.BaseView;
import cn.mitano.newsdigest.ui.data.NewsListData;
import cn.mitano.newsdigest.ui.event.PageEvent;
import cn.mitano.newsdigest.ui.view.VideoItemView;

import com.facebook.drawee.view.SimpleDraweeView;

public interface MainListContract {

    interface View extends BaseView {

        void refreshData(NewsListData newsListData);

        void addListData(NewsListData newsListData);

        void pageNoContent();

        void hideLoading();

        void refreshComplete();

        void loadMoreComplete();

        /**
         * Takes the error model together with the current data size, so the view can tell an error
         * on an empty list from one on a list that already has items.
         */
        void showErrorView(ErrorConnectModel model, int dataSize);

        void showEmptyView();

        void showLoading();

        void showLoadTip();

        void setTitleVisibility(int visibility);

        void showRecommendCount(int count);

        void showSubscribeCount(int count);
    }

    interface Presenter extends BasePresenter {

        /**
         * The first boolean is whether to show a loader; the second is whether this is a load-more
         * request.
         */
        void loadData(boolean showLoading, boolean isLoadMore);

        /**
         * 滚动监听
         *
         * @param manager
         * @param firstVisibleItem
         * @param lastVisibleItem
         * @param totalItem
         */
        void onScrolled(RecyclerView.LayoutManager manager, int firstVisibleItem, int lastVisibleItem, int totalItem);

        void onPageEvent(int position, PageEvent pageEvent, TextView textView);

        void onRefresh();

        void onLoadMore();

        void showDetail(NewsListData.NewsItemData data);

        void loadMarqueeView(String channelId, int page, NetWorkCallBack new_data);

        void loadImage(ImageView imageView, NewsListData.NewsItemData item);

        /**
         * This loadImage form takes a URL with both a SimpleDraweeView and an ImageView, instead
         * of a NewsItemData.
         */
        void loadImage(SimpleDraweeView sdv, ImageView imageView, String url);

        void loadAd(NetWorkCallBack adCallBack);

        void changeMarginTop(TextView textView);

        /**
         * getRecommendCount returns an int directly, while getSubscribeCount is void. The view has
         * a separate showSubscribeCount(int) callback.
         */
        int getRecommendCount();

        void getSubscribeCount();

        void isShowTab(RecyclerView.LayoutManager layoutManager, int firstVisibleItem);

        void recycleBitmap();

        /**
         * changeImage has three overloads: the second adds a VideoItemView, and the third adds a
         * SimpleDraweeView and a play ImageView. The first takes marginLeft and marginRight; the
         * other two take marginLeft and paddingRight.
         */
        void changeImage(ImageView iv, int marginLeft, int marginRight);

        void changeImage(ImageView iv, VideoItemView button, int marginLeft, int paddingRight);

        void changeImage(ImageView iv, VideoItemView button, SimpleDraweeView sd, ImageView play, int marginLeft, int paddingRight);

        int getImageHeight(int width, int resID);
    }
}
