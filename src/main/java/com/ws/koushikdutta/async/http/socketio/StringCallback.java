/*
 * Callback receiving a string message together with an acknowledgement handle.
 */
package com.ws.koushikdutta.async.http.socketio;

public interface StringCallback {
    public void onString(String string, Acknowledge acknowledge);
}
