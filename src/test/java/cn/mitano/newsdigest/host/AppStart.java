package cn.mitano.newsdigest.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.activity.MainActivity;
import cn.mitano.newsdigest.ui.activity.SelectLanguageActivity;
import cn.mitano.newsdigest.ui.widget.PagerSlidingTabStrip;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import standin.NewsServer;

/**
 * Starts the app the way Android does, with Robolectric as the host and the stand-in news server behind
 * it, and goes through the first start as a new user meets it, printing each screen it passes and
 * drawing the home screen into target/screenshots/home.png. Run: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppStart.SCREEN)
public class AppStart {

    /** A common phone screen: 720 x 1280 pixels. */
    public static final String SCREEN = "w360dp-h640dp-xhdpi";

    /** The language a new user picks on the first-run screen. */
    public static final String LANGUAGE = "简体中文";

    @Test
    public void start() throws Exception {
        Host host = startAsNewUser();
        readOn(host);
        File png = host.screenshot("home");
        System.out.println("screenshot: " + png.getAbsolutePath());
    }

    /**
     * The first start: the launcher intent, the user-protocol dialog accepted, the permissions allowed,
     * the splash time, the language picked once its screen has come in, then the home screen with its
     * first news list.
     * Returns the host with MainActivity in front.
     */
    public static Host startAsNewUser() throws Exception {
        // The server goes first. The news list awaited below is filled from its replies.
        NewsServer.ensureStarted();
        Host host = new Host();
        host.launch();
        // Timeouts here are wall time, because runUntil's clock moves only 100 ms a round.
        host.runUntil("the user-protocol dialog", () -> showingDialog() != null, 10_000);
        System.out.println(host.screenText());
        showingDialog().findViewById(R.id.right_btn).performClick();

        // Host.start drops the permission-request intent, so the request is answered by hand once
        // the activity has made it.
        host.runUntil("the permission request", () -> shadowOf(host.top()).getLastRequestedPermission() != null, 10_000);
        host.grantRequestedPermissions();

        host.runUntilInFront(SelectLanguageActivity.class, 20_000);
        // This waits 3000 ms of looper clock, that is 30 rounds of Host.STEP, before the language
        // is tapped.
        long entrance = SystemClock.uptimeMillis() + 3000;
        host.runUntil("the language screen's entrance", () -> SystemClock.uptimeMillis() >= entrance, 20_000);
        System.out.println(host.screenText());
        Steps.await(host, LANGUAGE).performClick();

        MainActivity main = host.runUntilInFront(MainActivity.class, 20_000);
        // The news list counts as in once any visible RecyclerView has a child. The 30 s allow for
        // network replies.
        host.runUntil("the news list", () -> {
            for (RecyclerView list : Host.visible(main.getWindow().getDecorView(), RecyclerView.class)) {
                if (list.getChildCount() > 0) {
                    return true;
                }
            }
            return false;
        }, 30_000);
        System.out.println(host.screenText());
        return host;
    }

    /**
     * The user drags the news list up by most of a screen: the channel title at the top gives way to
     * the channel tabs. Prints the screen.
     */
    public static void readOn(Host host) throws InterruptedException {
        View decor = host.top().getWindow().getDecorView();
        // On a 720 x 1280 decor this drags from (360, 1152) up to (360, 256).
        host.drag(decor.getWidth() / 2f, decor.getHeight() * 0.9f, decor.getWidth() / 2f, decor.getHeight() * 0.2f);
        host.runUntil("the channel tabs", () -> !Host.visible(decor, PagerSlidingTabStrip.class).isEmpty(), 10_000);
        System.out.println(host.screenText());
    }

    private static Dialog showingDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // getLatestDialog can return a dialog already dismissed. Only a showing one counts.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }
}
