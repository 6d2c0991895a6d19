/*
 * Drives the search screens against the test server. Each test first works out the text it expects
 * by calling the same endpoints directly through Server.json. It then opens SearchActivity or
 * ChineseResultSearchActivity, or taps inside them, and waits with Steps.await until that text
 * appears in a list. The first test follows a hot word from the search page to its results and
 * back into the history. The second walks the channel and expert tabs and then runs a search with
 * no hits, and the third checks the time on an audio row. search() posts a query with the tab type
 * as columnId, page 0 and size 20.
 */
package cn.mitano.newsdigest.discover;

import static cn.mitano.newsdigest.host.Steps.NET;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.host.AppStart;
import cn.mitano.newsdigest.host.Host;
import cn.mitano.newsdigest.host.Server;
import cn.mitano.newsdigest.host.Steps;
import cn.mitano.newsdigest.ui.activity.ChineseResultSearchActivity;
import cn.mitano.newsdigest.ui.activity.SearchActivity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.URLEncoder;

/** Search from the hot words, the results, the history, and the channel and expert tabs. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppStart.SCREEN)
public class SearchJobTest {

    /**
     * JUnit creates a new instance for each test, so every test gets its own Host.
     */
    private final Host host = Steps.host();

    @Test
    public void hotWordSearchShowsResultsAndGoesToHistory() throws Exception {
        // The first keyword of the hot list is the word the test taps. Reading it from the server
        // keeps the test in step with whatever data the server holds.
        String word = Server.json("GET", Server.K1 + "/app/search/hot?language=zh&appId=chinaApp")
                .getAsJsonArray("keywords").get(0).getAsJsonObject().get("keyword").getAsString();
        SearchActivity search = Steps.open(host, SearchActivity.class);
        View hotList = search.findViewById(R.id.rv_hot);
        // await returns the view inside the hot list that shows the word, and that view is what
        // gets tapped.
        Steps.tap(host, Steps.await(host, hotList, word));

        ChineseResultSearchActivity result = host.runUntilInFront(ChineseResultSearchActivity.class, NET);
        // The expected first result is fetched under columnId 0.
        String first = firstTitle(search(0, word));
        Steps.await(host, result.findViewById(R.id.rv_result), first);

        // Going back must return to the same SearchActivity instance, whose history list should
        // now contain the searched word.
        result.onBackPressed();
        host.runUntilInFront(SearchActivity.class, NET);
        Steps.await(host, search.findViewById(R.id.rv_history), word);
    }

    /** The channel tab (type 4) lists channels, the expert tab (type 5) experts; a word without hits shows the empty view. */
    @Test
    public void channelAndExpertTabsAndNoHits() throws Exception {
        // The search is started through the searchContent intent extra rather than by typing.
        String word = "文化";
        ChineseResultSearchActivity result = Steps.open(host, new Intent(Steps.app(), ChineseResultSearchActivity.class)
                .putExtra("searchContent", word), ChineseResultSearchActivity.class);
        View list = result.findViewById(R.id.rv_result);
        for (JsonElement e : Server.json("GET", Server.K1 + "/app/search/menus?language=zh&appId=chinaApp").getAsJsonArray("searchMenus")) {
            JsonObject menu = e.getAsJsonObject();
            int type = menu.get("type").getAsInt();
            if (type != 4 && type != 5) {
                continue;
            }
            // Each tab is found by the title the menus endpoint gives it, looked up inside
            // nv_container.
            Steps.tap(host, Steps.await(host, result.findViewById(R.id.nv_container), menu.get("title").getAsString()));
            JsonObject hit = search(type, word).getAsJsonArray("list").get(0).getAsJsonObject();
            // Channel hits are named by their title field and expert hits by their authName field.
            String name = hit.get(type == 4 ? "title" : "authName").getAsString();
            Steps.await(host, list, name);
        }

        String none = "没有这个词";
        // A word expected to have no hits on the test server, so the result list stays empty and
        // no_content becomes visible.
        ChineseResultSearchActivity empty = Steps.open(host, new Intent(Steps.app(), ChineseResultSearchActivity.class)
                .putExtra("searchContent", none), ChineseResultSearchActivity.class);
        // isShown is true only when the view and all of its ancestors are visible.
        host.runUntil("the empty view", () -> empty.findViewById(R.id.no_content).isShown(), NET);
    }

    /** An audio item (newsType 10009) among the results shows its time. */
    @Test
    public void audioResultShowsItsTime() throws Exception {
        String title = "午间音乐时光";
        ChineseResultSearchActivity result = Steps.open(host, new Intent(Steps.app(), ChineseResultSearchActivity.class)
                .putExtra("searchContent", "音乐"), ChineseResultSearchActivity.class);
        ViewGroup list = (ViewGroup) result.findViewById(R.id.rv_result);
        Steps.await(host, list, title);
        // The time view is looked up inside the row that holds the title, so another row's time
        // cannot satisfy the check.
        TextView time = Steps.row(list, title).findViewById(R.id.time);
        assertFalse(time.getText().toString().isEmpty());
    }

    private static JsonObject search(int type, String word) throws Exception {
        // The word is URL-encoded as UTF-8 because it travels in the query string. The body is
        // empty.
        return Server.json("POST", Server.K1 + "/app/search?columnId=" + type + "&keyword=" + URLEncoder.encode(word, "UTF-8")
                + "&page=0&size=20&language=zh&appId=chinaApp", "");
    }

    private static String firstTitle(JsonObject list) {
        // Fails with an assertion rather than a null pointer when the response has no list.
        assertNotNull(list.getAsJsonArray("list"));
        return list.getAsJsonArray("list").get(0).getAsJsonObject().get("title").getAsString();
    }
}
