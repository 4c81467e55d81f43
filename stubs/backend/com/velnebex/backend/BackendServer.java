/*
 * Stands in for the app's backend at ApiConfig.BASE_URL (https://api.studio-service.example), which
 * cannot be had here: one small local HTTP server (the JDK's com.sun.net.httpserver) on a free
 * loopback port. Each area's endpoints live in their own class with a static register(server),
 * called once in start(). Every request is recorded (method, path, headers, body, answered status)
 * for tests to look at.
 */
package com.velnebex.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public final class BackendServer {

    /** Answers one call to a registered route. */
    public interface Route {
        void answer(Call call) throws Exception;
    }

    /** One part of a multipart/form-data body. */
    public static final class Part {
        public final String name;
        public final String filename;
        public final byte[] bytes;

        Part(String name, String filename, byte[] bytes) {
            this.name = name;
            this.filename = filename;
            this.bytes = bytes;
        }

        public String text() {
            return new String(bytes, StandardCharsets.UTF_8);
        }
    }

    /** A request as received; status is the one answered (0 while the route runs). */
    public static final class Received {
        public final String method;
        public final String path;
        public final String query;
        public final Map<String, String> headers;
        public final byte[] body;
        public volatile int status;

        Received(String method, String path, String query, Map<String, String> headers, byte[] body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
        }

        /** Header value by case-insensitive name, or null. */
        public String header(String name) {
            return headers.get(name);
        }

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /** The body as a JSON object ({} when empty). */
        public JSONObject json() throws Exception {
            return body.length == 0 ? new JSONObject() : new JSONObject(text());
        }

        /** A query parameter, URL-decoded, or null. */
        public String query(String name) {
            if (query == null) return null;
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                if (key.equals(name)) {
                    return eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                }
            }
            return null;
        }

        /** The multipart/form-data parts, split at the boundary named in Content-Type. */
        public List<Part> parts() {
            List<Part> parts = new ArrayList<>();
            String type = header("Content-Type");
            int at = type == null ? -1 : type.indexOf("boundary=");
            if (at < 0) return parts;
            String boundary = type.substring(at + 9).split(";")[0].trim().replace("\"", "");
            byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int start = indexOf(body, delimiter, 0);
            while (start >= 0) {
                int headersStart = start + delimiter.length;
                // "--" right after a delimiter closes the body.
                if (headersStart + 1 < body.length && body[headersStart] == '-' && body[headersStart + 1] == '-') break;
                headersStart += 2;
                int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
                if (headersEnd < 0) break;
                int next = indexOf(body, delimiter, headersEnd + 4);
                if (next < 0) break;
                int contentEnd = next >= 2 && body[next - 2] == '\r' && body[next - 1] == '\n' ? next - 2 : next;
                String name = null, filename = null;
                for (String line : new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8).split("\r\n")) {
                    if (line.toLowerCase().startsWith("content-disposition:")) {
                        name = attribute(line, "name");
                        filename = attribute(line, "filename");
                    }
                }
                byte[] content = new byte[Math.max(0, contentEnd - headersEnd - 4)];
                System.arraycopy(body, headersEnd + 4, content, 0, content.length);
                parts.add(new Part(name, filename, content));
                start = next;
            }
            return parts;
        }

        /** The first part of that name, or null. */
        public Part part(String name) {
            for (Part p : parts()) {
                if (name.equals(p.name)) return p;
            }
            return null;
        }

        private static String attribute(String line, String key) {
            for (String piece : line.split(";")) {
                String s = piece.trim();
                if (s.startsWith(key + "=")) return s.substring(key.length() + 1).replace("\"", "");
            }
            return null;
        }

        private static int indexOf(byte[] data, byte[] needle, int from) {
            outer:
            for (int i = Math.max(0, from); i <= data.length - needle.length; i++) {
                for (int j = 0; j < needle.length; j++) {
                    if (data[i + j] != needle[j]) continue outer;
                }
                return i;
            }
            return -1;
        }
    }

    /** The request being answered, its path parameters, and the ways to answer it. */
    public static final class Call {
        public final Received request;
        public final BackendServer server;
        private final Map<String, String> params;
        private final HttpExchange exchange;

        Call(Received request, BackendServer server, Map<String, String> params, HttpExchange exchange) {
            this.request = request;
            this.server = server;
            this.params = params;
            this.exchange = exchange;
        }

        /** The path segment matched by {name} in the route. */
        public String param(String name) {
            return params.get(name);
        }

        public void json(int status, Object json) throws IOException {
            reply(status, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
        }

        /** An error body read by the clients as "message" (or "error"). */
        public void error(int status, String message) throws Exception {
            json(status, new JSONObject().put("success", false).put("message", message).put("error", message));
        }

        public void reply(int status, String contentType, byte[] bytes) throws IOException {
            request.status = status;
            if (contentType != null) exchange.getResponseHeaders().set("Content-Type", contentType);
            exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    private static final class Entry {
        final String method;
        final String[] segments;
        final Route route;

        Entry(String method, String pattern, Route route) {
            this.method = method;
            this.segments = pattern.split("/");
            this.route = route;
        }

        /** Path parameters when the path matches, else null. */
        Map<String, String> match(String method, String[] path) {
            if (!this.method.equals(method) || path.length != segments.length) return null;
            Map<String, String> params = new HashMap<>();
            for (int i = 0; i < path.length; i++) {
                String s = segments[i];
                if (s.startsWith("{") && s.endsWith("}")) {
                    params.put(s.substring(1, s.length() - 1), path[i]);
                } else if (!s.equals(path[i])) {
                    return null;
                }
            }
            return params;
        }
    }

    private final HttpServer http;
    private final ExecutorService executor;
    private final List<Entry> routes = new CopyOnWriteArrayList<>();
    private final List<Received> received = new CopyOnWriteArrayList<>();
    private volatile JSONObject update;

    private BackendServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
    }

    /** Starts on a free loopback port with every area's endpoints registered. */
    public static BackendServer start() throws IOException {
        BackendServer server = new BackendServer();
        CoreEndpoints.register(server);
        PaymentEndpoints.register(server);
        ThumbnailEndpoints.register(server);
        DownloaderEndpoints.register(server);
        TtsCatalogEndpoints.register(server);
        ScriptEndpoints.register(server);
        TranslateEndpoints.register(server);
        TtsEndpoints.register(server);
        RecapEndpoints.register(server);
        SubtitleEndpoints.register(server);
        TranscriptEndpoints.register(server);
        VocalRemoverEndpoints.register(server);
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** e.g. http://127.0.0.1:40123, for ApiConfig.INSTANCE.setBASE_URL. */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** Registers a route; "{name}" in the pattern matches one path segment (Call.param(name)). */
    public void route(String method, String pattern, Route route) {
        routes.add(new Entry(method, pattern, route));
    }

    /** The update description GET /api/update answers with; null offers no update. */
    public void setUpdate(JSONObject update) {
        this.update = update;
    }

    public JSONObject update() {
        return update;
    }

    /** Every request received so far, oldest first. */
    public List<Received> received() {
        return Collections.unmodifiableList(new ArrayList<>(received));
    }

    /** The latest request with that method and path, or null. */
    public Received last(String method, String path) {
        for (int i = received.size() - 1; i >= 0; i--) {
            Received r = received.get(i);
            if (r.method.equals(method) && r.path.equals(path)) return r;
        }
        return null;
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        exchange.getRequestHeaders().forEach((k, v) -> headers.put(k, v.isEmpty() ? "" : v.get(0)));
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            in.transferTo(body);
        }
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        Received request = new Received(method, path, exchange.getRequestURI().getRawQuery(), headers, body.toByteArray());
        received.add(request);
        // A literal segment wins over a {param} one, so /api/tts/history beats /api/tts/{id}.
        Entry best = null;
        Map<String, String> bestParams = null;
        for (Entry e : routes) {
            Map<String, String> params = e.match(method, path.split("/"));
            if (params != null && (best == null || params.size() < bestParams.size())) {
                best = e;
                bestParams = params;
            }
        }
        Call call = new Call(request, this, bestParams, exchange);
        try {
            if (best == null) {
                call.error(404, "Not found: " + method + " " + path);
            } else {
                best.route.answer(call);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (request.status == 0) {
                try {
                    call.error(500, String.valueOf(e));
                } catch (Exception ignored) {
                    // The exchange is closed below.
                }
            }
        } finally {
            exchange.close();
        }
    }
}
