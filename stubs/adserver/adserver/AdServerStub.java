/*
 * Stand-in for the SDK's ad server, for tests and the example only: the real ad service is not
 * rebuilt. A small HTTP server on 127.0.0.1 that serves the config, the self-ad list, images, the
 * page template and the geo answer from stubs/adserver/data, and keeps every event the SDK posts.
 * "{{base}}" in a served JSON file becomes this server's own address.
 */
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class AdServerStub {
    private static final File DATA = new File("stubs/adserver/data");
    private static AdServerStub running;

    private final HttpServer server;
    /** Bodies of the events the SDK posted, in arrival order. */
    public final List<String> events = new CopyOnWriteArrayList<>();

    private AdServerStub() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The one running stand-in, started on first use on a free port. */
    public static synchronized AdServerStub get() throws IOException {
        if (running == null) {
            running = new AdServerStub();
        }
        return running;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getQuery();
        byte[] body = null;
        if ("POST".equals(exchange.getRequestMethod()) && path.equals("/event")) {
            events.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            body = "{}".getBytes(StandardCharsets.UTF_8);
        } else if (path.equals("/config") && query != null && query.startsWith("pkg=")) {
            body = json(new File(DATA, "config/" + new File(query.substring(4)).getName() + ".json"));
        } else if (path.equals("/selfads")) {
            body = json(new File(DATA, "selfads.json"));
        } else if (path.equals("/geo")) {
            body = json(new File(DATA, "geo.json"));
        } else if (path.startsWith("/img/")) {
            File file = new File(DATA, "img/" + new File(path).getName());
            body = file.isFile() ? Files.readAllBytes(file.toPath()) : null;
        } else if (path.equals("/template.zip")) {
            body = zip(new File(DATA, "template"));
        }
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        if (body != null) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    private byte[] json(File file) throws IOException {
        if (!file.isFile()) {
            return null;
        }
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)
                .replace("{{base}}", url()).getBytes(StandardCharsets.UTF_8);
    }

    private static byte[] zip(File dir) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (File file : dir.listFiles()) {
                zip.putNextEntry(new ZipEntry(file.getName()));
                zip.write(Files.readAllBytes(file.toPath()));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }
}
