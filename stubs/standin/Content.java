// Stand-in for the news service's content endpoints and web pages (part of the stand-in server, see
// NewsServer).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import standin.Api.Req;
import standin.Api.Res;

import static standin.Api.enc;
import static standin.Api.err;
import static standin.Api.esc;
import static standin.Api.html;
import static standin.Api.json;
import static standin.Api.listPage;
import static standin.Api.md5;
import static standin.Api.notFound;
import static standin.Api.ok;
import static standin.Api.pageOf;
import static standin.Api.toInt;
import static standin.State.obj;
import static standin.State.str;

/**
 * What the app reads: news lists, articles and their pages, topics, experts and reporters, live
 * articles and their instruction feed, search, video and click counters, and the plain web pages.
 */
final class Content {

    private final State state;
    private final LiveSocket socket;
    private final Accounts accounts;

    Content(State state, LiveSocket socket, Accounts accounts) {
        this.state = state;
        this.socket = socket;
        this.accounts = accounts;
    }

    // News lists and articles

    Res mobile(Req r, String p) {
        switch (p) {
            case "/app/newslist.do": {
                String column = r.p("columnId");
                List<JsonObject> items = new ArrayList<>();
                for (JsonObject a : state.articles.values()) {
                    if (column.equals(str(a, a.has("$column") ? "$column" : "menuId")) && !a.has("$hidden")) {
                        items.add(state.item(a));
                    }
                }
                JsonObject channel = state.channels.get(column);
                return listPage(items, r.num("page", 0), r.num("size", 20), channel == null ? null : header(channel));
            }
            case "/app/audio.do": {
                String column = r.p("menuId");
                List<JsonObject> items = new ArrayList<>();
                for (JsonObject a : state.articles.values()) {
                    if (column.equals(str(a, "menuId")) && a.get("contentType").getAsInt() == 3) {
                        items.add(state.item(a));
                    }
                }
                return listPage(items, r.num("page", 0), r.num("size", 10), null);
            }
            case "/app/zhuanti.do":
                return topic(r.p("id"));
            case "/app/article.do":
                return articleInfo(r.p("articleId"));
            case "/app/tz.do": {
                JsonArray notices = state.site.getAsJsonObject("notices").getAsJsonArray(r.p("nodeId"));
                List<JsonObject> items = new ArrayList<>();
                for (JsonElement e : notices == null ? new JsonArray() : notices) {
                    JsonObject a = state.articles.get(e.getAsString());
                    if (a != null) {
                        items.add(state.item(a));
                    }
                }
                int size = r.num("size", 10);
                int from = Math.max(0, r.num("page", 1) - 1) * size;
                JsonArray page = new JsonArray();
                for (int i = from; i < Math.min(items.size(), from + size); i++) {
                    page.add(items.get(i));
                }
                return json(200, page);
            }
            default:
                break;
        }
        if (p.startsWith("/app/page/") || p.startsWith("/app/body/")) {
            String id = p.substring(10, p.length() - (p.endsWith(".html") ? 5 : 0));
            return articlePage(state.articles.get(id), p.startsWith("/app/body/"));
        }
        if ((p.startsWith("/app/expert/") || p.startsWith("/app/reporter/")) && p.endsWith(".html")) {
            boolean expert = p.startsWith("/app/expert/");
            String id = p.substring(expert ? 12 : 14, p.length() - 5);
            JsonObject person = (expert ? state.experts : state.reporters).get(id);
            if (person == null) {
                return html(404, "Not found", "<p>No such author.</p>");
            }
            StringBuilder sb = new StringBuilder("<h1>").append(esc(str(person, expert ? "authName" : "nickname")))
                    .append("</h1>").append(str(person, "summary")).append("<ul>");
            for (JsonObject a : state.articles.values()) {
                if (id.equals(str(a, expert ? "authId" : "$reporter"))) {
                    sb.append("<li><a href=\"").append(esc(str(a, "artUrl"))).append("\">").append(esc(str(a, "title")))
                            .append("</a></li>");
                }
            }
            return html(200, str(person, expert ? "authName" : "nickname"), sb.append("</ul>").toString());
        }
        return notFound();
    }

    /** An article's web page, or only its body (the HTML the app puts into its own template). */
    Res articlePage(JsonObject a, boolean bodyOnly) {
        if (a == null) {
            return html(404, "Not found", "<p>No such article.</p>");
        }
        String body = articleBody(a);
        return bodyOnly ? new Res(200, "text/html; charset=utf-8", body.getBytes(StandardCharsets.UTF_8))
                : html(200, str(a, "title"), "<h1>" + esc(str(a, "title")) + "</h1><p>" + esc(str(a, "sourceName"))
                + "</p>" + body);
    }

    /** The channel header the list screen shows above its items (page 0 and later pages alike). */
    private JsonObject header(JsonObject channel) {
        JsonObject h = new JsonObject();
        JsonObject seeded = channel.getAsJsonObject("$header");
        if (seeded != null) {
            for (Map.Entry<String, JsonElement> e : seeded.entrySet()) {
                h.add(e.getKey(), e.getValue().deepCopy());
            }
        }
        JsonArray authors = new JsonArray();
        for (JsonObject e : state.experts.values()) {
            if (str(channel, "menuId").equals(str(e, "columnId"))) {
                authors.add(obj("authId", str(e, "authId"), "authName", str(e, "authName"), "authImage",
                        str(e, "authImage"), "authDescribe", str(e, "authDescribe"), "columnName", str(e, "columnName"),
                        "columnsId", str(e, "columnId")));
            }
        }
        if (authors.size() > 0) {
            h.add("authList", authors);
        }
        return h;
    }

    Res articleInfo(String articleId) {
        JsonObject a = state.articles.get(articleId);
        return a == null ? err(404, "article not found") : ok(obj("info", state.item(a)));
    }

    private Res topic(String id) {
        JsonObject topic = null;
        for (JsonObject a : state.articles.values()) {
            if (a.has("$sections") && (id.equals(str(a, "projectId")) || id.equals(str(a, "articleId")))) {
                topic = a;
            }
        }
        if (topic == null) {
            return err(404, "topic not found");
        }
        JsonArray sections = new JsonArray();
        for (JsonElement e : topic.getAsJsonArray("$sections")) {
            JsonArray data = new JsonArray();
            for (JsonElement ref : e.getAsJsonObject().getAsJsonArray("articleIds")) {
                JsonObject a = state.articles.get(ref.getAsString());
                if (a != null) {
                    data.add(state.item(a));
                }
            }
            sections.add(obj("tagkey", str(e.getAsJsonObject(), "tagkey"), "dataList", data));
        }
        return ok(obj("info", state.item(topic), "list", sections));
    }

    private String articleBody(JsonObject a) {
        StringBuilder sb = new StringBuilder();
        for (String para : str(a, "$body").split("\n")) {
            if (!para.trim().isEmpty()) {
                sb.append("<p>").append(esc(para.trim())).append("</p>");
            }
        }
        for (JsonElement img : a.has("images") ? a.getAsJsonArray("images") : new JsonArray()) {
            sb.append("<p><img src=\"").append(esc(img.getAsString())).append("\" width=\"100%\"/></p>");
        }
        return sb.toString();
    }

    // Experts and reporters

    Res people(Req r, String p) {
        boolean reporter = p.startsWith("/scene/journalist/");
        String rest = p.substring(reporter ? "/scene/journalist/".length() : "/viewpoint/".length());
        if (rest.startsWith("follow/list/")) {
            State.User u = state.users.get(rest.substring("follow/list/".length()));
            JsonArray list = new JsonArray();
            if (u != null) {
                for (String id : reporter ? u.reporterFollows : u.follows) {
                    JsonObject person = (reporter ? state.reporters : state.experts).get(id);
                    if (person != null) {
                        list.add(author(person, reporter));
                    }
                }
            }
            return u == null ? err(401, "user not registered") : ok(obj("followList", list));
        }
        if ((rest.startsWith("follow/") || rest.startsWith("unfollow/")) && "PUT".equals(r.method)) {
            String id = rest.substring(rest.indexOf('/') + 1);
            State.User u = r.user();
            if (u == null) {
                return err(401, "user not registered");
            }
            if (!(reporter ? state.reporters : state.experts).containsKey(id)) {
                return err(1, "no such author " + id);
            }
            java.util.Set<String> set = reporter ? u.reporterFollows : u.follows;
            if (rest.startsWith("follow/")) {
                set.add(id);
            } else {
                set.remove(id);
            }
            return ok(obj("count", set.size()));
        }
        if (reporter && rest.startsWith("detail/")) {
            JsonObject person = state.reporters.get(rest.substring("detail/".length()));
            if (person == null) {
                return err(404, "no such reporter");
            }
            List<JsonObject> items = articlesWhere(a -> str(person, "id").equals(str(a, "$reporter")));
            JsonObject out = pageOf(items, r.num("page", 0), r.num("size", 20), "list");
            out.add("info", obj("nickname", str(person, "nickname"), "summary", str(person, "summary"),
                    "headimgurl", str(person, "headimgurl")));
            share(out, str(person, "nickname"), str(person, "summary"), str(person, "headimgurl"),
                    State.MOB + "/reporter/" + str(person, "id") + ".html");
            return ok(out);
        }
        if (rest.startsWith("author/articles/") || rest.startsWith("author/detail/")) {
            JsonObject e = state.experts.get(rest.substring(rest.lastIndexOf('/') + 1));
            if (e == null) {
                return err(404, "no such expert");
            }
            if (rest.startsWith("author/detail/")) {
                return ok(obj("summary", str(e, "summary"), "book", str(e, "book")));
            }
            List<JsonObject> items = articlesWhere(a -> str(e, "authId").equals(str(a, "authId")));
            JsonObject out = pageOf(items, r.num("page", 0), r.num("size", 20), "articleList");
            for (String key : new String[]{"authName", "authImage", "authDescribe", "columnId"}) {
                out.addProperty(key, str(e, key));
            }
            share(out, str(e, "authName"), str(e, "authDescribe"), str(e, "authImage"),
                    State.MOB + "/expert/" + str(e, "authId") + ".html");
            return ok(out);
        }
        switch (rest) {
            case "author/query": {
                String words = r.p("keywords").toLowerCase(Locale.ROOT);
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject e : state.experts.values()) {
                    if (!words.isEmpty() && (str(e, "authName") + " " + str(e, "authDescribe")).toLowerCase(Locale.ROOT).contains(words)) {
                        found.add(author(e, false));
                    }
                }
                return ok(pageOf(found, r.num("pageNum", 0), r.num("pageSize", 20), "authors"));
            }
            case "category/list":
                return ok(obj("categories", state.categories.deepCopy()));
            case "follow/articles": {
                State.User u = state.users.get(r.p("userId"));
                String column = r.p("columnId");
                List<JsonObject> items = articlesWhere(a -> u != null && u.follows.contains(str(a, "authId"))
                        && (column.isEmpty() || column.equals(str(a, "menuId"))));
                return listPage(items, r.num("page", 0), r.num("size", 20), null);
            }
            default:
                break;
        }
        if (rest.startsWith("category/authors/")) {
            String column = rest.substring("category/authors/".length());
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject e : state.experts.values()) {
                if (column.equals(str(e, "columnId"))) {
                    found.add(author(e, false));
                }
            }
            return ok(pageOf(found, r.num("pageNum", 0), r.num("pageSize", 20), "authors"));
        }
        return notFound();
    }

    private static JsonObject author(JsonObject person, boolean reporter) {
        JsonObject a = State.publicCopy(person);
        a.remove("summary");
        a.remove("book");
        if (reporter) {
            a.addProperty("summary", str(person, "summary"));
        }
        a.addProperty("reporter", reporter);
        return a;
    }

    private List<JsonObject> articlesWhere(java.util.function.Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : state.articles.values()) {
            if (test.test(a)) {
                out.add(state.item(a));
            }
        }
        return out;
    }

    private static void share(JsonObject out, String title, String content, String image, String url) {
        out.addProperty("shareTitle", title);
        out.addProperty("shareContent", content);
        out.addProperty("shareImgUrl", image);
        out.addProperty("shareUrl", url);
    }

    // Live

    Res live(Req r, String p) {
        if (p.equals("/newchina/app/article/detail")) {
            String id = r.p("articleId");
            JsonObject a = state.articles.get(id);
            if (a == null) {
                return err(404, "article not found");
            }
            JsonObject info = state.liveInfo.get(id);
            if (info == null) {
                return ok(obj("info", state.item(a)));
            }
            List<JsonObject> cards = new ArrayList<>(state.liveCards.get(id).values());
            cards.sort(Comparator.comparingLong((JsonObject c) -> c.get("pubTime").getAsLong()).reversed());
            JsonArray table = new JsonArray();
            for (JsonObject c : cards) {
                table.add(c.deepCopy());
            }
            return ok(obj("info", info.deepCopy(), "List", obj("tablelist", table, "images", state.liveImages.get(id).deepCopy()),
                    "daysList", State.days(state.liveCards.get(id))));
        }
        if (p.startsWith("/upvote/")) {
            String id = p.substring("/upvote/".length());
            if ("POST".equals(r.method)) {
                int added = decryptUpvote(r.p("data"));
                if (added <= 0) {
                    return err(1, "unreadable upvote");
                }
                state.upvotes.merge(id, added, Integer::sum);
                socket.push(id, obj("type", "upvoteCount", "articleId", id,
                        "upvoteCount", String.valueOf(state.upvotes.get(id))).toString());
            }
            Integer n = state.upvotes.get(id);
            return ok(obj("articleId", id, "upvoteCount", String.valueOf(n == null ? 0 : n)));
        }
        String appointment = "/scene/query/appointment/";
        if (p.startsWith(appointment)) {
            String rest = p.substring(appointment.length());
            String who = r.p("userId").isEmpty() ? r.p("deviceId") : r.p("userId");
            if (rest.startsWith("add/") || rest.startsWith("cancel/")) {
                String id = rest.substring(rest.indexOf('/') + 1);
                if (!state.articles.containsKey(id)) {
                    return err(404, "article not found");
                }
                java.util.Set<String> set = state.reservations.computeIfAbsent(id, k -> new LinkedHashSet<>());
                boolean add = rest.startsWith("add/");
                if (add) {
                    set.add(who);
                } else {
                    set.remove(who);
                }
                return ok(obj("articleId", id, "status", add ? "added" : "canceled", "count", String.valueOf(set.size())));
            }
            java.util.Set<String> set = state.reservations.get(rest);
            boolean reserved = set != null && set.contains(who);
            return ok(obj("articleId", reserved ? rest : "", "status", reserved ? "added" : ""));
        }
        if (p.startsWith("/scene/query/article/click/count/")) {
            JsonArray list = new JsonArray();
            for (String id : p.substring("/scene/query/article/click/count/".length()).split(",")) {
                if (id.trim().matches("[0-9]{1,9}")) {
                    list.add(obj("articleId", Integer.parseInt(id.trim()), "clickCount", state.clicks(id.trim())));
                }
            }
            return ok(obj("articleClickList", list));
        }
        switch (p) {
            case "/scene/query/list": {
                String column = r.p("columnId");
                String status = r.p("liveStatus");
                List<JsonObject> items = articlesWhere(a -> state.liveInfo.containsKey(str(a, "articleId"))
                        && (column.isEmpty() || column.equals(str(a, "menuId")))
                        && (status.isEmpty() || status.equals(str(a, "liveStatus"))));
                return listPage(items, r.num("page", 0), r.num("size", 20), null);
            }
            case "/scene/query/topic/list": {
                JsonObject topic = state.articles.get(r.p("articleId"));
                List<JsonObject> items = new ArrayList<>();
                if (topic != null && topic.has("$related")) {
                    for (JsonElement e : topic.getAsJsonArray("$related")) {
                        JsonObject a = state.articles.get(e.getAsString());
                        if (a != null) {
                            items.add(state.item(a));
                        }
                    }
                }
                // the topic itself heads its list (the topic screen's title bar shows its picture and title)
                return listPage(items, r.num("page", 0), r.num("size", 20), topic == null ? null : obj("info", state.item(topic)));
            }
            case "/scene/query/topic/clickcount": {
                String id = r.p("articleId");
                return ok(obj("articleId", id, "count", String.valueOf(state.clicks(id))));
            }
            case "/scene/query/search":
                return listPage(matching(r.p("keyword"), a -> state.liveInfo.containsKey(str(a, "articleId"))
                        || a.get("contentType").getAsInt() == 8), r.num("page", 0), r.num("size", 20), null);
            case "/scene/video/report": {
                JsonObject report = new JsonObject();
                for (Map.Entry<String, String> e : r.form.entrySet()) {
                    report.addProperty(e.getKey(), e.getValue());
                }
                state.videoReports.add(report);
                JsonObject a = state.articles.get(r.p("articleId"));
                String failed = r.p("videoUrl");
                String other = "";
                if (a != null && a.has("videoUrls")) {
                    for (JsonElement v : a.getAsJsonArray("videoUrls")) {
                        String url = str(v.getAsJsonObject(), "videoUrl");
                        if (other.isEmpty() && !url.equals(failed)) {
                            other = url;
                        }
                    }
                }
                String picture = a != null && a.has("images") && a.getAsJsonArray("images").size() > 0
                        ? a.getAsJsonArray("images").get(0).getAsString() : "";
                return ok(obj("videoUrl", other.isEmpty() ? failed : other, "picUrl", picture, "canRefresh", !other.isEmpty()));
            }
            default:
                return notFound();
        }
    }

    /** The count inside an upvote: Base64 of Blowfish/ECB/PKCS5 JSON {"id":..,"upvoteCount":"n"}. */
    private int decryptUpvote(String data) {
        try {
            Cipher c = Cipher.getInstance("Blowfish/ECB/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(state.secretKey.getBytes(StandardCharsets.UTF_8), "Blowfish"));
            byte[] plain = c.doFinal(Base64.getMimeDecoder().decode(data));
            JsonObject json = State.parse(new String(plain, StandardCharsets.UTF_8)).getAsJsonObject();
            return Integer.parseInt(str(json, "upvoteCount").trim());
        } catch (Exception e) {
            return 0;
        }
    }

    Res docs(String p) {
        String one = "/scene/query/instruction/";
        String all = "/scene/query/instructions/";
        boolean single = p.startsWith(one);
        if (!single && !p.startsWith(all)) {
            return notFound();
        }
        String[] parts = p.substring(single ? one.length() : all.length()).split("/");
        List<JsonObject> feed = parts.length == 2 ? state.instructions.get(parts[0]) : null;
        int index = parts.length == 2 ? toInt(parts[1]) : 0;
        if (feed == null || index < 1 || index > feed.size()) {
            return json(200, obj("code", 404, "message", "no such instruction", "result", null));
        }
        if (single) {
            return ok(obj("result", feed.get(index - 1).deepCopy()));
        }
        JsonArray result = new JsonArray();
        for (int i = 0; i < index; i++) {
            result.add(feed.get(i).deepCopy());
        }
        return ok(obj("result", result));
    }

    // Search

    Res search(Req r, String p) {
        switch (p) {
            case "/app/search/hot": {
                List<Map.Entry<String, Integer>> words = new ArrayList<>(state.searches.entrySet());
                words.sort((a, b) -> b.getValue() - a.getValue());
                JsonArray list = new JsonArray();
                for (int i = 0; i < Math.min(10, words.size()); i++) {
                    list.add(obj("searchCount", words.get(i).getValue(), "keyword", words.get(i).getKey(),
                            "appId", r.p("appId"), "language", r.p("language")));
                }
                return ok(obj("keywords", list));
            }
            case "/app/search/menus":
                return ok(obj("searchMenus", state.site.get("searchMenus").deepCopy()));
            case "/app/search": {
                String word = r.p("keyword").trim();
                if (!word.isEmpty()) {
                    state.searches.merge(word, 1, Integer::sum);
                }
                String column = r.p("columnId");
                String needle = word.toLowerCase(Locale.ROOT);
                List<JsonObject> items = new ArrayList<>();
                if (state.channels.containsKey(column)) {
                    items = matching(word, a -> column.equals(str(a, "menuId")));
                } else if ("4".equals(column)) {
                    for (JsonObject c : state.channels.values()) {
                        if (!needle.isEmpty() && str(c, "title").toLowerCase(Locale.ROOT).contains(needle)) {
                            JsonObject item = accounts.channelItem(str(c, "menuId"));
                            item.addProperty("menuName", str(c, "title"));
                            item.addProperty("contentType", 6);
                            items.add(item);
                        }
                    }
                } else if ("5".equals(column)) {
                    for (JsonObject e : state.experts.values()) {
                        if (!needle.isEmpty() && (str(e, "authName") + " " + str(e, "authDescribe")).toLowerCase(Locale.ROOT).contains(needle)) {
                            items.add(obj("authId", str(e, "authId"), "authName", str(e, "authName"), "authImage",
                                    str(e, "authImage"), "authDescribe", str(e, "authDescribe"), "columnsId",
                                    str(e, "columnId"), "columnName", str(e, "columnName"), "title", str(e, "authName"),
                                    "contentType", 12));
                        }
                    }
                } else {
                    items = matching(word, a -> {
                        int type = a.get("contentType").getAsInt();
                        switch (column) {
                            case "1":
                                return type == 0 || type == 1 || type == 4;
                            case "2":
                                return type == 7 || type == 8 || type == 9;
                            case "3":
                                return type == 2 || type == 15 || a.has("videoUrl");
                            default:
                                return true;
                        }
                    });
                }
                return listPage(items, r.num("page", 0), r.num("size", 20), null);
            }
            default:
                return notFound();
        }
    }

    /** Articles whose title, description or body holds the words (case-insensitive). */
    private List<JsonObject> matching(String words, java.util.function.Predicate<JsonObject> test) {
        String needle = words.trim().toLowerCase(Locale.ROOT);
        return articlesWhere(a -> !needle.isEmpty() && test.test(a)
                && (str(a, "title") + "\n" + str(a, "describe") + "\n" + str(a, "$body")).toLowerCase(Locale.ROOT).contains(needle));
    }

    // Video and counters

    Res videoInfo(String url) {
        for (JsonObject a : state.articles.values()) {
            if (url.equals(str(a, "videoUrl"))) {
                return ok(obj("urlMd5", md5(url), "url", url, "size", str(a, "$size"), "duration", str(a, "$duration"),
                        "updateTime", String.valueOf(a.get("pubTime").getAsLong())));
            }
        }
        return err(404, "unknown video");
    }

    Res statistic(String type, String key, boolean add) {
        if (add) {
            state.counters.merge(type + "|" + key, 1, Integer::sum);
        }
        int n = state.counter(type, key);
        String articleId = key;
        for (JsonObject a : state.articles.values()) {
            if (key.equals(str(a, "videoUrl"))) {
                articleId = str(a, "articleId");
            }
        }
        return ok(obj("status", "success", "type", type, "key", key, "data", obj("articleId", articleId,
                "clickCount", String.valueOf(n), "type", type, "realClickCount", String.valueOf(n), "totalClickCount", n)));
    }

    // Web pages

    Res page(Req r) {
        String key = r.host + r.path;
        if (key.equals("app.news-portal.example/privacy/logout/apply.html")) {
            String token = r.p("token");
            State.User u = state.users.get(state.tokens.get(token));
            if (u == null) {
                return html(200, "注销账号", "<p>请先登录后再申请注销。</p>");
            }
            return html(200, "注销账号", "<p>账号 " + esc(u.username) + " 注销后无法恢复。</p><p><a id=\"confirm\" href=\""
                    + "https://app.news-portal.example/privacy/logoutSuccess.html?token=" + enc(token) + "\">确认注销</a></p>");
        }
        if (key.equals("app.news-portal.example/privacy/logoutSuccess.html")) {
            State.User u = state.users.get(state.tokens.get(r.p("token")));
            if (u != null) {
                state.users.remove(u.userId);
                state.tokens.values().removeIf(u.userId::equals);
                state.collections.remove(u.userId);
            }
            return html(200, "注销成功", u != null ? "<p>账号已注销。</p>" : "<p>没有需要注销的账号。</p>");
        }
        if (key.equals("news-portal.example/")) {
            StringBuilder sb = new StringBuilder("<ul>");
            for (JsonObject a : state.articles.values()) {
                if (a.get("contentType").getAsInt() == 0) {
                    sb.append("<li><a href=\"").append(esc(str(a, "artUrl"))).append("\">").append(esc(str(a, "title")))
                            .append("</a></li>");
                }
            }
            return html(200, "新闻门户", sb.append("</ul>").toString());
        }
        JsonObject pages = state.site.getAsJsonObject("pages");
        if (pages.has(key)) {
            JsonObject pg = pages.getAsJsonObject(key);
            return html(200, str(pg, "title"), "<p>" + esc(str(pg, "text")) + "</p>");
        }
        return notFound();
    }
}
