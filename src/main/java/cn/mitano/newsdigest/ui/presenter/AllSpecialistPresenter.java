/*
 * Loads specialist categories and pages of authors per category for the screen behind
 * AllSpecialistContract.View, and follows or unfollows authors. Each network call is wrapped in a
 * matching show/hide indicator pair on the view; empty results go to an empty-state method and
 * failures go to an error method. Follow and unfollow need a stored user id, and without one the
 * login screen opens instead. After the server accepts a change, the local follow table is
 * updated. The OnFollowStateChanged listener is then told whether the author is now followed, so
 * setOnFollowStateChanged must be called before either action can succeed.
 */
package cn.mitano.newsdigest.ui.presenter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.mitano.newsdigest.net.callback.NetWorkCallBack;
import cn.mitano.newsdigest.net.data.ErrorConnectModel;
import cn.mitano.newsdigest.ui.activity.LoginActivity;
import cn.mitano.newsdigest.ui.contract.AllSpecialistContract;
import cn.mitano.newsdigest.ui.data.SpecialistData;
import cn.mitano.newsdigest.ui.db.DBUtil;
import cn.mitano.newsdigest.ui.db.bean.FollowBean;
import cn.mitano.newsdigest.ui.model.SpecialistDataSource;
import cn.mitano.newsdigest.ui.sharedpreferences.LoginSharedpreferences;

public class AllSpecialistPresenter implements AllSpecialistContract.Presenter{
    private Context mContext;
    private AllSpecialistContract.View mView;
    private SpecialistDataSource dataSource;
    /**
     * This listener must be set before a follow or unfollow succeeds, because both success paths
     * call it without a null check.
     */
    private OnFollowStateChanged onFollowStateChanged;
    public void setOnFollowStateChanged(OnFollowStateChanged onFollowStateChanged){
        this.onFollowStateChanged=onFollowStateChanged;
    }
    @Override
    public void start() {
        loadData();
    }

    public AllSpecialistPresenter(Context context, AllSpecialistContract.View view){
        this.mContext=context;
        this.mView=view;
        dataSource=new SpecialistDataSource(mContext,false);
    }

    /**
     * Called from start. A null reply, a null category list and an empty list all count as empty
     * and show the empty view instead of data.
     */
    private void loadData(){
        mView.showLoading();
        dataSource.getCategories(new NetWorkCallBack() {
            @Override

            public void onSuccess(Object data) {
                mView.hideLoading();
                SpecialistData.Categories categories=(SpecialistData.Categories)data;
                if(categories==null||categories.getCategories()==null||categories.getCategories().size()==0) {
                    mView.showEmptyView();
                    return;
                }
                mView.showCategoriesData((SpecialistData.Categories)data);
            }

            @Override
            public void onError(ErrorConnectModel error) {
                mView.hideLoading();
                mView.showError();
            }
        });
    }

    @Override
    public void loadAuthorsByCategories(String columnId, int pageNum, int pageSize) {
        mView.showSpecialistLoading();
        dataSource.getAuthorsFromCategory(columnId, pageNum, pageSize, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                mView.hideSpecialistLoading();
                SpecialistData.AuthorsByCategories authorsByCategories=(SpecialistData.AuthorsByCategories)data;
                if(authorsByCategories==null||authorsByCategories.getAuthors()==null||authorsByCategories.getAuthors().size()==0) {
                    mView.showSpecialistEmpty();
                    return;
                }
                mView.showSpecialistData((SpecialistData.AuthorsByCategories)data);
            }

            @Override
            public void onError(ErrorConnectModel error) {
                mView.hideSpecialistLoading();
                mView.showSpecialistError();
            }
        });
    }

    @Override
    public void unFollow(final String authorId) {

        final String userId=LoginSharedpreferences.getUserId(mContext);
        // A null or empty user id means no login, so the login screen opens and no request is
        // sent.
        if(TextUtils.isEmpty(userId)){
            Intent intent=new Intent(mContext, LoginActivity.class);
            mContext.startActivity(intent);
        }else {
            mView.showSubLoading();
            dataSource.doUnFollow(userId, authorId, new NetWorkCallBack() {
                @Override
                public void onSuccess(Object data) {
                    mView.hideSubLoading();
                    FollowBean bean=new FollowBean();
                    bean.setUserid(userId);
                    bean.setAuthorid(authorId);
                    // The local row is removed only after the server call succeeds. On error only
                    // the indicator is hidden, so local and server state stay unchanged.
                    DBUtil.delectFollow(bean);
                    onFollowStateChanged.onFollowStateChanged(false);
                }

                @Override
                public void onError(ErrorConnectModel error) {
                    mView.hideSubLoading();
                }
            });
        }
    }

    @Override
    public void follow(final SpecialistData.Author authorModel) {
        String userId=LoginSharedpreferences.getUserId(mContext);
        if(TextUtils.isEmpty(userId)){
            Intent intent=new Intent(mContext, LoginActivity.class);
            mContext.startActivity(intent);
        }else {
            mView.showSubLoading();
            dataSource.doFollow(userId, authorModel.getAuthId(), new NetWorkCallBack() {
                @Override
                public void onSuccess(Object data) {
                    mView.hideSubLoading();
                    DBUtil.addFollow(mContext,authorModel);
                    onFollowStateChanged.onFollowStateChanged(true);
                }

                @Override
                public void onError(ErrorConnectModel error) {
                    mView.hideSubLoading();
                }
            });
        }
    }

    @Override
    public void loadMoreData(String columnId, int pageNum, int pageSize) {
        mView.showSpecialistLoadMore();
        dataSource.getAuthorsFromCategory(columnId, pageNum, pageSize, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                mView.hideSpecialistLoadMore();
                SpecialistData.AuthorsByCategories authorsByCategories=(SpecialistData.AuthorsByCategories)data;
                if(authorsByCategories==null||authorsByCategories.getAuthors()==null||authorsByCategories.getAuthors().size()==0) {
                    return;
                }
                mView.addSpecialistData((SpecialistData.AuthorsByCategories)data);
            }

            @Override
            public void onError(ErrorConnectModel error) {
                mView.hideSpecialistLoadMore();
            }
        });
    }



    /**
     * Callback for the hosting screen, passed true after a follow and false after an unfollow.
     */
    public interface OnFollowStateChanged{
        void onFollowStateChanged(boolean doFollow);
    }
}
