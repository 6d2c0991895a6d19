// Stand-in for the app's push SDK (com.app.push, no artifact): MessageReceiverEvent.
package com.app.push.event;

/**
 * A raw push message as it arrived: the channel it came through (e.g. "mipush") and its text. Nothing
 * subscribes to it, so neither is kept.
 */
public class MessageReceiverEvent extends BaseEvent {

    public MessageReceiverEvent(String source, String message) {
    }
}
