// Stand-in for the app's push SDK (com.app.push, no artifact): LiveSuccessEvent.
package com.app.push.event;

/** Posted when the live socket has connected, so a live screen can join its topic. */
public class LiveSuccessEvent extends BaseEvent {
}
