/*
 * Stand-in for the web sites the app reads (servers that can't be had here): a loopback HTTP
 * server that serves the page files under stubs/sites/pages/<host>/<path>/index.html, and an
 * AndroidAsync middleware that sends every request of Ion's default client to it, whatever its
 * scheme or host, so that the app's own urls stay as they are. The path and the Host header
 * arrive as sent; a missing page answers 404.
 */
package sites;

import android.content.Context;
import android.os.Looper;

import com.koushikdutta.async.future.Cancellable;
import com.koushikdutta.async.http.AsyncHttpClient;
import com.koushikdutta.async.http.SimpleMiddleware;
import com.koushikdutta.ion.Ion;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

public final class SiteServer extends SimpleMiddleware implements Closeable {
    public static final Path PAGES = Paths.get("stubs", "sites", "pages");

    private final HttpServer server;
    private final AsyncHttpClient client;

    private SiteServer(Context context) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::serve);
        server.start();
        client = Ion.getDefault(context).getHttpClient();
        client.insertMiddleware(this);
    }

    /**
     * Starts the server and routes Ion to it until close.
     */
    public static SiteServer start(Context context) throws IOException {
        return new SiteServer(context);
    }

    /**
     * Ion hands its results to the main looper: runs it until done holds, for at most 10 s.
     */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // about 10 s: 500 waits of 20 ms
        for (int waits = 0; !done.getAsBoolean(); waits++) {
            if (waits == 500) throw new AssertionError("timed out waiting for the page");
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "");
        Path page = PAGES.resolve(host + exchange.getRequestURI().getPath()).normalize().resolve("index.html");
        boolean found = page.startsWith(PAGES) && Files.isRegularFile(page);
        byte[] body = found ? Files.readAllBytes(page) : "Not found".getBytes();
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.getResponseHeaders().set("Connection", "close");
        exchange.sendResponseHeaders(found ? 200 : 404, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    @Override
    public Cancellable getSocket(GetSocketData data) {
        return client.getServer().connectSocket(server.getAddress(), data.connectCallback);
    }

    @Override
    public void close() {
        client.getMiddleware().remove(this);
        server.stop(0);
    }
}
