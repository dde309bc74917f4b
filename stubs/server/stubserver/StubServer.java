// Stand-in for the app's backend: an HTTPS (TLS 1.2) server on 127.0.0.1 that answers the app's
// form POSTs under /OTS/apis/, serves its web pages under /OTS/, and takes uploads at /upload.
// Usage: StubServer <port> <keystore.p12> <data.json>; prints "PORT <n>" once it listens, then serves
// until killed or until its stdin closes.
package stubserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsParameters;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;

public final class StubServer {
    private static Store store;
    private static Path uploads;
    private static int port;
    private static final AtomicInteger uploadCount = new AtomicInteger();

    public static void main(String[] args) throws Exception {
        char[] password = "changeit".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(args[1])) {
            keys.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        SSLContext ssl = SSLContext.getInstance("TLSv1.2");
        ssl.init(kmf.getKeyManagers(), null, null);

        store = new Store(Path.of(args[2]));
        uploads = Files.createTempDirectory("stub-server-uploads");
        uploads.toFile().deleteOnExit();

        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), Integer.parseInt(args[0])), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl) {
            @Override
            public void configure(HttpsParameters params) {
                SSLParameters p = ssl.getDefaultSSLParameters();
                p.setProtocols(new String[]{"TLSv1.2"});
                params.setSSLParameters(p);
            }
        });
        server.createContext("/", StubServer::handle);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
        port = server.getAddress().getPort();
        System.out.println("PORT " + port);
        System.out.flush();

        while (System.in.read() != -1) {
            // serve until stdin closes
        }
        System.exit(0);
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            byte[] body = ex.getRequestBody().readAllBytes();
            if (path.startsWith("/OTS/apis/")) {
                JsonObject reply = store.call(path.substring("/OTS/apis/".length()), form(new String(body, StandardCharsets.UTF_8)));
                send(ex, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/upload") && method.equals("POST")) {
                send(ex, 200, "application/json; charset=utf-8", upload(ex, body).toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/uploads/") && method.equals("GET")) {
                Path file = uploads.resolve(path.substring("/uploads/".length())).normalize();
                if (!file.getParent().equals(uploads) || !Files.isRegularFile(file)) {
                    send(ex, 404, "text/plain; charset=utf-8", "Not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, contentType(file.getFileName().toString()), Files.readAllBytes(file));
                }
            } else {
                Map<String, String> query = query(ex.getRequestURI().getQuery());
                if (method.equals("POST")) query.putAll(form(new String(body, StandardCharsets.UTF_8)));
                String html = Pages.page(store, path, query, method.equals("POST"));
                if (html == null) {
                    send(ex, 404, "text/plain; charset=utf-8", "Not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
                }
            }
        } catch (RuntimeException e) {
            send(ex, 200, "application/json; charset=utf-8", Store.fail("Server error: " + e).toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    /** application/x-www-form-urlencoded body, as Retrofit sends it. */
    static Map<String, String> form(String body) {
        Map<String, String> f = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            f.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return f;
    }

    /** Page query strings: the app builds them without encoding; getQuery() has undone any %XX, '+' stays. */
    private static Map<String, String> query(String q) {
        Map<String, String> f = new LinkedHashMap<>();
        if (q == null) return f;
        for (String pair : q.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) f.put(pair.substring(0, eq), pair.substring(eq + 1));
        }
        return f;
    }

    /** Multipart upload: stores the part named "file" and answers the URL it is served at. */
    private static JsonObject upload(HttpExchange ex, byte[] body) throws IOException {
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        int b = type.indexOf("boundary=");
        if (b < 0) return Store.fail("Expected a multipart upload");
        byte[] boundary = ("--" + type.substring(b + 9).replace("\"", "").split(";")[0].trim()).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, boundary, 0);
        while (at >= 0) {
            int headStart = at + boundary.length + 2;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headStart);
            int next = indexOf(body, boundary, headStart);
            if (headEnd < 0 || next < 0) break;
            String head = new String(body, headStart, headEnd - headStart, StandardCharsets.UTF_8);
            if (head.toLowerCase(Locale.ROOT).contains("name=\"file\"")) {
                if (next - 2 <= headEnd + 4) return Store.fail("Empty file");
                int fn = head.indexOf("filename=\"");
                String name = fn < 0 ? "file" : head.substring(fn + 10, head.indexOf('"', fn + 10));
                name = name.replaceAll("[^A-Za-z0-9._-]", "_");
                if (name.isEmpty() || name.startsWith(".")) name = "file" + name;
                Path file = uploads.resolve(uploadCount.incrementAndGet() + "-" + name);
                Files.write(file, java.util.Arrays.copyOfRange(body, headEnd + 4, next - 2));
                file.toFile().deleteOnExit();
                String host = ex.getRequestHeaders().getFirst("Host");
                JsonObject r = new JsonObject();
                r.addProperty("status", true);
                r.addProperty("message", "File uploaded");
                r.addProperty("url", "https://" + (host == null ? "localhost:" + port : host) + "/uploads/" + file.getFileName());
                return r;
            }
            at = next;
        }
        return Store.fail("No part named file");
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static String contentType(String name) {
        String n = name.toLowerCase(Locale.ROOT);
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".gif")) return "image/gif";
        if (n.endsWith(".webp")) return "image/webp";
        if (n.endsWith(".pdf")) return "application/pdf";
        return "application/octet-stream";
    }
}
