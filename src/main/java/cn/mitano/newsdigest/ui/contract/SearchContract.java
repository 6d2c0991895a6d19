/*
 * Declares the view and presenter for a search screen. The presenter fetches result pages, search
 * types, hot keywords and history. The view receives each through its own callback, along with
 * page state changes.
 */
package cn.mitano.newsdigest.ui.contract;

import cn.mitano.newsdigest.ui.BasePresenter;
import cn.mitano.newsdigest.ui.BaseView;
import cn.mitano.newsdigest.ui.data.NewsListData;
import cn.mitano.newsdigest.ui.data.SearchHotData;

import java.util.List;
import java.util.Map;

public class SearchContract {

    public interface View extends BaseView {

        void refreshData(NewsListData data);

        void addListData(NewsListData data);

        void pageStart();

        void pageNoContent();

        void pageComplete();

        void pageError();

        void loadMoreFinish();

        void refreshFinish();

        /**
         * Search types arrive as a map from Integer to Integer, together with a list of title
         * strings, in one callback.
         */
        void onSearchTypeGet(Map<Integer, Integer> types, List<String> titles);

        void onHistoryListGet(List<String> historyList);

        void onHotListGet(List<SearchHotData.KeywordData> hotList);

    }


    public interface Presenter extends BasePresenter {

        /**
         * Takes only a load-more flag; the query is not a parameter of this call.
         */
        void getListData(boolean isLoadMore);

        void getSearchType();

        void getHotList();

        void getHistoryList();
    }

}
