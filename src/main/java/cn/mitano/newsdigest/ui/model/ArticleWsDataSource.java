package cn.mitano.newsdigest.ui.model;

import android.content.Context;

import cn.mitano.newsdigest.ui.constant.Constant;
import cn.mitano.newsdigest.ui.sharedpreferences.SettingUtil;

import com.ws.codebutler.android_websockets.WebSocketClient;

import org.apache.http.message.BasicNameValuePair;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * The live article's websocket: the server pushes text messages (JSON) about the article given to
 * init. Callbacks arrive on the socket's thread.
 */
public class ArticleWsDataSource extends Source {

    private String articleId;
    private OnWsStateChangeListener listener;
    private WebSocketClient client;

    public ArticleWsDataSource(Context context) {
        super(context);
    }

    /**
     * Sets the article and the listener; nothing connects until connection().
     */
    public void init(String articleId, OnWsStateChangeListener listener) {
        this.articleId = articleId;
        this.listener = listener;
    }

    /**
     * Opens a new socket (closing one that is still open first). Events of a socket that has since
     * been replaced or closed are not passed on.
     */
    public synchronized void connection() {
        // At most one socket is open at a time. Once client no longer points to the old socket,
        // any late events from it are dropped.
        closeClient();
        // The one-element array lets the listener refer to the client it belongs to, which does
        // not exist yet while the listener is being built.
        final WebSocketClient[] holder = new WebSocketClient[1];
        holder[0] = new WebSocketClient(URI.create(getSocketUrl()), new WebSocketClient.Listener() {
            @Override
            public void onConnect() {
                if (isCurrent(holder[0]) && listener != null) {
                    listener.onConnect();
                }
            }

            @Override
            public void onMessage(String message) {
                if (isCurrent(holder[0]) && listener != null) {
                    listener.onMessage(message);
                }
            }

            @Override
            public void onMessage(byte[] data) {
                // The server sends text messages only.
            }

            @Override
            public void onDisconnect(int code, String reason) {
                if (isCurrent(holder[0]) && listener != null) {
                    listener.onDisconnect(code, reason);
                }
            }

            @Override
            public void onError(Exception error) {
                if (isCurrent(holder[0]) && listener != null) {
                    listener.onError(error);
                }
            }
        }, new ArrayList<BasicNameValuePair>());
        // client is set before connect, so the new socket's onConnect already passes isCurrent.
        client = holder[0];
        client.connect();
    }

    /**
     * Closes the socket; no further events are passed on.
     */
    public synchronized void disconnect() {
        closeClient();
    }

    /**
     * Synchronized so that callbacks on the socket thread see the client written by connection or
     * disconnect on another thread.
     */
    private synchronized boolean isCurrent(WebSocketClient socket) {
        return socket != null && socket == client;
    }

    /**
     * Runs only under this object's lock, from connection and disconnect. client is cleared before
     * disconnect is called, so the old socket's onDisconnect is already filtered out.
     */
    private void closeClient() {
        WebSocketClient old = client;
        client = null;
        if (old != null) {
            old.disconnect();
        }
    }

    /**
     * wss://&lt;ws host&gt;/api?currentDeviceType=android&amp;appID=chinaApp&amp;channel=&lt;language&gt;&amp;articleId=&lt;id&gt;
     */
    private String getSocketUrl() {
        // Only the article id is URL-encoded, so an id of "a b" is sent as "a+b". The language
        // goes in as it is.
        return "wss://" + getWsUrl() + "/api?currentDeviceType=android&appID=" + Constant.APP_ID
                + "&channel=" + SettingUtil.getLanguage(mContext) + "&articleId=" + encode(articleId);
    }

    private static String encode(String value) {
        // A missing article id becomes an empty parameter.
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always available on Java, so this branch does not run in practice.
            return value;
        }
    }

    /**
     * Socket events for the live page.
     */
    public interface OnWsStateChangeListener {
        void onConnect();

        void onMessage(String message);

        void onDisconnect(int code, String reason);

        void onError(Exception ex);
    }
}
