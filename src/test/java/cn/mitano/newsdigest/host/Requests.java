package cn.mitano.newsdigest.host;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cn.mitano.newsdigest.net.manager.VolleyManager;

/**
 * Records the requests the app's Volley queue finishes while open, with their form fields: what the
 * app sent and the stand-in answered. A request counts as answered when a parsed response reached it.
 */
public final class Requests implements RequestQueue.RequestFinishedListener<Object>, AutoCloseable {

    /**
     * Only requests that finish on the app's normal queue are recorded; requests sent through any
     * other queue never reach this listener.
     */
    private final RequestQueue queue = VolleyManager.getInstance(Steps.app()).getNormalQueue();
    private final List<Request<?>> finished = new ArrayList<>();

    public Requests() {
        // Recording starts here: requests that finished before construction are never seen. Use in
        // try-with-resources so close detaches the listener.
        queue.addRequestFinishedListener(this);
    }

    @Override
    public synchronized void onRequestFinished(Request<Object> request) {
        finished.add(request);
    }

    /** The form fields of each answered request whose URL contains path, oldest first. */
    public synchronized List<Map<String, String>> answered(String path) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Request<?> request : finished) {
            // Failed and cancelled requests finish too, but no response is delivered to them, so
            // they are left out. The path is matched as a substring of the whole URL.
            if (request.getUrl().contains(path) && request.hasHadResponseDelivered()) {
                out.add(form(request));
            }
        }
        return out;
    }

    /** The eventData of each answered analytics event (K1/app/stat/v2) of this name, oldest first. */
    public List<JsonObject> events(String name) {
        List<JsonObject> out = new ArrayList<>();
        for (Map<String, String> form : answered("/app/stat/v2")) {
            if (name.equals(form.get("eventName"))) {
                // The eventData must be a JSON object, or this throws.
                out.add(new JsonParser().parse(form.get("eventData")).getAsJsonObject());
            }
        }
        return out;
    }

    /**
     * Splits a form-urlencoded body on '&', and each pair on its first '='. For example,
     * "a=1&b=x%3Dy" gives {a=1, b=x=y}. No body gives an empty map, and pairs with no '=' or an
     * empty name are dropped. A repeated name keeps its first position but takes the last value.
     */
    private static Map<String, String> form(Request<?> request) {
        Map<String, String> fields = new LinkedHashMap<>();
        try {
            byte[] body = request.getBody();
            for (String pair : body == null ? new String[0] : new String(body, StandardCharsets.UTF_8).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        } catch (AuthFailureError | IOException e) {
            // Body and decoding failures fail the test.
            throw new AssertionError(e);
        }
        return fields;
    }

    @Override
    public void close() {
        queue.removeRequestFinishedListener(this);
    }
}
