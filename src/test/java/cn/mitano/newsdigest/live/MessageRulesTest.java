package cn.mitano.newsdigest.live;

import static cn.mitano.newsdigest.host.Steps.NET;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import cn.mitano.newsdigest.host.Server;
import cn.mitano.newsdigest.ui.activity.MainActivity;
import cn.mitano.newsdigest.ui.data.NewsListData;
import cn.mitano.newsdigest.ui.event.BaseEvent;
import cn.mitano.newsdigest.ui.event.LiveNumberEvent;
import cn.mitano.newsdigest.ui.event.OnlineUserEvent;
import cn.mitano.newsdigest.ui.event.UpvoteCountEvent;
import cn.mitano.newsdigest.ui.event.VideoReplyEvent;
import cn.mitano.newsdigest.ui.sharedpreferences.SecretKeySharedPreferences;

import com.google.gson.JsonObject;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.NewsServer;

/**
 * MessageUtils, behind the live socket and the Xiaomi/Huawei receivers: which message type goes
 * where, and which customContent prefix is looked up how before the home screen opens the item.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageRulesTest {

    /**
     * Every BaseEvent posted while this instance is registered lands in events in posting order,
     * and the test reads them by index.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<BaseEvent> events = new ArrayList<>();

    @Subscribe
    public void onEvent(BaseEvent event) {
        events.add(event);
    }

    /** Pass-through messages (URL-encoded or not): the upvote key is kept, counts and video go out as events. */
    @Test
    public void passThroughTypes() throws Exception {
        // Registered only here and always unregistered in finally, so a failure cannot leave this
        // instance on the default bus for later tests.
        EventBus.getDefault().register(this);
        try {
            // URLEncoder turns "k3y+/=" into "k3y%2B%2F%3D". The assertion below checks that the
            // stored key is the raw text again.
            xiaomi(URLEncoder.encode("{\"type\":\"secretKey\",\"secretKey\":\"k3y+/=\"}", "UTF-8"), false);
            xiaomi("{\"type\":\"onlineUser\",\"articleId\":\"3001\",\"onlineUser\":\"12\"}", false);
            xiaomi("{\"type\":\"upvoteCount\",\"articleId\":\"3001\",\"upvoteCount\":\"40\"}", false);
            xiaomi("{\"type\":\"updateNumber\",\"articleId\":\"3001\",\"number\":\"7\"}", false);
            xiaomi("{\"type\":\"video\",\"articleId\":\"3001\",\"url\":\"https://mobile.newsportal.example/video/b.mp4\"}", false);
            // Four events from five messages: the secret key is stored, not posted. The others
            // arrive in sending order.
            idleUntil("four events", () -> events.size() == 4);
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertEquals("k3y+/=", SecretKeySharedPreferences.getSecretKey(app));
        OnlineUserEvent online = (OnlineUserEvent) events.get(0);
        assertEquals("3001", online.getArticleId());
        assertEquals("12", online.getOnlineUser());
        UpvoteCountEvent upvotes = (UpvoteCountEvent) events.get(1);
        assertEquals("3001", upvotes.getArticleId());
        assertEquals("40", upvotes.getUpvoteCount());
        // updateNumber comes out as a LiveNumberEvent; only its type is checked.
        assertTrue(events.get(2) instanceof LiveNumberEvent);
        VideoReplyEvent video = (VideoReplyEvent) events.get(3);
        assertEquals("3001", video.getArticleId());
        assertEquals("https://mobile.newsportal.example/video/b.mp4", video.getUrl());
    }

    /**
     * A tapped notification: "zb:", "zj:", "ft:" and "zbzt:" name lives (live detail), "zgn:" a
     * warm-news article, "api_" an opinion, a bare id an article; each opens the home screen with the
     * item. One without custom content opens nothing, so the first item is the next screen started.
     */
    @Test
    public void tappedPrefixesOpenTheirItems() throws Exception {
        // The server must be up before the first case, since each item is looked up on it before
        // the home screen opens.
        NewsServer.ensureStarted();
        // Each pair holds customContent and the seed article expected. The prefixes zb:, zj:, ft:,
        // zbzt: and zgn: are dropped from the id, while "api_" stays part of it, as in api_7003.
        String[][] cases = {{"zb:3001", "3001"}, {"zj:3002", "3002"}, {"ft:3100", "3100"}, {"zbzt:3100", "3100"},
                {"zgn:5001", "5001"}, {"api_7003", "api_7003"}, {"1002", "1002"}};
        // Sent first with no customContent. If it started a screen, the first case would read that
        // intent instead of its own.
        xiaomi("{\"type\":\"custom\"}", true);
        for (String[] each : cases) {
            xiaomi("{\"type\":\"custom\",\"customContent\":\"" + each[0] + "\"}", true);
            Intent[] opened = new Intent[1];
            // The one-slot array lets the lambda hand the intent out. getNextStartedActivity takes
            // the intent off the queue, so each case sees only its own.
            idleUntil("the home screen for " + each[0], () -> (opened[0] = shadowOf(app).getNextStartedActivity()) != null);
            assertEquals(MainActivity.class.getName(), opened[0].getComponent().getClassName());
            // The home screen gets extra type 1 and the looked-up item as "pushData".
            assertEquals(1, opened[0].getIntExtra("type", 0));
            NewsListData.NewsItemData item = (NewsListData.NewsItemData) opened[0].getSerializableExtra("pushData");
            assertNotNull(each[0], item);
            JsonObject seed = Server.article(each[1]);
            assertEquals(each[0], seed.get("title").getAsString(), item.getTitle());
            assertEquals(each[0], seed.get("contentType").getAsInt(), item.getContentType());
        }
    }

    /** A message of the Xiaomi push service: shown as a notification and tapped, or passed through. */
    private void xiaomi(String content, boolean tapped) {
        MiPushMessage message = new MiPushMessage();
        message.setContent(content);
        // true stands for a notification shown and tapped, false for a pass-through message.
        message.setNotified(tapped);
        app.sendBroadcast(new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE).setPackage(app.getPackageName())
                .putExtra(PushMessageReceiver.EXTRA_MESSAGE, message));
    }

    /** Runs the main looper until done holds, leaving the activities the app starts unlaunched so their intents can be read. */
    private static void idleUntil(String what, BooleanSupplier done) throws InterruptedException {
        // Polls until NET milliseconds of wall time pass. Each step advances the paused main
        // looper by 100 ms, and the 10 ms real sleep gives background network threads time to
        // deliver.
        long end = System.currentTimeMillis() + NET;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }
}
