// Stand-in for the news service's live websocket (part of the stand-in server, see NewsServer),
// built on the Java-WebSocket server (org.java-websocket:Java-WebSocket).
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.java_websocket.WebSocket;
import org.java_websocket.exceptions.WebsocketNotConnectedException;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.net.URI;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The live article socket: wss://api-one.newsportal.example/api?...&amp;articleId=&lt;id&gt; (reached
 * through {@link TlsFront}). A socket belongs to the article named in its URL, or in a later
 * {"type":"join","articleId":...} message. On joining it gets the upvote secret key
 * ({"type":"secretKey"}), the article's latest instruction index ({"type":"live"}) when it has one,
 * and every socket of the article gets the new online count ({"type":"onlineUser"}).
 */
final class LiveSocket extends WebSocketServer {

    private final State state;
    private final CountDownLatch started = new CountDownLatch(1);

    LiveSocket(InetSocketAddress address, State state) {
        super(address);
        this.state = state;
        setReuseAddr(true);
        setDaemon(true);
    }

    void startAndWait() throws InterruptedException {
        start();
        if (!started.await(10, TimeUnit.SECONDS)) {
            throw new IllegalStateException("websocket server did not start");
        }
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        Map<String, String> query = Api.parseQuery(URI.create(handshake.getResourceDescriptor()).getRawQuery());
        String articleId = query.get("articleId");
        if (articleId != null && !articleId.isEmpty()) {
            join(conn, articleId);
        }
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        JsonElement parsed;
        try {
            parsed = State.parse(message);
        } catch (RuntimeException e) {
            return;
        }
        if (parsed.isJsonObject() && "join".equals(State.str(parsed.getAsJsonObject(), "type"))) {
            String articleId = State.str(parsed.getAsJsonObject(), "articleId");
            if (!articleId.isEmpty()) {
                join(conn, articleId);
            }
        }
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        Object articleId = conn.getAttachment();
        if (articleId != null) {
            sendOnlineCount(articleId.toString());
        }
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        // a broken socket only drops itself
    }

    private void join(WebSocket conn, String articleId) {
        Object before = conn.getAttachment();
        conn.setAttachment(articleId);
        if (before != null && !articleId.equals(before)) {
            sendOnlineCount(before.toString());
        }
        JsonObject key = new JsonObject();
        key.addProperty("type", "secretKey");
        key.addProperty("secretKey", state.secretKey);
        conn.send(key.toString());
        int index;
        synchronized (state) {
            index = state.latestIndex(articleId);
        }
        if (index > 0) {
            conn.send(liveMessage(articleId, index));
        }
        sendOnlineCount(articleId);
    }

    private void sendOnlineCount(String articleId) {
        int online = 0;
        for (WebSocket c : getConnections()) {
            if (c.isOpen() && articleId.equals(c.getAttachment())) {
                online++;
            }
        }
        JsonObject message = new JsonObject();
        message.addProperty("type", "onlineUser");
        message.addProperty("articleId", articleId);
        message.addProperty("onlineUser", String.valueOf(online));
        push(articleId, message.toString());
    }

    /** Tells the article's sockets that instruction index is there to fetch. */
    void pushLive(String articleId, int index) {
        push(articleId, liveMessage(articleId, index));
    }

    /** Sends the text to every open socket of the article. */
    void push(String articleId, String message) {
        for (WebSocket c : getConnections()) {
            if (c.isOpen() && articleId.equals(c.getAttachment())) {
                try {
                    c.send(message);
                } catch (WebsocketNotConnectedException e) {
                    // closed meanwhile
                }
            }
        }
    }

    private static String liveMessage(String articleId, int index) {
        JsonObject live = new JsonObject();
        live.addProperty("type", "live");
        live.addProperty("articleId", articleId);
        live.addProperty("index", index);
        return live.toString();
    }
}
