package cn.mitano.newsdigest.content;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import cn.mitano.newsdigest.ui.data.NewsListData;
import standin.NewsServer;

/** What the stand-in server answers, asked the way the app asks it, for expected values. */
final class Server {

    static final String K1 = "https://api-one.newsportal.example";
    static final String MOB = "https://mobile.newsportal.example/app";
    static final String CN = K1 + "/china/news";

    /** The server's test user (data/users.json; the password is the one its comment names). */
    static final String TEST_USER = "u1001";
    static final String TEST_MOBILE = "13800000000";
    static final String TEST_PASSWORD = "test1234";

    private Server() {
    }

    /** The body of a GET (or an empty POST) to url. */
    static String text(String method, String url) throws IOException {
        return send(method, url, null);
    }

    /** The body of a request to url, with a form body when form is not null. */
    private static String send(String method, String url, String form) throws IOException {
        NewsServer.ensureStarted();
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod(method);
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            c.disconnect();
        }
    }

    static JsonObject json(String method, String url) throws IOException {
        return new JsonParser().parse(text(method, url)).getAsJsonObject();
    }

    /** The article as the app's lists carry it: the info of MOB/article.do, parsed by the app's model. */
    static NewsListData.NewsItemData item(String articleId) throws IOException {
        return new Gson().fromJson(text("GET", MOB + "/article.do?articleId=" + articleId), NewsListData.class).getInfo();
    }

    /** A click counter of the server (K1/newchina/app/statistics/get). */
    static int count(String type, String key) throws IOException {
        return json("GET", K1 + "/newchina/app/statistics/get?type=" + type + "&event=count&key=" + key)
                .getAsJsonObject("data").get("totalClickCount").getAsInt();
    }

    /** count(type, key) for conditions polled while the app runs. */
    static int countOf(String type, String key) {
        try {
            return count(type, key);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Subscribers of a channel (CN/reco/getRecommendationOrderCount). */
    static int subscribers(String menuId) throws IOException {
        return json("POST", CN + "/reco/getRecommendationOrderCount?interfaceVersion=2&appId=chinaApp&menuId=" + menuId)
                .get("count").getAsInt();
    }

    /** Takes the channel off the test user's subscriptions again, as the app's unsubscribe does. */
    static void unsubscribe(String menuId) throws IOException {
        String user = "userId=" + TEST_USER + "&appId=chinaApp";
        int version = new JsonParser().parse(send("POST", K1 + "/app/reco/user?interfaceVersion=3", user))
                .getAsJsonObject().get("version").getAsInt();
        send("POST", CN + "/reco/userCancelRecommendation?interfaceVersion=2",
                user + "&menuId=" + menuId + "&version=" + version);
    }

    /** Comments the server holds on the article. */
    static String commentCount(String articleId) throws IOException {
        return json("GET", K1 + "/newchina/app/comment/count/" + articleId).get("commentCount").getAsString();
    }
}
