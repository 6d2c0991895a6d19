// Stand-in for the Flutter engine's BinaryMessenger (the engine is a host program that no registry
// serves). No Dart VM runs and nothing is encoded: method calls pass as objects between the channels
// and the engine stand-in, io.flutter.embedding.engine.FlutterEngine.
package io.flutter.plugin.common;

/** The engine's message link to the Dart side. */
public interface BinaryMessenger {

    /** Routes the Dart side's calls on the channel to the handler; null stops routing. */
    void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler);

    /** Sends a call to the Dart side of the channel. */
    void send(String channel, MethodCall call);
}
