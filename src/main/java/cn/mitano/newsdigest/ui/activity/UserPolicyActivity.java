/*
 * Shows the page at the item's article URL in a JsWebView, under a NetWorkErrorView overlay that
 * shows loading and then either hides or turns into an error view with retry. The item comes from
 * the intent extra "data" in onCreate. initViews runs on every onResume, so each return to the
 * screen reloads the page and sets the listeners and settings again. Every load and every in-page
 * navigation is checked with WebViewWhitelistUtil, and reaching an address containing
 * logoutSuccess.html logs the user out.
 */
package cn.mitano.newsdigest.ui.activity;

import android.app.Activity;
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

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.data.NewsListData;
import cn.mitano.newsdigest.ui.event.LoginEvent;
import cn.mitano.newsdigest.ui.sharedpreferences.LoginSharedpreferences;
import cn.mitano.newsdigest.ui.util.JsUtIl;
import cn.mitano.newsdigest.ui.util.whitelist.WebViewWhitelistUtil;
import cn.mitano.newsdigest.ui.view.NetWorkErrorView;
import cn.mitano.newsdigest.ui.view.TitleBar;
import cn.mitano.newsdigest.ui.view.js.JsWebView;

import com.flyco.systembar.SystemBarHelper;
import com.github.lzyzsd.jsbridge.DefaultHandler;

import org.greenrobot.eventbus.EventBus;

public class UserPolicyActivity extends Activity {
	private NewsListData.NewsItemData mData;
	private JsUtIl jsUtIl;
	/**
	 * Set by a main-frame error and cleared before each load, and onPageFinished reads it to
	 * decide whether to hide the overlay.
	 */
	private boolean mLoadError;
	NetWorkErrorView errorView;
	TitleBar titleBar;
	JsWebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SystemBarHelper.immersiveStatusBar(this);
		setContentView(R.layout.layout_ceshi_webview);
		errorView = (NetWorkErrorView) findViewById(R.id.error_view);
		titleBar = (TitleBar) findViewById(R.id.title_bar);
		webView = (JsWebView) findViewById(R.id.webView);

		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			mData = (NewsListData.NewsItemData) bundle.getSerializable("data");
		}
	}


	@Override
	protected void onResume() {
		super.onResume();
		initViews();
	}

	private void initViews() {
		// Cleared before loading so that an earlier error does not keep the overlay up after a
		// good load.
		mLoadError = false;
		errorView.setVisibility(View.VISIBLE);
		errorView.showLoading();

		Log.e("tag", "url=" + mData.getArtUrl());
		// If the whitelist rejects the URL, nothing is loaded and the overlay stays on loading.
		if (WebViewWhitelistUtil.checkUrl(this, mData.getArtUrl())) {
			webView.loadUrl(mData.getArtUrl());
		}

		errorView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mLoadError = false;
				errorView.setVisibility(View.VISIBLE);
				errorView.showLoading();
				if (WebViewWhitelistUtil.checkUrl(UserPolicyActivity.this, mData.getArtUrl())){
				webView.loadUrl(mData.getArtUrl());}
			}
		});

		webView.removeJavascriptInterface("searchBoxJavaBridge_");
		webView.removeJavascriptInterface("accessibility");
		webView.removeJavascriptInterface("accessibilityTraversal");

		WebSettings webSettings = webView.getSettings();
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); // 设置缓存模式
		webSettings.setJavaScriptEnabled(false);
		webSettings.setAppCacheEnabled(false);
		webSettings.setSupportZoom(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setDatabaseEnabled(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setDisplayZoomControls(false);
		webSettings.setSavePassword(false);
		webSettings.setAllowFileAccess(false);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webView.setWebChromeClient(new WebChromeClient());
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Whitelisted URLs return false, so the WebView loads them itself, and all others
				// return true and are not loaded.
				if (WebViewWhitelistUtil.checkUrl(UserPolicyActivity.this, url)) {
					// This is a substring match: any whitelisted URL that contains
					// logoutSuccess.html clears the stored user and all cookies and posts
					// LoginEvent(1), and the page then loads as usual.
					if (url.contains("logoutSuccess.html")) {
						LoginSharedpreferences.deleteUser(UserPolicyActivity.this);
						CookieManager cookieManager = CookieManager.getInstance();
						cookieManager.removeAllCookie();
						EventBus.getDefault().post(new LoginEvent(1));
					}
					return false;
				} else {
					return true;
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Hides the overlay after a page finishes, unless it reported an error.
				if (!mLoadError) {
					errorView.setVisibility(View.GONE);
				}
			}

			@Override
			public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
				super.onReceivedError(view, request, error);
				// A main-frame error shows the error view; tapping it retries the same URL.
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
			// Back walks the page history first and hides the overlay, since an earlier page is
			// shown again. With no history left, the activity finishes.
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
