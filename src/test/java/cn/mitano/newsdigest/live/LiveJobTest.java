package cn.mitano.newsdigest.live;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.host.AppStart;
import cn.mitano.newsdigest.host.Host;
import cn.mitano.newsdigest.ui.activity.LiveActivity;
import cn.mitano.newsdigest.ui.fragment.LiveFragment;
import cn.mitano.newsdigest.ui.util.GoActivityUtil;
import cn.mitano.newsdigest.ui.view.ReservationButton;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.NewsServer;

/** J14 and J15: following a live event in LiveActivity over the live socket; booking a reminder. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppStart.SCREEN)
public class LiveJobTest {

    private static final String LIVE = "3001";
    /** An interview still to come (content type 9, live status 2). */
    private static final String UPCOMING = "3002";

    /**
     * The live page opened from its list row: the socket's first "live" message pulls the
     * instruction feed and its cards show; a card the newsroom adds arrives and shows; a tap on
     * the heart reaches the server as an upvote it can decrypt (the key came over the socket);
     * the online count the socket pushes shows in the player bar.
     */
    @Test
    public void followLive() throws Exception {
        NewsServer.ensureStarted();
        Host host = new Host();
        LiveActivity live = open(host, LIVE);

        List<String> seeded = new ArrayList<>();
        for (JsonElement card : SeedData.article(LIVE).getAsJsonObject("$live").getAsJsonArray("cards")) {
            seeded.add(card.getAsJsonObject().get("content").getAsString());
        }
        host.runUntil("the seeded cards", () -> cards(live).containsAll(seeded), 20_000);

        JsonObject card = new JsonObject();
        card.addProperty("content", "Runners reach the halfway mark");
        card.addProperty("editor", "Live desk");
        NewsServer.addInstruction(LIVE, card.toString());
        host.runUntil("the added card", () -> cards(live).contains("Runners reach the halfway mark"), 20_000);
        assertEquals("newest card first", "Runners reach the halfway mark", cards(live).get(0));

        int before = SeedData.upvotes(LIVE);
        TextView likes = (TextView) live.findViewById(R.id.text_count);
        host.runUntil("the like count", () -> likes.getText().toString().equals(String.valueOf(before)), 10_000);
        Screen.tap(live.findViewById(R.id.layout_dzan));
        host.runUntil("the upvote counted by the server", () -> SeedData.upvotes(LIVE) == before + 1, 10_000);
        assertEquals(String.valueOf(before + 1), likes.getText().toString());

        NewsServer.push(LIVE, "{\"type\":\"onlineUser\",\"articleId\":\"" + LIVE + "\",\"onlineUser\":\"12\"}");
        TextView online = (TextView) live.findViewById(R.id.text_controller_online);
        host.runUntil("the online count", () -> online.getText().toString().contains("12"), 10_000);
        Screen.leave(host);
    }

    /**
     * J15: the header of an interview still to come offers a reminder: a tap books it, the page
     * opened again shows it booked (the server's answer), another tap cancels it.
     */
    @Test
    public void bookReminder() throws Exception {
        NewsServer.ensureStarted();
        Host host = new Host();
        LiveActivity live = open(host, UPCOMING);
        ReservationButton button = reservationButton(host, live, ReservationButton.RESERVATION_STATE.NO_RESERVATION);
        button.performClick();
        host.runUntil("booked", () -> button.getTag() == ReservationButton.RESERVATION_STATE.HAS_RESERVATION, 10_000);
        assertEquals(live.getString(R.string.toast_make_reservation), ShadowToast.getTextOfLatestToast());

        live.finish();
        live = open(host, UPCOMING);
        ReservationButton again = reservationButton(host, live, ReservationButton.RESERVATION_STATE.HAS_RESERVATION);
        again.performClick();
        host.runUntil("cancelled", () -> again.getTag() == ReservationButton.RESERVATION_STATE.NO_RESERVATION, 10_000);
        assertEquals(live.getString(R.string.toast_cancel_reservation), ShadowToast.getTextOfLatestToast());
        Screen.leave(host);
    }

    /** The live page as a list row opens it. */
    private static LiveActivity open(Host host, String articleId) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = GoActivityUtil.getJumpIntent(app, SeedData.item(articleId));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        app.startActivity(intent);
        return host.runUntilInFront(LiveActivity.class, 10_000);
    }

    /** The header's reminder button once it shows the state the server gave. */
    private static ReservationButton reservationButton(Host host, LiveActivity live, Object state) throws InterruptedException {
        host.runUntil("the reminder button " + state, () -> {
            View button = live.findViewById(R.id.reservation_btn);
            return button != null && button.isShown() && button.getTag() == state;
        }, 20_000);
        return (ReservationButton) live.findViewById(R.id.reservation_btn);
    }

    /** Card texts of the "live" tab, top first (none before the tabs are set up). */
    private static List<String> cards(LiveActivity live) {
        List<Fragment> fragments = live.getSupportFragmentManager().getFragments();
        for (int i = 0; fragments != null && i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            if (fragment instanceof LiveFragment && fragment.getView() != null) {
                return Screen.texts(fragment.getView(), R.id.content);
            }
        }
        return new ArrayList<>();
    }
}
