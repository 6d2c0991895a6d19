package com.ws.koushikdutta.async.http.socketio;

/**
 * Socket.IO client handed to {@link ConnectCallback}; no client is created in this app, so the
 * type carries no behaviour.
 */
public class SocketIOClient {
}
