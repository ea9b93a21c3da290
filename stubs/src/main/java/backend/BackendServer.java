/*
 * Stand-in for the game platform's back end (sign-in, accounts, billing, push, account pages).
 * Not the real service: a small JDK HttpServer on 127.0.0.1 that answers the requests the app
 * (001_com) and the SDK (002_galneza) send, in the shapes their code reads. It keeps in memory
 * what it is sent and answers from that. Each area registers its paths in its own *Routes class.
 *
 * Start: java -cp stubs/target/classes:<gson> backend.BackendServer [port]   (default 18080)
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class BackendServer {
    public static final int DEFAULT_PORT = 18080;
    private static final Gson GSON = new Gson();

    /** One request as the routes see it: query and form fields together in {@code params}. */
    public static final class Request {
        public final Map<String, String> params;

        Request(Map<String, String> params) {
            this.params = params;
        }

        public String param(String name) {
            return params.get(name);
        }
    }

    /** Answers one path; the returned text is the response body (JSON unless the route says otherwise). */
    public interface Route {
        String handle(Request request) throws Exception;
    }

    /** The accounts the back end knows, by user name: shared by the SDK's sign-in and the app's pages. */
    public final Map<String, Map<String, String>> accounts = new ConcurrentHashMap<>();

    /** The orders the back end created, each a field map: the recharge routes add them, the record routes read them. */
    public final List<Map<String, String>> orders = new CopyOnWriteArrayList<>();

    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    private final HttpServer server;

    public BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::dispatch);
        PushRoutes.register(this);
        InfoRoutes.register(this);
        RechargeRoutes.register(this);
        RecordRoutes.register(this);
        AccountRoutes.register(this);
        PayRoutes.register(this);
    }

    public void route(String path, Route route) {
        routes.put(path, route);
    }

    public BackendServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The address clients use: http://127.0.0.1:port/ */
    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** The answer both parts read: {"code":..,"msg":..,"data":..}; no "data" when it is null. */
    static String reply(int code, String msg, Object data) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", code);
        answer.put("msg", msg);
        answer.put("data", data);
        return GSON.toJson(answer);
    }

    /** The SDK's parameters: the JSON object in the request's "data" field, empty when there is none. */
    static JsonObject data(Request request) {
        String data = request.param("data");
        return data == null || data.isEmpty() ? new JsonObject() : JsonParser.parseString(data).getAsJsonObject();
    }

    static String text(JsonObject data, String name) {
        return data.has(name) && !data.get(name).isJsonNull() ? data.get(name).getAsString() : "";
    }

    static boolean empty(String text) {
        return text == null || text.isEmpty();
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = read(exchange.getRequestBody());
        Map<String, String> params = new LinkedHashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(body, params);
        }
        Route route = routes.get(path);
        int status = 200;
        String answer;
        if (route == null) {
            status = 404;
            answer = "{\"code\":404,\"msg\":\"no such path\"}";
        } else {
            try {
                answer = route.handle(new Request(params));
            } catch (Exception e) {
                status = 500;
                answer = "{\"code\":500,\"msg\":\"" + e + "\"}";
            }
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type",
                answer.startsWith("<") ? "text/html; charset=utf-8" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void parseForm(String text, Map<String, String> params) throws IOException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        BackendServer server = new BackendServer(port).start();
        System.out.println("back-end stand-in listening on " + server.url());
    }
}
