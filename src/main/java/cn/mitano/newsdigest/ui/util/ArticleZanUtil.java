/*
 * Sends "zan" (like) requests and like-count queries for one news item through CollectDataSource.
 * Results go to an OnZanCallBack and, for likes, to an OnChangeUILisener. The liked state is held
 * only in memory per instance: after the first successful like, later doZan calls send nothing.
 * setOnChangeUILisener must be called before a like can succeed, because the success path calls
 * that listener without a null check.
 */
package cn.mitano.newsdigest.ui.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.net.callback.NetWorkCallBack;
import cn.mitano.newsdigest.net.data.ErrorConnectModel;
import cn.mitano.newsdigest.ui.data.CollectData;
import cn.mitano.newsdigest.ui.data.NewsListData;
import cn.mitano.newsdigest.ui.model.CollectDataSource;

public class ArticleZanUtil {

    OnZanCallBack collectCallBack;
    Context context;
    CollectDataSource source;
    CollectData collectData;
    /**
     * This is set true only after a successful addZanArticle and is never reset here, so each
     * instance likes at most once.
     */
    boolean isLike = false;
    boolean isCan;
    OnChangeUILisener onChangeUILisener;

    public ArticleZanUtil(Context context) {
        this.context = context;
        source = new CollectDataSource(context);
    }

    public void doZan(NewsListData.NewsItemData data) {
        if (data != null) {
            // Once liked, doZan returns without a request.
            if (getLike()) {

            } else {
                // Null or empty ids are sent as "", so the request always gets non-null strings.
                String menuId = "";
                String articleId = "";
                if (!TextUtils.isEmpty(data.getMenuId())) {
                    menuId = data.getMenuId();
                }
                if (!TextUtils.isEmpty(data.getArticleId())) {
                    articleId = data.getArticleId();
                }
                source.addZanArticle(menuId, articleId, new NetWorkCallBack() {
                    @Override
                    public void onSuccess(Object object) {
                        // The UI is flipped first, then the flag is set and a toast shown. After
                        // that the optional callback gets the server result cast to NewsItemData.
                        onChangeUILisener.changeState(true);
                        isLike = true;
                        ToastUtil.showCenterToast(context, context.getResources().getString(R.string.comment_dianzan_success), Toast.LENGTH_SHORT);
                        if (collectCallBack != null) {
                            collectCallBack.onZanSuccess((NewsListData.NewsItemData) object);
                        }
                    }

                    @Override
                    public void onError(ErrorConnectModel errorDto) {
                        // On failure only a toast is shown. isLike stays false, so a later doZan
                        // retries.
                        ToastUtil.showToast(context, context.getResources().getString(R.string.action_error),
                                Toast.LENGTH_SHORT);
                    }
                });
            }
        }
    }

    public void setZanCallBack(OnZanCallBack collectCallBack) {
        this.collectCallBack = collectCallBack;
    }


    /**
     * Uses the same id defaulting as doZan. A successful count also arrives through onZanSuccess,
     * so that callback sees both like and count results. Count errors are ignored.
     */
    public void getZanCount(final NewsListData.NewsItemData data) {
        if (data != null) {
            String menuId = "";
            String articleId = "";
            if (!TextUtils.isEmpty(data.getMenuId())) {
                menuId = data.getMenuId();
            }
            if (!TextUtils.isEmpty(data.getArticleId())) {
                articleId = data.getArticleId();
            }
            source.getanArticleCount(menuId, articleId, new NetWorkCallBack() {
                @Override
                public void onSuccess(Object object) {
                    if (collectCallBack != null) {
                        collectCallBack.onZanSuccess((NewsListData.NewsItemData) object);
                    }
                }

                @Override
                public void onError(ErrorConnectModel errorDto) {

                }
            });
        }
    }

    /**
     * Reflects only likes made through this instance, not the server's state.
     */
    public boolean getLike() {
        return isLike;
    }

    public interface OnZanCallBack {
        void onZanSuccess(NewsListData.NewsItemData data);
    }

    public interface OnChangeUILisener {
        void changeState(boolean b);
    }

    public void setOnChangeUILisener(OnChangeUILisener onChangeUILisener) {
        this.onChangeUILisener = onChangeUILisener;
    }
}
