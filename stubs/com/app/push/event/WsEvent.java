// Stand-in for the app's push SDK (com.app.push, no artifact): WsEvent.
package com.app.push.event;

/** A text message a screen wants sent over the live socket. */
public class WsEvent extends BaseEvent {

    private String wsMessage;

    public String getWsMessage() {
        return wsMessage;
    }

    public void setWsMessage(String wsMessage) {
        this.wsMessage = wsMessage;
    }
}
