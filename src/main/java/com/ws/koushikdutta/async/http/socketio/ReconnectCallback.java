/*
 * Callback with no arguments that is run when a reconnection happens.
 */
package com.ws.koushikdutta.async.http.socketio;

public interface ReconnectCallback {
    public void onReconnect();
}
