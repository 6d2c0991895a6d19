// Stand-in for the news service's data (part of the stand-in server, see NewsServer): in-memory state
// seeded from the JSON files in stubs/standin/data/.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Everything the server knows. Callers hold the instance's lock while they read or change it.
 * Seed objects keep the JSON shapes the app parses; keys starting with "$" are the stand-in's own
 * (article body, expert/reporter links, live cards, ...) and never leave the server.
 */
final class State {

    static final String MOB = "https://mobile.newsportal.example/app";
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Gson GSON = new Gson();

    /** Blowfish key handed to live sockets; the app encrypts its upvotes with it. */
    final String secretKey = randomText(16);

    JsonObject site;
    int baseVersion;
    final List<String> strongIds = new ArrayList<>();
    final List<String> defaultSubscribed = new ArrayList<>();
    final Map<String, JsonObject> channels = new LinkedHashMap<>();
    final Map<String, JsonObject> articles = new LinkedHashMap<>();
    final Map<String, JsonObject> experts = new LinkedHashMap<>();
    final Map<String, JsonObject> reporters = new LinkedHashMap<>();
    JsonArray categories;

    final Map<String, User> users = new LinkedHashMap<>();
    /** token -> userId */
    final Map<String, String> tokens = new HashMap<>();
    /** mobile -> last code sent */
    final Map<String, String> smsCodes = new HashMap<>();

    final List<JsonObject> comments = new ArrayList<>();
    int commentSeq;
    /** userId -> articleId -> collected item, newest last */
    final Map<String, LinkedHashMap<String, JsonObject>> collections = new HashMap<>();
    /** articleId -> article likes */
    final Map<String, Integer> zans = new HashMap<>();
    /** articleId -> live upvotes */
    final Map<String, Integer> upvotes = new HashMap<>();
    /** articleId -> user or device ids with a reservation */
    final Map<String, Set<String>> reservations = new HashMap<>();
    /** "type|key" -> count (click and play counters) */
    final Map<String, Integer> counters = new HashMap<>();
    /** keyword -> times searched */
    final Map<String, Integer> searches = new LinkedHashMap<>();
    /** eventName -> events received */
    final Map<String, Integer> events = new HashMap<>();
    final Map<String, Integer> adClicks = new HashMap<>();
    final List<JsonObject> feedback = new ArrayList<>();
    final List<JsonObject> reports = new ArrayList<>();
    final List<JsonObject> contributions = new ArrayList<>();
    final List<JsonObject> videoReports = new ArrayList<>();
    /** uploaded files: path -> bytes */
    final Map<String, byte[]> uploads = new HashMap<>();
    int uploadSeq;

    /** live articleId -> its instruction feed (index 1 first) */
    final Map<String, List<JsonObject>> instructions = new HashMap<>();
    final Map<String, JsonObject> liveInfo = new HashMap<>();
    final Map<String, JsonArray> liveImages = new HashMap<>();
    final Map<String, LinkedHashMap<String, JsonObject>> liveCards = new HashMap<>();

    /** A registered user. */
    static final class User {
        String userId;
        String mobile;
        /** MD5 (hex) of the password, as the app sends it */
        String password;
        String username;
        String avatar;
        String userType;
        String realName;
        String idCard;
        boolean verified;
        boolean test;
        /** "thirdType:thirdId" for a third-party account */
        String third;
        List<String> subscribed;
        int version;
        Set<String> follows = new LinkedHashSet<>();
        Set<String> reporterFollows = new LinkedHashSet<>();
        String inviteCode;
        String invitedBy;

        JsonObject json() {
            JsonObject o = new JsonObject();
            o.addProperty("userId", userId);
            o.addProperty("username", username);
            o.addProperty("avatar", avatar == null ? "" : avatar);
            o.addProperty("userType", userType);
            o.addProperty("mobile", mobile == null ? "" : mobile);
            o.addProperty("realName", realName == null ? "" : realName);
            o.addProperty("idCard", idCard == null ? "" : idCard);
            o.addProperty("verified", verified);
            o.addProperty("test", test);
            return o;
        }
    }

    static State load(Path dir) throws IOException {
        State s = new State();
        s.site = read(dir.resolve("site.json")).getAsJsonObject();

        JsonObject ch = read(dir.resolve("channels.json")).getAsJsonObject();
        s.baseVersion = ch.get("baseVersion").getAsInt();
        for (JsonElement e : ch.getAsJsonArray("strong")) {
            s.strongIds.add(e.getAsString());
        }
        for (JsonElement e : ch.getAsJsonArray("subscribed")) {
            s.defaultSubscribed.add(e.getAsString());
        }
        for (JsonElement e : ch.getAsJsonArray("channels")) {
            s.channels.put(str(e.getAsJsonObject(), "menuId"), e.getAsJsonObject());
        }

        for (JsonElement e : read(dir.resolve("articles.json")).getAsJsonObject().getAsJsonArray("articles")) {
            JsonObject a = e.getAsJsonObject();
            s.fillArticle(a);
            s.articles.put(str(a, "articleId"), a);
        }

        JsonObject people = read(dir.resolve("people.json")).getAsJsonObject();
        for (JsonElement e : people.getAsJsonArray("experts")) {
            s.experts.put(str(e.getAsJsonObject(), "authId"), e.getAsJsonObject());
        }
        for (JsonElement e : people.getAsJsonArray("reporters")) {
            s.reporters.put(str(e.getAsJsonObject(), "id"), e.getAsJsonObject());
        }
        s.categories = people.getAsJsonArray("categories");

        List<User> seeded = GSON.fromJson(read(dir.resolve("users.json")).getAsJsonObject().get("users"),
                new TypeToken<List<User>>() { }.getType());
        for (User u : seeded) {
            if (u.subscribed == null) {
                u.subscribed = new ArrayList<>(s.defaultSubscribed);
            }
            s.users.put(u.userId, u);
        }

        for (JsonElement e : read(dir.resolve("comments.json")).getAsJsonObject().getAsJsonArray("comments")) {
            JsonObject c = e.getAsJsonObject();
            if (!c.has("$voters")) {
                c.add("$voters", new JsonArray());
            }
            s.comments.add(c);
            s.commentSeq++;
        }
        for (Map.Entry<String, JsonElement> e : s.site.getAsJsonObject("hotWords").entrySet()) {
            s.searches.put(e.getKey(), e.getValue().getAsInt());
        }
        for (JsonObject a : s.articles.values()) {
            if (a.has("$live")) {
                s.startLive(a);
            }
        }
        return s;
    }

    static JsonElement read(Path file) throws IOException {
        try (Reader in = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            return new JsonParser().parse(in);
        }
    }

    /** Lenient parse (comments allowed), as for the seed files. */
    static JsonElement parse(String json) {
        return new JsonParser().parse(new StringReader(json));
    }

    /** Page, share and detail addresses an article leaves out point at the stand-in's own pages. */
    private void fillArticle(JsonObject a) {
        String id = str(a, "articleId");
        if (!a.has("artUrl")) {
            a.addProperty("artUrl", MOB + "/page/" + id + ".html");
        }
        putIfAbsent(a, "shareUrl", str(a, "artUrl"));
        putIfAbsent(a, "shareTitle", str(a, "title"));
        putIfAbsent(a, "shareContent", str(a, "describe"));
        if (a.has("images") && a.getAsJsonArray("images").size() > 0) {
            putIfAbsent(a, "shareImgUrl", a.getAsJsonArray("images").get(0).getAsString());
        }
        JsonObject channel = channels.get(str(a, "menuId"));
        if (channel != null) {
            putIfAbsent(a, "menuName", str(channel, "title"));
            putIfAbsent(a, "menuTitle", str(channel, "title"));
            putIfAbsent(a, "columnName", str(channel, "title"));
        }
    }

    // Live feed

    /** Instruction 1 of a seeded live article: its info, images, days and every card. */
    private void startLive(JsonObject article) {
        String id = str(article, "articleId");
        JsonObject live = article.getAsJsonObject("$live");
        JsonObject info = live.getAsJsonObject("info").deepCopy();
        info.addProperty("articleId", id);
        for (String key : new String[]{"title", "describe", "menuId", "menuName", "sourceName", "shareUrl",
                "shareTitle", "shareContent", "shareImgUrl", "liveStatus", "artUrl"}) {
            if (!info.has(key) && article.has(key)) {
                info.add(key, article.get(key));
            }
        }
        info.addProperty("contentType", article.get("contentType").getAsInt());
        liveInfo.put(id, info);
        liveImages.put(id, live.has("images") ? live.getAsJsonArray("images") : new JsonArray());
        LinkedHashMap<String, JsonObject> cards = new LinkedHashMap<>();
        liveCards.put(id, cards);
        List<JsonObject> items = new ArrayList<>();
        items.add(obj("type", "info", "info", info));
        items.add(obj("type", "images", "images", liveImages.get(id)));
        for (JsonElement e : live.getAsJsonArray("cards")) {
            JsonObject card = e.getAsJsonObject();
            cards.put(str(card, "id"), card);
            items.add(obj("type", "card", "operator", "C", "cardId", str(card, "id"), "card", card));
        }
        items.add(obj("type", "days", "days", days(cards)));
        List<JsonObject> feed = new ArrayList<>();
        feed.add(instruction(id, 1, items));
        instructions.put(id, feed);
    }

    int latestIndex(String articleId) {
        List<JsonObject> feed = instructions.get(articleId);
        return feed == null ? 0 : feed.size();
    }

    /**
     * Appends an instruction creating the card (or replacing the card with the same id) and
     * returns its index. Unknown live articles are refused.
     */
    int addCard(String articleId, JsonObject card) {
        List<JsonObject> feed = instructions.get(articleId);
        if (feed == null) {
            throw new IllegalArgumentException("no live article " + articleId);
        }
        LinkedHashMap<String, JsonObject> cards = liveCards.get(articleId);
        String cardId = str(card, "id");
        if (cardId.isEmpty()) {
            cardId = articleId + "-c" + (cards.size() + 1);
            card.addProperty("id", cardId);
        }
        if (!card.has("newsType")) {
            card.addProperty("newsType", 10011);
        }
        if (!card.has("pubTime")) {
            card.addProperty("pubTime", System.currentTimeMillis() / 1000);
        }
        String operator = cards.containsKey(cardId) ? "U" : "C";
        cards.put(cardId, card);
        List<JsonObject> items = new ArrayList<>();
        items.add(obj("type", "card", "operator", operator, "cardId", cardId, "card", card));
        items.add(obj("type", "days", "days", days(cards)));
        int index = feed.size() + 1;
        feed.add(instruction(articleId, index, items));
        return index;
    }

    private static JsonObject instruction(String articleId, int index, List<JsonObject> items) {
        JsonArray array = new JsonArray();
        for (JsonObject item : items) {
            array.add(item);
        }
        return obj("index", index, "articleId", articleId, "items", array);
    }

    /** One entry per calendar day that has cards, newest first. */
    static JsonArray days(Map<String, JsonObject> cards) {
        Map<Long, String> days = new java.util.TreeMap<>(java.util.Collections.reverseOrder());
        for (JsonObject card : cards.values()) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(card.get("pubTime").getAsLong() * 1000);
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
            days.put(c.getTimeInMillis(), new SimpleDateFormat("MM月dd日", Locale.CHINA).format(new Date(c.getTimeInMillis())));
        }
        JsonArray out = new JsonArray();
        for (Map.Entry<Long, String> d : days.entrySet()) {
            out.add(obj("formatTime", d.getValue(), "origin", d.getKey()));
        }
        return out;
    }

    // Lookups and output

    User userByMobile(String mobile) {
        for (User u : users.values()) {
            if (mobile.equals(u.mobile)) {
                return u;
            }
        }
        return null;
    }

    String newToken(User u) {
        String token = randomText(32);
        tokens.put(token, u.userId);
        return token;
    }

    /** The article as the app sees it: without the stand-in's own keys, with its like count. */
    JsonObject item(JsonObject article) {
        JsonObject out = publicCopy(article);
        if (article.has("$topIds")) {
            JsonArray top = new JsonArray();
            for (JsonElement id : article.getAsJsonArray("$topIds")) {
                JsonObject a = articles.get(id.getAsString());
                if (a != null) {
                    top.add(publicCopy(a));
                }
            }
            out.add("topList", top);
        }
        Integer zan = zans.get(str(article, "articleId"));
        out.addProperty("count", String.valueOf(zan == null ? 0 : zan));
        return out;
    }

    static JsonObject publicCopy(JsonObject o) {
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            if (!e.getKey().startsWith("$")) {
                out.add(e.getKey(), e.getValue().deepCopy());
            }
        }
        return out;
    }

    int counter(String type, String key) {
        Integer n = counters.get(type + "|" + key);
        return n == null ? 0 : n;
    }

    /** Clicks of an article: the seeded base plus every counted click of any kind. */
    int clicks(String articleId) {
        JsonObject a = articles.get(articleId);
        int base = a != null && a.has("$clicks") ? a.get("$clicks").getAsInt() : 0;
        return base + counter("common_article_click", articleId) + counter("common_topic_click", articleId)
                + counter("live_topic_click", articleId);
    }

    // Small JSON helpers

    /** A JSON object from alternating keys and values (String, Number, Boolean, JsonElement). */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            String k = (String) kv[i];
            Object v = kv[i + 1];
            if (v == null) {
                o.add(k, com.google.gson.JsonNull.INSTANCE);
            } else if (v instanceof JsonElement) {
                o.add(k, (JsonElement) v);
            } else if (v instanceof Number) {
                o.addProperty(k, (Number) v);
            } else if (v instanceof Boolean) {
                o.addProperty(k, (Boolean) v);
            } else {
                o.addProperty(k, v.toString());
            }
        }
        return o;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static void putIfAbsent(JsonObject o, String key, String value) {
        if (!o.has(key) && !value.isEmpty()) {
            o.addProperty(key, value);
        }
    }

    static String randomText(int length) {
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(chars.charAt(RANDOM.nextInt(chars.length())));
        }
        return sb.toString();
    }

    static String randomDigits(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(RANDOM.nextInt(10));
        }
        return sb.toString();
    }
}
