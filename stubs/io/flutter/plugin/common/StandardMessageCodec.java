// Stand-in for the Flutter engine's StandardMessageCodec (the engine is a host program that no
// registry serves): the stand-in engine hands a platform view's creation arguments over as they are.
package io.flutter.plugin.common;

/** The codec of the standard message types (maps, lists, strings, numbers, booleans). */
public class StandardMessageCodec implements MessageCodec<Object> {

    public static final StandardMessageCodec INSTANCE = new StandardMessageCodec();
}
