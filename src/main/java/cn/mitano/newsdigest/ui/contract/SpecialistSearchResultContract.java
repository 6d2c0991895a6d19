/*
 * Declares the presenter and view for author search results, paged by keyword, page number and
 * size, with follow and unfollow.
 */
package cn.mitano.newsdigest.ui.contract;

import cn.mitano.newsdigest.ui.BasePresenter;
import cn.mitano.newsdigest.ui.BaseView;
import cn.mitano.newsdigest.ui.data.SpecialistData;

import java.util.List;

public class SpecialistSearchResultContract {
    public interface Presenter extends BasePresenter {
        void loadMoreData(String keyword, int pageNum, int size);

        void follow(SpecialistData.Author author);

        void unFollow(String authorId);

        void doSearch(String keyword, int pageNum, int size);
    }

    public interface View extends BaseView {

        /**
         * showSpecialistData takes a plain list of Author, while addSpecialistData takes a whole
         * SearchAuthorsByKey object, so the two callbacks differ in shape.
         */
        void showSpecialistData(List<SpecialistData.Author> authorList);

        void addSpecialistData(SpecialistData.SearchAuthorsByKey searchAuthorsData);

        void hideLoading();

        void hideSpecialistLoadMore();

        void showEmptyView();

        void showError();

        void showLoading();

        void showSpecialistLoadMore();
    }
}
