package cn.mitano.newsdigest.live;

import static cn.mitano.newsdigest.host.Steps.NET;
import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.host.AppStart;
import cn.mitano.newsdigest.host.Host;
import cn.mitano.newsdigest.host.Server;
import cn.mitano.newsdigest.host.Steps;
import cn.mitano.newsdigest.ui.activity.LiveActivity;
import cn.mitano.newsdigest.ui.fragment.LiveFragment;
import cn.mitano.newsdigest.ui.view.ReservationButton;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.NewsServer;

/** Following a live event in LiveActivity over the live socket; booking a reminder. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppStart.SCREEN)
public class LiveJobTest {

    /**
     * Article id of a live event in the server's seed data; its "$live" entry holds the cards the
     * page shows on opening.
     */
    private static final String LIVE = "3001";
    /** An interview still to come (content type 9, live status 2). */
    private static final String UPCOMING = "3002";

    private final Host host = Steps.host();

    /**
     * The live page opened from its list row: the socket's first "live" message pulls the
     * instruction feed and its cards show; a card the newsroom adds arrives and shows; a tap on
     * the heart reaches the server as an upvote it can decrypt (the key came over the socket);
     * the online count the socket pushes shows in the player bar.
     */
    @Test
    public void followLive() throws Exception {
        // the live page as a list row opens it
        LiveActivity live = Steps.open(host, Server.item(LIVE), LiveActivity.class);

        // Gathers the seeded card texts so the wait below holds only once every one is on screen,
        // in whatever order the tab lists them.
        List<String> seeded = new ArrayList<>();
        for (JsonElement card : Server.article(LIVE).getAsJsonObject("$live").getAsJsonArray("cards")) {
            seeded.add(card.getAsJsonObject().get("content").getAsString());
        }
        host.runUntil("the seeded cards", () -> cards(live).containsAll(seeded), NET);

        // The card goes to the server as JSON text whose "content" is what the tab shows. It comes
        // back over the socket, so the test waits for it rather than asserting at once.
        JsonObject card = new JsonObject();
        card.addProperty("content", "Runners reach the halfway mark");
        card.addProperty("editor", "Live desk");
        NewsServer.addInstruction(LIVE, card.toString());
        host.runUntil("the added card", () -> cards(live).contains("Runners reach the halfway mark"), NET);
        // The added card must sit at index 0. The tab lists newest first, so appending it at the
        // end passes the wait above but fails here.
        assertEquals("newest card first", "Runners reach the halfway mark", cards(live).get(0));

        // Read from the server before the tap so the check is relative: from a count of 40 the
        // wait holds at 41.
        int before = upvotes(LIVE);
        TextView likes = (TextView) live.findViewById(R.id.text_count);
        // The tap comes only once the bar shows the server's count, so both sides of the later
        // comparison start from the same number.
        host.runUntil("the like count", () -> likes.getText().toString().equals(String.valueOf(before)), NET);
        Steps.tap(host, live.findViewById(R.id.layout_dzan));
        host.runUntil("the upvote counted by the server", () -> upvotes(LIVE) == before + 1, NET);
        assertEquals(String.valueOf(before + 1), likes.getText().toString());

        // A socket message of type "onlineUser" naming LIVE, the page the count is for.
        NewsServer.push(LIVE, "{\"type\":\"onlineUser\",\"articleId\":\"" + LIVE + "\",\"onlineUser\":\"12\"}");
        TextView online = (TextView) live.findViewById(R.id.text_controller_online);
        host.runUntil("the online count", () -> online.getText().toString().contains("12"), NET);
        Steps.leave(host);
    }

    /**
     * The header of an interview still to come offers a reminder: a tap books it, the page
     * opened again shows it booked (the server's answer), another tap cancels it.
     */
    @Test
    public void bookReminder() throws Exception {
        LiveActivity live = Steps.open(host, Server.item(UPCOMING), LiveActivity.class);
        // Waits for the state the server gave before clicking, so the click acts on a button that
        // has finished loading.
        ReservationButton button = reservationButton(host, live, ReservationButton.RESERVATION_STATE.NO_RESERVATION);
        button.performClick();
        // The state is the button's tag, compared by identity with the enum constant.
        host.runUntil("booked", () -> button.getTag() == ReservationButton.RESERVATION_STATE.HAS_RESERVATION, NET);
        assertEquals(live.getString(R.string.toast_make_reservation), ShadowToast.getTextOfLatestToast());

        // Opening the page again makes it take the booked state from the server's answer, not from
        // the old button.
        live.finish();
        live = Steps.open(host, Server.item(UPCOMING), LiveActivity.class);
        ReservationButton again = reservationButton(host, live, ReservationButton.RESERVATION_STATE.HAS_RESERVATION);
        again.performClick();
        host.runUntil("cancelled", () -> again.getTag() == ReservationButton.RESERVATION_STATE.NO_RESERVATION, NET);
        assertEquals(live.getString(R.string.toast_cancel_reservation), ShadowToast.getTextOfLatestToast());
        Steps.leave(host);
    }

    /** The live article's upvote count as the server answers it. */
    private static int upvotes(String articleId) {
        // Asks the server directly, not the screen, so the count checked is what the server
        // stored.
        return Server.json("GET", Server.K1 + "/upvote/" + articleId).get("upvoteCount").getAsInt();
    }

    /** The header's reminder button once it shows the state the server gave. */
    private static ReservationButton reservationButton(Host host, LiveActivity live, Object state) throws InterruptedException {
        // The button is looked up on each poll rather than held, since it can be missing or hidden
        // until the header is built.
        host.runUntil("the reminder button " + state, () -> {
            View button = live.findViewById(R.id.reservation_btn);
            return button != null && button.isShown() && button.getTag() == state;
        }, NET);
        return (ReservationButton) live.findViewById(R.id.reservation_btn);
    }

    /** Card texts of the "live" tab, top first (none before the tabs are set up). */
    private static List<String> cards(LiveActivity live) {
        // The loop allows a null fragment list, which then counts as no cards.
        List<Fragment> fragments = live.getSupportFragmentManager().getFragments();
        for (int i = 0; fragments != null && i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            // Until the fragment has its view there are no card rows to read, and the next
            // fragment is tried.
            if (fragment instanceof LiveFragment && fragment.getView() != null) {
                return Steps.texts(fragment.getView(), R.id.content);
            }
        }
        return new ArrayList<>();
    }
}
