/*
 * Opens a WebSocket connection when it is constructed and logs each connection event, sending a
 * fixed cookie header. sendMessage then uses that same client to send a fixed join request
 * serialized to JSON with Gson.
 */
package com.ws.util;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.ws.codebutler.android_websockets.WebSocketClient;

import java.net.URI;
import java.util.Arrays;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class ClientUtil {

    private WebSocketClient client;
    /**
     * Arrays.asList returns a fixed-size list, and this list is handed to the WebSocketClient as
     * extra headers.
     */
    private List<BasicNameValuePair> extraHeaders = Arrays.asList(
            new BasicNameValuePair("Cookie", "session=abcd")
    );

    public ClientUtil(Context mContext) {
        // Every listener method only writes to the log under "tag", so no caller can find out the
        // connection state.
        client = new WebSocketClient(URI.create("ws://push-api.example:1883/api?currentDeviceType=android&appID=YOUR_APP_ID&channel=zh"), new WebSocketClient.Listener() {
            @Override
            public void onConnect() {
                Log.e("tag", "client_onConnect!");
            }

            @Override
            public void onMessage(String message) {
                Log.e("tag", "client_" + message);
            }

            @Override
            public void onMessage(byte[] data) {
                Log.e("tag", "client_");
            }

            @Override
            public void onDisconnect(int code, String reason) {
                Log.e("tag", "client_code=" + code + " reason=" + reason);
            }

            @Override
            public void onError(Exception error) {
                Log.e("tag", "client_" + error);
            }
        }, extraHeaders);
        // Connecting here means that creating the object already starts the connection.
        client.connect();
    }

    /**
     * Every call builds and sends the same three-field payload. The payload is serialized twice,
     * once for the log and once for the send.
     */
    public void sendMessage() {
        WsPushModel wsPushModel = new WsPushModel();
        wsPushModel.setArticleId("1");
        wsPushModel.setType("join");
        wsPushModel.setTopicId("zhibo");
        Log.e("tag", "send="+new Gson().toJson(wsPushModel));
        client.send(new Gson().toJson(wsPushModel));
    }

}
