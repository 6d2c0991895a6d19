// Stand-in for codebutler's android-websockets WebSocketClient (source only, never published), with the
// same calls, handing the work on to the Java-WebSocket client (org.java-websocket:Java-WebSocket).
package com.ws.codebutler.android_websockets;

import org.apache.http.message.BasicNameValuePair;
import org.java_websocket.exceptions.WebsocketNotConnectedException;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;
import java.nio.ByteBuffer;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A websocket client. The listener hears, on the socket's own thread: onConnect once open, each
 * text or binary message, onDisconnect(code, reason) when closed and onError on a failure. Each
 * connect() opens a fresh connection, so a client may connect again after a disconnect.
 */
public class WebSocketClient {

    private final URI uri;
    private final Listener listener;
    private final Map<String, String> headers = new LinkedHashMap<>();
    private org.java_websocket.client.WebSocketClient socket;

    public WebSocketClient(URI uri, Listener listener, List<BasicNameValuePair> extraHeaders) {
        this.uri = uri;
        this.listener = listener;
        if (extraHeaders != null) {
            for (BasicNameValuePair header : extraHeaders) {
                headers.put(header.getName(), header.getValue());
            }
        }
    }

    /** Opens the connection in the background; a connection still open is closed first. */
    public synchronized void connect() {
        if (socket != null) {
            socket.close();
        }
        socket = new org.java_websocket.client.WebSocketClient(uri, headers) {
            @Override
            public void onOpen(ServerHandshake handshake) {
                listener.onConnect();
            }

            @Override
            public void onMessage(String message) {
                listener.onMessage(message);
            }

            @Override
            public void onMessage(ByteBuffer bytes) {
                byte[] data = new byte[bytes.remaining()];
                bytes.get(data);
                listener.onMessage(data);
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                listener.onDisconnect(code, reason);
            }

            @Override
            public void onError(Exception ex) {
                listener.onError(ex);
            }
        };
        socket.connect();
    }

    /** Closes the connection, if any. */
    public synchronized void disconnect() {
        if (socket != null) {
            socket.close();
            socket = null;
        }
    }

    /** Sends a text frame; without an open connection the listener hears onError. */
    public void send(String data) {
        org.java_websocket.client.WebSocketClient current;
        synchronized (this) {
            current = socket;
        }
        try {
            if (current == null) {
                throw new WebsocketNotConnectedException();
            }
            current.send(data);
        } catch (WebsocketNotConnectedException e) {
            listener.onError(e);
        }
    }

    /** What the client reports. */
    public interface Listener {
        void onConnect();

        void onMessage(String message);

        void onMessage(byte[] data);

        void onDisconnect(int code, String reason);

        void onError(Exception error);
    }
}
