/*
 * Toggles whether one article is collected for a logged-in user through CollectDataSource, and
 * keeps a caller's view in step with that state. isCollect must run first: its success stores the
 * current liked state and opens the isCan gate. doCollect then adds or cancels, depending on that
 * stored state. Each successful toggle flips isLike, updates the view through OnChangeUILisener,
 * shows a toast, posts a CollectEvent on the default EventBus and notifies the optional
 * OnCollectCallBack.
 */
package cn.mitano.newsdigest.ui.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.net.callback.NetWorkCallBack;
import cn.mitano.newsdigest.net.data.ErrorConnectModel;
import cn.mitano.newsdigest.ui.activity.LoginActivity;
import cn.mitano.newsdigest.ui.data.CollectData;
import cn.mitano.newsdigest.ui.data.NewsListData;
import cn.mitano.newsdigest.ui.event.CollectEvent;
import cn.mitano.newsdigest.ui.model.CollectDataSource;

import org.greenrobot.eventbus.EventBus;

public class CollectUtil {


    CollectDataSource source;
    Context context;
    CollectData collectData;
    /**
     * Every success path calls this without a null check, so it has to be set through
     * setOnChangeUILisener before isCollect or doCollect can succeed.
     */
    OnChangeUILisener onChangeUILisener;
    /**
     * Optional; the success handlers skip it while it is null.
     */
    OnCollectCallBack collectCallBack;

    /**
     * Local mirror of the server state. The isLike query sets it, each successful add or cancel
     * flips it, and its value picks which request doCollect sends next.
     */
    boolean isLike = false;

    // 收藏状态查询成功后才允许操作
    boolean isCan;

    public CollectUtil(Context context) {
        this.context = context;
        source = new CollectDataSource(context);
    }

    /**
     * The checks run in a fixed order, and only the first failing one acts. A null article shows
     * an error, no network shows a notice, and an empty token opens LoginActivity instead of
     * sending anything. If no status query has succeeded yet, it also shows an error. For example,
     * with no network and an empty token, the user sees the network notice, not the login screen.
     */
    public void doCollect(final String token,
                          final String articleId,
                          final NewsListData.NewsItemData article) {

        if (article == null) {
            ToastUtil.showToast(context, context.getResources().getString(R.string.action_error), 0);
        } else if (!PhoneUtil.isHaveNetwork(context)) {
            ToastUtil.showToast(context, context.getResources().getString(R.string.no_network), 0);
        } else if (TextUtils.isEmpty(token)) {
            Intent intent = new Intent(context, LoginActivity.class);
            context.startActivity(intent);
        } else if (!isCan) {
            ToastUtil.showToast(context, context.getResources().getString(R.string.action_error), 0);
        } else
            //正常情况下收藏或取消收藏
            if (!getLike())

                source.addLike(token, articleId, article, new NetWorkCallBack() {
                    @Override
                    public void onSuccess(Object result) {

                        onChangeUILisener.changeState(true);
                        isLike = true;
                        ToastUtil.showCenterToast(context, context.getResources().getString(R.string.collect_success), 0);
                        //发出收藏的事件
                        EventBus.getDefault().post(new CollectEvent(0, article));
                        if (collectCallBack != null) {
                            collectCallBack.onCollectSuccess();
                        }


                    }

                    @Override
                    public void onError(ErrorConnectModel error) {
                        // On failure, isLike and the view stay unchanged, so the next tap sends
                        // the same request again.
                        ToastUtil.showToast(context, context.getResources().getString(R.string.action_error), 0);
                    }


                });
            else
                source.cancelLike(token, articleId, new NetWorkCallBack() {
                    @Override
                    public void onSuccess(Object result) {

                        onChangeUILisener.changeState(false);
                        isLike = false;
                        ToastUtil.showCenterToast(context, context.getResources().getString(R.string.collect_cancel_success), 0);
                        //发出取消收藏的事件
                        EventBus.getDefault().post(new CollectEvent(1, article));
                        if (collectCallBack != null) {
                            collectCallBack.onCancelCollectSuccess();
                        }

                    }

                    @Override
                    public void onError(ErrorConnectModel error) {
                        ToastUtil.showToast(context, context.getResources().getString(R.string.action_error), 0);
                    }
                });
    }


    //查看是否收藏
    public void isCollect(String token, String articleId) {
        // With an empty token or article id, no request is made and isCan keeps its earlier value,
        // which is false on a new instance.
        if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(articleId)) {
            source.isLike(token, articleId, new NetWorkCallBack() {
                @Override
                public void onSuccess(Object result) {
                    // The result is cast to CollectData, and its liked flag becomes the new isLike
                    // before isCan opens the gate.
                    collectData = (CollectData) result;
                    isLike = collectData.isLiked();
                    onChangeUILisener.changeState(isLike);
                    isCan = true;
                }

                @Override
                public void onError(ErrorConnectModel error) {
                    // A failed query closes the gate again, so doCollect shows an error until a
                    // later query succeeds.
                    isCan = false;
                }
            });
        }

    }


    public void setCollectCallBack(OnCollectCallBack icollect) {
        this.collectCallBack = icollect;
    }

    /**
     * Returns the locally held state, not a fresh answer from the server.
     */
    public boolean getLike() {
        return isLike;
    }

    //收藏回调
    public interface OnCollectCallBack {
        void onCancelCollectSuccess();

        void onCollectSuccess();
    }

    //改变UI接口
    public interface OnChangeUILisener {
        void changeState(boolean like);
    }

    public void setOnChangeUILisener(OnChangeUILisener onChangeUILisener) {
        this.onChangeUILisener = onChangeUILisener;
    }
}
