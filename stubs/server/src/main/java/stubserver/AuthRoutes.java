package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import stubserver.Http.ApiError;
import stubserver.Http.Reply;
import stubserver.Http.Request;
import stubserver.Model.Choice;
import stubserver.Model.Question;
import stubserver.Model.Quiz;
import stubserver.Model.Session;
import stubserver.Model.SmsCode;
import stubserver.Model.Transaction;
import stubserver.Model.User;

/** AuthorizationApi: api/v1/... (phone, SMS, password, tokens, user, quizzes, avatar, transactions). */
final class AuthRoutes {
    private AuthRoutes() {
    }

    static void register(Map<String, StubServer.Route> routes) {
        routes.put("GET /api/v1/check_phone", AuthRoutes::checkPhone);
        routes.put("POST /api/v1/auth", AuthRoutes::sendSms);
        routes.put("GET /api/v1/auth", AuthRoutes::signIn);
        routes.put("PUT /api/v1/auth", AuthRoutes::refresh);
        routes.put("DELETE /api/v1/auth", AuthRoutes::signOut);
        routes.put("GET /api/v1/restore_pass", AuthRoutes::restorePassword);
        routes.put("GET /api/v1/user", AuthRoutes::getUser);
        routes.put("PATCH /api/v1/user", AuthRoutes::patchUser);
        routes.put("GET /api/v1/pools", AuthRoutes::quizzes);
        routes.put("POST /api/v1/pools", AuthRoutes::answerQuiz);
        routes.put("POST /api/v1/avatar", AuthRoutes::uploadAvatar);
        routes.put("GET /api/v1/transactions", AuthRoutes::transactions);
        routes.put("GET /api/v1/ratetransaction", AuthRoutes::rateTransaction);
    }

    // --- helpers

    private static long phoneParam(Request req) {
        String raw = req.q("phone_number");
        try {
            return Long.parseLong(raw.trim());
        } catch (RuntimeException e) {
            throw new ApiError(400, "wrong_phone_number", "Невірний номер телефону");
        }
    }

    private static User knownUser(State state, long phone) {
        User user = state.usersByPhone.get(phone);
        if (user == null) throw new ApiError(404, "user_not_found", "Користувача з таким номером не знайдено");
        return user;
    }

    /** The user of the access_token query parameter; 401 token_not_found / token_expired otherwise. */
    static User authorized(State state, Request req) {
        String token = req.q("access_token");
        Session s = token == null ? null : state.sessionsByToken.get(token);
        if (s == null) throw new ApiError(401, "token_not_found", "Сесію не знайдено, увійдіть знову");
        if (System.currentTimeMillis() > s.expiresAt) throw new ApiError(401, "token_expired", "Термін дії сесії минув");
        User user = state.userByUid(s.uid);
        if (user == null) throw new ApiError(401, "token_not_found", "Сесію не знайдено, увійдіть знову");
        return user;
    }

    private static JsonObject phoneEntity(long phone, String status) {
        JsonObject o = new JsonObject();
        o.addProperty("phone_number", phone);
        o.addProperty("status", status);
        return o;
    }

    /** PatchUserEntity {uid, res, buyer, token, refresh_token, lifetime} for a new session */
    private static JsonObject signedIn(State state, User user) {
        Session s = state.newSession(user);
        JsonObject o = new JsonObject();
        o.addProperty("uid", user.uid);
        o.addProperty("res", 1);
        o.add("buyer", Wire.user(user));
        o.addProperty("token", s.token);
        o.addProperty("refresh_token", s.refreshToken);
        o.addProperty("lifetime", StubServer.tokenLifetimeSeconds());
        return o;
    }

    private static boolean takeSmsCode(State state, long phone, String pass) {
        SmsCode sms = state.smsCodes.get(phone);
        if (sms == null || !sms.code.equals(pass)) return false;
        state.smsCodes.remove(phone);
        if (System.currentTimeMillis() > sms.expiresAt) throw new ApiError(403, "code_expired", "Термін дії коду минув, запросіть новий");
        return true;
    }

    // --- routes

    /** A1: not_registered / fill_out_form / registered */
    private static Reply checkPhone(State state, Request req) {
        long phone = phoneParam(req);
        User user = state.usersByPhone.get(phone);
        return Reply.json(phoneEntity(phone, user == null ? "not_registered" : user.state));
    }

    /** A2: an SMS code for a known phone */
    private static Reply sendSms(State state, Request req) {
        long phone = phoneParam(req);
        knownUser(state, phone);
        state.sendSms(phone);
        return Reply.json(phoneEntity(phone, "sms_sent"));
    }

    /** A5: same as A2, for a forgotten password */
    private static Reply restorePassword(State state, Request req) {
        return sendSms(state, req);
    }

    /** A3: mode 7 takes the SMS code only; without a mode the password or a pending SMS code. */
    private static Reply signIn(State state, Request req) {
        long phone = phoneParam(req);
        String pass = req.q("pass") == null ? "" : req.q("pass");
        User user = knownUser(state, phone);
        boolean smsOnly = "7".equals(req.q("mode"));
        if (takeSmsCode(state, phone, pass)) {
            user.phoneConfirmed = true;
        } else if (smsOnly) {
            throw new ApiError(403, "wrong_code", "Невірний код з SMS");
        } else if (user.password == null || !user.password.equals(pass)) {
            throw new ApiError(403, "wrong_password", "Невірний пароль");
        }
        return Reply.json(signedIn(state, user));
    }

    /**
     * A4: a new access token for a refresh token; the earlier access tokens of the session stay valid with it, and
     * so does the refresh token (no rotation), so calls that fail together and refresh together all succeed (a
     * retry that carries the token of another call's refresh too).
     */
    private static Reply refresh(State state, Request req) {
        String refresh = req.q("refresh_token");
        Session s = refresh == null ? null : state.sessionsByRefresh.get(refresh);
        if (s == null || System.currentTimeMillis() > s.refreshExpiresAt || state.userByUid(s.uid) == null) {
            throw new ApiError(401, "refresh_token_not_found", "Сесію не знайдено, увійдіть знову");
        }
        state.renewToken(s);
        JsonObject o = new JsonObject();
        o.addProperty("token", s.token);
        o.addProperty("refresh_token", s.refreshToken);
        o.addProperty("lifetime", StubServer.tokenLifetimeSeconds());
        return Reply.json(o);
    }

    /** A14 (declared by the app, never called) */
    private static Reply signOut(State state, Request req) {
        authorized(state, req);
        state.dropSession(state.sessionsByToken.get(req.q("access_token")));
        return Reply.ok();
    }

    /** A6 */
    private static Reply getUser(State state, Request req) {
        return Reply.json(Wire.user(authorized(state, req)));
    }

    /** A7/A8 with an access_token (edit, device token), A9 without one (registration). */
    private static Reply patchUser(State state, Request req) {
        JsonObject body = req.json();
        if (req.q("access_token") == null) return register(state, body);
        User user = authorized(state, req);
        state.userPatches.add(body.deepCopy());
        merge(user, body);
        return Reply.json(Wire.user(user));
    }

    /** Only the fields a user may edit; balances, card, uid and phone stay the server's. */
    private static void merge(User u, JsonObject b) {
        if (b.has("firstName")) u.firstName = Http.str(b, "firstName");
        if (b.has("lastName")) u.lastName = Http.str(b, "lastName");
        if (b.has("middleName")) u.middleName = Http.str(b, "middleName");
        if (b.has("email")) u.email = Http.str(b, "email");
        if (b.has("sex")) u.sex = Http.str(b, "sex");
        if (b.has("birthDate")) u.birthDate = Http.str(b, "birthDate");
        if (b.has("addrCity")) u.addrCity = Http.str(b, "addrCity");
        if (b.has("addrStreet")) u.addrStreet = Http.str(b, "addrStreet");
        if (b.has("addrBuilding")) u.addrBuilding = Http.str(b, "addrBuilding");
        if (b.has("addrFlat")) u.addrFlat = Http.str(b, "addrFlat");
        if (b.has("addrHousing")) u.addrHousing = Http.str(b, "addrHousing");
        if (b.has("addrZIP")) u.addrZip = Http.str(b, "addrZIP");
        if (b.has("linkFacebook")) u.linkFacebook = Http.str(b, "linkFacebook");
        if (b.has("linkInstagram")) u.linkInstagram = Http.str(b, "linkInstagram");
        if (b.has("linkTwitter")) u.linkTwitter = Http.str(b, "linkTwitter");
        if (b.has("deviceToken")) u.deviceToken = Http.str(b, "deviceToken");
        String password = Http.str(b, "password");
        if (!Http.isBlank(password)) {
            u.password = password;
            u.state = "registered";
        }
    }

    /** A9: a new user (or the form of a fill_out_form one), signed in at once */
    private static Reply register(State state, JsonObject body) {
        long phone;
        try {
            phone = Long.parseLong(Http.str(body, "phone"));
        } catch (RuntimeException e) {
            throw new ApiError(400, "wrong_phone_number", "Невірний номер телефону");
        }
        if (Http.isBlank(Http.str(body, "firstName"))) throw new ApiError(400, "first_name_required", "Вкажіть ім'я");
        if (Http.isBlank(Http.str(body, "password"))) throw new ApiError(400, "password_required", "Вкажіть пароль");
        User user = state.usersByPhone.get(phone);
        if (user != null && "registered".equals(user.state)) {
            throw new ApiError(409, "phone_already_registered", "Цей номер уже зареєстровано, увійдіть з паролем");
        }
        if (user == null) {
            user = new User();
            user.uid = "u-" + UUID.randomUUID();
            user.phone = phone;
            user.card = state.nextCardNumber();
            user.registrationDate = State.now().format(State.STAMP);
            state.usersByPhone.put(phone, user);
        }
        merge(user, body);
        return Reply.json(signedIn(state, user));
    }

    /** A10 without id: the quizzes the user has not passed; A11 with id: its questions */
    private static Reply quizzes(State state, Request req) {
        User user = authorized(state, req);
        if (req.q("id") == null) {
            JsonArray list = new JsonArray();
            for (Quiz quiz : state.seed.quizzes) {
                if (user.passedQuizzes.contains(quiz.id)) continue;
                JsonObject o = new JsonObject();
                o.addProperty("id", quiz.id);
                o.addProperty("title", quiz.title);
                o.addProperty("bonuses", quiz.bonuses);
                list.add(o);
            }
            return Reply.json(list);
        }
        Quiz quiz = quiz(state, Http.integer(queryAsJson(req), "id", -1));
        JsonObject o = new JsonObject();
        o.addProperty("id", quiz.id);
        JsonArray questions = new JsonArray();
        for (Question q : quiz.questions) {
            JsonObject qo = new JsonObject();
            qo.addProperty("id", q.id);
            qo.addProperty("title", q.title);
            qo.addProperty("textfield", q.textfield);
            JsonArray answers = new JsonArray();
            for (Choice c : q.answers) {
                JsonObject co = new JsonObject();
                co.addProperty("id", c.id);
                co.addProperty("title", c.title);
                answers.add(co);
            }
            qo.add("answers", answers);
            questions.add(qo);
        }
        o.add("questions", questions);
        return Reply.json(o);
    }

    private static JsonObject queryAsJson(Request req) {
        JsonObject o = new JsonObject();
        req.query.forEach(o::addProperty);
        return o;
    }

    private static Quiz quiz(State state, int id) {
        for (Quiz quiz : state.seed.quizzes) if (quiz.id == id) return quiz;
        throw new ApiError(404, "quiz_not_found", "Опитування не знайдено");
    }

    /** A12: every question answered (chosen ids of that question, or text where textfield is 1); credits the bonuses. */
    private static Reply answerQuiz(State state, Request req) {
        User user = authorized(state, req);
        JsonObject body = req.json();
        Quiz quiz = quiz(state, Http.integer(body, "id", -1));
        if (user.passedQuizzes.contains(quiz.id)) throw new ApiError(400, "quiz_already_passed", "Ви вже пройшли це опитування");
        JsonObject quests = Http.obj(body, "quests");
        for (Question q : quiz.questions) {
            JsonObject answer = Http.obj(quests, String.valueOf(q.id));
            if (!answered(q, answer)) throw new ApiError(400, "quiz_not_complete", "Дайте відповідь на всі питання");
        }
        user.passedQuizzes.add(quiz.id);
        user.activeBalance += quiz.bonuses * 100;
        Transaction t = new Transaction();
        t.id = state.nextTransactionId();
        t.uid = user.uid;
        t.date = State.now().format(State.SHOWN);
        t.type = 4;
        t.amountBonus = quiz.bonuses * 100;
        t.balance = user.activeBalance;
        t.reference = "Опитування №" + quiz.id;
        t.storeName = "Опитування";
        t.items = quiz.title;
        state.transactions.add(t);
        JsonObject o = new JsonObject();
        o.addProperty("status", "ok");
        return Reply.json(o);
    }

    private static boolean answered(Question q, JsonObject answer) {
        if (answer == null) return false;
        String ids = Http.str(answer, "id");
        Set<Integer> valid = new HashSet<>();
        for (Choice c : q.answers) valid.add(c.id);
        boolean chosen = false;
        if (ids != null) {
            for (String part : ids.split(",")) {
                if (part.trim().isEmpty()) continue;
                try {
                    if (!valid.contains(Integer.parseInt(part.trim()))) return false;
                } catch (NumberFormatException e) {
                    return false;
                }
                chosen = true;
            }
        }
        return chosen || (q.textfield == 1 && !Http.isBlank(Http.str(answer, "custom")));
    }

    /** A13: {"base64": ...} (JSON, or the form field); the image is kept and served at api/v1/avatar/{uuid} */
    private static Reply uploadAvatar(State state, Request req) {
        User user = authorized(state, req);
        String contentType = req.header("Content-Type");
        String base64 = contentType != null && contentType.startsWith("application/json")
                ? Http.str(req.json(), "base64") : req.param("base64");
        byte[] image;
        try {
            image = Base64.getMimeDecoder().decode(base64 == null ? "" : base64);
        } catch (IllegalArgumentException e) {
            image = new byte[0];
        }
        if (imageType(image) == null) throw new ApiError(422, "wrong_image", "Файл не є зображенням JPEG чи PNG");
        String uuid = UUID.randomUUID().toString();
        state.avatars.put(uuid, image);
        user.avatar = req.baseUrl + "api/v1/avatar/" + uuid;
        JsonObject o = new JsonObject();
        o.addProperty("uuid", uuid);
        o.addProperty("avatar", user.avatar);
        return Reply.json(o);
    }

    /** GET api/v1/avatar/{uuid}: the stored image bytes */
    static Reply avatarImage(State state, String uuid) {
        byte[] image = state.avatars.get(uuid);
        if (image == null) throw new ApiError(404, "not_found", "Зображення не знайдено");
        return new Reply(200, imageType(image), image);
    }

    static String imageType(byte[] b) {
        if (b.length > 3 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8) return "image/jpeg";
        if (b.length > 8 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') return "image/png";
        if (b.length > 12 && b[0] == 'R' && b[1] == 'I' && b[2] == 'F' && b[3] == 'F' && b[8] == 'W' && b[9] == 'E') return "image/webp";
        return null;
    }

    /** A15: newest first, offset/limit (50 by default) */
    private static Reply transactions(State state, Request req) {
        User user = authorized(state, req);
        JsonObject q = queryAsJson(req);
        int offset = Math.max(0, Http.integer(q, "offset", 0));
        int limit = Math.max(0, Http.integer(q, "limit", 50));
        List<Transaction> mine = new ArrayList<>();
        for (Transaction t : state.transactions) if (t.uid.equals(user.uid)) mine.add(t);
        if (!"false".equals(req.q("desc"))) mine.sort((a, b) -> Integer.compare(b.id, a.id));
        else mine.sort((a, b) -> Integer.compare(a.id, b.id));
        JsonArray list = new JsonArray();
        for (int i = offset; i < Math.min(mine.size(), offset + limit); i++) list.add(transaction(mine.get(i), user));
        return Reply.json(list);
    }

    private static JsonElement transaction(Transaction t, User user) {
        JsonObject o = new JsonObject();
        o.addProperty("uid", t.uid);
        o.addProperty("transactionId", t.id);
        o.addProperty("date", t.date);
        o.addProperty("type", t.type);
        o.addProperty("cardNum", user.card);
        o.addProperty("amount", t.amount);
        o.addProperty("amountBonus", t.amountBonus);
        o.addProperty("amountDiscount", t.amountDiscount);
        o.addProperty("amountCharge", t.amountCharge);
        o.addProperty("amountTotal", t.amountTotal);
        o.addProperty("balance", t.balance);
        o.addProperty("reference", t.reference == null ? "" : t.reference);
        o.addProperty("storeName", t.storeName == null ? "" : t.storeName);
        o.addProperty("rate", t.rate);
        o.addProperty("items", t.items == null ? "" : t.items);
        return o;
    }

    /** A16: rate 1..5 kept on the user's transaction */
    private static Reply rateTransaction(State state, Request req) {
        User user = authorized(state, req);
        JsonObject q = queryAsJson(req);
        int id = Http.integer(q, "transactionId", -1);
        int rate = Http.integer(q, "rate", 0);
        if (rate < 1 || rate > 5) throw new ApiError(400, "wrong_rate", "Оцінка має бути від 1 до 5");
        for (Transaction t : state.transactions) {
            if (t.id == id && t.uid.equals(user.uid)) {
                t.rate = rate;
                t.rateComment = req.q("rateComment");
                return Reply.ok();
            }
        }
        throw new ApiError(404, "transaction_not_found", "Покупку не знайдено");
    }
}
