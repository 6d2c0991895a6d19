/*
 * Searches authors by keyword and lets the user follow or unfollow the results. doSearch loads a
 * first page and shows either the data list or an empty view. loadMoreData appends further pages
 * and quietly ignores empty pages and errors. Follow and unfollow call the server first; on
 * success they update the DBUtil follow table and report the new state through the
 * OnFollowStateChanged listener instead of the view. Neither shows a loading state, and their
 * failures give no feedback. A listener must be set through setOnFollowStateChanged before any
 * follow or unfollow succeeds, because the success callbacks call it directly.
 */
package cn.mitano.newsdigest.ui.presenter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.mitano.newsdigest.net.callback.NetWorkCallBack;
import cn.mitano.newsdigest.net.data.ErrorConnectModel;
import cn.mitano.newsdigest.ui.activity.LoginActivity;
import cn.mitano.newsdigest.ui.contract.SpecialistSearchResultContract;
import cn.mitano.newsdigest.ui.data.SpecialistData;
import cn.mitano.newsdigest.ui.db.DBUtil;
import cn.mitano.newsdigest.ui.db.bean.FollowBean;
import cn.mitano.newsdigest.ui.model.SpecialistDataSource;
import cn.mitano.newsdigest.ui.sharedpreferences.LoginSharedpreferences;

public class SpecialistSearchResultPresenter implements SpecialistSearchResultContract.Presenter {

    private SpecialistSearchResultContract.View mView;
    private SpecialistDataSource dataSource;
    /**
     * Receives follow results; it is set through setOnFollowStateChanged and is needed before any
     * follow or unfollow completes.
     */
    private OnFollowStateChanged onFollowStateChanged;
    private Context mContext;

    public SpecialistSearchResultPresenter(Context context,SpecialistSearchResultContract.View view) {

        this.mView = view;
        // The false flag selects the non-reporter source, which matches the DBUtil table used on
        // follow changes.
        dataSource = new SpecialistDataSource(context, false);
        this.mContext = context;
    }

    @Override
    public void start() {
    }

    public void setOnFollowStateChanged(OnFollowStateChanged onFollowStateChanged) {
        this.onFollowStateChanged = onFollowStateChanged;
    }

    @Override
    public void doSearch(String keyWord, int pageNum, int pageSize) {

        mView.showLoading();

        dataSource.queryByKey(keyWord, pageNum, pageSize,
                new NetWorkCallBack() {
                    @Override
                    public void onSuccess(Object data) {

                        mView.hideLoading();

                        SpecialistData.SearchAuthorsByKey sucData = (SpecialistData.SearchAuthorsByKey) data;

                        // A null reply, a null author list or an empty list all lead to the empty
                        // view; only a list with at least one author is shown.
                        if (sucData == null || sucData.getAuthors() == null || sucData.getAuthors().size() == 0) {

                            mView.showEmptyView();
                        } else {

                            mView.showSpecialistData(sucData.getAuthors());
                        }
                    }

                    @Override
                    public void onError(ErrorConnectModel ecData) {
                        mView.hideLoading();
                        mView.showError();
                    }
                });
    }

    @Override
    public void loadMoreData(String keyWord, final int pageNum, int pageSize) {
        // Uses the separate load-more indicator, so the first-page loading view is left alone.
        mView.showSpecialistLoadMore();
        dataSource.queryByKey(keyWord, pageNum, pageSize,
                new NetWorkCallBack() {
                    @Override
                    public void onSuccess(Object data) {
                        mView.hideSpecialistLoadMore();
                        SpecialistData.SearchAuthorsByKey sucData = (SpecialistData.SearchAuthorsByKey) data;

                        // A null reply or an empty page only hides the indicator, leaving the
                        // view's current list as it is.
                        if (sucData != null) {
                            if (sucData.getAuthors() == null || sucData.getAuthors().size() == 0) {
                                return;
                            } else {
                                // The whole reply is passed here, unlike doSearch, which passes
                                // only the author list.
                                mView.addSpecialistData(sucData);
                            }
                        }
                    }

                    @Override
                    public void onError(ErrorConnectModel ecData) {
                        // Failures only hide the indicator; no error view is shown.
                        mView.hideSpecialistLoadMore();
                    }
                });
    }

    @Override
    public void follow(final SpecialistData.Author authorData) {
        final String userId = LoginSharedpreferences.getUserId(mContext);

        // A null or empty user id opens the login screen and sends no request.
        if (TextUtils.isEmpty(userId)) {
            Intent intent = new Intent(mContext, LoginActivity.class);
            mContext.startActivity(intent);
        } else {

            dataSource.doFollow(userId,
                    authorData.getAuthId(), new NetWorkCallBack() {
                        @Override
                        public void onSuccess(Object data) {
                            // The local row is added before the listener fires, so a later
                            // DBUtil.queryFollow sees the author followed.
                            DBUtil.addFollow(mContext,authorData);
                            onFollowStateChanged.onFollowStateChanged(true);
                        }

                        // Failures are ignored and the listener is not called, so the caller's
                        // follow state stays as it was.
                        @Override
                        public void onError(ErrorConnectModel ecData) {
                        }
                    });

        }
    }

    @Override
    public void unFollow(final String authorId) {
        final String userId = LoginSharedpreferences.getUserId(mContext);

        if (TextUtils.isEmpty(userId)) {
            Intent intent = new Intent(mContext, LoginActivity.class);
            mContext.startActivity(intent);
        } else {
            dataSource.doUnFollow(userId,
                    authorId, new NetWorkCallBack() {
                        @Override
                        public void onSuccess(Object data) {

                            // The delete is keyed by both the user id and the author id captured
                            // when unFollow was called.
                            FollowBean bean = new FollowBean();
                            bean.setUserid(userId);
                            bean.setAuthorid(authorId);
                            DBUtil.delectFollow(bean);
                            onFollowStateChanged.onFollowStateChanged(false);

                        }

                        @Override
                        public void onError(ErrorConnectModel ecData) {
                        }
                    });
        }
    }

    /**
     * Callback through which a successful follow (true) or unfollow (false) is reported.
     */
    public interface OnFollowStateChanged {

        void onFollowStateChanged(boolean isFollowed);
    }


}
