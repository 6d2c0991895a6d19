package cn.mitano.newsdigest.ui.view.js;

import android.content.Context;
import android.util.AttributeSet;

import com.github.lzyzsd.jsbridge.BridgeWebView;

/**
 * The app's article and policy WebView; pages talk to the app over the JsBridge (see JsUtIl).
 */
public class JsWebView extends BridgeWebView {

    public JsWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
