package cn.mitano.newsdigest.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.host.AppStart;
import cn.mitano.newsdigest.host.Host;
import cn.mitano.newsdigest.ui.activity.CommentListActivity;
import cn.mitano.newsdigest.ui.activity.MainActivity;
import cn.mitano.newsdigest.ui.data.NewsListData;
import cn.mitano.newsdigest.ui.model.StatisticsSource;
import cn.mitano.newsdigest.ui.model.SubscribeDataSource;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** J30: analytics events reach the server's stat endpoint with their fields. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppStart.SCREEN)
public class StatisticsTest {

    private static final String STAT = "/app/stat/v2";

    /**
     * Opening the home screen reports openApp with the logged-in user, and leaving it reports
     * closeApp with the time spent, in milliseconds.
     */
    @Test
    public void homeOpenAndCloseAreReported() throws Exception {
        Host host = new Host();
        String userId = Social.logIn(host).getUser().getUserId();
        try (Social.Requests requests = new Social.Requests()) {
            MainActivity main = Social.start(host, new Intent(Social.app(), MainActivity.class).putExtra("type", 0), MainActivity.class);
            host.runUntil("openApp", () -> !events(requests, "openApp").isEmpty(), 10_000);
            JsonObject open = events(requests, "openApp").get(0);
            assertEquals("Android", open.get("dataSource").getAsString());
            assertEquals(userId, open.get("uid").getAsString());
            assertEquals("1", open.get("userType").getAsString());
            assertEquals("", open.get("appDuration").getAsString());

            main.finish();
            host.runUntil("closeApp", () -> !events(requests, "closeApp").isEmpty(), 10_000);
            JsonObject close = events(requests, "closeApp").get(0);
            assertEquals(userId, close.get("uid").getAsString());
            assertTrue(close.get("appDuration").getAsString(), close.get("appDuration").getAsString().matches("[0-9]+"));
        }
    }

    /**
     * Posting a comment reports commentNews with the server's id of the new comment; liking it
     * reports likeNews with the same id and the article's title, read back from the comment.
     */
    @Test
    public void commentAndLikeEventsNameTheComment() throws Exception {
        Host host = new Host();
        Social.logIn(host);
        NewsListData.NewsItemData article = Social.article(host, "1003");
        CommentListActivity list = Social.start(host,
                new Intent(Social.app(), CommentListActivity.class).putExtra("data", article), CommentListActivity.class);
        String text = "统计一下这条评论";
        try (Social.Requests requests = new Social.Requests()) {
            CommentsTest.post(host, list, text);
            host.runUntil("commentNews", () -> !events(requests, "commentNews").isEmpty(), 10_000);
            JsonObject comment = events(requests, "commentNews").get(0);
            assertEquals(text, comment.get("commentContent").getAsString());
            assertEquals(article.getArticleId(), comment.get("newsId").getAsString());
            assertEquals("common", comment.get("newsType").getAsString());
            assertFalse(comment.get("commentId").getAsString().isEmpty());

            TextView like = (TextView) CommentsTest.row(list, text).findViewById(R.id.like);
            like.performClick();
            host.runUntil("likeNews", () -> !events(requests, "likeNews").isEmpty(), 10_000);
            JsonObject liked = events(requests, "likeNews").get(0);
            assertEquals(comment.get("commentId").getAsString(), liked.get("commentId").getAsString());
            assertEquals(article.getTitle(), liked.get("newsTitle").getAsString());
        }
    }

    /**
     * Channel events carry the ids as a JSON list; the names come from the channels saved on the
     * device, so they are left out while none are saved.
     */
    @Test
    public void channelEventsNameSavedChannels() throws Exception {
        Host host = new Host();
        String menuId = "102";
        try (Social.Requests requests = new Social.Requests()) {
            StatisticsSource.getInstance(Social.app()).subscriptionMenuStatistics(menuId);
            host.runUntil("subMenu", () -> !events(requests, "subMenu").isEmpty(), 10_000);
            JsonObject sub = events(requests, "subMenu").get(0);
            assertEquals("[\"" + menuId + "\"]", sub.get("menuIds").getAsString());
            assertFalse(sub.has("menuNames"));

            Object[] saved = new Object[1];
            new SubscribeDataSource(Social.app()).getSubscribeData(Social.callBack(saved));
            host.runUntil("the channels saved", () -> saved[0] != null, 10_000);
            StatisticsSource.getInstance(Social.app()).readMenuStatistics(menuId, 3);
            host.runUntil("scanMenu", () -> !events(requests, "scanMenu").isEmpty(), 10_000);
            JsonObject scan = events(requests, "scanMenu").get(0);
            JsonArray names = new JsonParser().parse(scan.get("menuNames").getAsString()).getAsJsonArray();
            assertEquals(channelTitle(menuId), names.get(0).getAsString());
            assertEquals("3", scan.get("pageNum").getAsString());
        }
    }

    /** The eventData of each answered stat request with this event name, oldest first. */
    private static List<JsonObject> events(Social.Requests requests, String name) {
        List<JsonObject> out = new ArrayList<>();
        for (Map<String, String> form : requests.answered(STAT)) {
            if (name.equals(form.get("eventName"))) {
                out.add(new JsonParser().parse(form.get("eventData")).getAsJsonObject());
            }
        }
        return out;
    }

    private static String channelTitle(String menuId) throws Exception {
        JsonElement channels = Social.seed("channels").getAsJsonObject().get("channels");
        for (JsonElement channel : channels.getAsJsonArray()) {
            if (menuId.equals(channel.getAsJsonObject().get("menuId").getAsString())) {
                return channel.getAsJsonObject().get("title").getAsString();
            }
        }
        throw new AssertionError("no seed channel " + menuId);
    }
}
