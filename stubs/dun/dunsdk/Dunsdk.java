// Plain stand-in for the shield tunnel SDK (a native library that no registry serves). The key names local
// targets as "name=host:port" entries separated by ";" or white space, e.g. "webapi=127.0.0.1:8080;socket=127.0.0.1:9090".
// asyncStart opens one local TCP forwarding port per target, and getPorts answers them as JSON {"name":"port"}.
package dun.dunsdk;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public abstract class Dunsdk {
    /** Receives the start result once, on the SDK's thread: "" when started, else the error. */
    public interface StartCallback {
        void callback(String msg);
    }

    public interface LoggerWriter {
        void write(String info);
    }

    private static final Map<String, String> targets = new LinkedHashMap<>();
    private static final Map<String, ServerSocket> listeners = new LinkedHashMap<>();
    private static final Set<Socket> sockets = ConcurrentHashMap.newKeySet();
    private static volatile LoggerWriter logger;

    public static String version() {
        return "1.0-standin";
    }

    public static String platform() {
        return System.getProperty("os.name") + "/" + System.getProperty("os.arch");
    }

    /** The stand-in keeps no files. */
    public static void setStorageDir(String dir) {
    }

    public static void setInfoJSON(String json) {
        log("info " + json);
    }

    public static void setLoggerWriter(LoggerWriter writer) {
        logger = writer;
    }

    /** Answers "" when the key names at least one target and every entry is well formed, else the error. */
    public static synchronized String setKey(String key) {
        Map<String, String> parsed = new LinkedHashMap<>();
        for (String entry : (key == null ? "" : key.trim()).split("[;\\s]+")) {
            if (entry.isEmpty()) continue;
            String[] kv = entry.split("=", 2);
            if (kv.length != 2 || kv[0].isEmpty() || !kv[1].matches("[^:/]+:\\d{1,5}")) return "bad key entry: " + entry;
            parsed.put(kv[0], kv[1]);
        }
        if (parsed.isEmpty()) return "empty key";
        targets.clear();
        targets.putAll(parsed);
        return "";
    }

    public static void asyncStart(StartCallback callback) {
        daemon(() -> callback.callback(start()));
    }

    private static synchronized String start() {
        if (targets.isEmpty()) return "no key set";
        try {
            for (Map.Entry<String, String> t : targets.entrySet()) {
                ServerSocket ss = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
                listeners.put(t.getKey(), ss);
                String[] hp = t.getValue().split(":");
                daemon(() -> accept(ss, hp[0], Integer.parseInt(hp[1])));
                log(t.getKey() + " -> " + t.getValue() + " on port " + ss.getLocalPort());
            }
            return "";
        } catch (IOException e) {
            stop();
            return e.toString();
        }
    }

    private static void accept(ServerSocket ss, String host, int port) {
        while (!ss.isClosed()) {
            try {
                Socket client = ss.accept();
                sockets.add(client);
                daemon(() -> {
                    try (Socket upstream = new Socket(host, port)) {
                        sockets.add(upstream);
                        daemon(() -> pipe(client, upstream));
                        pipe(upstream, client);
                        sockets.remove(upstream);
                    } catch (IOException e) {
                        log("connect " + host + ":" + port + " failed: " + e);
                    } finally {
                        close(client);
                        sockets.remove(client);
                    }
                });
            } catch (IOException e) {
                return;
            }
        }
    }

    private static void pipe(Socket from, Socket to) {
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
                out.flush();
            }
            to.shutdownOutput();
        } catch (IOException ignored) {
            close(to);
        }
    }

    /** Safe when not running. */
    public static synchronized void stop() {
        for (ServerSocket ss : listeners.values()) close(ss);
        listeners.clear();
        for (Socket s : sockets) close(s);
        sockets.clear();
    }

    public static synchronized String getPorts() {
        JSONObject json = new JSONObject();
        try {
            for (Map.Entry<String, ServerSocket> e : listeners.entrySet()) {
                json.put(e.getKey(), String.valueOf(e.getValue().getLocalPort()));
            }
        } catch (Exception ignored) {
        }
        return json.toString();
    }

    private static void log(String info) {
        LoggerWriter w = logger;
        if (w != null) w.write(info);
    }

    private static void close(java.io.Closeable c) {
        try {
            c.close();
        } catch (IOException ignored) {
        }
    }

    private static void daemon(Runnable r) {
        Thread t = new Thread(r, "dunsdk");
        t.setDaemon(true);
        t.start();
    }
}
