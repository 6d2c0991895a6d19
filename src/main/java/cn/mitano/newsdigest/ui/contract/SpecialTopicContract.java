/*
 * Declares the view and presenter for a topic page built from SpecialTopicData, with a header
 * item, an item list and tags. The presenter loads data, fetches comment lists for a news id,
 * tracks scroll deltas and the tag height, and handles tag clicks by index. The view refreshes all
 * four parts in one call, scrolls to a list index and shows or hides the tag view.
 */
package cn.mitano.newsdigest.ui.contract;

import cn.mitano.newsdigest.ui.BasePresenter;
import cn.mitano.newsdigest.ui.BaseView;
import cn.mitano.newsdigest.ui.data.CommentListModel;
import cn.mitano.newsdigest.ui.data.NewsListData;
import cn.mitano.newsdigest.ui.data.SpecialTopicData;
import cn.mitano.newsdigest.ui.data.TopicTagModel;

import java.util.List;
import java.util.Map;

public interface SpecialTopicContract {


    interface View extends BaseView {

        void refreshData(List<NewsListData.NewsItemData> listData,
                         NewsListData.NewsItemData headerData,
                         SpecialTopicData specialData,
                         List<TopicTagModel> tagList);

        void scrollToList(int index);

        void showTagView();

        void hideTagView();

        void setCountList(CommentListModel commentListModel);

        void showLoading();

        void hideLoading();
    }

    interface Presenter extends BasePresenter {

        void loadData(boolean isFirst);

        void getComnetList(String newsId, SpecialTopicData data);

        void onScrollChange(int dx, int dy);

        /**
         * Takes a list index together with a top offset.
         */
        void setRecyclerLocation(int index, int top);

        void setTagHeight(int tagHeight);


        void onRefresh();

        /**
         * Receives the clicked index along with the full array of tag strings.
         */
        void onClickTag(int index, String[] tagList);

        List<NewsListData.NewsItemData> getListData(SpecialTopicData data);

        /**
         * Returns a map from String keys to Integer positions, built from the topic data.
         * getListData returns the item list from the same data.
         */
        Map<String, Integer> getScrollPosition(SpecialTopicData data);
    }
}
