// Stand-in for the servers the app talks to, none of which can be had here (see README):
//  - the licence server (action TBSJ at a fixed address): always refuses;
//  - the project's app server (UrlConfig.getCustomerApiUrl() + path): a small working server that
//    keeps its rows in memory, seeded from seed.json beside this file;
//  - the update server (ApiClient.checkAppVersion): answers from the same data;
//  - pictures: the files that the data names (pictures/ beside this file) and what the app uploads.
// The fixed addresses reach it through the JVM's proxy settings (http.proxyHost/http.proxyPort).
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
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.Function;

public class StandInServer {
    static final int PAGE_SIZE = 10;
    static final File HOME = new File(System.getProperty("standin.home", "stubs/standin"));

    JsonObject data;
    /** The number in the last key that CommunityRoutes made. */
    int lastKey;
    final Map<String, byte[]> uploads = new HashMap<>();
    final Map<String, Function<JsonObject, Object>> routes = new HashMap<>();
    HttpServer server;

    public StandInServer() throws IOException {
        reset();
        routes.put("/Notice", this::notices);
        PropertyRoutes.register(this);
        OwnerRoutes.register(this);
        ShopRoutes.register(this);
        AccountRoutes.register(this);
        CommunityRoutes.register(this);
    }

    /** Forgets what was stored and uploaded: the data is the seed again. */
    public synchronized void reset() throws IOException {
        try (Reader reader = Files.newBufferedReader(new File(HOME, "seed.json").toPath(), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        uploads.clear();
        lastKey = 1000;
    }

    /** Starts on 127.0.0.1 at the given port (0: a free one) and returns the port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public static void main(String[] args) throws IOException {
        int port = new StandInServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("stand-in server on http://127.0.0.1:" + port);
    }

    synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = readAll(exchange.getRequestBody());
        try {
            if (path.equals("/Ajax/InterFace.ashx")) {
                JsonObject refusal = new JsonObject();
                refusal.addProperty("Result", false);
                refusal.addProperty("Message", "该项目未授权");
                refusal.addProperty("Content", "[]");
                refusal.addProperty("Code", 0);
                send(exchange, 200, "application/json", refusal.toString());
            } else if (path.equals("/api/api/appversion")) {
                JsonObject request = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
                for (JsonElement version : data.getAsJsonArray("appversion")) {
                    JsonObject row = version.getAsJsonObject();
                    if (row.get("Name").getAsString().equals(request.get("Name").getAsString())) {
                        reply(exchange, "200", row);
                        return;
                    }
                }
                reply(exchange, "200", "");
            } else if (path.startsWith("/api/Customer/") && routes.containsKey(path.substring(13))) {
                JsonObject request = parse(exchange.getRequestHeaders().getFirst("Content-Type"), body);
                Object result = routes.get(path.substring(13)).apply(request);
                if (result instanceof Failure) {
                    reply(exchange, ((Failure) result).code, ((Failure) result).message);
                } else {
                    reply(exchange, "200", result);
                }
            } else if (path.equals("/InformationRelease/notice")) {
                String id = exchange.getRequestURI().getQuery().replaceFirst("^id=", "");
                JsonObject notice = find(data.getAsJsonArray("notices"), "GG_ZJ", id);
                if (notice == null) {
                    send(exchange, 404, "text/plain", "no such notice");
                } else {
                    send(exchange, 200, "text/html; charset=utf-8", "<html><body><h1>" + notice.get("GG_bt").getAsString()
                            + "</h1><p>" + notice.get("GG_LR").getAsString() + "</p></body></html>");
                }
            } else if (uploads.containsKey(path)) {
                send(exchange, 200, "image/jpeg", uploads.get(path));
            } else if (new File(HOME, "pictures/" + new File(path).getName()).isFile()) {
                send(exchange, 200, "image/png", Files.readAllBytes(new File(HOME, "pictures/" + new File(path).getName()).toPath()));
            } else {
                send(exchange, 404, "text/plain", "not found: " + path);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply(exchange, "500", e.toString());
        }
    }

    /**
     * The request's fields: a JSON object as it is (a JSON array under "items"), a form's fields
     * (those holding JSON parsed), and a multipart form's files stored as uploads, their paths under "files".
     */
    JsonObject parse(String type, byte[] body) {
        String text = new String(body, StandardCharsets.UTF_8).trim();
        JsonObject request = new JsonObject();
        if (type != null && type.startsWith("multipart/form-data")) {
            String boundary = "--" + type.replaceFirst(".*boundary=", "").replace("\"", "");
            String raw = new String(body, StandardCharsets.ISO_8859_1);
            JsonArray files = new JsonArray();
            for (String part : raw.split(java.util.regex.Pattern.quote(boundary))) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) {
                    continue;
                }
                String head = part.substring(0, split);
                String content = part.substring(split + 4, part.length() - 2);
                String name = head.replaceFirst("(?s).*name=\"([^\"]*)\".*", "$1");
                if (head.contains("filename=")) {
                    String file = "/Upload/" + (uploads.size() + 1) + "_" + head.replaceFirst("(?s).*filename=\"([^\"]*)\".*", "$1");
                    uploads.put(file, content.getBytes(StandardCharsets.ISO_8859_1));
                    files.add(file);
                } else {
                    add(request, name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                }
            }
            request.add("files", files);
        } else if (text.startsWith("{")) {
            request = JsonParser.parseString(text).getAsJsonObject();
        } else if (text.startsWith("[")) {
            request.add("items", JsonParser.parseString(text));
        } else if (!text.isEmpty()) {
            for (String pair : text.split("&")) {
                String[] kv = pair.split("=", 2);
                try {
                    add(request, java.net.URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? java.net.URLDecoder.decode(kv[1], "UTF-8") : "");
                } catch (java.io.UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return request;
    }

    static void add(JsonObject request, String name, String value) {
        String trimmed = value.trim();
        if (trimmed.startsWith("{") || trimmed.startsWith("[")) {
            request.add(name, JsonParser.parseString(trimmed));
        } else {
            request.addProperty(name, value);
        }
    }

    /** The rows of a table of the data, made when it is first written. */
    public synchronized JsonArray table(String name) {
        if (!data.has(name)) {
            data.add(name, new JsonArray());
        }
        return data.getAsJsonArray(name);
    }

    /** Page number page (from 0) of the rows, PAGE_SIZE to a page. */
    static JsonArray page(java.util.List<JsonObject> rows, int page) {
        JsonArray result = new JsonArray();
        for (int i = page * PAGE_SIZE; i < rows.size() && i < (page + 1) * PAGE_SIZE; i++) {
            result.add(rows.get(i));
        }
        return result;
    }

    /** Notices of the project XMBS, newest first, PAGE_SIZE to a page; Page counts from 0. */
    Object notices(JsonObject request) {
        java.util.List<JsonObject> found = new java.util.ArrayList<>();
        for (JsonObject notice : rows(this, "notices")) {
            if (notice.get("XMBS").getAsInt() == request.get("XMBS").getAsInt()) {
                found.add(notice);
            }
        }
        found.sort((a, b) -> text(b, "GG_CJSJ").compareTo(text(a, "GG_CJSJ")));
        return page(found, request.get("Page").getAsInt());
    }

    static class Failure {
        final String code;
        final String message;

        Failure(String code, String message) {
            this.code = code;
            this.message = message;
        }
    }

    /** What the app server answers a JSON request on path, as the app sends it (tests begin from these). */
    public synchronized String post(String path, String json) {
        return new Gson().toJson(routes.get(path).apply(JsonParser.parseString(json).getAsJsonObject()));
    }

    /** The seeded or stored row of a table whose key holds the value (tests begin from these). */
    public synchronized JsonObject row(String table, String key, String value) {
        return find(data.getAsJsonArray(table), key, value);
    }

    /** A field of a row or request as text; "" where it is missing or null. */
    static String text(JsonObject row, String name) {
        JsonElement value = row.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    /** A field as a whole number; 0 where it is empty. */
    static int number(JsonObject row, String name) {
        String value = text(row, name);
        return value.isEmpty() ? 0 : (int) Double.parseDouble(value);
    }

    /** A field as an amount; 0 where it is empty. */
    static double amount(JsonObject row, String name) {
        String value = text(row, name);
        return value.isEmpty() ? 0 : Double.parseDouble(value);
    }

    /** The rows of a table. */
    static java.util.List<JsonObject> rows(StandInServer server, String table) {
        java.util.List<JsonObject> rows = new java.util.ArrayList<>();
        for (JsonElement element : server.table(table)) {
            rows.add(element.getAsJsonObject());
        }
        return rows;
    }

    static JsonObject find(JsonArray rows, String key, String value) {
        for (JsonElement row : rows) {
            if (value.equals(row.getAsJsonObject().get(key).getAsString())) {
                return row.getAsJsonObject();
            }
        }
        return null;
    }

    static void reply(HttpExchange exchange, String code, Object content) throws IOException {
        JsonObject reply = new JsonObject();
        reply.addProperty("Code", code);
        reply.add("Content", new Gson().toJsonTree(content));
        send(exchange, 200, "application/json; charset=utf-8", reply.toString());
    }

    static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
        send(exchange, status, type, text.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
