/*
 * Exercises the subscribed-channel sync under Robolectric against the server reached through
 * Server. Each test signs in through Steps or stores a login, then changes or loads the state kept
 * by SubscribeUtil and lets SubscribeDataSource sync it. The result is compared with the server's
 * own copy, fetched by serverCopy. The shared host runs the main looper until each awaited
 * condition holds, allowing NET for network replies. The overlay test changes the test user's real
 * list, so it puts the list back in a finally block through restore.
 */
package cn.mitano.newsdigest.discover;

import static cn.mitano.newsdigest.host.Steps.NET;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.host.AppStart;
import cn.mitano.newsdigest.host.Host;
import cn.mitano.newsdigest.host.Server;
import cn.mitano.newsdigest.host.Steps;
import cn.mitano.newsdigest.ui.activity.MainActivity;
import cn.mitano.newsdigest.ui.data.SubscribeData;
import cn.mitano.newsdigest.ui.model.SubscribeDataSource;
import cn.mitano.newsdigest.ui.sharedpreferences.LoginSharedpreferences;
import cn.mitano.newsdigest.ui.sharedpreferences.SettingUtil;
import cn.mitano.newsdigest.ui.sharedpreferences.SubscribeUtil;
import cn.mitano.newsdigest.ui.widget.SubscribeView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/** The subscribed channels, edited in the home screen's overlay, and the sync rules under it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppStart.SCREEN)
public class SubscribeJobTest {

    /**
     * Each test instance gets its own Host; every runUntil call on it moves the looper and clock
     * on in 100 ms rounds.
     */
    private final Host host = Steps.host();

    /** Tapping an unsubscribed channel in the overlay and closing it adds the channel on the server and as a tab. */
    @Test
    public void addChannelInOverlaySyncsWithServer() throws Exception {
        Steps.logIn(host);
        MainActivity main = Steps.open(host, MainActivity.class);
        // The saved list fills in only after the home screen has synced, so it is awaited before
        // the snapshot below is taken.
        host.runUntil("the saved channels", () -> !SubscribeUtil.getSubscribeListMenuId(main).isEmpty(), NET);
        // Copied into a LinkedList so that later edits to the saved list leave it unchanged;
        // restore takes this type.
        LinkedList<String> before = new LinkedList<>(SubscribeUtil.getSubscribeListMenuId(main));
        // Needs at least one unsubscribed channel, else get(0) throws IndexOutOfBoundsException.
        SubscribeData.SubscribeItemData channel = SubscribeUtil.getUnSubscribeList(main).get(0);
        int version = SubscribeUtil.getSubVersion(main);

        try {
            // The menu button sits in one of two places depending on scroll state; whichever is
            // shown is tapped.
            View menu = main.findViewById(R.id.top_menu).isShown() ? main.findViewById(R.id.top_menu) : main.findViewById(R.id.t_menu);
            Steps.tap(host, menu);
            SubscribeView overlay = (SubscribeView) main.findViewById(R.id.subscribe_view);
            // tagged returns null until the overlay has laid out a child for the channel, so the
            // wait covers both showing and filling.
            host.runUntil("the overlay", () -> overlay.isShown() && tagged(overlay, channel.getMenuId()) != null, NET);
            Steps.pause(host, 600);
            Steps.tap(host, tagged(overlay, channel.getMenuId()));
            // Local state is checked while the overlay is still open; the server is only awaited
            // after menu_close is tapped.
            host.runUntil("the channel moved up", () -> SubscribeUtil.isSubscribe(main, channel.getMenuId()), NET);
            Steps.pause(host, 600);
            Steps.tap(host, main.findViewById(R.id.menu_close));
            host.runUntil("the server's copy", () -> SubscribeUtil.getSubVersion(main) > version, NET);

            List<String> ids = SubscribeUtil.getSubscribeListMenuId(main);
            // A newly subscribed channel is appended at the end, and the server must hold the same
            // ids in the same order.
            assertEquals(channel.getMenuId(), ids.get(ids.size() - 1));
            assertEquals(ids, menuIds(serverCopy().getAsJsonArray("subscribed")));
            assertFalse(overlay.isShown());
            PagerAdapter tabs = ((ViewPager) main.findViewById(R.id.viewpager)).getAdapter();
            // The pager's last tab carries the new channel's title.
            assertEquals(channel.getTitle(), tabs.getPageTitle(tabs.getCount() - 1));
        } finally {
            // Runs even when an assertion above fails, so the server user's list goes back to the
            // snapshot.
            restore(host, before);
        }
    }

    /**
     * When the server refuses the channel list, a signed-in user without a copy of his own gets the
     * signed-out copy of the language, and without that the list bundled for the language.
     */
    @Test
    public void refusedListFallsBackToSavedThenBundledCopy() throws Exception {
        // English plus a user id the server has no copy for, so the bundled English list is the
        // last fallback reached.
        SettingUtil.setLanguage(Steps.app(), "en", false);
        Steps.storeLogin("u-unknown");
        // Path is relative to the working directory, so the test must run from the module root.
        JsonObject bundled = new JsonParser().parse(new String(Files.readAllBytes(
                Paths.get("src/main/res/raw/default_en.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        SubscribeData got = load(host);
        assertEquals(menuIds(bundled.getAsJsonArray("subscribed")), ids(got.getSubscribed()));
        assertEquals(bundled.getAsJsonArray("strong").get(0).getAsJsonObject().get("title").getAsString(),
                got.getStrong().get(0).getTitle());

        // Loading once signed out produces the signed-out copy for English; signing in again as
        // the unknown user must then yield exactly that copy.
        LoginSharedpreferences.deleteUser(Steps.app());
        SubscribeData anonymous = load(host);
        Steps.storeLogin("u-unknown");
        SubscribeData fallback = load(host);
        // Compared as Gson JSON so that every serialized field counts without relying on an equals
        // method.
        assertEquals(new Gson().toJson(anonymous), new Gson().toJson(fallback));
        assertEquals(anonymous.getBaseVersion(), fallback.getBaseVersion());
    }

    /**
     * The queue of changes still to send is replayed in order; an entry the server keeps refusing stops the
     * replay after a retry and stays queued with the rest; once all are sent the queue is cleared.
     */
    @Test
    public void pendingChangesReplayUntilRefusedThenStayQueued() throws Exception {
        Steps.storeLogin(Server.USER_ID);
        SubscribeData local = load(host);
        String add = local.getNoSubscribed().get(0).getMenuId();
        // Entries are "dosub_" or "unsub_" plus a menuId; the middle one names a channel the
        // server cannot accept.
        List<String> queue = Arrays.asList("dosub_" + add, "dosub_no-such-channel", "unsub_" + add);
        SubscribeUtil.saveNeedSubmitData(Steps.app(), queue);
        SubscribeUtil.saveIsNeedSubsmit(Steps.app(), true);

        new SubscribeDataSource(Steps.app()).reSubmitLocal();
        // The size drops from 3 to 2 once the first entry is sent; the refused second entry keeps
        // the third from being sent.
        host.runUntil("the refused entry", () -> SubscribeUtil.getNeedSubmitData(Steps.app()).size() == 2, NET);
        assertEquals(queue.subList(1, 3), SubscribeUtil.getNeedSubmitData(Steps.app()));
        assertTrue(SubscribeUtil.isNeedSubmit(Steps.app()));
        // Still subscribed locally, because the unsubscribe entry behind the refused one was never
        // sent.
        assertTrue(SubscribeUtil.isSubscribe(Steps.app(), add));
        JsonObject server = serverCopy();
        assertTrue(menuIds(server.getAsJsonArray("subscribed")).contains(add));
        // The accepted entry brought the server's version into the local copy.
        assertEquals(server.get("version").getAsInt(), SubscribeUtil.getSubVersion(Steps.app()));

        // Only the unsubscribe is left, so this replay can run to the end and clear the
        // need-submit flag.
        SubscribeUtil.saveNeedSubmitData(Steps.app(), queue.subList(2, 3));
        new SubscribeDataSource(Steps.app()).reSubmitLocal();
        host.runUntil("the queue sent", () -> !SubscribeUtil.isNeedSubmit(Steps.app()), NET);
        assertTrue(SubscribeUtil.getNeedSubmitData(Steps.app()).isEmpty());
        assertFalse(SubscribeUtil.isSubscribe(Steps.app(), add));
        assertFalse(menuIds(serverCopy().getAsJsonArray("subscribed")).contains(add));
    }

    /** A change sent with an outdated version gets code 500 and the server's whole list, which replaces the local copy. */
    @Test
    public void versionConflictReplacesLocalCopy() throws Exception {
        Steps.storeLogin(Server.USER_ID);
        SubscribeData local = load(host);
        String add = local.getNoSubscribed().get(0).getMenuId();
        // Passing one below the loaded version makes the change outdated: with version 7 it goes
        // out as 6, and the wait below ends when the server's list brings 7 back.
        SubscribeUtil.startSub(Steps.app(), add, local.getVersion() - 1);
        // A mutable ArrayList, unlike the fixed-size list returned by Arrays.asList.
        SubscribeUtil.saveNeedSubmitData(Steps.app(), new ArrayList<>(Arrays.asList("dosub_" + add)));

        new SubscribeDataSource(Steps.app()).reSubmitLocal();
        host.runUntil("the server's list", () -> SubscribeUtil.getSubVersion(Steps.app()) == local.getVersion(), NET);
        // The server's whole list replaced the local one, so the locally added channel is gone.
        assertFalse(SubscribeUtil.isSubscribe(Steps.app(), add));
        assertEquals(menuIds(serverCopy().getAsJsonArray("subscribed")), SubscribeUtil.getSubscribeListMenuId(Steps.app()));
    }

    /** The channel list as the home screen gets it (server, else local copy). */
    private static SubscribeData load(Host host) throws InterruptedException {
        // Passes the data source's callback to Steps.data and returns what it delivers.
        return Steps.data(host, "the channel list", callBack -> new SubscribeDataSource(Steps.app()).getSubscribeData(callBack));
    }

    /** Puts the test user's subscriptions back as they were, through the app's sync. */
    private static void restore(Host host, LinkedList<String> subscribed) throws InterruptedException {
        // Sends the snapshot as the subscribed list with an empty second list.
        Steps.data(host, "the restore", callBack -> new SubscribeDataSource(Steps.app()).synchronizeSub(subscribed, new LinkedList<>(), callBack));
    }

    private static JsonObject serverCopy() throws Exception {
        // Form-encoded POST for the test user with a fixed language and appId; the reply's
        // "subscribed" and "version" are what the tests compare against.
        return Server.json("POST", Server.K1 + "/app/reco/user?interfaceVersion=3",
                "userId=" + Server.USER_ID + "&language=zh&appId=chinaApp");
    }

    /**
     * Keeps array order; each element must be an object with a menuId, else Gson throws.
     */
    private static List<String> menuIds(com.google.gson.JsonArray items) {
        List<String> ids = new ArrayList<>();
        for (JsonElement e : items) {
            ids.add(e.getAsJsonObject().get("menuId").getAsString());
        }
        return ids;
    }

    private static List<String> ids(List<SubscribeData.SubscribeItemData> items) {
        List<String> ids = new ArrayList<>();
        for (SubscribeData.SubscribeItemData item : items) {
            ids.add(item.getMenuId());
        }
        return ids;
    }

    /**
     * Only direct children are searched; returns the first whose tag is item data with this
     * menuId, or null when none is.
     */
    private static View tagged(ViewGroup group, String menuId) {
        for (int i = 0; i < group.getChildCount(); i++) {
            Object tag = group.getChildAt(i).getTag();
            if (tag instanceof SubscribeData.SubscribeItemData
                    && menuId.equals(((SubscribeData.SubscribeItemData) tag).getMenuId())) {
                return group.getChildAt(i);
            }
        }
        return null;
    }
}
