/*
 * Drives subscribing and unsubscribing one menu for a SubscribeContract.View. Both actions first
 * read the stored user id and start LoginActivity instead of calling the network when it is empty.
 * Otherwise they show loading and call SubscribeDataSource. On success they invert the isSub flag,
 * update the view's top-right image, post a LoginEvent on EventBus and refetch the subscriber
 * count through getSubscribeCount. isSub is the only state kept across calls: it is seeded by the
 * constructor and only toggled afterwards. Subscribe results also go to an optional
 * OnSubscribeStateChanged listener.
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
import cn.mitano.newsdigest.ui.contract.SubscribeContract;
import cn.mitano.newsdigest.ui.data.SubscribeOrderData;
import cn.mitano.newsdigest.ui.event.LoginEvent;
import cn.mitano.newsdigest.ui.model.SubscribeDataSource;
import cn.mitano.newsdigest.ui.sharedpreferences.LoginSharedpreferences;
import cn.mitano.newsdigest.ui.sharedpreferences.SubscribeUtil;
import cn.mitano.newsdigest.ui.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 订阅与取消订阅的逻辑处理
 */
public class SubscribePresenter implements SubscribeContract.Presenter {
    /**
     * Subscription state as this presenter sees it; starts from the constructor argument and is
     * inverted after each successful subscribe or unsubscribe, never set from a server reply.
     */
    boolean isSub=false;
    SubscribeContract.View mView;

    private Context mContext;

    SubscribeDataSource mSource;
    /**
     * isSub must match the menu's real state when the screen opens, because later calls only flip
     * it and never read it back from the server.
     */
    public SubscribePresenter(Context context, SubscribeContract.View view,boolean isSub) {
        this.isSub=isSub;
        mContext = context;
        mView=view;
        mSource=new SubscribeDataSource(mContext);
    }



    @Override
    public void subscribe(final String menuId) {
        // An empty or null user id means nobody is logged in, so no request is made and the login
        // screen is opened instead.
        if(TextUtils.isEmpty(LoginSharedpreferences.getUserId(mContext))){
           Intent intent=new Intent(mContext, LoginActivity.class);
            mContext.startActivity(intent);
        }else {
            // The loading view shown here is hidden again in both the success and the error
            // callback.
            mView.showLoadingView();
            mSource.subscribeOrder(menuId, new NetWorkCallBack() {
                @Override
                public void onSuccess(Object data) {
                    //发送登录事件
                    EventBus.getDefault().post(new LoginEvent(1));
                    // Toggled rather than set to true: with isSub starting false, a successful
                    // subscribe makes it true and the view shows the subscribed image.
                    isSub=!isSub;
                    mView.setTopRightImage(isSub);
                    mView.hideLoadingView();
                    //重新获取订阅的数量
                    getSubscribeCount(menuId);
                    //订阅成功Toast
                    ToastUtil.showToast(mContext,mContext.getResources().getString(R.string.subscribe_success),Toast.LENGTH_SHORT);

                    // The listener is optional; only subscribe reports to it, passing true on
                    // success and false on error, and unSubscribe never calls it.
                    if (mOnSubscribeStateChanged != null) {
                        mOnSubscribeStateChanged.onSubscribeStateChanged(true);
                    }
                }

                @Override
                public void onError(ErrorConnectModel error) {
                    mView.hideLoadingView();
                    // The server's error message is shown as is, and isSub stays unchanged, so the
                    // image keeps its old state.
                    Toast.makeText(mContext,error.getMessage(),Toast.LENGTH_SHORT).show();
                    if (mOnSubscribeStateChanged != null) {
                        mOnSubscribeStateChanged.onSubscribeStateChanged(false);
                    }
                }
            });
        }
    }



    @Override
    public void unSubscribe(final String menuId) {
        // Same login gate as subscribe: with no stored user id the cancel request is not sent.
        if(TextUtils.isEmpty(LoginSharedpreferences.getUserId(mContext))){
            Intent intent=new Intent(mContext, LoginActivity.class);
            mContext.startActivity(intent);
        }else {
            mView.showLoadingView();
            mSource.subscribeCancelOrder(menuId, new NetWorkCallBack() {
                @Override
                public void onSuccess(Object data) {
                    //发送登录事件
                    EventBus.getDefault().post(new LoginEvent(1));
                    // Toggled the same way as in subscribe, so a true isSub becomes false after a
                    // successful cancel.
                    isSub=!isSub;
                    mView.setTopRightImage(isSub);
                    mView.hideLoadingView();
                    //重新获取订阅的数量
                    getSubscribeCount(menuId);

                    //取消订阅成功Toast
                    ToastUtil.showToast(mContext,mContext.getResources().getString(R.string.cancel_subscribe_success),Toast.LENGTH_SHORT);
                }

                @Override
                public void onError(ErrorConnectModel error) {
                    mView.hideLoadingView();
                    Toast.makeText(mContext,error.getMessage(),Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    public void loginEvent(final String menuId) {
       // Asks the data source whether this menu is subscribed; when that request fails, the
       // top-right image falls back to the locally stored state from SubscribeUtil.
       mSource.isSubscribeOrder(menuId, new NetWorkCallBack() {
           @Override
           public void onSuccess(Object data) {
    /*
    进入该页面检查用户订阅信息
     */
               final SubscribeOrderData orderData = (SubscribeOrderData) data;
           }

           @Override
           public void onError(ErrorConnectModel error) {
               mView.setTopRightImage(SubscribeUtil.isSubscribe(mContext, menuId));
           }
       });

    }


    @Override
    public void getSubscribeCount(String mId) {
        // Called after each successful subscribe or unsubscribe as well as through the contract; a
        // failed request leaves the shown count unchanged.
        mSource.getSubscribeCount(mId, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                   SubscribeOrderData mData=(SubscribeOrderData)data;
                mView.showSubscribeCount(mData.getCount());
            }

            @Override
            public void onError(ErrorConnectModel error) {

            }
        });
    }

    @Override
    public void start() {


    }




    /**
     * Set through setOnSubscribeStateChanged; while null, subscribe results reach only the view.
     */
    private OnSubscribeStateChanged mOnSubscribeStateChanged;

    public void setOnSubscribeStateChanged(OnSubscribeStateChanged onSubscribeStateChanged) {
        this.mOnSubscribeStateChanged = onSubscribeStateChanged;
    }

    /**
     * Receives true after a successful subscribe and false after a failed one.
     */
    public interface OnSubscribeStateChanged {
        public void onSubscribeStateChanged(boolean subscribe);
    }
}
