/*
 * Drives a screen that shows expert categories, the experts in a chosen category page by page, and
 * follow or unfollow actions on each expert item. Every request first tells the view to show its
 * own indicator, and both callbacks hide that indicator before showing data, an empty state or an
 * error. There are four indicator pairs: whole screen, expert list, load-more and subscribe.
 * Category and expert lists come from MoreSubExpertSource. Follow changes go through
 * SubscribeDataSource and, on success, update the item's isInSub flag, post a LoginEvent on
 * EventBus and notify the OnFollowStateChanged listener.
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
import cn.mitano.newsdigest.ui.contract.MoreSubMenuContract;
import cn.mitano.newsdigest.ui.data.NewsListData;
import cn.mitano.newsdigest.ui.event.LoginEvent;
import cn.mitano.newsdigest.ui.model.MoreSubExpertModel;
import cn.mitano.newsdigest.ui.model.MoreSubExpertSource;
import cn.mitano.newsdigest.ui.model.SubscribeDataSource;
import cn.mitano.newsdigest.ui.sharedpreferences.LoginSharedpreferences;
import cn.mitano.newsdigest.ui.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

public class MoreSubMenuPresenter implements MoreSubMenuContract.Presenter {

    private Context mContext;
    private MoreSubMenuContract.View mView;
    private MoreSubExpertSource dataSource;
    /**
     * Told the new follow state after a follow or unfollow succeeds; it is called without a null
     * check, so setOnFollowStateChanged has to be called before either request can succeed.
     */
    private   OnFollowStateChanged onFollowStateChanged;

    public void setOnFollowStateChanged(OnFollowStateChanged onFollowStateChanged) {
        this.onFollowStateChanged = onFollowStateChanged;
    }

    /**
     * Serves only the follow and unfollow requests; dataSource serves the category and expert
     * lists.
     */
    SubscribeDataSource subscribeDataSource;

    @Override
    public void start() {
        // 加载数据
        loadData();
    }

    public MoreSubMenuPresenter(Context mContext, MoreSubMenuContract.View mView) {
        this.mContext = mContext;
        this.mView = mView;
        dataSource = new MoreSubExpertSource(mContext);
        subscribeDataSource = new SubscribeDataSource(mContext);
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // Stays visible until one of the two callbacks below hides it.
        mView.showLoading();
        // 获取专家分类
        dataSource.getCategories(new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                mView.hideLoading();
                MoreSubExpertModel categories = (MoreSubExpertModel) data;
                // A null model, a null list and a zero-length list all lead to the empty view
                // instead of an empty category display.
                if (categories == null || categories.list == null || categories.list.size() == 0) {
                    mView.showEmptyView();
                    return;
                }
                mView.showCategoriesData(categories);
            }

            @Override
            public void onError(ErrorConnectModel error) {
                mView.hideLoading();
                mView.showError();
            }
        });
    }

    /**
     * 加载专家按分类
     *
     * @param columnId 栏目id
     * @param pageNum  页数
     * @param pageSize 每页加载个数
     */
    @Override
    public void loadAuthorsByCategories(String columnId, int pageNum, int pageSize) {
        // Uses a separate indicator from the one loadData shows, so a category load and the
        // initial load are shown independently.
        mView.showSpecialistLoading();
        dataSource.getAuthorsFromCategory(columnId, pageNum, pageSize, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                mView.hideSpecialistLoading();
                NewsListData authorsByCategories = (NewsListData) data;
                if (authorsByCategories == null || authorsByCategories.getList() == null || authorsByCategories.getList().size() == 0) {
                    mView.showSpecialistEmpty();
                    return;
                }
                mView.showSpecialistData(authorsByCategories);
            }

            @Override
            public void onError(ErrorConnectModel error) {
                mView.hideSpecialistLoading();
                mView.showSpecialistError();
            }
        });
    }

    @Override
    public void subscribe(final NewsListData.NewsItemData model) {
        String userId = LoginSharedpreferences.getUserId(mContext);
        // A null or empty stored user id means nobody is logged in, so no request is sent, the
        // login screen opens and model.isInSub stays as it was.
        if (TextUtils.isEmpty(userId)) {
            //用户未登录，跳转登录界面
            Intent intent = new Intent(mContext, LoginActivity.class);
            mContext.startActivity(intent);
        } else {
            mView.showSubLoading();
            subscribeDataSource.subscribeOrder(model.getMenuId(), new NetWorkCallBack() {
                @Override
                public void onSuccess(Object data) {
                    mView.hideSubLoading();
                    // The item passed in is changed in place, so any list holding the same object
                    // sees the new state without reloading.
                    model.isInSub = true;
                    // Broadcasts a LoginEvent so EventBus subscribers elsewhere can react to the
                    // changed subscription.
                    EventBus.getDefault().post(new LoginEvent(1));
                    ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.subscribe_success), 0);
                    onFollowStateChanged.onFollowStateChanged(true);//Change state after follow
                }

                @Override
                public void onError(ErrorConnectModel error) {
                    // On failure the flag and the listener are left untouched; only the error
                    // message is shown.
                    Toast.makeText(mContext,error.getMessage(),Toast.LENGTH_SHORT).show();
                    mView.hideSubLoading();
                }
            });
        }

    }

    @Override
    public void unSubscribe(final NewsListData.NewsItemData model) {
        String userId = LoginSharedpreferences.getUserId(mContext);
        if (TextUtils.isEmpty(userId)) {
            //用户未登录，跳转登录界面
            Intent intent = new Intent(mContext, LoginActivity.class);
            mContext.startActivity(intent);
        } else {
            mView.showSubLoading();
            subscribeDataSource.subscribeCancelOrder(model.getMenuId(), new NetWorkCallBack() {
                @Override
                public void onSuccess(Object data) {
                    mView.hideSubLoading();
                    model.isInSub = false;
                    EventBus.getDefault().post(new LoginEvent(1));
                    onFollowStateChanged.onFollowStateChanged(false);
                    ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.cancel_subscribe_success), 0);
                }

                @Override
                public void onError(ErrorConnectModel error) {
                    mView.hideSubLoading();
                    Toast.makeText(mContext,error.getMessage(),Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * 加载更多
     *
     * @param columnId 栏目id
     * @param pageNum  页数
     * @param pageSize 每页加载个数
     */
    @Override
    public void loadMoreData(String columnId, int pageNum, int pageSize) {
        // Uses the same request as loadAuthorsByCategories, but the result is appended through
        // addSpecialistData instead of replacing the list.
        mView.showSpecialistLoadMore();
        dataSource.getAuthorsFromCategory(columnId, pageNum, pageSize, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                mView.hideSpecialistLoadMore();
                NewsListData authorsByCategories = (NewsListData) data;
                // An empty further page ends quietly with no empty view, so the experts already
                // shown stay on screen.
                if (authorsByCategories == null || authorsByCategories.getList() == null || authorsByCategories.getList().size() == 0) {
                    return;
                }
                mView.addSpecialistData(authorsByCategories);
            }

            @Override
            public void onError(ErrorConnectModel error) {
                // A failure only hides the load-more indicator; no error view replaces the loaded
                // experts.
                mView.hideSpecialistLoadMore();
            }
        });
    }

    /**
     * The presenter passes true after a successful follow and false after a successful unfollow.
     */
    public interface   OnFollowStateChanged {
        //Follow state changed
        void onFollowStateChanged(boolean state);
    }


}
