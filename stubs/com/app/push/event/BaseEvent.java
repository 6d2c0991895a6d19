// Stand-in for the app's push SDK (com.app.push, no artifact): the base of the SDK's EventBus events.
package com.app.push.event;

/** Base of the events the push SDK posts on the default EventBus. */
public class BaseEvent {
}
