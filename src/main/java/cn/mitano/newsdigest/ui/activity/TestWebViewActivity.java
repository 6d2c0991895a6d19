/*
 * Shows a web page for one NewsItemData restored from the Bundle key "data", with a title picked
 * by its type and an overlay for loading and errors. A URL loads only if WebViewWhitelistUtil
 * accepts it, on the first load, on a retry and on in-page navigation. Navigating to a
 * logoutSuccess.html page deletes the stored user and all cookies and posts LoginEvent(1).
 * mLoadError lets onReceivedError keep the error overlay up after onPageFinished. The back key
 * walks the page history before closing the screen.
 */
package cn.mitano.newsdigest.ui.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.data.NewsListData;
import cn.mitano.newsdigest.ui.event.LoginEvent;
import cn.mitano.newsdigest.ui.sharedpreferences.LoginSharedpreferences;
import cn.mitano.newsdigest.ui.util.JsUtIl;
import cn.mitano.newsdigest.ui.util.whitelist.WebViewWhitelistUtil;
import cn.mitano.newsdigest.ui.view.NetWorkErrorView;
import cn.mitano.newsdigest.ui.view.TitleBar;
import cn.mitano.newsdigest.ui.view.js.JsWebView;

import com.github.lzyzsd.jsbridge.DefaultHandler;

import org.greenrobot.eventbus.EventBus;

public class TestWebViewActivity extends BaseTintActivity {

    /**
     * TYPE is a key name; the int constants are compared with mData.getType(). TYPE_YHXY and
     * TYPE_AD have no title branch here.
     */
    public static String TYPE = "type";
    public static int TYPE_SUB = 1;
    public static int TYPE_YHXY = 2;
    public static int TYPE_AD = 3;
    public static int TYPE_INFO_COLLECT = 4;
    public static int TYPE_LOGOUT = 5;
    public static int TYPE_LOGOUT_ABOUT = 6;

    @BindView(R.id.webView)
    JsWebView webView;
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.error_view)
    NetWorkErrorView errorView;

    private NewsListData.NewsItemData mData;

    private JsUtIl jsUtIl;
    /**
     * Set by a main-frame load error and cleared by a retry tap. onPageFinished hides the overlay
     * only while it is false.
     */
    private boolean mLoadError;

    @Override
    public int getContentLayoutId() {
        return R.layout.layout_ceshi_webview;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            mData = (NewsListData.NewsItemData) savedInstanceState.getSerializable("data");
        }
    }

    @Override
    public void initView() {

    }

    @Override
    public void initActions() {
        // Picks the title from the item type; unmatched types keep the title bar unchanged.
        if (mData.getType() == TYPE_SUB) {
            titleBar.setTitle(getString(R.string.hint_submission_notice_2));
        } else if (TYPE_INFO_COLLECT == mData.getType()) {
            titleBar.setTitle(getString(R.string.text_collect_persion_info_title));
        } else if (TYPE_LOGOUT == mData.getType()) {
            titleBar.setTitle(getString(R.string.text_logout));
        } else if (TYPE_LOGOUT_ABOUT == mData.getType()) {
            titleBar.setTitle(getString(R.string.text_logout_about2));
        }
        errorView.setVisibility(View.VISIBLE);
        errorView.showLoading();
        Log.e("tag", "url=" + mData.getArtUrl());
        // A URL the whitelist rejects is never loaded, so the overlay stays on its loading state.
        if (WebViewWhitelistUtil.checkUrl(this, mData.getArtUrl())) {
            webView.loadUrl(mData.getArtUrl());
        }

        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is reset before reloading so a successful load can hide the overlay
                // again.
                mLoadError = false;
                errorView.setVisibility(View.VISIBLE);
                errorView.showLoading();
                if (WebViewWhitelistUtil.checkUrl(TestWebViewActivity.this, mData.getArtUrl())) {
                    webView.loadUrl(mData.getArtUrl());
                }
            }
        });

        // Removes these three named JavaScript interfaces from the WebView.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");

        WebSettings webSettings = webView.getSettings();
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // JavaScript and file access are off, while DOM storage and the web database are on.
        webSettings.setJavaScriptEnabled(false);
        webSettings.setAppCacheEnabled(false);
        webSettings.setSupportZoom(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode (true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setSavePassword(false);
        webSettings.setAllowFileAccess(false);

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true cancels navigation to a URL outside the whitelist. Returning
                // false lets the WebView load the URL itself.
                if (!WebViewWhitelistUtil.checkUrl(TestWebViewActivity.this, url)) {
                    return true;
                } else if (url.contains("logoutSuccess.html")) {
                    LoginSharedpreferences.deleteUser(TestWebViewActivity.this);
                    CookieManager cookieManager = CookieManager.getInstance();
                    cookieManager.removeAllCookie();
                    EventBus.getDefault().post(new LoginEvent(1));
                }
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (!mLoadError) {
                    errorView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Errors for images or other subresources are ignored; only a main-frame failure
                // switches the overlay to the error state.
                if (request.isForMainFrame()) {
                    mLoadError = true;
                    errorView.showError();
                }
            }
        });
        webView.setDefaultHandler(new DefaultHandler());
        jsUtIl = new JsUtIl(webView, this, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        webView.destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // With history, back steps back a page and hides the overlay. Without history the
            // screen finishes and the key still goes to super.
            if (webView.canGoBack()) {
                errorView.setVisibility(View.GONE);
                webView.goBack();
                return true;
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
