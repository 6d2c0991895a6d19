// Stand-in for the Flutter engine's MethodChannel (the engine is hosted by Flutter, not a Maven
// registry). Nothing in this app hosts a Flutter engine, so no call arrives on the channel.
package io.flutter.plugin.common;

/** A named channel for method calls between the app and the Dart side. */
public class MethodChannel {

    public MethodChannel(BinaryMessenger messenger, String name) {
    }

    /** Handles calls from the Dart side; null stops handling. */
    public void setMethodCallHandler(MethodCallHandler handler) {
    }

    /** Handles the Dart side's calls on a channel. */
    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    /** The answer to one call: one of the two is called. */
    public interface Result {
        void success(Object result);

        void notImplemented();
    }
}
