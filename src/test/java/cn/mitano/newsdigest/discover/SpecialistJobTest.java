package cn.mitano.newsdigest.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.host.AppStart;
import cn.mitano.newsdigest.host.Host;
import cn.mitano.newsdigest.ui.activity.AllSpecialistActivity;
import cn.mitano.newsdigest.ui.activity.MyFollowActivity;
import cn.mitano.newsdigest.ui.activity.SpecialistActivity;
import cn.mitano.newsdigest.ui.data.SpecialistData;
import cn.mitano.newsdigest.ui.db.DBUtil;
import cn.mitano.newsdigest.ui.db.ReporterDBUtil;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashSet;
import java.util.Set;

/** J20: experts and reporters, their pages, following them and the list of follows. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppStart.SCREEN)
public class SpecialistJobTest {

    private static final String VP = "https://api-one.newsportal.example/viewpoint";
    private static final String K1 = "https://api-one.newsportal.example";

    /** All experts -> an expert of the first category -> his articles -> follow -> he is in "my follows". */
    @Test
    public void followExpertFromCategoryListShowsInMyFollows() throws Exception {
        Host host = Steps.host();
        Steps.login(host);
        DBUtil.delectAllData();
        ReporterDBUtil.delectAllData();
        String userId = "u1001";
        Set<String> followed = ids(Steps.server("GET", VP + "/follow/list/" + userId, null), "authId");
        String category = Steps.server("GET", VP + "/category/list", null).getAsJsonArray("categories")
                .get(0).getAsJsonObject().get("columnId").getAsString();
        JsonObject expert = null;
        for (JsonElement e : Steps.server("GET", VP + "/category/authors/" + category + "?pageNum=0&pageSize=20", null)
                .getAsJsonArray("authors")) {
            if (!followed.contains(e.getAsJsonObject().get("authId").getAsString())) {
                expert = e.getAsJsonObject();
            }
        }
        String id = expert.get("authId").getAsString();
        String name = expert.get("authName").getAsString();

        AllSpecialistActivity all = Steps.open(host, new Intent(Steps.app(), AllSpecialistActivity.class), AllSpecialistActivity.class);
        host.runUntil("the experts of the category", () -> Steps.text(all.getWindow().getDecorView(), name) != null, 20_000);
        Steps.tap(host, Steps.text(all.getWindow().getDecorView(), name));
        SpecialistActivity page = host.runUntilInFront(SpecialistActivity.class, 20_000);
        String article = Steps.server("GET", VP + "/author/articles/" + id + "?page=0&size=20", null)
                .getAsJsonArray("articleList").get(0).getAsJsonObject().get("title").getAsString();
        host.runUntil("the expert's articles", () -> Steps.text(page.getWindow().getDecorView(), article) != null, 20_000);

        Steps.tap(host, page.findViewById(R.id.attention));
        host.runUntil("the follow", () -> DBUtil.queryFollow(id), 20_000);
        assertTrue(ids(Steps.server("GET", VP + "/follow/list/" + userId, null), "authId").contains(id));

        MyFollowActivity mine = Steps.open(host, new Intent(Steps.app(), MyFollowActivity.class), MyFollowActivity.class);
        host.runUntil("the expert in my follows", () -> Steps.text(mine.findViewById(R.id.vp_container), name) != null, 10_000);

        mine.finish();
        host.runUntilInFront(SpecialistActivity.class, 10_000);
        Steps.pause(host, 600);
        Steps.tap(host, page.findViewById(R.id.attention));
        host.runUntil("the unfollow", () -> !DBUtil.queryFollow(id), 20_000);
        assertFalse(ids(Steps.server("GET", VP + "/follow/list/" + userId, null), "authId").contains(id));
    }

    /** A reporter's page reads and writes the reporter endpoints and the reporter table, not the experts'. */
    @Test
    public void reporterFollowUsesReporterTable() throws Exception {
        Host host = Steps.host();
        Steps.login(host);
        DBUtil.delectAllData();
        ReporterDBUtil.delectAllData();
        JsonObject reporter = Steps.server("GET", K1 + "/scene/journalist/follow/list/u1001", null)
                .getAsJsonArray("followList").get(0).getAsJsonObject();
        String id = reporter.get("mid").getAsString();
        SpecialistData.Author author = new Gson().fromJson(reporter, SpecialistData.Author.class);
        author.setAuthId(id);
        author.setReporter(true);
        SpecialistActivity page = Steps.open(host, new Intent(Steps.app(), SpecialistActivity.class).putExtra("data", author),
                SpecialistActivity.class);
        String nickname = reporter.get("nickname").getAsString();
        host.runUntil("the reporter's page", () -> Steps.text(page.findViewById(R.id.recyclerview), nickname) != null, 20_000);

        // followed on the server but not on this phone yet: the tap follows (again) and keeps the row
        View follow = page.findViewById(R.id.add_persion);
        Steps.tap(host, follow);
        host.runUntil("the follow", () -> ReporterDBUtil.queryFollow(id), 20_000);
        assertFalse(DBUtil.queryFollow(id));
        for (SpecialistData.Author row : ReporterDBUtil.getAllData()) {
            if (id.equals(row.getAuthId())) {
                assertEquals(nickname, row.getNickname());
            }
        }

        Steps.pause(host, 600);
        Steps.tap(host, follow);
        host.runUntil("the unfollow", () -> !ReporterDBUtil.queryFollow(id), 20_000);
        assertFalse(ids(Steps.server("GET", K1 + "/scene/journalist/follow/list/u1001", null), "mid").contains(id));

        Steps.pause(host, 600);
        Steps.tap(host, follow);
        host.runUntil("the follow back", () -> ReporterDBUtil.queryFollow(id), 20_000);
        assertTrue(ids(Steps.server("GET", K1 + "/scene/journalist/follow/list/u1001", null), "mid").contains(id));
    }

    private static Set<String> ids(JsonObject followList, String key) {
        Set<String> ids = new HashSet<>();
        for (JsonElement e : followList.getAsJsonArray("followList")) {
            ids.add(e.getAsJsonObject().get(key).getAsString());
        }
        return ids;
    }
}
