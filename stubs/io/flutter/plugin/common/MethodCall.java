// Stand-in for the Flutter engine's MethodCall (the engine is hosted by Flutter, not a Maven registry).
package io.flutter.plugin.common;

/** A call from the Dart side: the method name and its arguments. */
public final class MethodCall {

    public final String method;
    public final Object arguments;

    public MethodCall(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }
}
