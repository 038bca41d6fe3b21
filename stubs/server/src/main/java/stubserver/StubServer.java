package stubserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import stubserver.Http.ApiError;
import stubserver.Http.Reply;
import stubserver.Http.Request;
import stubserver.Model.Order;
import stubserver.Model.Seed;
import stubserver.Model.Session;

/**
 * Stand-in for the app's five REST back ends (AuthorizationApi, MorePivaRemoteApi, OneCRemoteApi, Bitrix24
 * auth.php and the feedback.php post), all on one port of 127.0.0.1: their paths don't collide. State is kept
 * in memory and starts from seed.json.
 *
 * <p>For tests: {@link #start(int)} once per JVM (later calls return the running port), {@link #reset()} between
 * tests, {@link #lastSmsCode(long)} for the code an SMS would carry, {@link #orders()},
 * {@link #feedbackTickets()}, {@link #userPatches()} and {@link #requests} for what the app sent, {@link #setStock} to sell a product
 * out, {@link #addShop} for more shops than the seed has.
 */
public final class StubServer {
    public static final int DEFAULT_PORT = 18080;

    interface Route {
        Reply handle(State state, Request req);
    }

    private static final Object LOCK = new Object();
    private static final Map<String, Route> ROUTES = new HashMap<>();
    private static HttpServer server;
    private static int port;
    private static State state;

    static {
        AuthRoutes.register(ROUTES);
        ShopRoutes.register(ROUTES);
        OrderRoutes.register(ROUTES);
        BitrixRoutes.register(ROUTES);
    }

    private StubServer() {
    }

    /** Starts on -Dstub.port (default 18080) unless already running; returns the port. */
    public static int start() {
        return start(Integer.getInteger("stub.port", DEFAULT_PORT));
    }

    /** Starts on 127.0.0.1:port unless already running in this JVM (then the running port is returned). */
    public static synchronized int start(int port) {
        if (server != null) return StubServer.port;
        synchronized (LOCK) {
            if (state == null) state = new State(Seed.load());
        }
        try {
            HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            s.createContext("/", StubServer::handle);
            s.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            }));
            s.start();
            server = s;
            StubServer.port = s.getAddress().getPort();
        } catch (IOException e) {
            throw new IllegalStateException("stub server can't listen on 127.0.0.1:" + port + " (is another one running?)", e);
        }
        System.out.println("[stub-server] listening on " + baseUrl());
        return StubServer.port;
    }

    /** http://127.0.0.1:port/ of the running server */
    public static String baseUrl() {
        return "http://127.0.0.1:" + port + "/";
    }

    /** Back to the seed: users, stock, comments, quizzes, orders and tickets; sessions and SMS codes dropped. */
    public static void reset() {
        synchronized (LOCK) {
            state = new State(Seed.load());
        }
    }

    /** The code of the last SMS sent to the phone (e.g. 380501112233), or null. */
    public static String lastSmsCode(long phone) {
        synchronized (LOCK) {
            return state == null ? null : state.lastSms.get(phone);
        }
    }

    /** Makes every access token expired, so the next call answers token_expired (the refresh token still works). */
    public static void expireTokens() {
        synchronized (LOCK) {
            if (state == null) return;
            for (Session s : state.sessionsByToken.values()) s.expiresAt = 0;
        }
    }

    /** Sets a product's stock in every shop (0: sold out everywhere, so no shop lists it). */
    public static void setStock(String productId, int qty) {
        synchronized (LOCK) {
            if (state == null) return;
            for (Model.Shop s : state.shops.values()) s.stock.put(productId, qty);
        }
    }

    /** Adds a shop to the city at the point (number N, address "Test street, N", stocking nothing) until the next reset. */
    public static void addShop(String cityId, int number, double lat, double lon) {
        synchronized (LOCK) {
            Model.Shop shop = new Model.Shop();
            shop.id = 10000 + number;
            shop.number = number;
            shop.cityId = cityId;
            shop.address = "Test street, " + number;
            shop.district = "";
            shop.lat = lat;
            shop.lon = lon;
            shop.brand = "mp";
            Model.Schedule schedule = new Model.Schedule();
            schedule.days = "Mon-Sun";
            schedule.hours = "08:00-23:00";
            shop.schedule.add(schedule);
            state.shops.put(shop.id, shop);
        }
    }

    /** Orders made through CreateOrder since the last reset: {order_id, status, sum, delivery_price, request}. */
    public static List<JsonObject> orders() {
        List<JsonObject> list = new ArrayList<>();
        synchronized (LOCK) {
            if (state == null) return list;
            for (Order order : state.orders) {
                if (order.request == null) continue;
                JsonObject o = new JsonObject();
                o.addProperty("order_id", order.id);
                o.addProperty("status", order.status);
                o.addProperty("sum", order.sum);
                o.addProperty("delivery_price", order.deliveryPrice);
                o.add("request", order.request.deepCopy());
                list.add(o);
            }
        }
        return list;
    }

    /** Help tickets posted to feedback.php since the last reset (the body, images as {namefile, size}, ticket_id). */
    public static List<JsonObject> feedbackTickets() {
        List<JsonObject> list = new ArrayList<>();
        synchronized (LOCK) {
            if (state != null) state.tickets.forEach(t -> list.add(t.deepCopy()));
        }
        return list;
    }

    /** Bodies of the signed-in PATCH api/v1/user calls since the last reset (profile edits, device tokens). */
    public static List<JsonObject> userPatches() {
        List<JsonObject> list = new ArrayList<>();
        synchronized (LOCK) {
            if (state != null) state.userPatches.forEach(b -> list.add(b.deepCopy()));
        }
        return list;
    }

    /** How many requests "METHOD /path" (e.g. "GET /api/v1/user") the server has had since the last reset. */
    public static int requests(String methodAndPath) {
        synchronized (LOCK) {
            return state == null ? 0 : state.requests.getOrDefault(methodAndPath, 0);
        }
    }

    static int tokenLifetimeSeconds() {
        return Integer.getInteger("stub.tokenLifetime", 3600);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Request req = new Request(exchange, port);
            synchronized (LOCK) {
                reply = route(req);
            }
        } catch (ApiError e) {
            reply = e.reply();
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = new ApiError(500, "server_error", String.valueOf(e)).reply();
        }
        System.out.println("[stub-server] " + exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " -> " + reply.status);
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private static Reply route(Request req) {
        state.requests.merge(req.method + " " + req.path, 1, Integer::sum);
        Route route = ROUTES.get(req.method + " " + req.path);
        if (route != null) return route.handle(state, req);
        if ("GET".equals(req.method) && req.path.startsWith("/api/v1/avatar/")) {
            return AuthRoutes.avatarImage(state, req.path.substring("/api/v1/avatar/".length()));
        }
        if ("GET".equals(req.method) && req.path.startsWith("/img/")) return image(req.path.substring("/img/".length()));
        for (String key : ROUTES.keySet()) {
            if (key.endsWith(" " + req.path)) throw new ApiError(405, "method_not_allowed", req.method + " " + req.path + " is not served");
        }
        throw new ApiError(404, "not_found", "No route " + req.method + " " + req.path);
    }

    /** The seed's placeholder pictures (src/main/resources/img) */
    private static Reply image(String name) {
        if (!name.matches("[A-Za-z0-9_.-]+\\.png")) throw new ApiError(404, "not_found", "No image " + name);
        try (InputStream in = StubServer.class.getResourceAsStream("/img/" + name)) {
            if (in == null) throw new ApiError(404, "not_found", "No image " + name);
            return new Reply(200, "image/png", in.readAllBytes());
        } catch (IOException e) {
            throw new ApiError(500, "server_error", String.valueOf(e));
        }
    }

    /** Runs the server alone: port from the first argument, else -Dstub.port, else 18080. */
    public static void main(String[] args) {
        int p = args.length > 0 && !args[0].isEmpty() ? Integer.parseInt(args[0]) : Integer.getInteger("stub.port", DEFAULT_PORT);
        start(p);
        System.out.println("[stub-server] seed users: 380501112233 / beer1234 (registered), 380671112233 (fill_out_form, SMS sign-in)");
    }
}
