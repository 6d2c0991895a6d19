/*
 * Shows one subscription's H5 page in a WebView, with a NetWorkErrorView laid over it. initData
 * reads the item from the arguments, and initView hardens and configures the WebView. initActions
 * installs the clients and calls loadPage. The mLoadFailed flag is shared between the
 * WebViewClient callbacks and loadPage: it decides whether a finished load may hide the overlay.
 */
package cn.mitano.newsdigest.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.data.SubscribeData;
import cn.mitano.newsdigest.ui.util.UAUtil;
import cn.mitano.newsdigest.ui.util.whitelist.WebViewWhitelistUtil;
import cn.mitano.newsdigest.ui.view.NetWorkErrorView;

/**
 * H5 tab of the home pager: a WebView showing the channel's url. Only whitelisted pages are
 * loaded or followed; the error view covers the page while it loads and after a failure, and a
 * tap on it loads the channel page again.
 */
public class WebFragment extends BaseFragment {

    private static final String KEY_DATA = "data";
    private static final String KEY_INDEX = "fragemntIndex";

    private WebView mWebView;
    private NetWorkErrorView mErrorView;
    private SubscribeData.SubscribeItemData mItemData;
    /**
     * Set by a main-frame error and cleared by loadPage; onPageFinished still fires after a failed
     * load, and this flag keeps the error showing.
     */
    private boolean mLoadFailed;

    public static BaseFragment getInstance(SubscribeData.SubscribeItemData itemData, int fragemntIndex) {
        WebFragment fragment = new WebFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_DATA, itemData);
        bundle.putInt(KEY_INDEX, fragemntIndex);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_web;
    }

    @Override
    public void initData(Bundle bundle) {
        if (bundle != null) {
            mItemData = (SubscribeData.SubscribeItemData) bundle.getSerializable(KEY_DATA);
        }
    }

    @Override
    public void initView() {
        mWebView = (WebView) rootView.findViewById(R.id.webview);
        mErrorView = (NetWorkErrorView) rootView.findViewById(R.id.error);
        // Interfaces that older WebViews add on their own; they would expose Java objects to pages.
        mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
        mWebView.removeJavascriptInterface("accessibility");
        mWebView.removeJavascriptInterface("accessibilityTraversal");
        WebSettings settings = mWebView.getSettings();
        // JavaScript and DOM storage are on for the pages; file access and saved passwords are
        // off.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setAllowFileAccess(false);
        settings.setSavePassword(false);
        UAUtil.getUserAgentString(settings, mContext);
    }

    @Override
    public void initActions() {
        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.setWebViewClient(new WebViewClient() {
            // Returning true cancels the navigation, so only URLs that pass the whitelist check
            // are loaded.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A page that is not whitelisted is not opened.
                return !WebViewWhitelistUtil.checkUrl(mContext, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (mErrorView != null && !mLoadFailed) {
                    mErrorView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Failures of images or scripts inside the page are ignored; only a failure of the
                // page itself shows the error view.
                if (mErrorView != null && request.isForMainFrame()) {
                    mLoadFailed = true;
                    mErrorView.showError();
                }
            }
        });
        mErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadPage();
            }
        });
        loadPage();
    }

    private void loadPage() {
        // A missing item and a URL that fails the whitelist check both show the error view without
        // loading anything.
        if (mItemData != null && WebViewWhitelistUtil.checkUrl(mContext, mItemData.getUrl())) {
            mLoadFailed = false;
            mErrorView.showLoading();
            mWebView.loadUrl(mItemData.getUrl());
        } else {
            mErrorView.showError();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mWebView != null) {
            // The WebView is destroyed together with the view and the field is cleared, so no
            // later call reaches a destroyed instance.
            mWebView.destroy();
            mWebView = null;
        }
    }
}
