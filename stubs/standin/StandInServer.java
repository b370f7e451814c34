// Part of the stand-in server for the app's cloud API, ad network and venue server, which can't be had here.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's servers, which can't be had here: the cloud API (DalsavexService, under
 * /API/REST/api), the ad network (AdNetService, at the root) and the venue's local-content server
 * (under /API). A small HTTP server on 127.0.0.1 keeping an in-memory store seeded from
 * stubs/standin/seed.json. Each endpoint reads the form fields it is sent and answers
 * {code, message, data}, 1001 meaning success. Endpoints are registered per area by the *Api
 * classes beside this one.
 */
public class StandInServer {
    /** Where DalsavexService's endpoints live, after the base URL's host. */
    public static final String API = "/API/REST/api";
    /** Where the venue's local server answers. */
    public static final String LOCAL = "/API";
    /** The seed and the files served under /files/. */
    public static final String FOLDER = System.getProperty("bkb.standin", "stubs/standin");

    /** One endpoint: the request's fields in, the reply (a JsonObject, or a String sent as is) out. */
    public interface Endpoint {
        Object handle(Request request);
    }

    /** A request's form fields (url-encoded or multipart) and query, and its uploaded files. */
    public static class Request {
        public final Map<String, String> fields = new HashMap<>();
        public final Map<String, byte[]> files = new HashMap<>();

        public String get(String name) {
            String value = fields.get(name);
            return value == null ? "" : value;
        }
    }

    private final HttpServer server;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final Map<String, byte[]> content = new HashMap<>();
    public final JsonObject store;

    public StandInServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        // "${server}" in the seed stands for this server's own URL (pictures, pages, videos).
        String seed = new String(Files.readAllBytes(new File(FOLDER, "seed.json").toPath()), StandardCharsets.UTF_8);
        store = new JsonParser().parse(seed.replace("${server}", url())).getAsJsonObject();
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", this::serve);
        StartApi.register(this);
        SignupApi.register(this);
        CouponApi.register(this);
        InboxApi.register(this);
        ProfileApi.register(this);
        BusinessApi.register(this);
        SearchApi.register(this);
        WifiApi.register(this);
        LocalApi.register(this);
        ProjectApi.register(this);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The base URL the app's setting points at, e.g. http://127.0.0.1:port */
    public String url() {
        return "http://127.0.0.1:" + port();
    }

    /** Serves path (with an "?action=x" query where the app's URL has one) by the endpoint. */
    public void on(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    /** Serves a file's bytes at path, as a web page or a picture the app loads. */
    public void put(String path, byte[] bytes) {
        content.put(path, bytes);
    }

    /** The seed's table of that name, made empty when the seed has none. */
    public synchronized JsonArray table(String name) {
        if (!store.has(name))
            store.add(name, new JsonArray());
        return store.getAsJsonArray(name);
    }

    /** The first row of the table whose field equals value, or null. */
    public synchronized JsonObject find(String table, String field, String value) {
        for (JsonElement row : table(table))
            if (value.equals(text(row.getAsJsonObject(), field)))
                return row.getAsJsonObject();
        return null;
    }

    /** The rows of the table whose field equals value. */
    public synchronized JsonArray rows(String table, String field, String value) {
        JsonArray rows = new JsonArray();
        for (JsonElement row : table(table))
            if (value.equals(text(row.getAsJsonObject(), field)))
                rows.add(row);
        return rows;
    }

    /** A time as the app's servers write it. */
    public static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(millis));
    }

    public static String now() {
        return time(System.currentTimeMillis());
    }

    public static String text(JsonObject row, String field) {
        JsonElement value = row.get(field);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    public static JsonObject reply(int code, String message, JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("message", message);
        if (data != null)
            reply.add("data", data);
        return reply;
    }

    public static JsonObject ok(JsonElement data) {
        return reply(1001, "SUCCESS", data);
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().trim();
            Request request = new Request();
            String query = exchange.getRequestURI().getRawQuery();
            if (query != null)
                parseForm(query, request);
            byte[] body = readAll(exchange.getRequestBody());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/"))
                parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), request);
            else if (body.length > 0)
                parseForm(new String(body, StandardCharsets.UTF_8), request);
            String action = request.fields.get("action");
            Endpoint endpoint = endpoints.get(action == null ? path : path + "?action=" + action);
            Object result = endpoint != null ? endpoint.handle(request) : null;
            byte[] out;
            String outType = "application/json; charset=utf-8";
            if (result instanceof JsonElement)
                out = new Gson().toJson((JsonElement) result).getBytes(StandardCharsets.UTF_8);
            else if (result != null)
                out = result.toString().getBytes(StandardCharsets.UTF_8);
            else if (content.containsKey(path) || path.startsWith("/files/") && new File(FOLDER, path).isFile()) {
                out = content.containsKey(path) ? content.get(path) : Files.readAllBytes(new File(FOLDER, path).toPath());
                outType = path.endsWith(".html") ? "text/html; charset=utf-8" : "application/octet-stream";
            } else {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            exchange.getResponseHeaders().set("Content-Type", outType);
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            exchange.sendResponseHeaders(500, -1);
        } finally {
            exchange.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; )
            out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static void parseForm(String form, Request request) throws IOException {
        for (String pair : form.split("&")) {
            if (pair.isEmpty())
                continue;
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            request.fields.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Request request) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0)
                continue;
            String headers = part.substring(0, headerEnd);
            String value = part.substring(headerEnd + 4, Math.max(headerEnd + 4, part.length() - 2));
            int nameAt = headers.indexOf("name=\"");
            if (nameAt < 0)
                continue;
            String name = headers.substring(nameAt + 6, headers.indexOf('"', nameAt + 6));
            byte[] bytes = value.getBytes(StandardCharsets.ISO_8859_1);
            if (headers.contains("filename=\""))
                request.files.put(name, bytes);
            else
                request.fields.put(name, new String(bytes, StandardCharsets.UTF_8));
        }
    }
}
