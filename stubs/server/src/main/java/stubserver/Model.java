package stubserver;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** The stand-in's data, read from seed.json (snake_case keys) and then kept in memory. */
final class Model {
    private Model() {
    }

    static final class Seed {
        String defaultCityId;
        double bagPrice;
        List<Bottle> bottles = new ArrayList<>();
        List<City> cities = new ArrayList<>();
        List<Street> streets = new ArrayList<>();
        List<Shop> shops = new ArrayList<>();
        List<Product> products = new ArrayList<>();
        List<Promo> promos = new ArrayList<>();
        List<Feed> feeds = new ArrayList<>();
        List<Quiz> quizzes = new ArrayList<>();
        List<User> users = new ArrayList<>();
        List<Transaction> transactions = new ArrayList<>();
        List<Order> orders = new ArrayList<>();

        static Seed load() {
            Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
            try (InputStream in = Model.class.getResourceAsStream("/seed.json")) {
                if (in == null) throw new IllegalStateException("seed.json is not on the class path");
                return gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Seed.class);
            } catch (IOException e) {
                throw new IllegalStateException("seed.json can't be read", e);
            }
        }
    }

    static final class Bottle {
        int id;
        double vol;
        double price;
    }

    static final class City {
        String id;
        String name;
        double lat;
        double lon;
        boolean delivery;
        String deliveryTime;
        int minSumPickup;
        int minSumCourierDelivery;
        double deliveryPrice;
        double freeDeliveryFrom;
        Map<String, Double> zones = new LinkedHashMap<>();
        String callCenter;
    }

    static final class Street {
        String id;
        String cityId;
        String name;
        String zone;
    }

    static final class Schedule {
        String days;
        String hours;
    }

    static final class Shop {
        int id;
        int number;
        String cityId;
        String address;
        String district;
        double lat;
        double lon;
        String brand;
        List<Schedule> schedule = new ArrayList<>();
        Map<String, Integer> stock = new LinkedHashMap<>();

        int stockOf(String productId) {
            Integer qty = stock.get(productId);
            return qty == null ? 0 : qty;
        }
    }

    static final class Properties {
        String country;
        String style;
        String color;
        String sort;
        double alcohol;
        double bitter;
        double density;
    }

    static final class Comment {
        String userLogin;
        String dateTime;
        String feedbackText;
        int rate;
    }

    static final class Product {
        String id;
        String groupId;
        String name;
        double price;
        int count;
        String unit;
        boolean bulk;
        double step;
        double minOrder;
        String image;
        String description;
        Properties properties;
        String qualityDoc;
        int popularity;
        List<Comment> comments = new ArrayList<>();

        double rating() {
            if (comments.isEmpty()) return 0.0;
            double total = 0;
            for (Comment c : comments) total += c.rate;
            return Math.round(total / comments.size() * 10) / 10.0;
        }
    }

    static final class Promo {
        String id;
        String type;
        String label;
        String labelImg;
        double discountPct;
        List<String> productIds = new ArrayList<>();
    }

    static final class Feed {
        int id;
        String cityId;
        String title;
        String img;
        String description;
        String posted;
        String type;
        String promoId;
        boolean canBuy;
        boolean onMain;
    }

    static final class Choice {
        int id;
        String title;
    }

    static final class Question {
        int id;
        String title;
        int textfield;
        List<Choice> answers = new ArrayList<>();
    }

    static final class Quiz {
        int id;
        String title;
        int bonuses;
        List<Question> questions = new ArrayList<>();
    }

    static final class User {
        String uid;
        long phone;
        String password;
        /** fill_out_form (known card, no password yet) or registered */
        String state;
        String firstName;
        String lastName;
        String middleName;
        String sex;
        String birthDate;
        String email;
        String addrCity;
        String addrStreet;
        String addrBuilding;
        String addrFlat;
        String addrHousing;
        String addrZip;
        String linkFacebook;
        String linkInstagram;
        String linkTwitter;
        long card;
        int activeBalance;
        int inactiveBalance;
        int discount;
        String registrationDate;
        String lastAuthDate;
        String deviceToken;
        String avatar;
        boolean phoneConfirmed;
        Set<Integer> passedQuizzes = new LinkedHashSet<>();
    }

    static final class Transaction {
        int id;
        String uid;
        String date;
        int type;
        int amount;
        int amountBonus;
        int amountDiscount;
        int amountCharge;
        double amountTotal;
        int balance;
        String reference;
        String storeName;
        int rate;
        String rateComment;
        String items;
    }

    static final class OrderItem {
        String productId;
        String productName;
        double qty;
        double sum;
    }

    static final class Order {
        String id;
        String uid;
        /** yyyy-MM-dd'T'HH:mm:ss */
        String date;
        String type;
        String shopId;
        String cityId;
        String address;
        String status;
        String payType;
        double deliveryPrice;
        double sum;
        List<OrderItem> items = new ArrayList<>();
        /** the CreateOrder body as the app sent it (null for seeded orders) */
        JsonObject request;
    }

    static final class Session {
        String token;
        String refreshToken;
        String uid;
        long expiresAt;
        long refreshExpiresAt;
    }

    static final class SmsCode {
        String code;
        long expiresAt;
    }
}
