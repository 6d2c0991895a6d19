/*
 * Declares two views and one presenter for a web-based news detail screen. OtherView covers
 * loading a URL, opening another news URL and playing video. CommomnView adds error, sharing,
 * comment count, web-view start and end, WebChromeClient custom views and camera triggers. The
 * presenter sets up the web view, fetches share data and receives paths through setPhonePath and
 * setH5Path.
 */
package cn.mitano.newsdigest.ui.contract;

import android.view.View;
import android.webkit.WebChromeClient;

import cn.mitano.newsdigest.ui.BasePresenter;
import cn.mitano.newsdigest.ui.BaseView;
import cn.mitano.newsdigest.ui.data.NewsListData;

public class NewsDetailContract {


    public interface OtherView extends BaseView {

        void loadUrl();

        void openNews(String url);

        void showLoading();

        void hideLoading();

        void playVideo(String loadUrl);
    }

    public interface CommomnView extends BaseView {

        void loadUrl();

        void playVideo(String loadUrl);

        void showLoading();

        void hideLoading();

        void showError();

        /**
         * doShare appears on both this view and the presenter, with the same boolean and share
         * item id arguments.
         */
        void doShare(boolean isShowSaveImage, int shareItemId);

        void setShareData(NewsListData.NewsItemData data);

        void openSubscriptionToNavView(NewsListData.NewsItemData data);

        void setCommentCount(String count);

        void onWebViewStart();

        void onWebViewEnd();

        void showLoadingUtil();

        void hideloadingUtil();

        /**
         * Mirrors WebChromeClient.onShowCustomView, receiving the View to display and the callback
         * that dismisses it; onHideCustomView is its counterpart.
         */
        void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback);

        void onHideCustomView();

        void onClickCamera();

        void onH5ClickCamera();
    }


    public interface Presenter extends BasePresenter {

        void initWebView();

        void playVideo(String url);

        void getShareData(String newsId, String articleId);

        void doShare(boolean isShowSaveImage, int shareItemId);

        void getOpinionShareData(String articleId);

        void jsNavUpdate();

        void h5TakePic(View view);

        void showAvatarWindow(View view);

        void setPhonePath(String path);

        void setH5Path(String pathtoH5);
    }
}
