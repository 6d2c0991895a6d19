// Stand-in for the Flutter engine's PlatformViewFactory (the engine is hosted by Flutter, not a Maven registry).
package io.flutter.plugin.platform;

import android.content.Context;

import io.flutter.plugin.common.MessageCodec;

/** Makes platform views for the engine; the codec decodes their creation arguments. */
public abstract class PlatformViewFactory {

    private final MessageCodec<Object> createArgsCodec;

    public PlatformViewFactory(MessageCodec<Object> createArgsCodec) {
        this.createArgsCodec = createArgsCodec;
    }

    public final MessageCodec<Object> getCreateArgsCodec() {
        return createArgsCodec;
    }

    /** Makes the view with this id from its decoded creation arguments (may be null). */
    public abstract PlatformView create(Context context, int viewId, Object args);
}
