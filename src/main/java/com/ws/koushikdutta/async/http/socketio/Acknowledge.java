/*
 * Callback through which a received message is answered with JSON array arguments.
 */
package com.ws.koushikdutta.async.http.socketio;

import org.json.JSONArray;

public interface Acknowledge {
    public void acknowledge(JSONArray arguments);
}
