// Stand-in for the app's backend server, which can't be had here: a small HTTP server on this machine
// (the JDK's HttpServer) that keeps its state in memory and answers each endpoint of net/ConstantNet
// from that state, inside the envelope that RequestNetwork reads.
package com.dalderen.tenant.backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class BackendServer {
    public static final String OK = "000000000";

    /** One endpoint: reads the request, returns what goes in "data", or throws ApiError. */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    /** An answer with another code than OK, carrying its message. */
    public static class ApiError extends RuntimeException {
        public final String code;
        /** What goes in "data" beside the refusal, or null for none. */
        public final Object data;

        public ApiError(String code, String message) {
            this(code, message, null);
        }

        public ApiError(String code, String message, Object data) {
            super(message);
            this.code = code;
            this.data = data;
        }
    }

    /** A posted request: its JSON body (or form or query fields as one object) and any uploaded files. */
    public static class Request {
        public final String path;
        public final JsonObject json;
        public final List<byte[]> files = new ArrayList<>();

        Request(String path, JsonObject json) {
            this.path = path;
            this.json = json;
        }

        /** A field as a string, "" when absent or null. */
        public String str(String key) {
            JsonElement e = json.get(key);
            return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        public int integer(String key, int fallback) {
            try {
                return Integer.parseInt(str(key).trim());
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        /** The field, or an ApiError with the given message when it is empty. */
        public String required(String key, String message) {
            String value = str(key);
            if (value.trim().isEmpty()) {
                throw new ApiError("100000001", message);
            }
            return value;
        }
    }

    private static BackendServer running;

    public static final Gson GSON = new Gson();
    private final HttpServer http;
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Map<Class<?>, Object> apis = new LinkedHashMap<>();

    public BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newFixedThreadPool(4));
        for (Object api : Apis.create(this)) {
            apis.put(api.getClass(), api);
        }
        http.start();
    }

    /** The server on the port that the build's setting names (tenant.stub.port), started once per class loader. */
    public static synchronized BackendServer shared() {
        if (running == null) {
            try {
                running = new BackendServer(Integer.getInteger("tenant.stub.port", 8808));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return running;
    }

    /** Forgets all that was stored: every API's state is made anew. */
    public synchronized void reset() {
        routes.clear();
        files.clear();
        apis.clear();
        for (Object api : Apis.create(this)) {
            apis.put(api.getClass(), api);
        }
    }

    public <T> T api(Class<T> type) {
        return type.cast(apis.get(type));
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Answers posts to the path of a full app URL such as ConstantNet.LOGING. */
    public void route(String url, Handler handler) {
        routes.put(URI.create(url).getPath(), handler);
    }

    /** Serves bytes for a GET of that path, for downloads. */
    public void file(String path, byte[] body) {
        files.put(path.startsWith("/") ? path : "/" + path, body);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] raw = readAll(exchange.getRequestBody());
        byte[] file = files.get(path);
        if (file != null) {
            send(exchange, 200, "application/octet-stream", file);
            return;
        }
        Handler handler = routes.get(path);
        if (handler == null) {
            send(exchange, 404, "text/plain", ("no endpoint " + path).getBytes(StandardCharsets.UTF_8));
            return;
        }
        JsonObject envelope = new JsonObject();
        try {
            Request request = parse(path, exchange, raw);
            Object data;
            synchronized (this) {
                data = handler.handle(request);
            }
            envelope.addProperty("code", OK);
            envelope.addProperty("message", "success");
            envelope.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        } catch (ApiError e) {
            envelope.addProperty("code", e.code);
            envelope.addProperty("message", e.getMessage());
            if (e.data != null) {
                envelope.add("data", GSON.toJsonTree(e.data));
            }
        } catch (Exception e) {
            envelope.addProperty("code", "999999999");
            envelope.addProperty("message", "server error: " + e);
        }
        send(exchange, 200, "application/json; charset=utf-8", envelope.toString().getBytes(StandardCharsets.UTF_8));
    }

    private Request parse(String path, HttpExchange exchange, byte[] raw) throws IOException {
        JsonObject json = new JsonObject();
        addForm(json, exchange.getRequestURI().getRawQuery());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type;
        Request request = new Request(path, json);
        String text = new String(raw, StandardCharsets.UTF_8);
        if (type.startsWith("multipart/")) {
            readMultipart(request, type, raw);
        } else if (type.startsWith("application/x-www-form-urlencoded")) {
            addForm(json, text);
        } else if (!text.trim().isEmpty()) {
            JsonElement body = new JsonParser().parse(text);
            if (body.isJsonObject()) {
                for (Map.Entry<String, JsonElement> e : body.getAsJsonObject().entrySet()) {
                    json.add(e.getKey(), e.getValue());
                }
            }
        }
        return request;
    }

    private static void addForm(JsonObject json, String form) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            json.addProperty(key, value);
        }
    }

    /** Splits a multipart body: a part named "params" holds the JSON fields, a part with a file name is a file. */
    private static void readMultipart(Request request, String type, byte[] raw) {
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        String body = new String(raw, StandardCharsets.ISO_8859_1);
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            String field = name.find() ? name.group(1) : "";
            if (head.contains("filename=")) {
                request.files.add(bytes);
            } else {
                String value = new String(bytes, StandardCharsets.UTF_8);
                JsonElement parsed = value.trim().startsWith("{") ? new JsonParser().parse(value) : null;
                if (parsed != null && parsed.isJsonObject()) {
                    for (Map.Entry<String, JsonElement> e : parsed.getAsJsonObject().entrySet()) {
                        request.json.add(e.getKey(), e.getValue());
                    }
                } else {
                    request.json.addProperty(field, value);
                }
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Runs the stand-in until the process is stopped: the README's command for it. */
    public static void main(String[] args) throws Exception {
        BackendServer server = shared();
        System.out.println("backend stand-in listening on http://localhost:" + server.port() + "/");
        Thread.currentThread().join();
    }
}
