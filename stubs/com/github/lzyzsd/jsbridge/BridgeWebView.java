// Stand-in for jsbridge's BridgeWebView (com.github.lzyzsd:jsbridge is not served by any registry).
// Written small over addJavascriptInterface: each loaded page gets the object window.WebViewJavascriptBridge
// with the library's page-side calls (init, send, registerHandler, callHandler) and the
// 'WebViewJavascriptBridgeReady' event; messages are JSON objects with the library's field names
// (handlerName, data, callbackId, responseId, responseData). On the native side the app only sets the
// default handler: it registers no named handlers and sends nothing to the page, so the page's send()
// reaches the default handler (which may answer the page's callback) and callHandler(name) is dropped.
package com.github.lzyzsd.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** A WebView whose page can send messages to the default handler. */
public class BridgeWebView extends WebView {

    /** Name of the native object the bridge script posts to. */
    private static final String NATIVE_NAME = "WebViewJavascriptBridgeNative";

    private static final String BRIDGE_JS = "(function(){"
            + "if(window.WebViewJavascriptBridge){return;}"
            + "var handlers={},callbacks={},uid=1,receive=null,queue=[];"
            + "function post(m,cb){if(cb){var id='cb_'+(uid++)+'_'+new Date().getTime();"
            + "callbacks[id]=cb;m.callbackId=id;}"
            + NATIVE_NAME + ".postMessage(JSON.stringify(m));}"
            + "function dispatch(m){"
            + "if(m.responseId){var cb=callbacks[m.responseId];"
            + "if(cb){delete callbacks[m.responseId];cb(m.responseData);}return;}"
            + "var reply=m.callbackId?function(d){post({responseId:m.callbackId,responseData:d});}:function(){};"
            + "var h=m.handlerName?handlers[m.handlerName]:receive;if(h){h(m.data,reply);}}"
            + "window.WebViewJavascriptBridge={"
            + "init:function(fn){receive=fn;var q=queue;queue=null;for(var i=0;i<q.length;i++){dispatch(q[i]);}},"
            + "send:function(d,cb){post({data:d},cb);},"
            + "registerHandler:function(n,fn){handlers[n]=fn;},"
            + "callHandler:function(n,d,cb){post({handlerName:n,data:d},cb);},"
            + "_handleMessageFromNative:function(j){var m=JSON.parse(j);if(queue){queue.push(m);}else{dispatch(m);}}};"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');"
            + "e.bridge=window.WebViewJavascriptBridge;document.dispatchEvent(e);"
            + "})();";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Messages for the page, held while no page with the bridge script is loaded. */
    private final List<JSONObject> pending = new ArrayList<>();
    private BridgeHandler defaultHandler = new DefaultHandler();
    private boolean bridgeReady;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new NativeReceiver(), NATIVE_NAME);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    /** Handles the page's messages sent with send() (those that name no handler). */
    public void setDefaultHandler(BridgeHandler handler) {
        this.defaultHandler = handler;
    }

    private void dispatch(JSONObject message) {
        if (!bridgeReady) {
            pending.add(message);
            return;
        }
        evaluateJavascript("WebViewJavascriptBridge._handleMessageFromNative("
                + JSONObject.quote(message.toString()) + ");", null);
    }

    /** A new page is loading: its bridge script is not there yet. */
    void onBridgePageStarted() {
        bridgeReady = false;
    }

    /** Puts the bridge script into the loaded page and hands it the messages held so far. */
    void onBridgePageFinished() {
        evaluateJavascript(BRIDGE_JS, null);
        bridgeReady = true;
        List<JSONObject> held = new ArrayList<>(pending);
        pending.clear();
        for (JSONObject message : held) {
            dispatch(message);
        }
    }

    /** A message from the page, handled on the main thread. */
    private void handlePageMessage(String json) {
        final JSONObject message;
        try {
            message = new JSONObject(json);
        } catch (JSONException e) {
            return;
        }
        // A named message would go to a registered handler; the app registers none, so it is dropped.
        if (message.optString("handlerName", null) != null || defaultHandler == null) {
            return;
        }
        final String callbackId = message.optString("callbackId", null);
        CallBackFunction reply = new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                if (callbackId == null) {
                    return;
                }
                JSONObject response = new JSONObject();
                try {
                    response.put("responseId", callbackId);
                    response.put("responseData", data);
                } catch (JSONException e) {
                    return;
                }
                dispatch(response);
            }
        };
        defaultHandler.handler(message.optString("data", null), reply);
    }

    /** The object the bridge script posts to; calls arrive on a WebView thread. */
    private final class NativeReceiver {
        @JavascriptInterface
        public void postMessage(final String json) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    handlePageMessage(json);
                }
            });
        }
    }
}
