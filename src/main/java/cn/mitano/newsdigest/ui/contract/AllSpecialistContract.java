/*
 * Declares the presenter and view for a paged list of authors grouped by category. The presenter
 * takes a category id, page number and page size to load or extend the list, and it follows or
 * unfollows an author. The view receives SpecialistData results and has separate show and hide
 * calls for the overall, Sub and Specialist loading, empty, error and load-more states.
 */
package cn.mitano.newsdigest.ui.contract;

import cn.mitano.newsdigest.ui.BasePresenter;
import cn.mitano.newsdigest.ui.BaseView;
import cn.mitano.newsdigest.ui.data.SpecialistData;

public class AllSpecialistContract {
    public interface Presenter extends BasePresenter {
        void loadMoreData(String categoryId, int pageNum, int size);

        /**
         * follow takes the whole Author object, while unFollow needs only the author id string.
         */
        void follow(SpecialistData.Author author);

        void unFollow(String authorId);

        void loadAuthorsByCategories(String categoryId, int pageNum, int size);
    }

    public interface View extends BaseView {

        /**
         * Both this and addSpecialistData take the same AuthorsByCategories type, so each loaded
         * page arrives in one shape.
         */
        void showSpecialistData(SpecialistData.AuthorsByCategories authorsByCategories);

        void addSpecialistData(SpecialistData.AuthorsByCategories authorsByCategories);

        void showLoading();

        void hideLoading();

        void showEmptyView();

        void showError();

        void showSubLoading();

        void hideSubLoading();

        void hideSpecialistLoading();

        void hideSpecialistLoadMore();

        void showCategoriesData(SpecialistData.Categories categories);

        void showSpecialistError();

        void showSpecialistLoading();

        void showSpecialistEmpty();

        void showSpecialistLoadMore();

        void showSpecialistLoadMoreEmpty();
    }
}
