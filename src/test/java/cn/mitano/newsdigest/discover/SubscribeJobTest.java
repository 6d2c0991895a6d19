package cn.mitano.newsdigest.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.host.AppStart;
import cn.mitano.newsdigest.host.Host;
import cn.mitano.newsdigest.net.callback.NetWorkCallBack;
import cn.mitano.newsdigest.net.data.ErrorConnectModel;
import cn.mitano.newsdigest.ui.activity.MainActivity;
import cn.mitano.newsdigest.ui.data.SubscribeData;
import cn.mitano.newsdigest.ui.data.UserData;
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
import java.util.concurrent.atomic.AtomicReference;

/** J7: the subscribed channels, edited in the home screen's overlay, and the sync rules under it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppStart.SCREEN)
public class SubscribeJobTest {

    private static final String USER = "u1001";

    /** Tapping an unsubscribed channel in the overlay and closing it adds the channel on the server and as a tab. */
    @Test
    public void addChannelInOverlaySyncsWithServer() throws Exception {
        Host host = Steps.host();
        Steps.login(host);
        MainActivity main = Steps.open(host, new Intent(Steps.app(), MainActivity.class), MainActivity.class);
        host.runUntil("the saved channels", () -> !SubscribeUtil.getSubscribeListMenuId(main).isEmpty(), 20_000);
        LinkedList<String> before = new LinkedList<>(SubscribeUtil.getSubscribeListMenuId(main));
        SubscribeData.SubscribeItemData channel = SubscribeUtil.getUnSubscribeList(main).get(0);
        int version = SubscribeUtil.getSubVersion(main);

        try {
            View menu = main.findViewById(R.id.top_menu).isShown() ? main.findViewById(R.id.top_menu) : main.findViewById(R.id.t_menu);
            Steps.tap(host, menu);
            SubscribeView overlay = (SubscribeView) main.findViewById(R.id.subscribe_view);
            host.runUntil("the overlay", () -> overlay.isShown() && tagged(overlay, channel.getMenuId()) != null, 10_000);
            Steps.pause(host, 600);
            Steps.tap(host, tagged(overlay, channel.getMenuId()));
            host.runUntil("the channel moved up", () -> SubscribeUtil.isSubscribe(main, channel.getMenuId()), 10_000);
            Steps.pause(host, 600);
            Steps.tap(host, main.findViewById(R.id.menu_close));
            host.runUntil("the server's copy", () -> SubscribeUtil.getSubVersion(main) > version, 20_000);

            List<String> ids = SubscribeUtil.getSubscribeListMenuId(main);
            assertEquals(channel.getMenuId(), ids.get(ids.size() - 1));
            assertEquals(ids, menuIds(serverCopy().getAsJsonArray("subscribed")));
            assertFalse(overlay.isShown());
            PagerAdapter tabs = ((ViewPager) main.findViewById(R.id.viewpager)).getAdapter();
            assertEquals(channel.getTitle(), tabs.getPageTitle(tabs.getCount() - 1));
        } finally {
            restore(host, before);
        }
    }

    /**
     * When the server refuses the channel list, a signed-in user without a copy of his own gets the
     * signed-out copy of the language, and without that the list bundled for the language.
     */
    @Test
    public void refusedListFallsBackToSavedThenBundledCopy() throws Exception {
        Host host = Steps.host();
        SettingUtil.setLanguage(Steps.app(), "en", false);
        signIn("u-unknown");
        JsonObject bundled = new JsonParser().parse(new String(Files.readAllBytes(
                Paths.get("src/main/res/raw/default_en.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        SubscribeData got = load(host);
        assertEquals(menuIds(bundled.getAsJsonArray("subscribed")), ids(got.getSubscribed()));
        assertEquals(bundled.getAsJsonArray("strong").get(0).getAsJsonObject().get("title").getAsString(),
                got.getStrong().get(0).getTitle());

        LoginSharedpreferences.deleteUser(Steps.app());
        SubscribeData anonymous = load(host);
        signIn("u-unknown");
        SubscribeData fallback = load(host);
        assertEquals(new Gson().toJson(anonymous), new Gson().toJson(fallback));
        assertEquals(anonymous.getBaseVersion(), fallback.getBaseVersion());
    }

    /**
     * The queue of changes still to send is replayed in order; an entry the server keeps refusing stops the
     * replay after a retry and stays queued with the rest; once all are sent the queue is cleared.
     */
    @Test
    public void pendingChangesReplayUntilRefusedThenStayQueued() throws Exception {
        Host host = Steps.host();
        signIn(USER);
        SubscribeData local = load(host);
        String add = local.getNoSubscribed().get(0).getMenuId();
        List<String> queue = Arrays.asList("dosub_" + add, "dosub_no-such-channel", "unsub_" + add);
        SubscribeUtil.saveNeedSubmitData(Steps.app(), queue);
        SubscribeUtil.saveIsNeedSubsmit(Steps.app(), true);

        new SubscribeDataSource(Steps.app()).reSubmitLocal();
        host.runUntil("the refused entry", () -> SubscribeUtil.getNeedSubmitData(Steps.app()).size() == 2, 20_000);
        assertEquals(queue.subList(1, 3), SubscribeUtil.getNeedSubmitData(Steps.app()));
        assertTrue(SubscribeUtil.isNeedSubmit(Steps.app()));
        assertTrue(SubscribeUtil.isSubscribe(Steps.app(), add));
        JsonObject server = serverCopy();
        assertTrue(menuIds(server.getAsJsonArray("subscribed")).contains(add));
        assertEquals(server.get("version").getAsInt(), SubscribeUtil.getSubVersion(Steps.app()));

        SubscribeUtil.saveNeedSubmitData(Steps.app(), queue.subList(2, 3));
        new SubscribeDataSource(Steps.app()).reSubmitLocal();
        host.runUntil("the queue sent", () -> !SubscribeUtil.isNeedSubmit(Steps.app()), 20_000);
        assertTrue(SubscribeUtil.getNeedSubmitData(Steps.app()).isEmpty());
        assertFalse(SubscribeUtil.isSubscribe(Steps.app(), add));
        assertFalse(menuIds(serverCopy().getAsJsonArray("subscribed")).contains(add));
    }

    /** A change sent with an outdated version gets code 500 and the server's whole list, which replaces the local copy. */
    @Test
    public void versionConflictReplacesLocalCopy() throws Exception {
        Host host = Steps.host();
        signIn(USER);
        SubscribeData local = load(host);
        String add = local.getNoSubscribed().get(0).getMenuId();
        SubscribeUtil.startSub(Steps.app(), add, local.getVersion() - 1);
        SubscribeUtil.saveNeedSubmitData(Steps.app(), new ArrayList<>(Arrays.asList("dosub_" + add)));

        new SubscribeDataSource(Steps.app()).reSubmitLocal();
        host.runUntil("the server's list", () -> SubscribeUtil.getSubVersion(Steps.app()) == local.getVersion(), 20_000);
        assertFalse(SubscribeUtil.isSubscribe(Steps.app(), add));
        assertEquals(menuIds(serverCopy().getAsJsonArray("subscribed")), SubscribeUtil.getSubscribeListMenuId(Steps.app()));
    }

    private static void signIn(String userId) {
        LoginSharedpreferences.saveUserInfo(Steps.app(), new Gson().fromJson("{\"userId\":\"" + userId + "\"}", UserData.class));
    }

    /** The channel list as the home screen gets it (server, else local copy). */
    private static SubscribeData load(Host host) throws InterruptedException {
        AtomicReference<SubscribeData> got = new AtomicReference<>();
        new SubscribeDataSource(Steps.app()).getSubscribeData(new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                got.set((SubscribeData) data);
            }

            @Override
            public void onError(ErrorConnectModel error) {
                throw new AssertionError(error.getMessage());
            }
        });
        host.runUntil("the channel list", () -> got.get() != null, 20_000);
        return got.get();
    }

    /** Puts the test user's subscriptions back as they were, through the app's sync. */
    private static void restore(Host host, LinkedList<String> subscribed) throws InterruptedException {
        AtomicReference<Object> done = new AtomicReference<>();
        new SubscribeDataSource(Steps.app()).synchronizeSub(subscribed, new LinkedList<>(), new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                done.set(data);
            }

            @Override
            public void onError(ErrorConnectModel error) {
            }
        });
        host.runUntil("the restore", () -> done.get() != null, 20_000);
    }

    private static JsonObject serverCopy() throws Exception {
        return Steps.server("POST", "https://api-one.newsportal.example/app/reco/user?interfaceVersion=3",
                "userId=" + USER + "&language=zh&appId=chinaApp");
    }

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
