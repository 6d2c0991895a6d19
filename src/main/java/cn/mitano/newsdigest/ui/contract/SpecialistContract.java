/*
 * Declares the view and presenter for one author's article list. The presenter reloads on resume
 * for an author id, follows or unfollows, pages with an author id, page number and load-more flag,
 * and receives RecyclerView scroll deltas. The view gets the follow status, refresh or load-more
 * results as ArticleListByAuthor, errors and a title alpha value.
 */
package cn.mitano.newsdigest.ui.contract;

import android.support.v7.widget.RecyclerView;

import cn.mitano.newsdigest.net.data.ErrorConnectModel;
import cn.mitano.newsdigest.ui.BasePresenter;
import cn.mitano.newsdigest.ui.BaseView;
import cn.mitano.newsdigest.ui.data.SpecialistData;

public interface SpecialistContract {


    interface View extends BaseView {

        void followStatusChange(boolean isFollowed);

        void onError(ErrorConnectModel error);

        void refreshComplete();

        void loadMoreComplete();

        void refreshData(SpecialistData.ArticleListByAuthor authorArticleData);

        void onLoadMore(SpecialistData.ArticleListByAuthor authorData);

        void showLoading();

        void hideLoading();

        void setTitleAlpah(float alphaValue);

        void start();
    }

    interface Presenter extends BasePresenter {
        void onResume(String authorId);

        void follow(SpecialistData.Author author);

        void unfollow(String authorId);

        void onRecycleScroll(RecyclerView recyclerView, int dx, int dy);

        /**
         * Takes the author id, the page number and whether this is a load-more request.
         */
        void onRefresh(String authorId, int pageNum, boolean isLoadMore);
    }
}
