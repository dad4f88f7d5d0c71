/*
 * Stand-in server: the app's servers (account, game, report, ad config, attribution, ...) as one small HTTP server
 * on 127.0.0.1, JDK only. It computes its answers from the request, the state it keeps and small data files
 * under stubs/data. The app reaches it through one setting, the system property "obraren.server" (AppConfig),
 * which start() points at it. Run alone: java com.obraren.standin.StandInServer [port]
 */
package com.obraren.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public final class StandInServer {

    public static final String SETTING = "obraren.server";

    /** One endpoint: returns a Map/List (sent as JSON), a String, bytes or a Reply, or throws Failure. */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> query = new LinkedHashMap<>();
        public final Map<String, String> headers = new LinkedHashMap<>();
        public final byte[] body;

        Request(HttpExchange exchange) throws IOException {
            method = exchange.getRequestMethod();
            path = exchange.getRequestURI().getPath();
            String raw = exchange.getRequestURI().getRawQuery();
            if (raw != null) {
                parsePairs(raw, query);
            }
            exchange.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(), v.get(0)));
            body = readAll(exchange.getRequestBody());
        }

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        public Map<String, Object> json() {
            return Json.object(text());
        }

        /** The body as a form (name=value&..., URL-encoded). */
        public Map<String, String> form() {
            return parsePairs(text(), new LinkedHashMap<>());
        }

        private static Map<String, String> parsePairs(String raw, Map<String, String> into) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                into.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
            return into;
        }
    }

    /** An answer with an HTTP error status and a {"msg": ...} body. */
    public static final class Failure extends Exception {
        final int status;

        public Failure(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** Bytes answered with their own status and headers (a 206 with its Content-Range). */
    public static final class Reply {
        final int status;
        final Map<String, String> headers;
        final byte[] body;

        public Reply(int status, Map<String, String> headers, byte[] body) {
            this.status = status;
            this.headers = headers;
            this.body = body;
        }
    }

    private static StandInServer running;

    private final HttpServer http;
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();

    private StandInServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        }));
        AccountService.register(this);
        GameLoginService.register(this);
        GameService.register(this);
        ReportService.register(this);
        AdConfigService.register(this);
        AttributionService.register(this);
        ActivityService.register(this);
        DownloadService.register(this);
        NewsService.register(this);
        SpeedTestService.register(this);
        AnalyticsService.register(this);
        http.start();
    }

    /** Starts the server once (on a free port unless one is given) and points the app's setting at it. */
    public static synchronized StandInServer start(int port) throws IOException {
        if (running == null) {
            running = new StandInServer(port);
        }
        System.setProperty(SETTING, running.baseUrl());
        return running;
    }

    public static StandInServer start() throws IOException {
        return start(0);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** The endpoint's handler: tests wrap it to count or fail its calls, and put it back. */
    public Handler handler(String path) {
        return routes.get(path);
    }

    /** Reads a data file shipped with the server, from stubs/data. */
    public static String data(String name) throws IOException {
        return new String(Files.readAllBytes(Paths.get("stubs", "data", name)), StandardCharsets.UTF_8);
    }

    public static Map<String, Object> ok(Object data) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", 200);
        reply.put("data", data);
        return reply;
    }

    private void serve(HttpExchange exchange) throws IOException {
        int status = 200;
        Object reply;
        try {
            Handler handler = routes.get(exchange.getRequestURI().getPath());
            if (handler == null) {
                throw new Failure(404, "no such endpoint: " + exchange.getRequestURI().getPath());
            }
            reply = handler.handle(new Request(exchange));
        } catch (Failure failure) {
            status = failure.status;
            reply = Map.of("code", failure.status, "msg", failure.getMessage());
        } catch (Exception e) {
            status = 500;
            reply = Map.of("code", 500, "msg", String.valueOf(e));
        }
        if (reply instanceof Reply) {
            status = ((Reply) reply).status;
            ((Reply) reply).headers.forEach(exchange.getResponseHeaders()::set);
            reply = ((Reply) reply).body;
        }
        byte[] bytes;
        String type = "application/json; charset=utf-8";
        if (reply instanceof byte[]) {
            bytes = (byte[]) reply;
            type = "application/octet-stream";
        } else if (reply instanceof String) {
            bytes = ((String) reply).getBytes(StandardCharsets.UTF_8);
            type = "text/html; charset=utf-8";
        } else {
            bytes = Json.write(reply).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stand-in server at " + server.baseUrl());
        Thread.currentThread().join();
    }
}
