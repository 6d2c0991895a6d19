/*
 * Runs the app's Flutter plugins on a FlutterEngine built over a Robolectric activity and prints
 * their answers without asserting anything. The parameter bridge is called through invokeMethod
 * for five methods with no arguments. A video-player view is then created, the looper idled,
 * drawing over other apps allowed, and the factory paused and resumed, after which the messages
 * sent to Dart on the float channel and on the view's own channel are printed. Last, a 360 player
 * is built and the class of its surface view is printed.
 */
package cn.mitano.newsdigest.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.example.fz_video_player_plugin.FzVideoPlayerFactory;
import com.galvovex.appparam.app_param_bridge.AppParamBridgePlugin;
import com.quavimex.video_360.CustomPlayer;
import com.quavimex.video_360.R;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.platform.PlatformView;

/**
 * The Flutter host's part for the app's plugins, with the stand-in engine: it registers each plugin,
 * sends the calls their handlers answer and prints the answers. Run: mvn -q test -Dtest=PluginHost
 */
@RunWith(RobolectricTestRunner.class)
public class PluginHost {

    /**
     * Both the view type the factory is registered under and the prefix of each view's channel,
     * formed with "_" and the view id.
     */
    public static final String VIDEO_VIEW = "plugins/fz_video_player";
    public static final String FLOAT_CHANNEL = "fz_float_video_manger";

    @Test
    public void run() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        FlutterEngine engine = new FlutterEngine(activity);

        engine.addPlugin(new AppParamBridgePlugin());
        for (String method : new String[]{"getBstime", "getAftime", "getFbtime", "getPaid", "getVersion"}) {
            System.out.println("app_param_bridge " + method + ": " + engine.invokeMethod("app_param_bridge", method, null));
        }

        FzVideoPlayerFactory factory = new FzVideoPlayerFactory(engine, activity);
        engine.registerViewFactory(VIDEO_VIEW, factory);
        Map<String, Object> args = new HashMap<>();
        args.put("url", "http://media-cdn.example/live/1.m3u8");
        args.put("playerType", 0);
        args.put("floatingWindowPlayEnable", true);
        PlatformView view = engine.createView(activity, VIDEO_VIEW, 1, args);
        idle(Duration.ofMillis(500));
        System.out.println(VIDEO_VIEW + " view 1: " + view.getClass().getSimpleName()
                + ", playing " + GSYVideoManager.instance().isPlaying());
        // Allowed before onPause, so the pause runs with the overlay permission already granted.
        ShadowSettings.setCanDrawOverlays(true);
        factory.onPause();
        idle(Duration.ofMillis(500));
        factory.onResume();
        System.out.println(FLOAT_CHANNEL + ": " + engine.sentToDart(FLOAT_CHANNEL));
        System.out.println(VIDEO_VIEW + "_1: " + engine.sentToDart(VIDEO_VIEW + "_1")
                + ", playing " + GSYVideoManager.instance().isPlaying());

        CustomPlayer player = new CustomPlayer(activity);
        System.out.println("video_360 CustomPlayer surface: "
                + player.findViewById(R.id.player_surface_view).getClass().getSimpleName());
    }

    /** Runs the main looper with the clock moved on. */
    public static void idle(Duration duration) {
        // Runs main-looper tasks that fall due while the Robolectric clock moves on by the
        // duration.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }
}
