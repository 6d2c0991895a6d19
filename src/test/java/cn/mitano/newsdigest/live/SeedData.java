package cn.mitano.newsdigest.live;

import cn.mitano.newsdigest.ui.data.NewsListData;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/** The stand-in server's seed data (stubs/standin/data) and state, read as the server reads them. */
final class SeedData {

    private SeedData() {
    }

    /** The seed article with this id, "$" keys included. */
    static JsonObject article(String articleId) throws IOException {
        try (Reader in = Files.newBufferedReader(Paths.get("stubs/standin/data/articles.json"), StandardCharsets.UTF_8)) {
            JsonReader reader = new JsonReader(in);
            reader.setLenient(true);
            for (JsonElement a : new JsonParser().parse(reader).getAsJsonObject().getAsJsonArray("articles")) {
                if (articleId.equals(a.getAsJsonObject().get("articleId").getAsString())) {
                    return a.getAsJsonObject();
                }
            }
        }
        throw new AssertionError("no seed article " + articleId);
    }

    /** The live article's upvote count as the server answers GET K1/upvote/{articleId}. */
    static int upvotes(String articleId) {
        try {
            HttpURLConnection get = (HttpURLConnection) new URL("https://api-one.newsportal.example/upvote/" + articleId).openConnection();
            try (Reader in = new InputStreamReader(get.getInputStream(), StandardCharsets.UTF_8)) {
                return new JsonParser().parse(in).getAsJsonObject().get("upvoteCount").getAsInt();
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The article as a list row hands it to the router. */
    static NewsListData.NewsItemData item(String articleId) throws IOException {
        return new Gson().fromJson(article(articleId), NewsListData.NewsItemData.class);
    }
}
