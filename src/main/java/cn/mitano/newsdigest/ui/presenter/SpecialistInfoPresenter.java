/*
 * Drives an author detail screen: it loads one author's details through a non-reporter
 * SpecialistDataSource, and it follows or unfollows that author on the server for the logged-in
 * user. Each network call first shows the view's loading state, and both callbacks hide it again.
 * A successful follow or unfollow updates the local DBUtil follow table before the view's follow
 * state changes, so onResume, which reads only that table, reports the same state later. With no
 * stored user id, follow and unfollow open the login screen instead of calling the server.
 */
package cn.mitano.newsdigest.ui.presenter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.net.callback.NetWorkCallBack;
import cn.mitano.newsdigest.net.data.ErrorConnectModel;
import cn.mitano.newsdigest.ui.activity.LoginActivity;
import cn.mitano.newsdigest.ui.contract.SpecialistInfoContract;
import cn.mitano.newsdigest.ui.data.SpecialistData;
import cn.mitano.newsdigest.ui.db.DBUtil;
import cn.mitano.newsdigest.ui.db.bean.FollowBean;
import cn.mitano.newsdigest.ui.model.SpecialistDataSource;
import cn.mitano.newsdigest.ui.sharedpreferences.LoginSharedpreferences;
import cn.mitano.newsdigest.ui.util.ToastUtil;

public class SpecialistInfoPresenter implements SpecialistInfoContract.Presenter {

    private SpecialistInfoContract.View mView;
    private Context mContext;
    private SpecialistDataSource mSource;

    public SpecialistInfoPresenter(Context context, SpecialistInfoContract.View view) {

        this.mContext = context;
        this.mView = view;

        // The false flag selects the non-reporter data source, which matches the DBUtil table used
        // by the follow methods below.
        mSource = new SpecialistDataSource(mContext, false);
    }

    @Override
    public void start() {

    }

    @Override
    public void onLoadData(String authId, boolean showLoading) {

        if (showLoading) {
            mView.showLoading();
        }

        mSource.getAuthorDetail(authId, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {

                mView.hideLoading();

                // A null payload only hides loading; neither refreshView nor onError is called.
                if (data != null) {
                    SpecialistData.AuthorDetail sucData = (SpecialistData.AuthorDetail) data;

                    // A code of 0 marks a good reply; any other code, e.g. 1, goes to the same
                    // onError as a network failure.
                    if (sucData.getCode() == 0) {

                        mView.refreshView(sucData);
                    } else {
                        mView.onError();
                    }
                }
            }

            @Override
            public void onError(ErrorConnectModel ecData) {

                mView.hideLoading();
                mView.onError();
            }
        });

    }

    @Override
    public void follow(final SpecialistData.Author authorData) {
        final String userId = LoginSharedpreferences.getUserId(mContext);

        // A null or empty user id means nobody is logged in, so the login screen opens and no
        // request or loading state is started.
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
                            // The row is written before followStatusChange so that a later
                            // onResume query finds the author followed.
                            DBUtil.addFollow(mContext,authorData);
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
                            // The delete is keyed by a bean holding both the user id and the
                            // author id captured when unfollow was called.
                            FollowBean bean = new FollowBean();
                            bean.setUserid(userId);
                            bean.setAuthorid(authorId);
                            DBUtil.delectFollow(bean);
                            mView.followStatusChange(false);

                            ToastUtil.showToast(mContext, mContext.getString(R.string.cancle_gz),  Toast.LENGTH_SHORT);
                        }

                        @Override
                        public void onError(ErrorConnectModel ecData) {
                            mView.hideLoading();
                            Toast.makeText(mContext,mContext.getString(R.string.cancle_gz_fail),Toast.LENGTH_SHORT).show();
                        }
                    });

        }
    }

    /**
     * Sets the follow state from DBUtil.queryFollow alone, with no network call, so it reflects
     * whatever follow, unfollow or the splash sync last wrote locally.
     */
    @Override
    public void onResume(String authorId) {
        if (DBUtil.queryFollow(authorId)) {
            mView.followStatusChange(true);
        } else {
            mView.followStatusChange(false);
        }
    }
}
