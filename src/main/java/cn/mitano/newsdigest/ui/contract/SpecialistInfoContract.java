/*
 * Declares the view and presenter for an author detail page. The presenter reloads on resume,
 * loads by author id with a load-more flag, and follows or unfollows. The view shows follow
 * status, an AuthorDetail, an error with no details and loading state.
 */
package cn.mitano.newsdigest.ui.contract;

import cn.mitano.newsdigest.ui.BasePresenter;
import cn.mitano.newsdigest.ui.BaseView;
import cn.mitano.newsdigest.ui.data.SpecialistData;

public interface SpecialistInfoContract {


    interface View extends BaseView {

        void followStatusChange(boolean isFollowed);

        void onError();

        void refreshView(SpecialistData.AuthorDetail authorArticleData);

        void showLoading();

        void hideLoading();
    }

    interface Presenter extends BasePresenter {

        void onResume(String authorId);

        void follow(SpecialistData.Author author);

        void unfollow(String authorId);

        void onLoadData(String authorId, boolean isLoadMore);
    }
}
