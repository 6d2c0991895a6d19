// Stand-in for the Flutter engine's MessageCodec (the engine is hosted by Flutter, not a Maven registry).
// With no engine there are no messages to encode, so the type carries no members.
package io.flutter.plugin.common;

/** How messages of type T are encoded for the Dart side. */
public interface MessageCodec<T> {
}
