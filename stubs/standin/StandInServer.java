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

    final JsonObject data;
    final Map<String, byte[]> uploads = new HashMap<>();
    final Map<String, Function<JsonObject, Object>> routes = new HashMap<>();
    HttpServer server;

    public StandInServer() throws IOException {
        try (Reader reader = Files.newBufferedReader(new File(HOME, "seed.json").toPath(), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        routes.put("/Notice", this::notices);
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
                String text = new String(body, StandardCharsets.UTF_8).trim();
                JsonObject request = text.startsWith("{") ? JsonParser.parseString(text).getAsJsonObject() : new JsonObject();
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

    /** Notices of the project XMBS, newest first, PAGE_SIZE to a page; Page counts from 0. */
    Object notices(JsonObject request) {
        JsonArray page = new JsonArray();
        int skip = request.get("Page").getAsInt() * PAGE_SIZE;
        for (JsonElement element : data.getAsJsonArray("notices")) {
            JsonObject notice = element.getAsJsonObject();
            if (notice.get("XMBS").getAsInt() == request.get("XMBS").getAsInt() && skip-- <= 0 && page.size() < PAGE_SIZE) {
                page.add(notice);
            }
        }
        return page;
    }

    static class Failure {
        final String code;
        final String message;

        Failure(String code, String message) {
            this.code = code;
            this.message = message;
        }
    }

    /** The seeded or stored row of a table whose key holds the value (tests begin from these). */
    public synchronized JsonObject row(String table, String key, String value) {
        return find(data.getAsJsonArray(table), key, value);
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
