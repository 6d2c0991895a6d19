package cn.mitano.newsdigest.ui.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.mitano.newsdigest.ui.contract.AdDetailContract;
import cn.mitano.newsdigest.ui.util.whitelist.WebViewWhitelistUtil;

/**
 * Drives the ad landing page: sets up the WebView, lets the view load its URL and tracks whether
 * the current page failed.
 */
public class AdDetailPresenter implements AdDetailContract.Presenter {

    private final Context mContext;
    private final AdDetailContract.AdDetailView mView;
    private final WebView mWebView;
    private boolean isError;

    /**
     * The WebView belongs to the view; this presenter only configures it and listens to it.
     */
    public AdDetailPresenter(Context context, AdDetailContract.AdDetailView view, WebView webView) {
        mContext = context;
        mView = view;
        mWebView = webView;
    }

    @Override
    public void start() {
        // Settings and client are set before the first load, so they apply to it.
        initWebView();
        mView.loadUrl();
    }

    @Override
    public void initWebView() {
        // Removes the interfaces older WebViews expose to scripts.
        mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
        mWebView.removeJavascriptInterface("accessibility");
        mWebView.removeJavascriptInterface("accessibilityTraversal");
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setAllowFileAccess(false);
        settings.setSavePassword(false);
        mWebView.setWebViewClient(new WebViewClient() {
            // Returning true cancels the navigation; returning false lets this WebView load it.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links off the whitelist are not followed; allowed ones load in this WebView.
                return !WebViewWhitelistUtil.checkUrl(mContext, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Reset on every page start, so an earlier failure does not mark the next page.
                isError = false;
                mView.onWebViewStart();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mView.onWebViewEnd();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Stays true until the next onPageStarted, even if onPageFinished follows.
                isError = true;
                mView.showError();
            }
        });
    }

    /**
     * True when the page being shown failed to load.
     */
    public boolean isError() {
        return isError;
    }
}
