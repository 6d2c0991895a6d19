/*
 * Each test drives the app under Robolectric through the shared Host and Steps helpers, records
 * traffic in a Requests scope closed by try-with-resources, and waits with host.runUntil for an
 * analytics event before reading its fields as a JsonObject. Event fields arrive as strings, so
 * ids, counts and durations are compared as text. The order is set up first (log in, open a
 * screen, load channels), then the action, then the wait, then the checks.
 */
package cn.mitano.newsdigest.social;

import static cn.mitano.newsdigest.host.Steps.NET;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.host.AppStart;
import cn.mitano.newsdigest.host.Host;
import cn.mitano.newsdigest.host.Requests;
import cn.mitano.newsdigest.host.Server;
import cn.mitano.newsdigest.host.Steps;
import cn.mitano.newsdigest.ui.activity.CommentListActivity;
import cn.mitano.newsdigest.ui.activity.MainActivity;
import cn.mitano.newsdigest.ui.data.NewsListData;
import cn.mitano.newsdigest.ui.model.StatisticsSource;
import cn.mitano.newsdigest.ui.model.SubscribeDataSource;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Analytics events reach the server's stat endpoint with their fields. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppStart.SCREEN)
public class StatisticsTest {

    /**
     * JUnit makes a new instance for each test method, so every test gets its own Host from
     * Steps.host().
     */
    private final Host host = Steps.host();

    /**
     * Opening the home screen reports openApp with the logged-in user, and leaving it reports
     * closeApp with the time spent, in milliseconds.
     */
    @Test
    public void homeOpenAndCloseAreReported() throws Exception {
        // Logging in first is what gives openApp and closeApp the uid Server.USER_ID and the
        // userType "1" checked below.
        Steps.logIn(host);
        // The recording is opened before the home screen starts, so the openApp event sent as it
        // opens happens while it is open.
        try (Requests requests = new Requests()) {
            MainActivity main = Steps.open(host, new Intent(Steps.app(), MainActivity.class).putExtra("type", 0), MainActivity.class);
            // Waits, within the NET bound, until at least one openApp event has been answered; the
            // first one is then read.
            host.runUntil("openApp", () -> !requests.events("openApp").isEmpty(), NET);
            JsonObject open = requests.events("openApp").get(0);
            assertEquals("Android", open.get("dataSource").getAsString());
            assertEquals(Server.USER_ID, open.get("uid").getAsString());
            assertEquals("1", open.get("userType").getAsString());
            // On open the appDuration field is present but empty; only closeApp carries a value.
            assertEquals("", open.get("appDuration").getAsString());

            // Finishing the home screen is what sends closeApp.
            main.finish();
            host.runUntil("closeApp", () -> !requests.events("closeApp").isEmpty(), NET);
            JsonObject close = requests.events("closeApp").get(0);
            assertEquals(Server.USER_ID, close.get("uid").getAsString());
            // The duration itself is the failure message, so a bad value is shown; the pattern
            // accepts one or more digits only, so a negative or decimal value such as "-5" or
            // "1.5" fails.
            assertTrue(close.get("appDuration").getAsString(), close.get("appDuration").getAsString().matches("[0-9]+"));
        }
    }

    /**
     * Posting a comment reports commentNews with the server's id of the new comment; liking it
     * reports likeNews with the same id and the article's title, read back from the comment.
     */
    @Test
    public void commentAndLikeEventsNameTheComment() throws Exception {
        Steps.logIn(host);
        // The article's id and title from the server's data are compared with the commentNews and
        // likeNews fields below.
        NewsListData.NewsItemData article = Server.item("1003");
        CommentListActivity list = Steps.open(host,
                new Intent(Steps.app(), CommentListActivity.class).putExtra("data", article), CommentListActivity.class);
        // The same text is checked as commentContent and later finds the comment's row in the
        // list.
        String text = "统计一下这条评论";
        try (Requests requests = new Requests()) {
            CommentsTest.post(host, list, text);
            host.runUntil("commentNews", () -> !requests.events("commentNews").isEmpty(), NET);
            JsonObject comment = requests.events("commentNews").get(0);
            assertEquals(text, comment.get("commentContent").getAsString());
            assertEquals(article.getArticleId(), comment.get("newsId").getAsString());
            assertEquals("common", comment.get("newsType").getAsString());
            // Only non-empty is required here; the exact id is then matched against the likeNews
            // event.
            assertFalse(comment.get("commentId").getAsString().isEmpty());

            // The row is found by its text, so the like goes to the comment just posted and not to
            // another one.
            TextView like = (TextView) CommentsTest.row(list, text).findViewById(R.id.like);
            like.performClick();
            host.runUntil("likeNews", () -> !requests.events("likeNews").isEmpty(), NET);
            JsonObject liked = requests.events("likeNews").get(0);
            assertEquals(comment.get("commentId").getAsString(), liked.get("commentId").getAsString());
            // newsTitle holds the article's title, not the comment text.
            assertEquals(article.getTitle(), liked.get("newsTitle").getAsString());
        }
    }

    /**
     * Channel events carry the ids as a JSON list; the names come from the channels saved on the
     * device, so they are left out while none are saved.
     */
    @Test
    public void channelEventsNameSavedChannels() throws Exception {
        // Server.channelTitle maps this id to the name expected in scanMenu.
        String menuId = "102";
        try (Requests requests = new Requests()) {
            // Sent while no channels are saved, so the event has no menuNames field.
            StatisticsSource.getInstance(Steps.app()).subscriptionMenuStatistics(menuId);
            host.runUntil("subMenu", () -> !requests.events("subMenu").isEmpty(), NET);
            JsonObject sub = requests.events("subMenu").get(0);
            // menuIds is a string holding a JSON list, so the id 102 is sent as ["102"].
            assertEquals("[\"" + menuId + "\"]", sub.get("menuIds").getAsString());
            assertFalse(sub.has("menuNames"));

            // Loading the channel list through SubscribeDataSource saves the channels that the
            // name lookup in readMenuStatistics needs.
            Steps.answer(host, "the channels saved", callBack -> new SubscribeDataSource(Steps.app()).getSubscribeData(callBack));
            StatisticsSource.getInstance(Steps.app()).readMenuStatistics(menuId, 3);
            host.runUntil("scanMenu", () -> !requests.events("scanMenu").isEmpty(), NET);
            JsonObject scan = requests.events("scanMenu").get(0);
            // menuNames is also a JSON list inside a string, so it is parsed before its first name
            // is read.
            JsonArray names = new JsonParser().parse(scan.get("menuNames").getAsString()).getAsJsonArray();
            assertEquals(Server.channelTitle(menuId), names.get(0).getAsString());
            // The page number passed as the int 3 arrives as the string "3".
            assertEquals("3", scan.get("pageNum").getAsString());
        }
    }
}
