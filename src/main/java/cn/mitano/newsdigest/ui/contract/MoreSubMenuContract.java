/*
 * Declares the presenter and view for a categorized list shaped like AllSpecialistContract, but
 * with NewsListData results and a MoreSubExpertModel for categories. The presenter pages by
 * category id, page number and size, and it subscribes or unsubscribes a NewsItemData. The view
 * has show and hide calls for the overall, Sub and Specialist loading, empty, error and load-more
 * states.
 */
package cn.mitano.newsdigest.ui.contract;

import cn.mitano.newsdigest.ui.BasePresenter;
import cn.mitano.newsdigest.ui.BaseView;
import cn.mitano.newsdigest.ui.data.NewsListData;
import cn.mitano.newsdigest.ui.model.MoreSubExpertModel;

public class MoreSubMenuContract {
    public interface Presenter extends BasePresenter {
        void loadMoreData(String categoryId, int pageNum, int size);

        /**
         * Both subscribe and unSubscribe take the full NewsItemData, whereas
         * AllSpecialistContract's unFollow takes only an id.
         */
        void subscribe(NewsListData.NewsItemData item);

        void unSubscribe(NewsListData.NewsItemData item);

        void loadAuthorsByCategories(String categoryId, int pageNum, int size);
    }

    public interface View extends BaseView {

        void showSpecialistData(NewsListData newsListData);

        void addSpecialistData(NewsListData newsListData);

        void showLoading();

        void hideLoading();

        void showEmptyView();

        void showError();

        void showSubLoading();

        void hideSubLoading();

        void hideSpecialistLoading();

        void hideSpecialistLoadMore();

        void showCategoriesData(MoreSubExpertModel moreSubExpertModel);

        void showSpecialistError();

        void showSpecialistLoading();

        void showSpecialistEmpty();

        void showSpecialistLoadMore();

        void showSpecialistLoadMoreEmpty();
    }
}
