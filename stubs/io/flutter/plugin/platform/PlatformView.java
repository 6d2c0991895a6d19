// Stand-in for the Flutter engine's PlatformView (the engine is hosted by Flutter, not a Maven registry).
package io.flutter.plugin.platform;

import android.view.View;

/** An Android view shown inside a Flutter screen. */
public interface PlatformView {
    View getView();

    void dispose();
}
