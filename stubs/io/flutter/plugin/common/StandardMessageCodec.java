// Stand-in for the Flutter engine's StandardMessageCodec (the engine is hosted by Flutter, not a Maven registry).
package io.flutter.plugin.common;

/** The engine's standard codec (strings, numbers, lists, maps). */
public class StandardMessageCodec implements MessageCodec<Object> {

    public static final StandardMessageCodec INSTANCE = new StandardMessageCodec();
}
