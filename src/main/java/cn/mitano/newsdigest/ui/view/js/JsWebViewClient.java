package cn.mitano.newsdigest.ui.view.js;

import com.github.lzyzsd.jsbridge.BridgeWebViewClient;

/**
 * WebViewClient for a JsWebView: keeps the JsBridge working in every page it loads. Subclasses that
 * override the page callbacks call through to super.
 */
public class JsWebViewClient extends BridgeWebViewClient {

    public JsWebViewClient(JsWebView webView) {
        super(webView);
    }
}
