package cn.mitano.newsdigest.host;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Host part of Robolectric, a plain stand-in for the device's media player: whatever the app plays
 * (its audio news) takes a short while to prepare and then plays for three minutes. Robolectric's
 * player otherwise refuses every data source it has not been told of.
 */
public class MediaPlayerPlugin implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        // 180,000 ms is three minutes of play, after a 300 ms prepare. Every data source gets the
        // same answer.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(180_000, 300));
    }
}
