/*
 * Tests FzVideoPlayerFactory under Robolectric through a FlutterEngine built on a plain Activity,
 * with the factory registered under VIDEO_VIEW. The view helper asks the engine to create a
 * platform view with the url, playerType and floatingWindowPlayEnable arguments. Tests let time
 * pass with idle, call the factory's onPause and onResume, and then check whether GSYVideoManager
 * or the "float" CustomManager is playing. They also check the method names sent to Dart on
 * FLOAT_CHANNEL and on each view's channel.
 */
package com.example.fz_video_player_plugin;

import static cn.mitano.newsdigest.host.PluginHost.FLOAT_CHANNEL;
import static cn.mitano.newsdigest.host.PluginHost.VIDEO_VIEW;
import static cn.mitano.newsdigest.host.PluginHost.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.example.fz_video_player_plugin.custom.CustomManager;
import com.example.fz_video_player_plugin.view.FzFullVideoView;
import com.example.fz_video_player_plugin.view.FzLivingVideoView;
import com.example.fz_video_player_plugin.view.FzNormalVideoView;
import com.example.fz_video_player_plugin.view.FzVideoView;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.platform.PlatformView;

@RunWith(RobolectricTestRunner.class)
public class FzVideoPlayerFactoryTest {

    /**
     * Every view gets this source, and the first test checks that the playing media player's data
     * source equals it.
     */
    private static final String URL = "http://media-cdn.example/live/7.m3u8";

    private FlutterEngine engine;
    private FzVideoPlayerFactory factory;
    private Activity activity;

    @Before
    public void setUp() {
        // The activity comes first because the engine and the factory are both built from it.
        activity = Robolectric.setupActivity(Activity.class);
        engine = new FlutterEngine(activity);
        factory = new FzVideoPlayerFactory(engine, activity);
        // Registering must come before any createView call in view, which looks the factory up by
        // VIDEO_VIEW.
        engine.registerViewFactory(VIDEO_VIEW, factory);
    }

    @Test
    public void makesThePlayerOfTheRequestedTypeAndPlaysItsUrl() {
        // playerType picks the class: 1 gives the full view, 2 the living view, another number
        // such as 99 the normal view, and null the plain FzVideoView.
        assertEquals(FzFullVideoView.class, view(1, 1, true).getClass());
        assertEquals(FzLivingVideoView.class, view(2, 2, true).getClass());
        assertEquals(FzNormalVideoView.class, view(3, 99, true).getClass());
        assertEquals(FzVideoView.class, view(4, null, true).getClass());

        // Letting 100 ms pass gives the shared GSY player time to start on the source.
        idle(Duration.ofMillis(100));
        assertTrue(GSYVideoManager.instance().isPlaying());
        assertEquals(URL, GSYVideoManager.instance().getPlayer().getMediaPlayer().getDataSource());
    }

    @Test
    public void pausedVideoGoesOnInTheFloatingWindowAndComesBack() {
        // With the overlay permission granted, pausing moves the video into the floating window.
        ShadowSettings.setCanDrawOverlays(true);
        view(1, 0, true);
        idle(Duration.ofMillis(100));

        // Pausing stops the main player, starts the "float" manager and sends startFloatVideo on
        // the float channel.
        factory.onPause();
        idle(Duration.ofMillis(300));
        assertFalse(GSYVideoManager.instance().isPlaying());
        assertTrue(CustomManager.getCustomManager("float").isPlaying());
        assertEquals(Collections.singletonList("startFloatVideo"), engine.sentToDart(FLOAT_CHANNEL));

        // Resuming reverses this: the float player stops, the main one plays again and
        // endFloatVideo is sent.
        factory.onResume();
        idle(Duration.ofMillis(300));
        assertFalse(CustomManager.getCustomManager("float").isPlaying());
        assertTrue(GSYVideoManager.instance().isPlaying());
        assertEquals(Arrays.asList("startFloatVideo", "endFloatVideo"), engine.sentToDart(FLOAT_CHANNEL));
        // Each view also has its own channel, named VIDEO_VIEW plus "_" and its id, here 1, which
        // hears the pause and the resume.
        assertEquals(Arrays.asList("onActivityAndVideoPause", "onActivityAndVideoResume"),
                engine.sentToDart(VIDEO_VIEW + "_1"));
    }

    @Test
    public void floatingWindowNeedsItsArgumentAndTheOverlayPermission() {
        ShadowSettings.setCanDrawOverlays(true);
        // With the floating window argument false, pausing still stops playback but sends nothing
        // on the float channel.
        view(1, 0, false);
        idle(Duration.ofMillis(100));
        factory.onPause();
        idle(Duration.ofMillis(300));
        assertFalse(GSYVideoManager.instance().isPlaying());
        assertTrue(engine.sentToDart(FLOAT_CHANNEL).isEmpty());

        // Once the permission is withdrawn, a view with the floating window enabled only reports
        // noFloatVideoPermission on pause.
        ShadowSettings.setCanDrawOverlays(false);
        factory.onResume();
        view(2, 0, true);
        idle(Duration.ofMillis(100));
        factory.onPause();
        idle(Duration.ofMillis(300));
        assertEquals(Collections.singletonList("noFloatVideoPermission"), engine.sentToDart(FLOAT_CHANNEL));
    }

    /**
     * A HashMap is used because it accepts the null playerType, and the viewId also names the
     * view's own channel.
     */
    private PlatformView view(int viewId, Integer playerType, boolean floatingWindow) {
        Map<String, Object> args = new HashMap<>();
        args.put("url", URL);
        args.put("playerType", playerType);
        args.put("floatingWindowPlayEnable", floatingWindow);
        return engine.createView(activity, VIDEO_VIEW, viewId, args);
    }
}
