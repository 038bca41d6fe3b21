package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import stubserver.Http.Request;
import stubserver.Model.City;
import stubserver.Model.Comment;
import stubserver.Model.Product;
import stubserver.Model.Promo;
import stubserver.Model.Schedule;
import stubserver.Model.Shop;
import stubserver.Model.User;

/** The model as the app's entities read it (their @SerializedName keys; Int fields as whole numbers). */
final class Wire {
    private Wire() {
    }

    /** CityEntity */
    static JsonObject city(City c) {
        JsonObject o = new JsonObject();
        o.addProperty("city_id", c.id);
        o.addProperty("city", c.name);
        o.addProperty("delivery", c.delivery);
        o.addProperty("delivery_time", c.deliveryTime);
        o.addProperty("min_sum_pickup", c.minSumPickup);
        o.addProperty("min_sum_courier_delivery", c.minSumCourierDelivery);
        return o;
    }

    /** Coordinates: strings with six decimals and a dot */
    static JsonObject coordinates(double lat, double lon) {
        JsonObject o = new JsonObject();
        o.addProperty("lat", String.format(Locale.US, "%.6f", lat));
        o.addProperty("lon", String.format(Locale.US, "%.6f", lon));
        return o;
    }

    /** StoreEntity; distance in km */
    static JsonObject store(Shop s, double distanceKm) {
        JsonObject o = new JsonObject();
        o.addProperty("shop_id", s.id);
        o.addProperty("shop_name", s.number);
        o.addProperty("address", s.address);
        o.addProperty("district", s.district);
        o.add("coordinates", coordinates(s.lat, s.lon));
        o.addProperty("distance", State.round2(distanceKm));
        JsonArray schedule = new JsonArray();
        for (Schedule sc : s.schedule) {
            JsonObject item = new JsonObject();
            item.addProperty("days", sc.days);
            item.addProperty("hours", sc.hours);
            schedule.add(item);
        }
        o.add("schedule", schedule);
        o.addProperty("shop_brand", s.brand);
        return o;
    }

    /** ProductEntity, with its comments (newest first) when asked */
    static JsonObject product(State state, Request req, Product p, boolean withComments) {
        JsonObject o = new JsonObject();
        o.addProperty("product_id", p.id);
        o.addProperty("product_name", p.name);
        o.addProperty("group_id", p.groupId);
        o.addProperty("price", p.price);
        o.addProperty("count", p.count);
        o.addProperty("unit", p.unit);
        o.addProperty("bulk", p.bulk);
        o.addProperty("step", p.step);
        o.addProperty("min_order", p.minOrder);
        o.addProperty("image", req.absolute(p.image));
        o.addProperty("description", p.description == null ? "" : p.description);
        if (p.properties != null) {
            JsonObject props = new JsonObject();
            props.addProperty("country", p.properties.country);
            props.addProperty("style", p.properties.style);
            props.addProperty("color", p.properties.color);
            props.addProperty("sort", p.properties.sort);
            props.addProperty("alcohol", p.properties.alcohol);
            props.addProperty("bitter", p.properties.bitter);
            props.addProperty("density", p.properties.density);
            o.add("properties", props);
        }
        o.addProperty("quality_doc", req.absolute(p.qualityDoc));
        o.addProperty("rating", p.rating());
        if (withComments) {
            JsonArray comments = new JsonArray();
            List<Comment> newestFirst = new ArrayList<>(p.comments);
            Collections.reverse(newestFirst);
            for (Comment c : newestFirst) {
                JsonObject item = new JsonObject();
                item.addProperty("user_login", c.userLogin);
                item.addProperty("date_time", c.dateTime);
                item.addProperty("feedback_text", c.feedbackText);
                item.addProperty("rate", c.rate);
                comments.add(item);
            }
            o.add("comments", comments);
        }
        JsonArray promo = new JsonArray();
        for (Promo pr : state.promosOf(p.id)) {
            JsonObject item = new JsonObject();
            item.addProperty("type", pr.type);
            item.addProperty("label", pr.label);
            item.addProperty("label_img", req.absolute(pr.labelImg));
            promo.add(item);
        }
        o.add("promo", promo);
        return o;
    }

    /** UserEntity (camelCase keys). The password is never sent back; firstName, sex and deviceToken are never null. */
    static JsonObject user(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("linkFacebook", u.linkFacebook);
        o.addProperty("linkInstagram", u.linkInstagram);
        o.addProperty("linkTwitter", u.linkTwitter);
        o.addProperty("firstName", u.firstName == null ? "" : u.firstName);
        o.addProperty("phone", u.phone);
        o.addProperty("sex", u.sex == null ? "" : u.sex);
        o.addProperty("lastAuthDate", u.lastAuthDate);
        o.addProperty("registrationDate", u.registrationDate);
        o.addProperty("cellphone", u.phone);
        o.add("subscriptions", new JsonArray());
        o.addProperty("emailConfirmed", Http.isBlank(u.email) ? 0 : 1);
        o.addProperty("spendAllowed", 1);
        o.addProperty("activeCardNum", u.card);
        o.addProperty("discount", u.discount);
        o.addProperty("phoneConfirmed", u.phoneConfirmed || "registered".equals(u.state) ? 1 : 0);
        o.addProperty("cards", 1);
        o.addProperty("avatar", u.avatar);
        o.addProperty("activeBalance", u.activeBalance);
        o.addProperty("preferredContact", "sms");
        o.addProperty("deviceToken", u.deviceToken == null ? "" : u.deviceToken);
        o.addProperty("inactiveBalance", u.inactiveBalance);
        o.addProperty("uid", u.uid);
        o.addProperty("birthDate", u.birthDate);
        o.addProperty("addrCity", u.addrCity);
        o.addProperty("sendSMS", 1);
        o.addProperty("lastName", u.lastName);
        o.addProperty("middleName", u.middleName);
        o.addProperty("sendEmail", Http.isBlank(u.email) ? 0 : 1);
        o.addProperty("email", u.email);
        o.addProperty("addrStreet", u.addrStreet);
        o.addProperty("addrBuilding", u.addrBuilding);
        o.addProperty("addrFlat", u.addrFlat);
        o.addProperty("addrHousing", u.addrHousing);
        o.addProperty("addrZIP", u.addrZip);
        o.addProperty("buyerStatus", u.state);
        return o;
    }
}
