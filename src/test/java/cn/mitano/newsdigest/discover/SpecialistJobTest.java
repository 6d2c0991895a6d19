/*
 * Tests following experts and reporters from their pages. Before each test the user is logged in,
 * and the test waits for the login's background fetch to fill the expert table. It then empties
 * both tables, so every test starts with no stored follows. The tests read the server's follow
 * lists and author data directly and drive AllSpecialistActivity, SpecialistActivity and
 * MyFollowActivity. After each follow tap they check both the local table and the server list.
 * ids() collects one key from every entry of a followList response into a set.
 */
package cn.mitano.newsdigest.discover;

import static cn.mitano.newsdigest.host.Steps.NET;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.host.AppStart;
import cn.mitano.newsdigest.host.Host;
import cn.mitano.newsdigest.host.Server;
import cn.mitano.newsdigest.host.Steps;
import cn.mitano.newsdigest.ui.activity.AllSpecialistActivity;
import cn.mitano.newsdigest.ui.activity.MyFollowActivity;
import cn.mitano.newsdigest.ui.activity.SpecialistActivity;
import cn.mitano.newsdigest.ui.data.SpecialistData;
import cn.mitano.newsdigest.ui.db.DBUtil;
import cn.mitano.newsdigest.ui.db.ReporterDBUtil;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashSet;
import java.util.Set;

/** Experts and reporters, their pages, following them and the list of follows. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppStart.SCREEN)
public class SpecialistJobTest {

    /**
     * Base path of the expert endpoints.
     */
    private static final String VP = Server.K1 + "/viewpoint";

    private final Host host = Steps.host();

    /** The test user logged in on a phone that has no follows stored yet. */
    @Before
    public void logIn() throws Exception {
        Steps.logIn(host);
        // the login stores the user's expert follows from the server on a thread of its own
        host.runUntil("the follows the login stored", () -> !DBUtil.getAllData().isEmpty(), NET);
        DBUtil.delectAllData();
        ReporterDBUtil.delectAllData();
    }

    /** All experts -> an expert of the first category -> his articles -> follow -> he is in "my follows". */
    @Test
    public void followExpertFromCategoryListShowsInMyFollows() throws Exception {
        // Experts the user already follows on the server are excluded, so the tap below is a
        // follow and not an unfollow.
        Set<String> followed = ids(Server.json("GET", VP + "/follow/list/" + Server.USER_ID), "authId");
        String category = Server.json("GET", VP + "/category/list").getAsJsonArray("categories")
                .get(0).getAsJsonObject().get("columnId").getAsString();
        JsonObject expert = null;
        for (JsonElement e : Server.json("GET", VP + "/category/authors/" + category + "?pageNum=0&pageSize=20")
                .getAsJsonArray("authors")) {
            // The loop keeps overwriting, so the last unfollowed expert on the first page of the
            // first category is chosen. If every one is followed, expert stays null.
            if (!followed.contains(e.getAsJsonObject().get("authId").getAsString())) {
                expert = e.getAsJsonObject();
            }
        }
        String id = expert.get("authId").getAsString();
        String name = expert.get("authName").getAsString();

        Steps.open(host, AllSpecialistActivity.class);
        Steps.tap(host, Steps.await(host, name));
        SpecialistActivity page = host.runUntilInFront(SpecialistActivity.class, NET);
        // The expected first article title comes from page 0 of the author's articles endpoint.
        String article = Server.json("GET", VP + "/author/articles/" + id + "?page=0&size=20")
                .getAsJsonArray("articleList").get(0).getAsJsonObject().get("title").getAsString();
        Steps.await(host, article);

        Steps.tap(host, page.findViewById(R.id.attention));
        // The follow counts as done once the local table has the id, and the server list is
        // checked after that.
        host.runUntil("the follow", () -> DBUtil.queryFollow(id), NET);
        assertTrue(ids(Server.json("GET", VP + "/follow/list/" + Server.USER_ID), "authId").contains(id));

        MyFollowActivity mine = Steps.open(host, MyFollowActivity.class);
        Steps.await(host, mine.findViewById(R.id.vp_container), name);

        // Finishing "my follows" returns to the same expert page, whose attention button is tapped
        // again below.
        mine.finish();
        host.runUntilInFront(SpecialistActivity.class, NET);
        // Steps.pause spaces the follow and unfollow taps on the one attention button.
        Steps.pause(host, 600);
        Steps.tap(host, page.findViewById(R.id.attention));
        host.runUntil("the unfollow", () -> !DBUtil.queryFollow(id), NET);
        // After the unfollow, the server list must no longer contain the expert.
        assertFalse(ids(Server.json("GET", VP + "/follow/list/" + Server.USER_ID), "authId").contains(id));
    }

    /** A reporter's page reads and writes the reporter endpoints and the reporter table, not the experts'. */
    @Test
    public void reporterFollowUsesReporterTable() throws Exception {
        // Reporters in this list are identified by mid rather than authId.
        JsonObject reporter = Server.json("GET", Server.K1 + "/scene/journalist/follow/list/" + Server.USER_ID)
                .getAsJsonArray("followList").get(0).getAsJsonObject();
        String id = reporter.get("mid").getAsString();
        // The page is opened with an Author built from the reporter JSON, with authId set to mid
        // and the reporter flag on. That flag is what the page uses to pick the reporter
        // endpoints.
        SpecialistData.Author author = new Gson().fromJson(reporter, SpecialistData.Author.class);
        author.setAuthId(id);
        author.setReporter(true);
        SpecialistActivity page = Steps.open(host, new Intent(Steps.app(), SpecialistActivity.class).putExtra("data", author),
                SpecialistActivity.class);
        String nickname = reporter.get("nickname").getAsString();
        Steps.await(host, page.findViewById(R.id.recyclerview), nickname);

        // followed on the server but not on this phone yet: the tap follows (again) and keeps the row
        View follow = page.findViewById(R.id.add_persion);
        Steps.tap(host, follow);
        host.runUntil("the follow", () -> ReporterDBUtil.queryFollow(id), NET);
        // The expert table must still lack this id.
        assertFalse(DBUtil.queryFollow(id));
        // Only the row with this id is checked, and its nickname must match the server's.
        for (SpecialistData.Author row : ReporterDBUtil.getAllData()) {
            if (id.equals(row.getAuthId())) {
                assertEquals(nickname, row.getNickname());
            }
        }

        Steps.pause(host, 600);
        Steps.tap(host, follow);
        host.runUntil("the unfollow", () -> !ReporterDBUtil.queryFollow(id), NET);
        // The second tap unfollows, so the server list must drop the mid.
        assertFalse(ids(Server.json("GET", Server.K1 + "/scene/journalist/follow/list/" + Server.USER_ID), "mid").contains(id));

        Steps.pause(host, 600);
        Steps.tap(host, follow);
        // A third tap follows back, which restores the server's follow list to the state the test
        // started with.
        host.runUntil("the follow back", () -> ReporterDBUtil.queryFollow(id), NET);
        assertTrue(ids(Server.json("GET", Server.K1 + "/scene/journalist/follow/list/" + Server.USER_ID), "mid").contains(id));
    }

    /**
     * The ids go into a set, so duplicates collapse and order does not matter.
     */
    private static Set<String> ids(JsonObject followList, String key) {
        Set<String> ids = new HashSet<>();
        for (JsonElement e : followList.getAsJsonArray("followList")) {
            ids.add(e.getAsJsonObject().get(key).getAsString());
        }
        return ids;
    }
}
