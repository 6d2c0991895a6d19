// Stand-in for the app's push SDK (com.app.push, no artifact): MessageReceiverEvent.
package com.app.push.event;

/** A raw push message as it arrived: the channel it came through (e.g. "mipush") and its text. */
public class MessageReceiverEvent extends BaseEvent {

    private final String source;
    private final String message;

    public MessageReceiverEvent(String source, String message) {
        this.source = source;
        this.message = message;
    }

    public String getSource() {
        return source;
    }

    public String getMessage() {
        return message;
    }
}
