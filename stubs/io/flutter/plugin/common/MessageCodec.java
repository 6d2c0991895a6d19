// Stand-in for the Flutter engine's MessageCodec (the engine is a host program that no registry
// serves). The stand-in engine passes messages as objects, so a codec only names the message type.
package io.flutter.plugin.common;

/** How messages of type T cross to the Dart side. */
public interface MessageCodec<T> {
}
