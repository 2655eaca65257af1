// Stand-in for the apps' own backends, which can't be had here: a small HTTP server that keeps everything in memory.
// Test code only (stubs/server is a test source root): tests start it in-process on a free port, the README's start
// command starts it before the app, and each app's address setting is pointed at it.
// Protocol: GET query or POST form parameters (a raw POST body for uploads); every answer is JSON
// {"code": 0 | error code, "msg": text, "data": result}.
package stubserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class StubServer {
    public interface Handler {
        Object handle(Request request);
    }

    /** thrown by a handler: answered as {"code": code, "msg": message} */
    public static class ApiError extends RuntimeException {
        final int code;

        public ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** returned by a handler: sent as it is, without the envelope */
    public static final class Raw {
        final byte[] bytes;
        final String type;

        public Raw(byte[] bytes, String type) {
            this.bytes = bytes;
            this.type = type;
        }
    }

    public static final class Request {
        public final String path;
        public final Map<String, String> params;
        public final byte[] body;

        Request(String path, Map<String, String> params, byte[] body) {
            this.path = path;
            this.params = params;
            this.body = body;
        }

        public String param(String name) {
            return params.get(name);
        }

        public String require(String name) {
            String value = params.get(name);
            if (value == null || value.isEmpty()) throw new ApiError(400, "缺少参数 " + name);
            return value;
        }
    }

    private final HttpServer http;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Gson gson = new Gson();
    /** what the server writes to its own log (an SMS code, say) */
    public final List<String> log = Collections.synchronizedList(new ArrayList<>());

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
    }

    /** starts on the given port (0: a free one) with every app's routes */
    public static StubServer start(int port) throws IOException {
        StubServer server = new StubServer(port);
        VideoApi.register(server);
        ChatApi.register(server);
        server.http.start();
        return server;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    public void log(String line) {
        log.add(line);
        System.out.println("[stub server] " + line);
    }

    private void serve(HttpExchange exchange) throws IOException {
        byte[] body = exchange.getRequestBody().readAllBytes();
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            params.putAll(parse(new String(body, StandardCharsets.UTF_8)));
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        Handler handler = routes.get(exchange.getRequestURI().getPath());
        try {
            if (handler == null) throw new ApiError(404, "no such call");
            Object data;
            synchronized (this) {
                data = handler.handle(new Request(exchange.getRequestURI().getPath(), params, body));
            }
            answer.put("code", 0);
            answer.put("msg", "ok");
            answer.put("data", data);
        } catch (ApiError e) {
            answer.put("code", e.code);
            answer.put("msg", e.getMessage());
        }
        Raw raw = answer.get("data") instanceof Raw ? (Raw) answer.get("data") : null;
        byte[] out = raw != null ? raw.bytes : gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", raw != null ? raw.type : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static Map<String, String> parse(String query) {
        Map<String, String> map = new HashMap<>();
        if (query == null || query.isEmpty()) return map;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }
}
