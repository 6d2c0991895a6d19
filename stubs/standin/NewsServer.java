// Stand-in for the news service the app talks to (its real servers cannot be had): a small working
// server on 127.0.0.1 for the tests and the start command. It answers the app's unchanged URLs once
// the JVM resolves their host names through stubs/hosts (-Djdk.net.hosts.file) and trusts
// stubs/newsportal.p12 (-Djavax.net.ssl.trustStore, password changeit).
package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.function.Function;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Entry point of the stand-in server.
 * <ul>
 * <li>plain http on 127.0.0.1:80 serves every host (the app's http hosts use it directly);</li>
 * <li>https on 127.0.0.1:443 ({@link TlsFront}) ends TLS with the key store stubs/newsportal.p12 and passes
 * each connection on to port 80, or to the live websocket ({@link LiveSocket}) when it asks for a
 * websocket upgrade: the app's live socket is wss://api-one.newsportal.example/api, on the same
 * host and port as its https calls.</li>
 * </ul>
 * State lives in memory, seeded from stubs/standin/data/*.json, read from the file system relative
 * to the working directory (the project root in tests and the start).
 * <p>
 * The server runs at most once per JVM. Robolectric loads this class again in every sandbox, so the
 * running server is found through System properties, and the static calls below reach it through
 * java.util.function objects (types shared by every class loader).
 */
public final class NewsServer {

    private static final String KEY = "newsportal.standin";
    private static final char[] PASSWORD = "changeit".toCharArray();
    static final int HTTP_PORT = 80;
    static final int HTTPS_PORT = 443;

    private NewsServer() {
    }

    /**
     * Starts the server unless this JVM already runs it. Throws IllegalStateException when it
     * cannot start (ports 80/443 taken or not permitted, key store or data missing).
     */
    public static void ensureStarted() {
        synchronized (System.getProperties()) {
            if (System.getProperties().get(KEY) != null) {
                return;
            }
            try {
                System.getProperties().put(KEY, start(Paths.get("stubs")));
            } catch (Exception e) {
                throw new IllegalStateException("stand-in news server did not start: " + e, e);
            }
        }
    }

    /** The last SMS code the server "sent" to this mobile number, or null. */
    @SuppressWarnings("unchecked")
    public static String lastSmsCode(String mobile) {
        return ((Function<String, String>) api().get("lastSmsCode")).apply(mobile);
    }

    /**
     * Adds a card to a live article as its next instruction (operator C) and pushes
     * {"type":"live","articleId":...,"index":...} to the article's sockets. cardJson is a Card of the
     * instruction feed (content, editor, location, picLinks, ...); a missing id or pubTime is filled
     * in. Returns the new instruction index.
     */
    @SuppressWarnings("unchecked")
    public static int addInstruction(String articleId, String cardJson) {
        return ((BiFunction<String, String, Integer>) api().get("addInstruction")).apply(articleId, cardJson);
    }

    /**
     * Pushes a text message (e.g. {"type":"onlineUser","articleId":"3001","onlineUser":"12"}) to every
     * socket open on the live article.
     */
    @SuppressWarnings("unchecked")
    public static void push(String articleId, String message) {
        ((BiConsumer<String, String>) api().get("push")).accept(articleId, message);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> api() {
        ensureStarted();
        return (Map<String, Object>) System.getProperties().get(KEY);
    }

    private static Map<String, Object> start(Path stubs) throws Exception {
        final State state = State.load(stubs.resolve("standin").resolve("data"));

        final LiveSocket socket = new LiveSocket(new InetSocketAddress("127.0.0.1", 0), state);
        socket.startAndWait();

        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", HTTP_PORT), 50);
        ExecutorService workers = Executors.newCachedThreadPool(daemonThreads("standin-http"));
        http.setExecutor(workers);
        http.createContext("/", new Api(state, socket));
        http.start();

        TlsFront front = new TlsFront(sslContext(stubs.resolve("newsportal.p12")), HTTPS_PORT, HTTP_PORT, socket.getPort());
        front.start();

        Map<String, Object> api = new HashMap<>();
        api.put("server", http);
        api.put("lastSmsCode", (Function<String, String>) mobile -> {
            synchronized (state) {
                return state.smsCodes.get(mobile);
            }
        });
        api.put("addInstruction", (BiFunction<String, String, Integer>) (articleId, cardJson) -> {
            int index;
            synchronized (state) {
                index = state.addCard(articleId, State.parse(cardJson).getAsJsonObject());
            }
            socket.pushLive(articleId, index);
            return index;
        });
        api.put("push", (BiConsumer<String, String>) socket::push);
        return api;
    }

    private static SSLContext sslContext(Path keyStore) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(keyStore)) {
            ks.load(in, PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASSWORD);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        return ssl;
    }

    static java.util.concurrent.ThreadFactory daemonThreads(final String name) {
        return r -> {
            Thread t = new Thread(r, name);
            t.setDaemon(true);
            return t;
        };
    }

    /** For a quick check outside Android: starts the server and keeps it running. */
    public static void main(String[] args) throws IOException {
        ensureStarted();
        System.out.println("stand-in news server on 127.0.0.1:" + HTTP_PORT + " and :" + HTTPS_PORT);
    }
}
