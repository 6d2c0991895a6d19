/*
 * Callback told when a connect attempt finishes, with any exception and client.
 */
package com.ws.koushikdutta.async.http.socketio;

public interface ConnectCallback {
    public void onConnectCompleted(Exception ex, SocketIOClient client);
}
