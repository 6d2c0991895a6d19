package cn.mitano.newsdigest;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;

import cn.mitano.newsdigest.host.AppStart;
import cn.mitano.newsdigest.host.Host;
import cn.mitano.newsdigest.host.Server;
import cn.mitano.newsdigest.ui.activity.MainActivity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The first start, through the same host path as AppStart, ends on a home screen filled from the server,
 * the only screen left in the app's task, also after the launcher brings the running app to the front.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppStart.SCREEN)
public class AppStartTest {

    @Test
    public void homeShowsTheServersChannelsAndFirstNews() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JsonObject channels = Server.seed("channels.json");
        List<String> tabs = new ArrayList<>();
        for (String group : new String[] {"strong", "subscribed"}) {
            for (JsonElement id : channels.getAsJsonArray(group)) {
                tabs.add(Server.channelTitle(id.getAsString()));
            }
        }
        // The first articles of the first tab's channel; a pinned row (one listing $topIds) shows the
        // articles it lists instead of its own title.
        String firstChannel = channels.getAsJsonArray("strong").get(0).getAsString();
        List<String> firstNews = new ArrayList<>();
        for (JsonElement e : Server.seed("articles.json").getAsJsonArray("articles")) {
            JsonObject article = e.getAsJsonObject();
            if (firstNews.size() < 2 && firstChannel.equals(article.get("menuId").getAsString())
                    && !article.has("$topIds") && !article.has("$hidden")) {
                firstNews.add(article.get("title").getAsString());
            }
        }

        Host host = AppStart.startAsNewUser();
        AppStart.readOn(host);

        assertTrue(host.top() instanceof MainActivity);
        String screen = host.screenText();
        for (String title : tabs) {
            assertTrue("tab " + title + " on\n" + screen, screen.contains("  " + title + "\n"));
        }
        for (String title : firstNews) {
            assertTrue("news " + title + " on\n" + screen, screen.contains(title));
        }

        // The launcher brings the running app to the front: the splash it starts closes at once.
        Intent relaunch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        app.startActivity(relaunch);
        host.runUntil("the home screen in front again", () -> host.top() instanceof MainActivity, 10_000);

        // The splash started its next screen once: Back twice on the home screen leaves the app, with
        // no second language screen behind it.
        for (int press = 0; press < 2; press++) {
            host.top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        }
        host.runUntil("the home screen closed", () -> !(host.top() instanceof MainActivity), 10_000);
        assertNull("behind the home screen", host.top());
    }
}
