package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/** A request as the routes see it, the reply they give, and the error they throw. */
final class Http {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private Http() {
    }

    static final class Request {
        final String method;
        final String path;
        final Map<String, String> query;
        final HttpExchange exchange;
        final byte[] body;
        /** this server's address as the client reached it, ending in "/" */
        final String baseUrl;
        private JsonObject json;

        Request(HttpExchange exchange, int port) throws IOException {
            this.exchange = exchange;
            this.method = exchange.getRequestMethod().toUpperCase();
            String p = exchange.getRequestURI().getPath();
            this.path = p.length() > 1 && p.endsWith("/") ? p.substring(0, p.length() - 1) : p;
            this.query = parseForm(exchange.getRequestURI().getRawQuery());
            try (InputStream in = exchange.getRequestBody()) {
                this.body = in.readAllBytes();
            }
            String host = exchange.getRequestHeaders().getFirst("Host");
            this.baseUrl = "http://" + (host == null || host.isEmpty() ? "127.0.0.1:" + port : host) + "/";
        }

        String q(String name) {
            return query.get(name);
        }

        String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /** The body as a JSON object; 400 if it is none. */
        JsonObject json() {
            if (json == null) {
                try {
                    JsonElement e = JsonParser.parseString(text());
                    if (!e.isJsonObject()) throw new ApiError(400, "bad_request", "Очікується JSON-об'єкт");
                    json = e.getAsJsonObject();
                } catch (RuntimeException e) {
                    if (e instanceof ApiError) throw e;
                    throw new ApiError(400, "bad_request", "Тіло запиту не є JSON");
                }
            }
            return json;
        }

        /** A parameter of an x-www-form-urlencoded body, or of the query. */
        String param(String name) {
            String contentType = header("Content-Type");
            if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
                String v = parseForm(text()).get(name);
                if (v != null) return v;
            }
            return q(name);
        }

        String absolute(String relative) {
            if (relative == null || relative.startsWith("http://") || relative.startsWith("https://")) return relative;
            return baseUrl + relative;
        }
    }

    static Map<String, String> parseForm(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return map;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return map;
    }

    static final class Reply {
        final int status;
        final String contentType;
        final byte[] body;

        Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        static Reply json(JsonElement element) {
            return json(200, element);
        }

        static Reply json(int status, JsonElement element) {
            return new Reply(status, "application/json; charset=utf-8", GSON.toJson(element).getBytes(StandardCharsets.UTF_8));
        }

        static Reply html(int status, String html) {
            return new Reply(status, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }

        /** {"status":"ok"}: for the calls whose answer the app does not read (Void). */
        static Reply ok() {
            JsonObject o = new JsonObject();
            o.addProperty("status", "ok");
            return json(o);
        }
    }

    /** An error answered as the app's AuthError body: {alias, description, text}. */
    static final class ApiError extends RuntimeException {
        final int status;
        final String alias;

        ApiError(int status, String alias, String description) {
            super(description);
            this.status = status;
            this.alias = alias;
        }

        Reply reply() {
            JsonObject o = new JsonObject();
            o.addProperty("alias", alias);
            o.addProperty("description", getMessage());
            o.addProperty("text", getMessage());
            return Reply.json(status, o);
        }
    }

    // Small readers for the request bodies: absent or null keys give the fallback.

    static String str(JsonObject o, String key) {
        if (o == null || !o.has(key) || o.get(key).isJsonNull()) return null;
        JsonElement e = o.get(key);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static double dbl(JsonObject o, String key, double fallback) {
        String s = str(o, key);
        if (s == null) return fallback;
        try {
            return Double.parseDouble(s.replace(',', '.').trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    static int integer(JsonObject o, String key, int fallback) {
        return (int) dbl(o, key, fallback);
    }

    static JsonObject obj(JsonObject o, String key) {
        if (o == null || !o.has(key) || !o.get(key).isJsonObject()) return null;
        return o.getAsJsonObject(key);
    }

    static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
