package cn.mitano.newsdigest.host;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import cn.mitano.newsdigest.ui.data.NewsListData;
import standin.NewsServer;

/**
 * The stand-in news server asked directly (not through the app), and its seed data
 * (stubs/standin/data), for the values the tests expect.
 */
public final class Server {

    public static final String K1 = "https://api-one.newsportal.example";
    public static final String MOB = "https://mobile.newsportal.example/app";
    /** The test user's id and mobile number (users.json, first entry). */
    public static final String USER_ID = testUser().get("userId").getAsString();
    public static final String MOBILE = testUser().get("mobile").getAsString();
    /** The test user's password: users.json keeps only its MD5, its comment names it. */
    public static final String PASSWORD = "test1234";

    private Server() {
    }

    /** The body of a request to url, with a form body when form is not null. */
    public static byte[] bytes(String method, String url, String form) {
        try {
            return send(method, url, form);
        } catch (IOException e) {
            throw new AssertionError(method + " " + url, e);
        }
    }

    private static byte[] send(String method, String url, String form) throws IOException {
        // Started before every connection, so these calls work without Steps.host.
        NewsServer.ensureStarted();
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod(method);
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        // A status of 400 or more is read from the error stream, so callers get the error body
        // instead of an exception. The status itself is not passed on.
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            // read gives -1 at the end. It cannot give 0 here, because the buffer is never empty.
            for (int n; (n = in.read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
            return body.toByteArray();
        } finally {
            c.disconnect();
        }
    }

    public static String text(String method, String url) {
        return new String(bytes(method, url, null), StandardCharsets.UTF_8);
    }

    public static JsonObject json(String method, String url) {
        return json(method, url, null);
    }

    public static JsonObject json(String method, String url, String form) {
        // The body must be a JSON object, whatever the status.
        return new JsonParser().parse(new String(bytes(method, url, form), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** The article as the app's lists and links carry it: the info of MOB/article.do, parsed by the app's model. */
    public static NewsListData.NewsItemData item(String articleId) {
        return new Gson().fromJson(text("GET", MOB + "/article.do?articleId=" + articleId), NewsListData.class).getInfo();
    }

    /** A seed file of the server, e.g. "site.json" (JSON with // comments). */
    public static JsonObject seed(String name) {
        // The path is relative to the process's working directory.
        try (Reader in = Files.newBufferedReader(Paths.get("stubs/standin/data", name), StandardCharsets.UTF_8)) {
            // JsonParser reads leniently, which is what lets the seed files carry // comments.
            return new JsonParser().parse(in).getAsJsonObject();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The seed article with this id, its "$" keys (the server's own data) included. */
    public static JsonObject article(String articleId) {
        return withId(seed("articles.json").getAsJsonArray("articles"), "articleId", articleId);
    }

    /** The title of the seed channel. */
    public static String channelTitle(String menuId) {
        return withId(seed("channels.json").getAsJsonArray("channels"), "menuId", menuId).get("title").getAsString();
    }

    /** The server's test user (users.json, first entry). */
    public static JsonObject testUser() {
        // Reads the file again on each call.
        return seed("users.json").getAsJsonArray("users").get(0).getAsJsonObject();
    }

    /** The object of the array whose key has this value. */
    public static JsonObject withId(Iterable<JsonElement> array, String key, String value) {
        for (JsonElement e : array) {
            // Every element must be an object holding key; otherwise this throws. The first match
            // wins.
            if (value.equals(e.getAsJsonObject().get(key).getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no " + key + " " + value + " in " + array);
    }
}
