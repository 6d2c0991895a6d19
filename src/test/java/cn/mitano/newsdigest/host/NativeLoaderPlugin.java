package cn.mitano.newsdigest.host;

import com.facebook.soloader.SoLoader;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Host part of Robolectric: the JVM has no APK native-library folder for SoLoader to scan, so before the
 * application is created SoLoader is put in its test mode (libraries resolve through the JVM).
 */
public class NativeLoaderPlugin implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        // Set on every environment setup, before the application exists, so the app's start
        // already sees test mode.
        SoLoader.setInTestMode();
    }
}
