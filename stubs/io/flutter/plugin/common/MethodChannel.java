// Stand-in for the Flutter engine's MethodChannel (the engine is a host program that no registry
// serves): calls go through the BinaryMessenger stand-in as objects.
package io.flutter.plugin.common;

/** A named channel for method calls between the app and the Dart side. */
public class MethodChannel {

    private final BinaryMessenger messenger;
    private final String name;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    /** Handles calls from the Dart side; null stops handling. */
    public void setMethodCallHandler(MethodCallHandler handler) {
        messenger.setMethodCallHandler(name, handler);
    }

    /** Calls a method on the Dart side. */
    public void invokeMethod(String method, Object arguments) {
        messenger.send(name, new MethodCall(method, arguments));
    }

    /** Handles the Dart side's calls on a channel. */
    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    /** The answer to one call: one of the two is called. */
    public interface Result {
        /**
         * The engine's Result also has error(code, message, details); this stub offers only these
         * two.
         */
        void success(Object result);

        void notImplemented();
    }
}
