/*
 * Runs an offline download from the settings screen, standing in for the system where Robolectric
 * does not: a started service is only queued there. runStartedServices therefore delivers each
 * queued intent to one controller per service class. It creates the service on first use and makes
 * the page loads of its WebViews succeed. The download test picks a channel, then polls,
 * delivering intents on every check, until the counter shows all of the server's first-page items
 * done. It then taps again to cancel.
 */
package cn.mitano.newsdigest.account;

import static cn.mitano.newsdigest.host.Steps.NET;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.host.AppStart;
import cn.mitano.newsdigest.host.Host;
import cn.mitano.newsdigest.host.Server;
import cn.mitano.newsdigest.host.Steps;
import cn.mitano.newsdigest.ui.activity.OffLineReadActivity;
import cn.mitano.newsdigest.ui.activity.SetActivity;

/** Offline reading: the chosen channels' lists are fetched by OfflineService, which reports its progress. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppStart.SCREEN)
public class OfflineJobTest {

    /** A news channel of the bundled default list (res/raw/default_zh.json). */
    private static final String CHANNEL = "106";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * One controller per service class, kept across calls so that later intents reach the instance
     * already running, as the system would.
     */
    private final Map<Class<?>, ServiceController<? extends Service>> services = new HashMap<>();
    private final Host host = Steps.host();

    @Test
    public void downloadAChannelForOfflineReadingThenCancel() throws Exception {
        SetActivity set = Steps.open(host, SetActivity.class);
        Steps.tap(host, set.findViewById(R.id.read_offline));
        OffLineReadActivity pick = host.runUntilInFront(OffLineReadActivity.class, NET);
        RecyclerView list = (RecyclerView) pick.findViewById(R.id.list);
        TextView download = (TextView) pick.findViewById(R.id.title_view).findViewById(R.id.right);
        String title = Server.channelTitle(CHANNEL);
        // The picker fills its list asynchronously, so the test waits for the channel's row.
        host.runUntil("the channel list", () -> Steps.row(list, title) != null, NET);
        // Download stays disabled until a channel is chosen.
        assertFalse(Steps.tappable(download));
        Steps.tap(host, Steps.row(list, title));
        Steps.tap(host, download);
        host.runUntilInFront(SetActivity.class, NET);

        // The expected count is what the server returns for the channel's first page.
        int total = listSizeOnTheServer(CHANNEL);
        TextView count = (TextView) set.findViewById(R.id.download_count);
        // Each check first delivers any intents the app started since the last one, so the service
        // keeps advancing; the counter must then read total over total, so 21 items give 21/21.
        host.runUntil("all " + total + " items cached", () -> {
            runStartedServices();
            return (total + "/" + total).contentEquals(count.getText());
        }, NET);
        assertEquals(app.getString(R.string.cancel_download), ((TextView) set.findViewById(R.id.offline_text)).getText().toString());

        // a tap while it downloads cancels
        Steps.tap(host, set.findViewById(R.id.read_offline));
        runStartedServices();
        // Only one service class is expected, so the first controller holds the service, and the
        // cancel intent makes it stop itself.
        assertTrue(shadowOf(services.values().iterator().next().get()).isStoppedBySelf());
        assertEquals(app.getString(R.string.read_offline), ((TextView) set.findViewById(R.id.offline_text)).getText().toString());
        // Cancelling also restores the button text and empties the counter.
        assertEquals("", count.getText().toString());
    }

    /** Hands the intents the app sent to startService to their services, as the system does. */
    private void runStartedServices() {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            Class<? extends Service> type;
            try {
                // The intent's explicit component names the service class.
                type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
            } catch (ClassNotFoundException e) {
                throw new AssertionError("the app started a service that does not exist: " + intent, e);
            }
            ServiceController<? extends Service> service = services.get(type);
            // The first intent for a class builds and creates the service once, and its WebViews
            // are made to load right after creation.
            if (service == null) {
                service = Robolectric.buildService(type, intent).create();
                pagesLoad(service.get());
                services.put(type, service);
            }
            // Every intent, the first included, goes to onStartCommand with flags 0.
            service.withIntent(intent).startCommand(0, services.size());
        }
    }

    /** Plays the web engine for the service's WebViews: every page they load then loads successfully. */
    private static void pagesLoad(Service service) {
        // Only fields declared on the service's own class are searched, not those of its
        // superclasses.
        for (Field field : service.getClass().getDeclaredFields()) {
            if (WebView.class.isAssignableFrom(field.getType())) {
                try {
                    field.setAccessible(true);
                    // Fires the success callbacks of a page load, so the service carries on as if
                    // its page had loaded.
                    shadowOf((WebView) field.get(service)).performSuccessfulPageLoadClientCallbacks();
                } catch (IllegalAccessException e) {
                    throw new AssertionError(e);
                }
            }
        }
    }

    /** The number of items the server gives for the channel's first page (the list plus its header item). */
    private static int listSizeOnTheServer(String channel) throws Exception {
        JsonObject page = Server.json("POST", Server.MOB + "/newslist.do?columnId=" + channel + "&page=0&size=20");
        // The header item counts only when info is a JSON object, so a list of 20 with an info
        // object gives 21.
        return page.getAsJsonArray("list").size() + (page.has("info") && page.get("info").isJsonObject() ? 1 : 0);
    }
}
