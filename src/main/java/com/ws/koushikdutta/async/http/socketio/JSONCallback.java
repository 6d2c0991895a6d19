/*
 * Callback receiving a JSON object message together with an acknowledgement handle.
 */
package com.ws.koushikdutta.async.http.socketio;

import org.json.JSONObject;

public interface JSONCallback {
    public void onJSON(JSONObject json, Acknowledge acknowledge);
}
