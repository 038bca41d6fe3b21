package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Base64;
import java.util.Map;

import stubserver.Http.ApiError;
import stubserver.Http.Reply;
import stubserver.Http.Request;

/** Bitrix24: mob_app_bp/auth.php (a session for login/password headers) and mob_app_bp/feedback.php (a help ticket). */
final class BitrixRoutes {
    private BitrixRoutes() {
    }

    static void register(Map<String, StubServer.Route> routes) {
        routes.put("POST /mob_app_bp/auth.php", BitrixRoutes::auth);
        routes.put("POST /mob_app_bp/feedback.php", BitrixRoutes::feedback);
    }

    /** B1: any non-empty login and password get {access_token, sess_id} */
    private static Reply auth(State state, Request req) {
        if (Http.isBlank(req.header("login")) || Http.isBlank(req.header("password"))) {
            throw new ApiError(401, "invalid_credentials", "Немає логіна чи пароля порталу");
        }
        String token = State.randomHex(16);
        String sessId = State.randomHex(12);
        state.bitrixSessions.put(token, sessId);
        JsonObject o = new JsonObject();
        o.addProperty("access_token", token);
        o.addProperty("sess_id", sessId);
        return Reply.json(o);
    }

    /** B2: a ticket for a B1 session, with a request type and a text; images are decoded and kept as their sizes */
    private static Reply feedback(State state, Request req) {
        JsonObject b = req.json();
        String token = Http.str(b, "access_token");
        String sessId = Http.str(b, "sess_id");
        if (token == null || sessId == null || !sessId.equals(state.bitrixSessions.get(token))) {
            throw new ApiError(401, "invalid_session", "Сесію порталу не знайдено");
        }
        if (Http.isBlank(Http.str(b, "type_request"))) throw new ApiError(400, "type_request_required", "Оберіть тип звернення");
        if (Http.isBlank(Http.str(b, "memo"))) throw new ApiError(400, "memo_required", "Напишіть текст звернення");
        JsonObject ticket = b.deepCopy();
        ticket.remove("access_token");
        ticket.remove("sess_id");
        JsonArray images = new JsonArray();
        if (b.has("images") && b.get("images").isJsonArray()) {
            for (JsonElement e : b.getAsJsonArray("images")) {
                if (!e.isJsonObject()) continue;
                JsonObject image = new JsonObject();
                image.addProperty("namefile", Http.str(e.getAsJsonObject(), "namefile"));
                String data = Http.str(e.getAsJsonObject(), "data");
                int size;
                try {
                    size = Base64.getMimeDecoder().decode(data == null ? "" : data).length;
                } catch (IllegalArgumentException ex) {
                    throw new ApiError(400, "wrong_image", "Вкладення не є base64");
                }
                image.addProperty("size", size);
                images.add(image);
            }
        }
        ticket.add("images", images);
        int id = state.tickets.size() + 1;
        ticket.addProperty("ticket_id", id);
        state.tickets.add(ticket);
        System.out.println("[stub-server] feedback ticket " + id + ": " + Http.str(b, "type_request") + " / " + Http.str(b, "subtopic"));
        JsonObject o = new JsonObject();
        o.addProperty("status", "success");
        o.addProperty("ticket_id", id);
        return Reply.json(o);
    }
}
