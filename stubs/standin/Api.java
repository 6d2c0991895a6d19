// Stand-in for the news service's http endpoints (part of the stand-in server, see NewsServer).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static standin.State.obj;

/**
 * The http side of the stand-in: parses each request and routes it by host and path to
 * {@link Accounts} (users, subscriptions, favourites, comments, uploads) or {@link Content}
 * (lists, articles, experts, live, search, counters, web pages). Every answer is computed from the
 * {@link State} and the request; the success code is 0 unless the app expects otherwise.
 */
final class Api implements HttpHandler {

    private static final String K1 = "api-one.newsportal.example";
    private static final String MOB_HOST = "mobile.newsportal.example";
    private static final String DOC = "docs.newsportal.example";
    private static final String VIEWS = "views.newsportal.example";
    static final String UPLOADS = "uploads.example";
    private static final String CDN = "media-cdn.example";

    private final State state;
    private final Accounts accounts;
    private final Content content;

    Api(State state, LiveSocket socket) {
        this.state = state;
        this.accounts = new Accounts(state);
        this.content = new Content(state, socket, accounts);
    }
    // Plumbing

    /** One parsed request: query, form or JSON body fields, multipart files, the caller. */
    final class Req {
        final String method;
        final String host;
        final String path;
        final Map<String, String> query;
        final Map<String, String> form = new LinkedHashMap<>();
        final Map<String, byte[]> files = new LinkedHashMap<>();
        final Map<String, String> fileNames = new HashMap<>();
        final HttpExchange ex;

        Req(HttpExchange ex) throws IOException {
            this.ex = ex;
            method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
            String h = ex.getRequestHeaders().getFirst("Host");
            h = h == null ? "" : h.toLowerCase(Locale.ROOT);
            host = h.contains(":") ? h.substring(0, h.indexOf(':')) : h;
            path = ex.getRequestURI().getPath();
            query = parseQuery(ex.getRequestURI().getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            type = type == null ? "" : type;
            if (type.startsWith("multipart/form-data")) {
                parseMultipart(body, type);
            } else if (type.contains("json")) {
                JsonElement json = body.length == 0 ? null : State.parse(new String(body, StandardCharsets.UTF_8));
                if (json != null && json.isJsonObject()) {
                    for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                        form.put(e.getKey(), e.getValue().isJsonNull() ? "" : e.getValue().isJsonPrimitive()
                                ? e.getValue().getAsString() : e.getValue().toString());
                    }
                }
            } else if (body.length > 0) {
                form.putAll(parseQuery(new String(body, StandardCharsets.UTF_8)));
            }
        }

        /** A body field, else a query parameter, else "". */
        String p(String name) {
            String v = form.get(name);
            if (v == null) {
                v = query.get(name);
            }
            return v == null ? "" : v;
        }

        int num(String name, int fallback) {
            try {
                return Integer.parseInt(p(name).trim());
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        /** The caller: the user of the Bearer token, else the user named by the userid header. */
        State.User caller() {
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            if (auth != null && auth.startsWith("Bearer ")) {
                String id = state.tokens.get(auth.substring(7).trim());
                if (id != null) {
                    return state.users.get(id);
                }
            }
            String id = ex.getRequestHeaders().getFirst("userid");
            return id == null ? null : state.users.get(id);
        }

        /** The user named by the userId field, else the caller. */
        State.User user() {
            State.User u = state.users.get(p("userId"));
            return u != null ? u : caller();
        }

        private void parseMultipart(byte[] body, String type) {
            int at = type.indexOf("boundary=");
            if (at < 0) {
                return;
            }
            String boundary = type.substring(at + 9).trim();
            if (boundary.startsWith("\"")) {
                boundary = boundary.substring(1, boundary.length() - 1);
            }
            byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delimiter, 0);
            while (pos >= 0) {
                int start = pos + delimiter.length;
                if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                    break;
                }
                start += 2;
                int next = indexOf(body, delimiter, start);
                if (next < 0) {
                    break;
                }
                int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                if (headEnd < 0 || headEnd > next) {
                    break;
                }
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                int dataEnd = next - 2;
                byte[] data = java.util.Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, dataEnd));
                String name = headerParam(head, "name");
                String fileName = headerParam(head, "filename");
                if (fileName != null) {
                    files.put(name, data);
                    fileNames.put(name, fileName);
                } else if (name != null) {
                    form.put(name, new String(data, StandardCharsets.UTF_8));
                }
                pos = next;
            }
        }
    }

    /** A response: status, content type, body. */
    static final class Res {
        final int status;
        final String type;
        final byte[] body;

        Res(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        Res res;
        try {
            Req r = new Req(ex);
            synchronized (state) {
                res = route(r);
            }
        } catch (RuntimeException e) {
            res = json(500, obj("code", 500, "message", String.valueOf(e)));
        }
        try {
            ex.getResponseHeaders().set("Content-Type", res.type);
            ex.getResponseHeaders().set("Cache-Control", "no-cache");
            if ("HEAD".equals(ex.getRequestMethod())) {
                ex.sendResponseHeaders(res.status, -1);
            } else {
                ex.sendResponseHeaders(res.status, res.body.length == 0 ? -1 : res.body.length);
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(res.body);
                }
            }
        } finally {
            ex.close();
        }
    }

    private Res route(Req r) {
        String p = r.path;
        String lower = p.toLowerCase(Locale.ROOT);
        if (lower.matches(".*\\.(png|jpe?g|gif|webp|bmp)$")) {
            byte[] stored = state.uploads.get(r.host + p);
            return new Res(200, stored != null ? Media.imageType(lower) : "image/png", stored != null ? stored : Media.png(r.host + p));
        }
        if (lower.endsWith(".wav")) {
            return new Res(200, "audio/wav", Media.wav(p));
        }
        switch (r.host) {
            case K1:
                return k1(r, p);
            case MOB_HOST:
                return content.mobile(r, p);
            case DOC:
                return content.docs(p);
            case VIEWS:
                if (p.equals("/api/opinion.do")) {
                    return content.articleInfo("api_" + r.p("articleId"));
                }
                if (p.startsWith("/opinion/") && p.endsWith(".html")) {
                    return content.articlePage(state.articles.get("api_" + p.substring(9, p.length() - 5)), false);
                }
                break;
            case UPLOADS:
                if (p.equals("/app/upload/image") && "POST".equals(r.method)) {
                    return accounts.upload(r, "img");
                }
                break;
            case CDN:
                if (p.equals("/diantai(1)(1).json")) {
                    return ok(obj("list", state.site.get("radio").deepCopy()));
                }
                break;
            default:
                break;
        }
        return content.page(r);
    }

    // Endpoints on api-one.newsportal.example

    private Res k1(Req r, String p) {
        String cn = "/china/news";
        if (p.startsWith("/app/reco/china/menus/")) {
            return accounts.menusOfType(r, p.substring("/app/reco/china/menus/".length()));
        }
        if (p.startsWith(cn + "/reco/") || p.equals(cn + "/recommendation") || p.startsWith("/app/reco")) {
            return accounts.subscription(r, p.startsWith(cn) ? p.substring(cn.length()) : p);
        }
        if (p.startsWith(cn + "/collect/") || p.startsWith(cn + "/zan/")) {
            return accounts.collect(r, p.substring(cn.length()));
        }
        if (p.startsWith("/app/user/mobile/") || p.startsWith(cn + "/users/") || p.equals(cn + "/third/login")
                || p.equals(cn + "/contribution/createContribution") || p.startsWith("/app/device/invite")
                || p.equals(cn + "/feedback/add") || p.equals("/newchina/app/cnumber/access/url")) {
            return accounts.account(r, p);
        }
        if (p.equals("/newchina/app/cnumber/upload")) {
            return accounts.upload(r, "url");
        }
        if (p.startsWith("/newchina/app/comment/") || p.equals("/app/content/report")) {
            return accounts.comment(r, p);
        }
        if (p.startsWith("/viewpoint/") || p.startsWith("/scene/journalist/")) {
            return content.people(r, p);
        }
        if (p.startsWith("/upvote/") || p.startsWith("/scene/") || p.equals("/newchina/app/article/detail")) {
            return content.live(r, p);
        }
        if (p.startsWith("/app/search")) {
            return content.search(r, p);
        }
        switch (p) {
            case "/app/article/china-warm/detail": {
                String id = r.p("articleId");
                return content.articleInfo(state.articles.containsKey(id) ? id : "zgn:" + id);
            }
            case "/app/dictionary/list/china_menus_type":
                return ok(obj("list", state.site.get("menuTypes").deepCopy()));
            case "/newchina/app/video/info":
                return content.videoInfo(r.p("url"));
            case "/newchina/app/statistics/get":
                return content.statistic(r.p("type"), r.p("key"), false);
            case "/app/statistics/add":
                return content.statistic(r.p("type"), r.p("key"), true);
            case "/app/stat/v2":
            case "/app/stat": {
                String name = p.endsWith("v2") ? r.p("eventName") : "type" + r.p("type");
                state.events.merge(name, 1, Integer::sum);
                return ok(obj("count", state.events.get(name)));
            }
            case "/app/webview/whitelist":
                return ok(obj("list", state.site.get("whitelist").deepCopy()));
            default:
                break;
        }
        return notFound();
    }

    // Responses

    static Res ok(JsonObject payload) {
        JsonObject out = obj("code", 0, "message", "");
        for (Map.Entry<String, JsonElement> e : payload.entrySet()) {
            out.add(e.getKey(), e.getValue());
        }
        return json(200, out);
    }

    static Res err(int code, String message) {
        return json(200, obj("code", code, "message", message));
    }

    static Res notFound() {
        return json(404, obj("code", 404, "message", "no such endpoint"));
    }

    static Res json(int status, JsonElement body) {
        return new Res(status, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    static Res html(int status, String title, String body) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" "
                + "content=\"width=device-width\"><title>" + esc(title) + "</title></head><body>" + body + "</body></html>";
        return new Res(status, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    /** One page (from 0) of items as NewsListData: the header fields, list, hasMore and more. */
    static Res listPage(List<JsonObject> items, int page, int size, JsonObject header) {
        JsonObject out = header == null ? new JsonObject() : header;
        for (Map.Entry<String, JsonElement> e : pageOf(items, page, size, "list").entrySet()) {
            out.add(e.getKey(), e.getValue());
        }
        return ok(out);
    }

    /** One page (from 0) of items under key, with the paging flags more and hasMore. */
    static JsonObject pageOf(List<JsonObject> items, int page, int size, String key) {
        size = size <= 0 ? 20 : size;
        int from = Math.max(0, page) * size;
        JsonArray list = new JsonArray();
        for (int i = from; i < Math.min(items.size(), from + size); i++) {
            list.add(items.get(i));
        }
        return obj(key, list, "more", from + size < items.size(), "hasMore", from + size < items.size());
    }

    // Text helpers

    static int toInt(String s) {
        try {
            return Integer.parseInt(s.replaceAll("[^0-9]", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static Map<String, String> parseQuery(String raw) {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return out;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(decode(k), decode(v));
        }
        return out;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String headerParam(String head, String name) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[;\\s]" + name + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
