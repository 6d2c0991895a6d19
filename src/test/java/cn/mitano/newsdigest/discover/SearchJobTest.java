package cn.mitano.newsdigest.discover;

import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.host.AppStart;
import cn.mitano.newsdigest.host.Host;
import cn.mitano.newsdigest.ui.activity.ChineseResultSearchActivity;
import cn.mitano.newsdigest.ui.activity.SearchActivity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.URLEncoder;

/** J21: search from the hot words, the results, the history, and the channel and expert tabs. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppStart.SCREEN)
public class SearchJobTest {

    private static final String K1 = "https://api-one.newsportal.example";

    @Test
    public void hotWordSearchShowsResultsAndGoesToHistory() throws Exception {
        Host host = Steps.host();
        String word = Steps.server("GET", K1 + "/app/search/hot?language=zh&appId=chinaApp", null)
                .getAsJsonArray("keywords").get(0).getAsJsonObject().get("keyword").getAsString();
        SearchActivity search = Steps.open(host, new Intent(Steps.app(), SearchActivity.class), SearchActivity.class);
        View hotList = search.findViewById(R.id.rv_hot);
        host.runUntil("the hot words", () -> Steps.text(hotList, word) != null, 20_000);
        Steps.tap(host, Steps.text(hotList, word));

        ChineseResultSearchActivity result = host.runUntilInFront(ChineseResultSearchActivity.class, 20_000);
        String first = firstTitle(search(0, word));
        host.runUntil("the first result", () -> Steps.text(result.findViewById(R.id.rv_result), first) != null, 20_000);

        result.onBackPressed();
        host.runUntilInFront(SearchActivity.class, 10_000);
        host.runUntil("the word in the history", () -> Steps.text(search.findViewById(R.id.rv_history), word) != null, 10_000);
    }

    /** The channel tab (type 4) lists channels, the expert tab (type 5) experts; a word without hits shows the empty view. */
    @Test
    public void channelAndExpertTabsAndNoHits() throws Exception {
        Host host = Steps.host();
        String word = "文化";
        ChineseResultSearchActivity result = Steps.open(host, new Intent(Steps.app(), ChineseResultSearchActivity.class)
                .putExtra("searchContent", word), ChineseResultSearchActivity.class);
        View list = result.findViewById(R.id.rv_result);
        for (JsonElement e : Steps.server("GET", K1 + "/app/search/menus?language=zh&appId=chinaApp", null).getAsJsonArray("searchMenus")) {
            JsonObject menu = e.getAsJsonObject();
            int type = menu.get("type").getAsInt();
            if (type != 4 && type != 5) {
                continue;
            }
            host.runUntil("the tab " + menu.get("title"), () -> Steps.text(result.findViewById(R.id.nv_container),
                    menu.get("title").getAsString()) != null, 20_000);
            Steps.tap(host, Steps.text(result.findViewById(R.id.nv_container), menu.get("title").getAsString()));
            JsonObject hit = search(type, word).getAsJsonArray("list").get(0).getAsJsonObject();
            String name = hit.get(type == 4 ? "title" : "authName").getAsString();
            host.runUntil("the hit " + name, () -> Steps.text(list, name) != null, 20_000);
        }

        String none = "没有这个词";
        ChineseResultSearchActivity empty = Steps.open(host, new Intent(Steps.app(), ChineseResultSearchActivity.class)
                .putExtra("searchContent", none), ChineseResultSearchActivity.class);
        host.runUntil("the empty view", () -> empty.findViewById(R.id.no_content).isShown(), 20_000);
    }

    private static JsonObject search(int type, String word) throws Exception {
        return Steps.server("POST", K1 + "/app/search?columnId=" + type + "&keyword=" + URLEncoder.encode(word, "UTF-8")
                + "&page=0&size=20&language=zh&appId=chinaApp", "");
    }

    private static String firstTitle(JsonObject list) {
        assertNotNull(list.getAsJsonArray("list"));
        return list.getAsJsonArray("list").get(0).getAsJsonObject().get("title").getAsString();
    }
}
