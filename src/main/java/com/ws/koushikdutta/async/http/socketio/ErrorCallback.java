/*
 * Callback that receives an error as a plain string message.
 */
package com.ws.koushikdutta.async.http.socketio;

public interface ErrorCallback {
    public void onError(String error);
}
