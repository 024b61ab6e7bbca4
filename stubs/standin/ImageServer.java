/*
 * Stand-in image server (the app's image and media hosts), in-process on 127.0.0.1 with an ephemeral
 * port. Plain images are served under /img/<name>; media images under /media/<name>, stored
 * AES-encrypted with ImgLoader.AES_KEY as the Dpt loader expects. Unknown names answer 404.
 */
package standin;

import com.albetix.phone.glide.ImgLoader;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

public final class ImageServer {
    private final HttpServer server;
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Map<String, Integer> requests = new ConcurrentHashMap<>();

    private ImageServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            requests.merge(path, 1, Integer::sum);
            byte[] body = files.get(path);
            int code = body == null ? 404 : 200;
            if (body == null) body = "not found".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", code == 200 && path.startsWith("/img/") ? "image/png" : "application/octet-stream");
            exchange.sendResponseHeaders(code, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    public static ImageServer start() {
        try {
            return new ImageServer();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void stop() {
        server.stop(0);
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** Stores a generated PNG (w x h, colours drawn from the name) under /img/name; returns its url. */
    public String image(String name, int w, int h) {
        files.put("/img/" + name, png(name, w, h));
        return url("/img/" + name);
    }

    /** Stores the AES-encrypted form of a generated PNG under /media/name; returns its url. */
    public String mediaImage(String name, int w, int h) {
        files.put("/media/" + name, encrypt(png(name, w, h)));
        return url("/media/" + name);
    }

    /** How many requests reached the path (e.g. "/media/cover.png"). */
    public int requests(String path) {
        return requests.getOrDefault(path, 0);
    }

    private static byte[] png(String name, int w, int h) {
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Random random = new Random(name.hashCode());
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                image.setRGB(x, y, random.nextInt(0x1000000));
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private static byte[] encrypt(byte[] plain) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(ImgLoader.AES_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            return cipher.doFinal(plain);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
