/*
 * Callback told of a disconnect, with an exception describing the cause.
 */
package com.ws.koushikdutta.async.http.socketio;

public interface DisconnectCallback {
    public void onDisconnect(Exception e);
}
