package stubserver;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.Model.City;
import stubserver.Model.Order;
import stubserver.Model.Product;
import stubserver.Model.Promo;
import stubserver.Model.Seed;
import stubserver.Model.Session;
import stubserver.Model.Shop;
import stubserver.Model.SmsCode;
import stubserver.Model.Transaction;
import stubserver.Model.User;

/** Everything the server knows: the seed, plus sessions, SMS codes, avatars, orders and tickets made since. */
final class State {
    static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm");
    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");

    private static final SecureRandom RANDOM = new SecureRandom();

    final Seed seed;
    final Map<String, City> cities = new LinkedHashMap<>();
    final Map<Integer, Shop> shops = new LinkedHashMap<>();
    final Map<String, Product> products = new LinkedHashMap<>();
    final Map<String, Promo> promos = new LinkedHashMap<>();
    final Map<Long, User> usersByPhone = new LinkedHashMap<>();
    final Map<String, Session> sessionsByToken = new HashMap<>();
    final Map<String, Session> sessionsByRefresh = new HashMap<>();
    final Map<Long, SmsCode> smsCodes = new HashMap<>();
    /** the last code sent to each phone, kept after it is used */
    final Map<Long, String> lastSms = new HashMap<>();
    final Map<String, byte[]> avatars = new HashMap<>();
    final List<Transaction> transactions;
    final List<Order> orders;
    final Map<String, String> bitrixSessions = new HashMap<>();
    final List<JsonObject> tickets = new ArrayList<>();
    /** bodies of PATCH api/v1/user with an access token (profile edits, device tokens) */
    final List<JsonObject> userPatches = new ArrayList<>();
    /** how many requests each "METHOD /path" has had */
    final Map<String, Integer> requests = new HashMap<>();

    private int nextTransactionId = 1;
    private long nextOrderId = 100500;
    private long nextCard = 290000200000L;

    State(Seed seed) {
        this.seed = seed;
        seed.cities.forEach(c -> cities.put(c.id, c));
        seed.shops.forEach(s -> shops.put(s.id, s));
        seed.products.forEach(p -> products.put(p.id, p));
        seed.promos.forEach(p -> promos.put(p.id, p));
        seed.users.forEach(u -> usersByPhone.put(u.phone, u));
        transactions = new ArrayList<>(seed.transactions);
        orders = new ArrayList<>(seed.orders);
        for (Transaction t : transactions) nextTransactionId = Math.max(nextTransactionId, t.id + 1);
    }

    City defaultCity() {
        return cities.get(seed.defaultCityId);
    }

    User userByUid(String uid) {
        for (User u : usersByPhone.values()) if (u.uid.equals(uid)) return u;
        return null;
    }

    /** Stock of a product over all the shops of a city. */
    int cityStock(String cityId, String productId) {
        int total = 0;
        for (Shop s : shops.values()) if (s.cityId.equals(cityId)) total += s.stockOf(productId);
        return total;
    }

    List<Promo> promosOf(String productId) {
        List<Promo> result = new ArrayList<>();
        for (Promo p : promos.values()) if (p.productIds.contains(productId)) result.add(p);
        return result;
    }

    /** The largest discount (in per cent) any promo gives the product. */
    double discountPct(String productId) {
        double pct = 0;
        for (Promo p : promosOf(productId)) pct = Math.max(pct, p.discountPct);
        return pct;
    }

    Session newSession(User user) {
        Session s = new Session();
        s.token = randomHex(16);
        s.refreshToken = randomHex(20);
        s.uid = user.uid;
        long now = System.currentTimeMillis();
        s.expiresAt = now + StubServer.tokenLifetimeSeconds() * 1000L;
        s.refreshExpiresAt = now + 30L * 24 * 3600 * 1000;
        sessionsByToken.put(s.token, s);
        sessionsByRefresh.put(s.refreshToken, s);
        user.lastAuthDate = now().format(STAMP);
        return s;
    }

    /** A new access token for the session; the earlier ones stay with it, so they live and expire with it. */
    void renewToken(Session s) {
        s.token = randomHex(16);
        s.expiresAt = System.currentTimeMillis() + StubServer.tokenLifetimeSeconds() * 1000L;
        sessionsByToken.put(s.token, s);
    }

    void dropSession(Session s) {
        sessionsByToken.values().removeIf(v -> v == s);
        sessionsByRefresh.remove(s.refreshToken);
    }

    /**
     * A new 6-digit code for the phone (the app's SMS screen sends no code shorter than 6 characters), replacing
     * any earlier one; printed on the console as the SMS.
     */
    String sendSms(long phone) {
        SmsCode sms = new SmsCode();
        sms.code = String.format("%06d", RANDOM.nextInt(1000000));
        sms.expiresAt = System.currentTimeMillis() + 5 * 60 * 1000;
        smsCodes.put(phone, sms);
        lastSms.put(phone, sms.code);
        System.out.println("[stub-server] SMS to +" + phone + ": your code is " + sms.code);
        return sms.code;
    }

    int nextTransactionId() {
        return nextTransactionId++;
    }

    String nextOrderId() {
        return String.valueOf(nextOrderId++);
    }

    /** A new 13-digit EAN-13 card number ("29" in-store prefix, check digit last). */
    long nextCardNumber() {
        String body = String.valueOf(nextCard++);
        int sum = 0;
        for (int i = 0; i < body.length(); i++) sum += (body.charAt(i) - '0') * (i % 2 == 0 ? 1 : 3);
        return Long.parseLong(body + (10 - sum % 10) % 10);
    }

    static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    static LocalDateTime now() {
        return LocalDateTime.now();
    }

    static double round2(double v) {
        return Math.round(v * 100) / 100.0;
    }

    /** Great-circle distance in km. */
    static double haversineKm(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
