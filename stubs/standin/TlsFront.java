// Stand-in for the news service's https front (part of the stand-in server, see NewsServer).
package standin;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;

/**
 * Ends TLS on 127.0.0.1:443 and passes each connection, unchanged, to the plain http port, or to
 * the websocket port when its first request asks for "Upgrade: websocket".
 */
final class TlsFront {

    private static final int MAX_HEAD = 64 * 1024;

    private final SSLContext ssl;
    private final int port;
    private final int httpPort;
    private final int wsPort;
    private final ExecutorService pool = Executors.newCachedThreadPool(NewsServer.daemonThreads("standin-tls"));

    TlsFront(SSLContext ssl, int port, int httpPort, int wsPort) {
        this.ssl = ssl;
        this.port = port;
        this.httpPort = httpPort;
        this.wsPort = wsPort;
    }

    void start() throws IOException {
        final SSLServerSocket server = (SSLServerSocket) ssl.getServerSocketFactory().createServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress("127.0.0.1", port), 50);
        Thread accept = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    final Socket client = server.accept();
                    pool.execute(() -> serve(client));
                } catch (IOException e) {
                    // a failed accept ends only that connection
                }
            }
        }, "standin-tls-accept");
        accept.setDaemon(true);
        accept.start();
    }

    private void serve(Socket client) {
        Socket backend = null;
        try {
            InputStream in = new BufferedInputStream(client.getInputStream());
            byte[] head = readHead(in);
            if (head.length == 0) {
                return;
            }
            String text = new String(head, StandardCharsets.ISO_8859_1).toLowerCase(Locale.ROOT);
            boolean upgrade = text.contains("\nupgrade: websocket") || text.contains("\nupgrade:websocket");
            backend = new Socket("127.0.0.1", upgrade ? wsPort : httpPort);
            backend.setTcpNoDelay(true);
            OutputStream toBackend = backend.getOutputStream();
            toBackend.write(head);
            toBackend.flush();
            final Socket b = backend;
            pool.execute(() -> pump(in, toBackend, client, b));
            pump(backend.getInputStream(), client.getOutputStream(), client, backend);
        } catch (IOException e) {
            closeAll(client, backend);
        }
    }

    /** The request line and headers, up to and including the empty line. */
    private static byte[] readHead(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        int matched = 0;
        while (head.size() < MAX_HEAD) {
            int c = in.read();
            if (c < 0) {
                break;
            }
            head.write(c);
            matched = (c == '\r' && (matched == 0 || matched == 2)) || (c == '\n' && (matched == 1 || matched == 3))
                    ? matched + 1 : (c == '\r' ? 1 : 0);
            if (matched == 4) {
                break;
            }
        }
        return head.toByteArray();
    }

    private static void pump(InputStream from, OutputStream to, Socket a, Socket b) {
        byte[] buffer = new byte[16 * 1024];
        try {
            int n;
            while ((n = from.read(buffer)) >= 0) {
                to.write(buffer, 0, n);
                to.flush();
            }
        } catch (IOException e) {
            // either side went away
        } finally {
            closeAll(a, b);
        }
    }

    private static void closeAll(Closeable... sockets) {
        for (Closeable s : sockets) {
            if (s != null) {
                try {
                    s.close();
                } catch (IOException e) {
                    // already closed
                }
            }
        }
    }
}
