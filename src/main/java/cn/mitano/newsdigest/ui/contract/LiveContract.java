/*
 * Declares the view and presenter for a live page built on LiveData. The presenter fetches a full
 * data set with getData, or newer items relative to a NewsItemData with a hot flag, and it submits
 * upvotes and comments. The view receives full refreshes, an append of old and new LiveData,
 * upvote refreshes, comment results and page state changes.
 */
package cn.mitano.newsdigest.ui.contract;

import cn.mitano.newsdigest.ui.BasePresenter;
import cn.mitano.newsdigest.ui.BaseView;
import cn.mitano.newsdigest.ui.data.CommentListModel;
import cn.mitano.newsdigest.ui.data.LiveData;
import cn.mitano.newsdigest.ui.data.NewsListData;

public class LiveContract {

    public interface View extends BaseView {
        void refreshData(LiveData data);

        /**
         * Receives both the previous and the new LiveData, together with a flag saying whether to
         * scroll to the bottom.
         */
        void addNewData(LiveData oldData, LiveData newData, boolean isScrollToBottom);

        void playVideo();

        void stopVideo();

        void initVisible();

        void commentSuccess(CommentListModel.CommentItemModel comment);

        /**
         * Overloads refreshData with a message string passed alongside the LiveData.
         */
        void refreshData(LiveData liveData, String msg);

        void upvoteRefreshData(NewsListData.NewsItemData data);


        void pageStart();

        void pageDestroy();

        void pageError();

        void pageStartcomplete();

        void showLoading();

        void hideLoading();
    }

    public interface Presenter extends BasePresenter {
        void getData();

        void getNewData(NewsListData.NewsItemData data,boolean isHot);

        void clearIndex();

        /**
         * Takes an item id and an int type. Upvote counts are fetched separately through
         * getUpvoteCount.
         */
        void submitUpvote(String id,int type);

        void getUpvoteCount(String id);

        void getOnlyOrHcData(NewsListData.NewsItemData data);

        void submitAskComment(NewsListData.NewsItemData data, String comment);
    }
}
