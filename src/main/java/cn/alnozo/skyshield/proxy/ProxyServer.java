/*
 * start() binds the socket, and it must run before getLocalUrl() reports the real port. One daemon
 * thread accepts connections, and each accepted socket is served on a daemon thread of its own.
 * That thread reads one request, answers it and closes the socket. The live set is shared by the
 * accept thread, the serving threads and stop(), so stop() can close the listener and every open
 * connection together.
 */
package cn.alnozo.skyshield.proxy;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.internal.http.HttpMethod;

/**
 * Local HTTP forwarder on 127.0.0.1: each request is sent on to targetUrl with the same method,
 * path, headers and body, and the upstream reply (or 502 when the upstream fails) comes back
 * with "Connection: close". Redirects are not followed.
 */
public class ProxyServer {
    /**
     * These are dropped in both directions: OkHttp sets Host from the target URL and frames the
     * body itself, and the reply's Content-Length is rewritten from the fully buffered body.
     */
    private static final List<String> HOP_BY_HOP = Arrays.asList("connection", "keep-alive", "proxy-authenticate",
            "proxy-authorization", "te", "trailer", "transfer-encoding", "upgrade", "host", "content-length");
    /**
     * One client is shared by all instances. NO_PROXY keeps forwarding off any system proxy, 3xx
     * replies go back to the caller as they are, and a failed connection is not resent. A connect
     * or read timeout becomes the 502 reply.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder().proxy(Proxy.NO_PROXY)
            .followRedirects(false).followSslRedirects(false).retryOnConnectionFailure(false)
            .connectTimeout(5, TimeUnit.SECONDS).readTimeout(10, TimeUnit.SECONDS).build();

    public final String targetUrl;
    /** The wanted port before start (0: any free one), the bound port after. */
    public int port;
    private ServerSocket server;
    /**
     * A concurrent set, because the accept thread, each serving thread and stop() add and remove
     * entries at the same time.
     */
    private final Set<Socket> live = ConcurrentHashMap.newKeySet();

    public ProxyServer(String targetUrl, int port) {
        this.targetUrl = targetUrl;
        this.port = port;
    }

    public void start() throws IOException {
        ServerSocket ss = new ServerSocket();
        // Lets a fixed port be bound again right after stop(), while old connections on it may
        // still be closing.
        ss.setReuseAddress(true);
        ss.bind(new InetSocketAddress("127.0.0.1", port));
        server = ss;
        // With port 0 this records the port the system picked, which getLocalUrl() then uses.
        port = ss.getLocalPort();
        daemon(() -> {
            // stop() closes ss, which makes accept() throw; the IOException branch then ends this
            // thread.
            while (!ss.isClosed()) {
                try {
                    Socket s = ss.accept();
                    live.add(s);
                    if (ss.isClosed()) {
                        // accepted as stop() closed the server socket: not served
                        close(s);
                        live.remove(s);
                        return;
                    }
                    daemon(() -> serve(s));
                } catch (IOException e) {
                    return;
                }
            }
        });
    }

    public void stop() {
        // Safe before start(): server is still null and live is empty.
        if (server != null) close(server);
        // Closing a socket makes the blocking read in its serve() throw, so that thread ends
        // through its finally block.
        for (Socket s : live) close(s);
        live.clear();
    }

    public String getLocalUrl() {
        return "http://127.0.0.1:" + port;
    }

    private void serve(Socket s) {
        try {
            InputStream in = new BufferedInputStream(s.getInputStream());
            // "GET /a?b=1 HTTP/1.1" splits into method, path with query, and version. A request
            // line without a path throws, and the connection is dropped.
            String[] requestLine = readLine(in).split(" ");
            Headers.Builder headers = new Headers.Builder();
            // Headers end at the first empty line. A line with no colon, or with nothing before
            // the colon, is skipped.
            for (String line; !(line = readLine(in)).isEmpty(); ) {
                int colon = line.indexOf(':');
                if (colon > 0) headers.add(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
            }
            Headers h = headers.build();
            byte[] body;
            if ("chunked".equalsIgnoreCase(h.get("Transfer-Encoding"))) {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                // Each chunk size is hex, and anything after ";" is ignored, so "1a;x=y" reads 26
                // bytes. The readLine in the update part eats the CRLF after each chunk's data,
                // and a zero size ends the loop.
                for (int n; (n = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) > 0; readLine(in)) {
                    buf.write(readFully(in, n));
                }
                // Skips trailer headers up to the blank line that ends the chunked body.
                while (!readLine(in).isEmpty()) { }
                body = buf.toByteArray();
            } else {
                // Without Content-Length or chunking the body is empty. A value that is not a
                // number throws, and the connection is dropped.
                body = readFully(in, h.get("Content-Length") != null ? Integer.parseInt(h.get("Content-Length")) : 0);
            }
            String target = targetUrl.trim();
            if (!target.contains("://")) target = "http://" + target;
            if (target.endsWith("/")) target = target.substring(0, target.length() - 1);
            Request.Builder rb = new Request.Builder().url(target + requestLine[1]);
            for (int i = 0; i < h.size(); i++) {
                if (!HOP_BY_HOP.contains(h.name(i).toLowerCase(Locale.US))) rb.addHeader(h.name(i), h.value(i));
            }
            String method = requestLine[0];
            String type = h.get("Content-Type");
            // A body is sent only when the method allows one and either bytes arrived or the
            // method needs one. POST with no bytes gets an empty body; GET never gets one; DELETE
            // with no bytes gets none.
            rb.method(method, HttpMethod.permitsRequestBody(method) && (body.length > 0 || HttpMethod.requiresRequestBody(method))
                    ? RequestBody.create(type != null ? MediaType.parse(type) : null, body) : null);
            byte[] reply;
            StringBuilder head = new StringBuilder();
            try (Response r = client.newCall(rb.build()).execute()) {
                // The whole reply body is buffered, so its length is known before the head is
                // written, and the response is closed when the try block ends.
                reply = r.body() != null ? r.body().bytes() : new byte[0];
                head.append("HTTP/1.1 ").append(r.code()).append(' ').append(r.message()).append("\r\n");
                for (int i = 0; i < r.headers().size(); i++) {
                    if (!HOP_BY_HOP.contains(r.headers().name(i).toLowerCase(Locale.US))) {
                        head.append(r.headers().name(i)).append(": ").append(r.headers().value(i)).append("\r\n");
                    }
                }
            } catch (IOException e) {
                // An upstream failure such as a refused connection or a timeout discards any
                // partly built head and answers 502 with the exception text.
                reply = ("Bad gateway: " + e).getBytes(StandardCharsets.UTF_8);
                head.setLength(0);
                head.append("HTTP/1.1 502 Bad Gateway\r\nContent-Type: text/plain\r\n");
            }
            // Connection: close matches reading only one request per socket.
            head.append("Content-Length: ").append(reply.length).append("\r\nConnection: close\r\n\r\n");
            OutputStream out = s.getOutputStream();
            out.write(head.toString().getBytes(StandardCharsets.ISO_8859_1));
            out.write(reply);
            out.flush();
        } catch (Exception ignored) {
            // malformed request or closed socket: the connection is dropped
        } finally {
            close(s);
            live.remove(s);
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // Reads byte by byte up to LF and drops CR. Running out of input before LF throws, so a
        // truncated request is dropped.
        for (int c; (c = in.read()) != '\n'; ) {
            if (c == -1) throw new IOException("connection closed");
            if (c != '\r') buf.write(c);
        }
        // ISO-8859-1 maps each byte to one char, so header bytes pass through unchanged.
        return buf.toString("ISO-8859-1");
    }

    private static byte[] readFully(InputStream in, int n) throws IOException {
        byte[] b = new byte[n];
        // read may return fewer bytes than asked, so the loop continues until n bytes arrive or
        // the stream ends.
        for (int off = 0, r; off < n; off += r) {
            if ((r = in.read(b, off, n - off)) == -1) throw new IOException("connection closed");
        }
        return b;
    }

    private static void close(Closeable c) {
        try {
            c.close();
        } catch (IOException ignored) {
        }
    }

    /**
     * Daemon threads do not keep the process alive after other threads finish.
     */
    private static void daemon(Runnable r) {
        Thread t = new Thread(r, "ProxyServer");
        t.setDaemon(true);
        t.start();
    }
}
