// Stand-in for the SDK's content sources (the buckets and URL prefixes that serve an app's content files):
// an in-memory HTTP server on 127.0.0.1 that answers GET /<appId>/<file> with the text a test or run put
// there, e.g. the host list "adnew" (one line URL per line) or a shield key file, and 404 otherwise.
package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ContentSourceServer {
    private final Map<String, String> files = new ConcurrentHashMap<>();
    private final HttpServer server;
    private final ExecutorService pool = Executors.newCachedThreadPool();

    public ContentSourceServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            String text = files.get(ex.getRequestURI().getPath().substring(1));
            byte[] body = (text != null ? text : "404: not found").getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(text != null ? 200 : 404, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        });
        server.setExecutor(pool);
        server.start();
    }

    /** The URL prefix to hand to SkyShield.setUrlSources, e.g. "http://127.0.0.1:41234/". */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Serves text at /path (path without the leading "/", e.g. "app1/adnew"); null removes it. */
    public void put(String path, String text) {
        if (text == null) files.remove(path);
        else files.put(path, text);
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }
}
