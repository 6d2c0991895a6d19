// Stand-in for the app's push SDK (com.app.push, no artifact): WsEvent.
package com.app.push.event;

/**
 * A text message a screen wants sent over the live socket. Nothing subscribes to it (the stand-in
 * SDK has no socket of its own), so the message is not kept.
 */
public class WsEvent extends BaseEvent {

    public void setWsMessage(String wsMessage) {
    }
}
