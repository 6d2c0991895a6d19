// Stand-in for the Flutter engine's BinaryMessenger (the engine is hosted by Flutter, not a Maven
// registry). Nothing in this app hosts a Flutter engine, so there is no message transport: the
// stand-in only names the type that channels are built on.
package io.flutter.plugin.common;

/** The engine's message link to the Dart side. */
public interface BinaryMessenger {
}
