package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import stubserver.Http.ApiError;
import stubserver.Http.Reply;
import stubserver.Http.Request;
import stubserver.Model.City;
import stubserver.Model.Order;
import stubserver.Model.OrderItem;
import stubserver.Model.Product;
import stubserver.Model.Shop;
import stubserver.Model.User;

/** OneCRemoteApi: HTTP_Services/hs/data/... (create order, order status, order history), and a LiqPay-like checkout page. */
final class OrderRoutes {
    /**
     * Both keys are fixed strings shared by every order, unlike LiqPay, where each merchant has
     * its own key pair; a signature is therefore valid only against these two values.
     */
    static final String PUBLIC_KEY = "sandbox_stub_public";
    static final String PRIVATE_KEY = "sandbox_stub_private";
    private static final Set<String> OPEN = Set.of("new", "awaiting_payment");

    private OrderRoutes() {
    }

    static void register(Map<String, StubServer.Route> routes) {
        routes.put("POST /HTTP_Services/hs/data/CreateOrder", OrderRoutes::createOrder);
        routes.put("POST /HTTP_Services/hs/data/GetOrderStatus2", OrderRoutes::orderStatus);
        routes.put("POST /HTTP_Services/hs/data/PurchaseHistory", OrderRoutes::history);
        routes.put("GET /liqpay/checkout", OrderRoutes::checkout);
        routes.put("POST /liqpay/checkout", OrderRoutes::checkout);
    }

    private static JsonObject rejected(String error) {
        JsonObject o = new JsonObject();
        o.addProperty("timestamp", State.now().format(State.STAMP));
        o.addProperty("error", error);
        return o;
    }

    /** C1: the order checked and priced as M13 does; business refusals come back as 200 with "error". */
    private static Reply createOrder(State state, Request req) {
        User user = AuthRoutes.authorized(state, req);
        JsonObject b = req.json();
        String type = Http.str(b, "order");
        String payType = Http.str(b, "payment_type");
        JsonArray cart = b.has("cart") && b.get("cart").isJsonArray() ? b.getAsJsonArray("cart") : new JsonArray();
        if (cart.size() == 0) return Reply.json(rejected("Кошик порожній"));
        if (!"delivery".equals(type) && !"preorder".equals(type)) return Reply.json(rejected("Невідомий тип замовлення"));
        if (!"cash".equals(payType) && !"card".equals(payType)) return Reply.json(rejected("Невідомий спосіб оплати"));
        if (Http.isBlank(Http.str(b, "user_phone"))) return Reply.json(rejected("Вкажіть телефон"));

        Shop shop = null;
        City city;
        String address;
        if ("preorder".equals(type)) {
            String shopId = Http.str(b, "shop_id");
            shop = Http.isBlank(shopId) ? null : state.shops.get(Http.integer(b, "shop_id", -1));
            if (shop == null) return Reply.json(rejected("Оберіть магазин для самовивозу"));
            city = state.cities.get(shop.cityId);
            address = shop.address;
        } else {
            city = state.cities.get(Http.str(b, "city_id"));
            if (city == null) return Reply.json(rejected("Вкажіть місто доставки"));
            if (!city.delivery) return Reply.json(rejected("Доставка у місті " + city.name + " недоступна"));
            String street = Http.str(b, "street");
            String house = Http.str(b, "house");
            boolean onMap = Http.obj(b, "coordinates") != null;
            if ((Http.isBlank(street) || Http.isBlank(house)) && !onMap) return Reply.json(rejected("Вкажіть адресу доставки"));
            address = city.name + (Http.isBlank(street) ? "" : ", " + street) + (Http.isBlank(house) ? "" : ", " + house)
                    + (Http.isBlank(Http.str(b, "flat")) ? "" : ", кв. " + Http.str(b, "flat"));
        }
        ShopRoutes.Priced priced = ShopRoutes.price(state, city, type, shop, cart);
        if (!priced.unavailable.isEmpty()) {
            return Reply.json(rejected("Немає в наявності: " + String.join(", ", priced.unavailable)));
        }
        int min = "preorder".equals(type) ? city.minSumPickup : city.minSumCourierDelivery;
        if (priced.goods < min) return Reply.json(rejected("Мінімальна сума замовлення " + min + " грн"));

        Order order = new Order();
        order.id = state.nextOrderId();
        order.uid = user.uid;
        order.date = State.now().format(State.ISO);
        order.type = type;
        order.shopId = shop == null ? "" : String.valueOf(shop.id);
        order.cityId = city.id;
        order.address = address;
        order.payType = payType;
        order.status = "card".equals(payType) ? "awaiting_payment" : "new";
        order.deliveryPrice = priced.deliveryPrice;
        order.sum = priced.sum;
        for (JsonElement e : priced.items) {
            JsonObject row = e.getAsJsonObject();
            OrderItem item = new OrderItem();
            item.productId = Http.str(row, "product_id");
            item.productName = Http.str(row, "product_name");
            item.qty = Http.dbl(row, "item_qty", 0);
            item.sum = Http.dbl(row, "item_sum", 0);
            order.items.add(item);
            Product p = state.products.get(item.productId);
            if (p != null) p.popularity += (int) Math.ceil(item.qty);
        }
        order.request = b.deepCopy();
        state.orders.add(order);
        System.out.println("[stub-server] order " + order.id + " (" + type + ", " + payType + ") " + order.sum + " UAH");

        JsonObject o = new JsonObject();
        o.addProperty("timestamp", State.now().format(State.STAMP));
        o.addProperty("order_id", order.id);
        if ("card".equals(payType)) {
            String data = liqpayData(order);
            o.addProperty("data", data);
            o.addProperty("signature", signature(data));
        }
        return Reply.json(o);
    }

    /** LiqPay checkout parameters: base64 of a JSON object */
    private static String liqpayData(Order order) {
        JsonObject p = new JsonObject();
        p.addProperty("version", 3);
        p.addProperty("public_key", PUBLIC_KEY);
        p.addProperty("action", "pay");
        p.addProperty("amount", order.sum);
        p.addProperty("currency", "UAH");
        p.addProperty("description", "Замовлення №" + order.id);
        p.addProperty("order_id", order.id);
        return Base64.getEncoder().encodeToString(Http.GSON.toJson(p).getBytes(StandardCharsets.UTF_8));
    }

    /** base64(sha1(private_key + data + private_key)) */
    static String signature(String data) {
        try {
            MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
            byte[] digest = sha1.digest((PRIVATE_KEY + data + PRIVATE_KEY).getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(digest);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static List<Order> ordersOf(State state, User user) {
        List<Order> mine = new ArrayList<>();
        for (Order o : state.orders) if (user.uid.equals(o.uid)) mine.add(o);
        mine.sort(Comparator.comparing((Order o) -> o.date).thenComparing(o -> Long.parseLong(o.id)).reversed());
        return mine;
    }

    private static String statusText(String status, boolean ru) {
        switch (status) {
            case "new":
                return ru ? "принят, ожидает сборки" : "прийнято, очікує комплектації";
            case "awaiting_payment":
                return ru ? "ожидает оплаты" : "очікує оплати";
            default:
                return ru ? "выполнен" : "виконано";
        }
    }

    /** C2: the newest open order of the user as "order" with a message, else "no_order" */
    private static Reply orderStatus(State state, Request req) {
        User user = AuthRoutes.authorized(state, req);
        boolean ru = "ru".equals(Http.str(req.json(), "local"));
        JsonObject o = new JsonObject();
        for (Order order : ordersOf(state, user)) {
            if (!OPEN.contains(order.status)) continue;
            o.addProperty("status", "order");
            o.addProperty("message", String.format(Locale.US, ru ? "Заказ №%s на сумму %.2f грн %s. %s" : "Замовлення №%s на суму %.2f грн %s. %s",
                    order.id, order.sum, statusText(order.status, ru), order.address));
            return Reply.json(o);
        }
        o.addProperty("status", "no_order");
        return Reply.json(o);
    }

    /** C3: the user's orders, newest first, page/per_page, active_only keeping open ones */
    private static Reply history(State state, Request req) {
        User user = AuthRoutes.authorized(state, req);
        JsonObject b = req.json();
        boolean activeOnly = Boolean.parseBoolean(Http.str(b, "active_only"));
        List<Order> all = new ArrayList<>();
        for (Order order : ordersOf(state, user)) if (!activeOnly || OPEN.contains(order.status)) all.add(order);
        int page = Math.max(1, Http.integer(b, "page", 1));
        int perPage = Http.integer(b, "per_page", 10);
        List<Order> slice = ShopRoutes.page(all, page, perPage);
        JsonArray orders = new JsonArray();
        for (Order order : slice) {
            JsonObject o = new JsonObject();
            o.addProperty("order_id", order.id);
            o.addProperty("order_date", order.date);
            o.addProperty("sum", order.sum);
            o.addProperty("status", order.status);
            o.addProperty("city_id", order.cityId);
            o.addProperty("shop_id", order.shopId);
            Shop shop = order.shopId.isEmpty() ? null : state.shops.get(Integer.parseInt(order.shopId));
            o.addProperty("shop_name", shop == null ? "Доставка" : String.format("№%03d", shop.number));
            o.addProperty("address", order.address);
            JsonArray cart = new JsonArray();
            for (OrderItem item : order.items) {
                JsonObject row = new JsonObject();
                row.addProperty("product_id", item.productId);
                row.addProperty("product_name", item.productName);
                row.addProperty("item_qty", item.qty);
                cart.add(row);
            }
            o.add("cart", cart);
            orders.add(o);
        }
        JsonObject meta = new JsonObject();
        int first = slice.isEmpty() ? 0 : (page - 1) * perPage + 1;
        meta.addProperty("total_len", all.size());
        meta.addProperty("first_index", first);
        meta.addProperty("last_index", slice.isEmpty() ? 0 : first + slice.size() - 1);
        JsonObject o = new JsonObject();
        o.add("meta_data", meta);
        o.add("orders", orders);
        return Reply.json(o);
    }

    /** A plain payment page for data/signature (query or form): shows the order, which stays unpaid. */
    private static Reply checkout(State state, Request req) {
        String data = req.param("data");
        String signature = req.param("signature");
        if (Http.isBlank(data) || !signature(data).equals(signature)) {
            return Reply.html(400, page("Помилка оплати", "<p>Невірні параметри платежу (data / signature).</p>"));
        }
        JsonObject params;
        try {
            params = JsonParser.parseString(new String(Base64.getDecoder().decode(data), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            return Reply.html(400, page("Помилка оплати", "<p>Не вдалося прочитати параметри платежу.</p>"));
        }
        String orderId = Http.str(params, "order_id");
        Order order = null;
        // Unlike LiqPay's hosted checkout, which takes the order and amount from the signed data
        // alone, this page only renders for an order kept in this server's own memory and answers
        // 404 for any other order_id, and it shows no way to pay.
        for (Order o : state.orders) if (o.id.equals(orderId)) order = o;
        if (order == null) return Reply.html(404, page("Помилка оплати", "<p>Замовлення №" + escape(orderId) + " не знайдено.</p>"));
        StringBuilder rows = new StringBuilder();
        for (OrderItem item : order.items) {
            rows.append(String.format(Locale.US, "<tr><td>%s</td><td>%.2f</td><td>%.2f грн</td></tr>",
                    escape(item.productName), item.qty, item.sum));
        }
        String body = "<p id=\"order\">Замовлення №" + escape(order.id) + "</p>"
                + "<table><tr><th>Товар</th><th>Кількість</th><th>Сума</th></tr>" + rows + "</table>"
                + String.format(Locale.US, "<p>Доставка: %.2f грн</p><p id=\"amount\">До сплати: %.2f %s</p>",
                order.deliveryPrice, order.sum, escape(Http.str(params, "currency")))
                + "<p id=\"status\">Статус: не оплачено</p>"
                + "<p>Це тестова сторінка: оплата тут не проводиться.</p>";
        return Reply.html(200, page("Оплата замовлення №" + escape(order.id), body));
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1>" + body + "</body></html>";
    }

    private static String escape(String s) {
        if (s == null) return "";
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
