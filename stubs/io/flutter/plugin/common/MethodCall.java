// Stand-in for the Flutter engine's MethodCall (the engine is a host program that no registry serves).
package io.flutter.plugin.common;

/** A method call on a channel: its name and arguments. */
public final class MethodCall {

    public final String method;
    public final Object arguments;

    public MethodCall(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }
}
