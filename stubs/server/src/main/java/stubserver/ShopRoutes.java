package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.Collator;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;

import stubserver.Http.ApiError;
import stubserver.Http.Reply;
import stubserver.Http.Request;
import stubserver.Model.Bottle;
import stubserver.Model.City;
import stubserver.Model.Comment;
import stubserver.Model.Feed;
import stubserver.Model.Product;
import stubserver.Model.Promo;
import stubserver.Model.Shop;
import stubserver.Model.Street;

/** MorePivaRemoteApi: api/v2_0/... (catalogue, shops, cities, feeds, cart). Every call is a POST with a JSON body. */
final class ShopRoutes {
    private ShopRoutes() {
    }

    static void register(Map<String, StubServer.Route> routes) {
        routes.put("POST /api/v2_0/feed_main", ShopRoutes::mainFeeds);
        routes.put("POST /api/v2_0/feed", ShopRoutes::feeds);
        routes.put("POST /api/v2_0/info", ShopRoutes::info);
        routes.put("POST /api/v2_0/filters", ShopRoutes::filters);
        routes.put("POST /api/v2_0/current_city", ShopRoutes::currentCity);
        routes.put("POST /api/v2_0/cities", ShopRoutes::cities);
        routes.put("POST /api/v2_0/products", ShopRoutes::products);
        routes.put("POST /api/v2_0/product_details", ShopRoutes::productDetails);
        routes.put("POST /api/v2_0/tara", ShopRoutes::tara);
        routes.put("POST /api/v2_0/shops", ShopRoutes::shops);
        routes.put("POST /api/v2_0/feedback", ShopRoutes::comment);
        routes.put("POST /api/v2_0/streets", ShopRoutes::streets);
        routes.put("POST /api/v2_0/cart", ShopRoutes::cart);
        routes.put("POST /api/v2_0/delivery_cost", ShopRoutes::deliveryCost);
    }

    // --- feeds

    private static List<Feed> feedsOf(State state, String cityId, boolean mainOnly) {
        List<Feed> list = new ArrayList<>();
        for (Feed f : state.seed.feeds) {
            if (f.cityId != null && !f.cityId.equals(cityId)) continue;
            if (mainOnly && !f.onMain) continue;
            list.add(f);
        }
        return list;
    }

    private static JsonObject feed(Request req, Feed f) {
        JsonObject o = new JsonObject();
        o.addProperty("feed_id", f.id);
        o.addProperty("feed_title", f.title);
        o.addProperty("img", req.absolute(f.img));
        o.addProperty("description", f.description);
        o.addProperty("posted", f.posted);
        o.addProperty("promo_id", f.promoId);
        o.addProperty("feed_type", f.type);
        o.addProperty("can_buy", f.canBuy);
        return o;
    }

    /** M1: the city's feeds marked for the catalogue's banner strip */
    private static Reply mainFeeds(State state, Request req) {
        JsonArray list = new JsonArray();
        for (Feed f : feedsOf(state, Http.str(req.json(), "city_id"), true)) list.add(feed(req, f));
        return Reply.json(list);
    }

    /** M2: all the city's feeds, page by page (an empty list past the end) */
    private static Reply feeds(State state, Request req) {
        JsonObject b = req.json();
        List<Feed> all = feedsOf(state, Http.str(b, "city_id"), false);
        JsonArray list = new JsonArray();
        for (Feed f : page(all, Http.integer(b, "page", 1), Http.integer(b, "per_page", 10))) list.add(feed(req, f));
        return Reply.json(list);
    }

    static <T> List<T> page(List<T> all, int page, int perPage) {
        int from = Math.max(0, (Math.max(page, 1) - 1) * Math.max(perPage, 0));
        int to = Math.min(all.size(), from + Math.max(perPage, 0));
        return from >= to ? new ArrayList<>() : new ArrayList<>(all.subList(from, to));
    }

    // --- cities and streets

    private static City city(State state, JsonObject b) {
        City c = state.cities.get(Http.str(b, "city_id"));
        if (c == null) throw new ApiError(404, "city_not_found", "Місто не знайдено");
        return c;
    }

    /** M3: delivery and pickup terms of the city, with the next three days' delivery windows */
    private static Reply info(State state, Request req) {
        City c = city(state, req.json());
        JsonArray list = new JsonArray();
        if (c.delivery) {
            JsonObject d = new JsonObject();
            d.addProperty("type", "delivery");
            d.addProperty("header", "Доставка");
            d.addProperty("delivery_cost", String.format(Locale.US, "%.0f", c.deliveryPrice));
            JsonArray days = new JsonArray();
            for (int i = 0; i < 3; i++) {
                JsonObject day = new JsonObject();
                day.addProperty("day", State.now().plusDays(i).format(DateTimeFormatter.ofPattern("dd.MM.yyyy")));
                JsonObject time = new JsonObject();
                time.addProperty("from", "10:00");
                time.addProperty("to", "22:00");
                day.add("delivery_time", time);
                days.add(day);
            }
            d.add("delivery_date", days);
            d.addProperty("delivery_time", c.deliveryTime);
            d.addProperty("call_center", c.callCenter);
            list.add(d);
        }
        JsonObject p = new JsonObject();
        p.addProperty("type", "pickup");
        p.addProperty("header", "Самовивіз");
        p.addProperty("delivery_cost", "0");
        p.addProperty("call_center", c.callCenter);
        list.add(p);
        return Reply.json(list);
    }

    /** M5: the city nearest to user_coordinates, or the default city without them */
    private static Reply currentCity(State state, Request req) {
        JsonObject coords = Http.obj(req.json(), "user_coordinates");
        double lat = Http.dbl(coords, "lat", Double.NaN);
        double lon = Http.dbl(coords, "lon", Double.NaN);
        City best = state.defaultCity();
        if (!Double.isNaN(lat) && !Double.isNaN(lon)) {
            double bestKm = Double.MAX_VALUE;
            for (City c : state.cities.values()) {
                double km = State.haversineKm(lat, lon, c.lat, c.lon);
                if (km < bestKm) {
                    bestKm = km;
                    best = c;
                }
            }
        }
        return Reply.json(Wire.city(best));
    }

    /** M6 */
    private static Reply cities(State state, Request req) {
        req.json();
        JsonArray list = new JsonArray();
        for (City c : state.cities.values()) list.add(Wire.city(c));
        return Reply.json(list);
    }

    /** M12: the streets of city_id */
    private static Reply streets(State state, Request req) {
        String cityId = Http.str(req.json(), "city_id");
        JsonArray list = new JsonArray();
        for (Street s : state.seed.streets) {
            if (!s.cityId.equals(cityId)) continue;
            JsonObject o = new JsonObject();
            o.addProperty("street_id", s.id);
            o.addProperty("street", s.name);
            list.add(o);
        }
        return Reply.json(list);
    }

    // --- catalogue

    /** M4: the styles and colours of the beers */
    private static Reply filters(State state, Request req) {
        req.json();
        Collator ukrainian = Collator.getInstance(new Locale("uk"));
        TreeSet<String> styles = new TreeSet<>(ukrainian);
        TreeSet<String> colors = new TreeSet<>(ukrainian);
        for (Product p : state.products.values()) {
            if (!"77".equals(p.groupId) || p.properties == null) continue;
            if (!Http.isBlank(p.properties.style)) styles.add(p.properties.style);
            if (!Http.isBlank(p.properties.color)) colors.add(p.properties.color);
        }
        JsonObject o = new JsonObject();
        o.add("style", Http.GSON.toJsonTree(styles));
        o.add("color", Http.GSON.toJsonTree(colors));
        return Reply.json(o);
    }

    private static List<String> strings(JsonObject o, String key) {
        List<String> list = new ArrayList<>();
        if (o != null && o.has(key) && o.get(key).isJsonArray()) {
            for (JsonElement e : o.getAsJsonArray(key)) if (!e.isJsonNull()) list.add(e.getAsString());
        }
        return list;
    }

    /** M7: in stock in the city (or in shop_id), then group, search text, promo, bulk, style and colour; sorted by sort_by; paged */
    private static Reply products(State state, Request req) {
        JsonObject b = req.json();
        String cityId = Http.str(b, "city_id");
        String shopIdRaw = Http.str(b, "shop_id");
        Shop shop = null;
        if (shopIdRaw != null) {
            shop = state.shops.get(Http.integer(b, "shop_id", -1));
            if (shop == null) throw new ApiError(404, "shop_not_found", "Магазин не знайдено");
        }
        String groupId = Http.str(b, "group_id");
        JsonObject f = Http.obj(b, "filters");
        String search = Http.str(f, "search_text");
        String promoId = Http.str(f, "promo_id");
        String bulk = Http.str(f, "bulk");
        List<String> styles = strings(f, "style");
        List<String> colors = strings(f, "color");
        Promo promo = promoId == null ? null : state.promos.get(promoId);

        List<Product> found = new ArrayList<>();
        for (Product p : state.products.values()) {
            int stock = shop != null ? shop.stockOf(p.id) : state.cityStock(cityId, p.id);
            if (stock <= 0) continue;
            if (groupId != null && !groupId.equals(p.groupId)) continue;
            if (!Http.isBlank(search) && !p.name.toLowerCase(Locale.ROOT).contains(search.trim().toLowerCase(Locale.ROOT))) continue;
            if (promoId != null && (promo == null || !promo.productIds.contains(p.id))) continue;
            if (bulk != null && Boolean.parseBoolean(bulk) != p.bulk) continue;
            String style = p.properties == null ? null : p.properties.style;
            String color = p.properties == null ? null : p.properties.color;
            if (!styles.isEmpty() && !styles.contains(style)) continue;
            if (!colors.isEmpty() && !colors.contains(color)) continue;
            found.add(p);
        }
        Comparator<Product> byName = Comparator.comparing(p -> p.name);
        switch (Http.integer(b, "sort_by", 1)) {
            case 2:
                found.sort(Comparator.<Product>comparingDouble(p -> p.price).thenComparing(byName));
                break;
            case 3:
                found.sort(Comparator.<Product>comparingDouble(p -> -p.price).thenComparing(byName));
                break;
            default:
                found.sort(Comparator.<Product>comparingInt(p -> -p.popularity).thenComparing(byName));
        }
        JsonArray list = new JsonArray();
        for (Product p : page(found, Http.integer(b, "page", 1), Http.integer(b, "per_page", 100))) {
            list.add(Wire.product(state, req, p, false));
        }
        return Reply.json(list);
    }

    private static Product product(State state, String id) {
        Product p = id == null ? null : state.products.get(id);
        if (p == null) throw new ApiError(404, "product_not_found", "Товар не знайдено");
        return p;
    }

    /** M8: the product with its comments and promos */
    private static Reply productDetails(State state, Request req) {
        return Reply.json(Wire.product(state, req, product(state, Http.str(req.json(), "product_id")), true));
    }

    /** M11: a new comment (rate 1..5, some text) joins the product and its rating; success false otherwise */
    private static Reply comment(State state, Request req) {
        JsonObject b = req.json();
        Product p = state.products.get(Http.str(b, "product_id"));
        String text = Http.str(b, "feedback_text");
        double rate = Http.dbl(b, "rate", 0);
        boolean ok = p != null && !Http.isBlank(text) && rate >= 1 && rate <= 5;
        if (ok) {
            Comment c = new Comment();
            String name = Http.str(b, "user_name");
            c.userLogin = Http.isBlank(name) ? "Гість" : name;
            c.dateTime = State.now().format(State.SHOWN);
            c.feedbackText = text;
            c.rate = (int) Math.round(rate);
            p.comments.add(c);
        }
        JsonObject o = new JsonObject();
        o.addProperty("success", ok);
        return Reply.json(o);
    }

    /** M9: bottles for draft drinks and the bag price */
    private static Reply tara(State state, Request req) {
        req.json();
        JsonObject o = new JsonObject();
        o.add("bottles", bottles(state, null));
        o.addProperty("bag", state.seed.bagPrice);
        return Reply.json(o);
    }

    /** All the bottles with the server's prices; counts taken from the given list by btl_id (0 otherwise). */
    private static JsonArray bottles(State state, JsonArray counts) {
        JsonArray list = new JsonArray();
        for (Bottle bt : state.seed.bottles) {
            int qty = 0;
            if (counts != null) {
                for (JsonElement e : counts) {
                    if (e.isJsonObject() && Http.integer(e.getAsJsonObject(), "btl_id", -1) == bt.id) {
                        qty = Math.max(0, Http.integer(e.getAsJsonObject(), "btl_qty", 0));
                    }
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("btl_id", bt.id);
            o.addProperty("vol", bt.vol);
            o.addProperty("price", bt.price);
            o.addProperty("btl_qty", qty);
            list.add(o);
        }
        return list;
    }

    // --- shops

    /** M10: the city's shops; with user_coordinates the distance in km, nearest first; by search text or product stock */
    private static Reply shops(State state, Request req) {
        JsonObject b = req.json();
        String cityId = Http.str(b, "city_id");
        JsonObject coords = Http.obj(b, "user_coordinates");
        double lat = Http.dbl(coords, "lat", Double.NaN);
        double lon = Http.dbl(coords, "lon", Double.NaN);
        boolean located = !Double.isNaN(lat) && !Double.isNaN(lon);
        String productId = Http.str(b, "product_id");
        String search = Http.str(b, "search_text");
        double minDist = Http.dbl(b, "min_dist", 0);
        double maxDist = Http.dbl(b, "max_dist", Double.MAX_VALUE);

        List<Object[]> found = new ArrayList<>();
        for (Shop s : state.shops.values()) {
            if (cityId != null && !s.cityId.equals(cityId)) continue;
            if (productId != null && s.stockOf(productId) <= 0) continue;
            if (!Http.isBlank(search) && !matches(s, search)) continue;
            double km = located ? State.haversineKm(lat, lon, s.lat, s.lon) : 0.0;
            if (located && (km < minDist || km > maxDist)) continue;
            found.add(new Object[]{s, km});
        }
        found.sort(Comparator.<Object[]>comparingDouble(o -> (Double) o[1]).thenComparingInt(o -> ((Shop) o[0]).number));
        JsonArray list = new JsonArray();
        for (Object[] o : found) list.add(Wire.store((Shop) o[0], (Double) o[1]));
        return Reply.json(list);
    }

    private static boolean matches(Shop s, String search) {
        String t = search.trim().toLowerCase(Locale.ROOT);
        if (s.address.toLowerCase(Locale.ROOT).contains(t) || s.district.toLowerCase(Locale.ROOT).contains(t)) return true;
        String digits = t.replace("№", "").replaceFirst("^0+", "");
        return !digits.isEmpty() && digits.equals(String.valueOf(s.number));
    }

    // --- cart and delivery

    /** The cart's rows priced and checked against stock: the shared work of M13 and CreateOrder. */
    static final class Priced {
        final JsonArray items = new JsonArray();
        final List<String> unavailable = new ArrayList<>();
        double goods;
        double discount;
        double deliveryPrice;
        double sum;
    }

    static Priced price(State state, City city, String orderType, Shop shop, JsonArray cart) {
        Priced r = new Priced();
        for (JsonElement e : cart == null ? new JsonArray() : cart) {
            if (!e.isJsonObject()) continue;
            JsonObject in = e.getAsJsonObject();
            String id = Http.str(in, "product_id");
            Product p = id == null ? null : state.products.get(id);
            double qty = Http.dbl(in, "item_qty", 0);
            JsonObject out = new JsonObject();
            out.addProperty("product_id", id);
            String name = p != null ? p.name : Http.str(in, "product_name");
            out.addProperty("product_name", name);
            double discount = 0;
            double sum = 0;
            JsonArray bottles = new JsonArray();
            boolean available = false;
            if (p != null) {
                JsonArray sent = in.has("bottles") && in.get("bottles").isJsonArray() ? in.getAsJsonArray("bottles") : null;
                if (p.bulk) bottles = bottles(state, sent);
                double bottleSum = 0;
                for (JsonElement bt : bottles) {
                    JsonObject bo = bt.getAsJsonObject();
                    bottleSum += bo.get("price").getAsDouble() * bo.get("btl_qty").getAsInt();
                }
                discount = State.round2(p.price * qty * state.discountPct(p.id) / 100);
                sum = State.round2(p.price * qty - discount + bottleSum);
                int stock = "preorder".equals(orderType) && shop != null ? shop.stockOf(p.id)
                        : city == null ? 0 : state.cityStock(city.id, p.id);
                available = qty > 0 && qty <= stock;
            }
            out.addProperty("discount", discount);
            out.addProperty("item_qty", qty);
            out.addProperty("item_sum", sum);
            out.add("bottles", bottles);
            out.addProperty("available", available);
            r.items.add(out);
            if (available) {
                r.goods += sum;
                r.discount += discount;
            } else {
                r.unavailable.add(name == null ? String.valueOf(id) : name);
            }
        }
        r.goods = State.round2(r.goods);
        r.discount = State.round2(r.discount);
        if ("delivery".equals(orderType) && city != null && city.delivery && r.goods > 0
                && (city.freeDeliveryFrom <= 0 || r.goods < city.freeDeliveryFrom)) {
            r.deliveryPrice = city.deliveryPrice;
        }
        r.sum = State.round2(r.goods + r.deliveryPrice);
        return r;
    }

    /** M13: the cart sent back with row sums, availability, discount, delivery price and the total to pay */
    private static Reply cart(State state, Request req) {
        JsonObject b = req.json().deepCopy();
        String orderType = "preorder".equals(Http.str(b, "order_type")) ? "preorder" : "delivery";
        City city = state.cities.get(Http.str(b, "city_id"));
        Shop shop = null;
        if (Http.str(b, "shop_id") != null) shop = state.shops.get(Http.integer(b, "shop_id", -1));
        Priced r = price(state, city, orderType, shop, b.has("cart") && b.get("cart").isJsonArray() ? b.getAsJsonArray("cart") : null);
        b.add("cart", r.items);
        b.addProperty("discount", r.discount);
        b.addProperty("delivery_price", r.deliveryPrice);
        b.addProperty("sum", r.sum);
        return Reply.json(b);
    }

    /** M14: street found in the city (by id or name) and a house given: its zone's tariff, free above the city's threshold */
    private static Reply deliveryCost(State state, Request req) {
        JsonObject b = req.json();
        City city = city(state, b);
        String streetId = Http.str(b, "street_id");
        String streetName = Http.str(b, "street");
        String zone = null;
        for (Street s : state.seed.streets) {
            if (!s.cityId.equals(city.id)) continue;
            boolean same = streetId != null ? s.id.equals(streetId)
                    : !Http.isBlank(streetName) && (s.name.equalsIgnoreCase(streetName.trim())
                    || s.name.toLowerCase(Locale.ROOT).endsWith(" " + streetName.trim().toLowerCase(Locale.ROOT)));
            if (same) zone = s.zone;
        }
        JsonObject coords = Http.obj(b, "user_coordinates");
        double lat = Http.dbl(coords, "lat", Double.NaN);
        double lon = Http.dbl(coords, "lon", Double.NaN);
        if (zone == null && !Double.isNaN(lat) && !Double.isNaN(lon)) {
            double km = State.haversineKm(lat, lon, city.lat, city.lon);
            zone = km <= 10 ? "A" : km <= 25 ? "B" : "";
        }
        boolean geocoded = zone != null && !Http.isBlank(Http.str(b, "house"));
        Double tariff = zone == null ? null : city.zones.get(zone);
        boolean inZone = geocoded && city.delivery && tariff != null;
        double sum = Http.dbl(b, "sum", 0);
        double cost = !inZone ? 0.0 : city.freeDeliveryFrom > 0 && sum >= city.freeDeliveryFrom ? 0.0 : tariff;
        JsonObject o = new JsonObject();
        o.addProperty("geocoded", geocoded);
        o.addProperty("in_zone", inZone);
        o.addProperty("zone_type", zone == null ? "" : zone);
        o.addProperty("delivery_cost", cost);
        return Reply.json(o);
    }
}
