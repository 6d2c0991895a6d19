// Stand-in for the Flutter engine's MethodChannel (the engine is hosted by Flutter, not a Maven
// registry). Nothing in this app hosts a Flutter engine: the channel keeps its handler, and a call
// to the Dart side has no one to reach, so invokeMethod only logs it.
package io.flutter.plugin.common;

import android.util.Log;

/** A named channel for method calls between the app and the Dart side. */
public class MethodChannel {

    private final BinaryMessenger messenger;
    private final String name;
    private MethodCallHandler handler;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    /** Handles calls from the Dart side; null stops handling. */
    public void setMethodCallHandler(MethodCallHandler handler) {
        this.handler = handler;
    }

    /** Calls a method on the Dart side. */
    public void invokeMethod(String method, Object arguments) {
        Log.d("MethodChannel", name + ": no Flutter engine to receive " + method);
    }

    /** Handles the Dart side's calls on a channel. */
    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    /** The answer to one call: exactly one of the three is called. */
    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }
}
