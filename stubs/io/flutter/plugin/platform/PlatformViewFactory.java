// Stand-in for the Flutter engine's PlatformViewFactory (the engine is a host program that no registry serves).
package io.flutter.plugin.platform;

import android.content.Context;

import io.flutter.plugin.common.MessageCodec;

/** Makes platform views for the engine; the codec names how their creation arguments are sent. */
public abstract class PlatformViewFactory {

    /** The stand-in engine hands the arguments over as they are, so the codec is not kept. */
    public PlatformViewFactory(MessageCodec<Object> createArgsCodec) {
    }

    /** Makes the view with this id from its creation arguments (may be null). */
    public abstract PlatformView create(Context context, int viewId, Object args);
}
