/*
 * Callback receiving a named event, its JSON arguments and an acknowledgement handle.
 */
package com.ws.koushikdutta.async.http.socketio;

import org.json.JSONArray;

public interface EventCallback {
    public void onEvent(String event, JSONArray arguments, Acknowledge acknowledge);
}
