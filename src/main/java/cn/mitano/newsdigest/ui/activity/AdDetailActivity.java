/*
 * Hosts an ad landing page in a WebView under the control of AdDetailPresenter. The presenter
 * receives this view and the WebView in initView, is started in initActions, and reports back
 * through onWebViewStart, onWebViewEnd, loadUrl and showError. While a page loads,
 * NetWorkErrorView shows progress and the WebView is hidden; hideLoading reveals the WebView only
 * when the presenter reports no error. The back key and the title bar back button first walk back
 * through WebView history and finish the activity only when there is none. Tapping the error view
 * reloads the page when a network is available.
 */
package cn.mitano.newsdigest.ui.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Toast;

import butterknife.BindView;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.contract.AdDetailContract;
import cn.mitano.newsdigest.ui.presenter.AdDetailPresenter;
import cn.mitano.newsdigest.ui.util.PhoneUtil;
import cn.mitano.newsdigest.ui.util.ToastUtil;
import cn.mitano.newsdigest.ui.util.whitelist.WebViewWhitelistUtil;
import cn.mitano.newsdigest.ui.view.NetWorkErrorView;
import cn.mitano.newsdigest.ui.view.TitleBar;

/**
 * 广告详情页面的页面
 */
public class AdDetailActivity extends BaseTintActivity implements AdDetailContract.AdDetailView {
    @BindView(R.id.webview)
    WebView webView;
    @BindView(R.id.error_view)
    NetWorkErrorView errorView;
    @BindView(R.id.title_view)
    TitleBar titleBar;
    String url;
    AdDetailPresenter mPresenter;
    @Override
    public int getContentLayoutId() {
        return R.layout.activity_addetail_layout;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // url comes only from a saved-state bundle under the key "url"; on a fresh start it stays
        // null.
        if (savedInstanceState != null)
            url = savedInstanceState.getString("url");
    }

    @Override
    public void initView() {
        // mPresenter is created here and then used by initActions and hideLoading, so both depend
        // on this having run first.
        mPresenter = new AdDetailPresenter(this, this, webView);
    }

    @Override
    public void initActions() {
        mPresenter.start();
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PhoneUtil.isHaveNetwork(AdDetailActivity.this)) {
                    webView.reload();
                } else {
                    ToastUtil.showToast(AdDetailActivity.this,
                            getResources().getString(R.string.no_network),
                            Toast.LENGTH_SHORT);
                }
            }
        });

        titleBar.setOnclickBackListener(new TitleBar.OnclickBackListener() {
            @Override
            public void onClickBack() {
                // The error view is hidden before going back so that a failure on the current page
                // does not cover the earlier one.
                if (webView.canGoBack()) {
                    errorView.setVisibility(View.GONE);
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });

        titleBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.scrollTo(0, 0);//回到顶部
            }
        });
    }

    /**
     * 在此监听返回键，如果webView还能返回，则会返回到webView中，否则退出。
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Same history-first behaviour as the title bar back button; returning true consumes the
        // key so the default back handling does not also run.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (webView.canGoBack()) {
                errorView.setVisibility(View.GONE);
                webView.goBack();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onWebViewStart() {
        showLoading();
        // The WebView stays hidden while loading, so only the loading indicator is visible until
        // hideLoading decides what to show.
        webView.setVisibility(View.GONE);
    }

    @Override
    public void onWebViewEnd() {
        hideLoading();
    }

    @Override
    public void showLoading() {
        // Skipped while the activity is finishing so that callbacks arriving late do not update
        // the error view.
        if (!isFinishing())
            errorView.showLoading();
    }

    @Override
    public void hideLoading() {
        // When the presenter has flagged an error, the error view set by showError stays on screen
        // and the WebView remains hidden.
        if (!mPresenter.isError()) {
            webView.setVisibility(View.VISIBLE);
            errorView.setVisibility(View.GONE);
        }
    }

    @Override
    public void loadUrl() {
        // Nothing is loaded when the URL fails WebViewWhitelistUtil.checkUrl.
        if (WebViewWhitelistUtil.checkUrl(this, url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void showError() {
        webView.setVisibility(View.GONE);
        errorView.showError();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        // After finishing, every child of the decor view is removed, which detaches the WebView
        // from the window.
        ViewGroup view = (ViewGroup) this.getWindow().getDecorView();
        view.removeAllViews();
    }

}
