/*
 * Pairs a presenter that exposes only initWebView with a view that loads a URL and reports
 * loading, error, and web-view start and end states.
 */
package cn.mitano.newsdigest.ui.contract;

import cn.mitano.newsdigest.ui.BasePresenter;
import cn.mitano.newsdigest.ui.BaseView;

public class AdDetailContract {
    public interface Presenter extends BasePresenter {
        void initWebView();

    }

    public interface AdDetailView extends BaseView {
        void loadUrl();

        void showLoading();

        void hideLoading();

        void showError();

        void onWebViewStart();

        void onWebViewEnd();
    }
}
