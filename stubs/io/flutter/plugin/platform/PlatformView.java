// Stand-in for the Flutter engine's PlatformView (the engine is a host program that no registry serves).
package io.flutter.plugin.platform;

import android.view.View;

/** An Android view shown inside the Flutter UI. */
public interface PlatformView {

    View getView();

    /** The engine is done with the view. */
    void dispose();
}
