/*
 * Drives an author page that lists the author's articles and serves both reporters and other
 * authors. The isReporter flag given at construction picks the data source variant, and it also
 * picks which local follow table (ReporterDBUtil or DBUtil) every follow, unfollow and onResume
 * uses. Article pages are fetched by page number and handed to the view, and scrolling the list
 * fades the title in. Follow and unfollow need a stored user id; without one they open the login
 * screen. A successful change is written to the local table before the view is told, so onResume
 * later reads the state the server last accepted.
 */
package cn.mitano.newsdigest.ui.presenter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.Toast;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.net.callback.NetWorkCallBack;
import cn.mitano.newsdigest.net.data.ErrorConnectModel;
import cn.mitano.newsdigest.ui.activity.LoginActivity;
import cn.mitano.newsdigest.ui.contract.SpecialistContract;
import cn.mitano.newsdigest.ui.data.SpecialistData;
import cn.mitano.newsdigest.ui.db.DBUtil;
import cn.mitano.newsdigest.ui.db.ReporterDBUtil;
import cn.mitano.newsdigest.ui.db.bean.FollowBean;
import cn.mitano.newsdigest.ui.model.SpecialistDataSource;
import cn.mitano.newsdigest.ui.sharedpreferences.LoginSharedpreferences;
import cn.mitano.newsdigest.ui.util.PhoneUtil;
import cn.mitano.newsdigest.ui.util.ToastUtil;

public class SpecialistPresenter implements SpecialistContract.Presenter {

    private Context mContext;
    private SpecialistContract.View mView;
    /**
     * Fixed for the presenter's lifetime; it is also passed to mSource so that the server call and
     * the local table refer to the same kind of author.
     */
    private boolean isReporter;

    private SpecialistDataSource mSource;

    public SpecialistPresenter(Context context, boolean isReporter, SpecialistContract.View view) {

        this.mContext = context;
        this.mView = view;
        this.isReporter = isReporter;
        mSource = new SpecialistDataSource(mContext, isReporter);
    }

    @Override
    public void onRefresh(final String authorId, int pageNum, final boolean showLoading) {

        if (showLoading) {
            mView.showLoading();
        }

        mSource.getAuthorArticles(authorId, isReporter, pageNum, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {

                mView.hideLoading();

                if (data != null) {
                    SpecialistData.ArticleListByAuthor sucData = (SpecialistData.ArticleListByAuthor) data;

                    // A non-zero code is wrapped in an ErrorConnectModel built from the reply's
                    // code and message, so the view handles server refusals and network failures
                    // through one onError.
                    if (sucData.getCode() == 0) {

                        mView.refreshData(sucData);
                    } else {
                        ErrorConnectModel model = new ErrorConnectModel(sucData.getCode(),sucData.getMessage());
                        mView.onError(model);
                    }
                }
            }

            @Override
            public void onError(ErrorConnectModel ecData) {

                // Only the failure path calls refreshComplete here; on success the view gets the
                // reply through refreshData alone.
                mView.hideLoading();
                mView.refreshComplete();
                mView.onError(ecData);
            }
        });

    }

    @Override
    public void onRecycleScroll(RecyclerView view, int dx, int dy) {
        // The title alpha is the list's vertical scroll offset divided by 200dp in pixels, so the
        // title is fully opaque after 200dp of scrolling; where 200dp is 600 px, an offset of 300
        // gives 0.5. The ratio is passed unclamped, so an offset of 900 gives 1.5.
        mView.setTitleAlpah((float) view.computeVerticalScrollOffset() / (float) PhoneUtil.dip2px(mContext, 200.0F));
    }

    @Override
    public void follow(final SpecialistData.Author authorData) {
        final String userId = LoginSharedpreferences.getUserId(mContext);

        if(TextUtils.isEmpty(userId)){
            Intent intent = new Intent(mContext, LoginActivity.class);
            mContext.startActivity(intent);
        }else{
            mView.showLoading();

            mSource.doFollow(userId,
                    authorData.getAuthId(), new NetWorkCallBack() {
                        @Override
                        public void onSuccess(Object data) {
                            mView.hideLoading();
                            // The reporter flag picks which local table records the follow, and it
                            // is the same table onResume later queries.
                            if(isReporter) {
                                ReporterDBUtil.addFollow(mContext,authorData);
                            }else{
                                DBUtil.addFollow(mContext,authorData);
                            }
                            mView.followStatusChange(true);
                            ToastUtil.showToast(mContext, mContext.getString(R.string.success_gz),  Toast.LENGTH_SHORT);
                        }

                        @Override
                        public void onError(ErrorConnectModel ecData) {
                            mView.hideLoading();
                            ToastUtil.showToast(mContext, mContext.getString(R.string.fail_gz),  Toast.LENGTH_SHORT);
                        }
                    });

        }
    }

    @Override
    public void unfollow(final String authorId) {
        final String userId = LoginSharedpreferences.getUserId(mContext);

        if(TextUtils.isEmpty(userId)){
            Intent intent = new Intent(mContext, LoginActivity.class);
            mContext.startActivity(intent);
        }else{
            mView.showLoading();

            mSource.doUnFollow(userId,
                    authorId, new NetWorkCallBack() {
                        @Override
                        public void onSuccess(Object data) {
                            mView.hideLoading();
                            // The delete is keyed by both ids captured at call time; isReporter
                            // then decides which table it goes to.
                            FollowBean bean = new FollowBean();
                            bean.setUserid(userId);
                            bean.setAuthorid(authorId);
                            if (isReporter) {
                                ReporterDBUtil.delectFollow(bean);
                            }else{
                                DBUtil.delectFollow(bean);
                            }
                            mView.followStatusChange(false);

                            ToastUtil.showToast(mContext, mContext.getString(R.string.cancle_gz),  Toast.LENGTH_SHORT);
                        }

                        @Override
                        public void onError(ErrorConnectModel ecData) {
                            mView.hideLoading();

                            ToastUtil.showToast(mContext, mContext.getString(R.string.cancle_gz_fail),  Toast.LENGTH_SHORT);
                        }
                    });

        }
    }

    /**
     * Reads only the local table chosen by isReporter; no request is made.
     */
    @Override
    public void onResume(String authorId) {
        if (isReporter) {
            if (ReporterDBUtil.queryFollow(authorId)) {
                mView.followStatusChange(true);
            } else {
                mView.followStatusChange(false);
            }
        }else{
            if (DBUtil.queryFollow(authorId)) {
                mView.followStatusChange(true);
            } else {
                mView.followStatusChange(false);
            }
        }
    }

    @Override
    public void start() {

        // Forwards straight to the view and loads nothing itself.
        mView.start();
    }

}
