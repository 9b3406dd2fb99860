// Stand-in for the app's backend (see StandIn): the table of endpoints the app calls, each read
// from or acting on the store. Replies are BaseObject's shape: {"code":200,"detail":..,"data":..};
// a call that needs a login answers code 401 (HTTP 200) without a valid token; a refused action
// answers code 400 with the reason in detail.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

final class Routes {

    static final class Call {
        final String method;
        final String path;
        final Map<String, String> q;
        final JsonObject body;
        final byte[] raw;
        final String type;
        JsonObject user;

        Call(String method, String path, Map<String, String> q, JsonObject body, byte[] raw, String type) {
            this.method = method;
            this.path = path;
            this.q = q;
            this.body = body;
            this.raw = raw;
            this.type = type;
        }

        String b(String key) {
            JsonElement e = body.get(key);
            return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }
    }

    static final class Answer {
        final int status;
        final String type;
        final byte[] bytes;

        Answer(int status, String type, String text) {
            this(status, type, text.getBytes(StandardCharsets.UTF_8));
        }

        Answer(int status, String type, byte[] bytes) {
            this.status = status;
            this.type = type;
            this.bytes = bytes;
        }
    }

    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String detail) {
            super(detail);
            this.code = code;
        }
    }

    interface H {
        Object run(Call c);
    }

    private static final class Route {
        final boolean auth;
        final H h;

        Route(boolean auth, H h) {
            this.auth = auth;
            this.h = h;
        }
    }

    private final StandIn host;
    private final Store s;
    private final Map<String, Route> table = new LinkedHashMap<>();
    private final Random random = new Random();

    Routes(StandIn host, Store s) {
        this.host = host;
        this.s = s;
        build();
    }

    // ---- the table: path, whether it needs a login, and what it does ----
    private void build() {
        // sign-in and account
        post("base/security/SMSSend", false, this::smsSend);
        post("base/user/Login", false, this::login);
        post("base/user/SmsLogin", false, c -> codeLogin(c, false));
        post("base/user/QuickLogin", false, c -> codeLogin(c, true));
        post("base/user/GeeTestPhoneLogin", false, c -> fail("一键登录不可用"));
        post("base/user/GeeTestPhoneLoginInvite", false, c -> fail("一键登录不可用"));
        post("base/user/ResetPassword", false, this::resetPassword);
        get("base/user/Profile", true, c -> profile(c.user));
        post("base/user/Update", true, c -> copy(c, c.user, "nickname", "birthday", "email", "sex"));
        post("base/user/UpdateAvatar", true, c -> copy(c, c.user, "avatar"));
        post("base/user/UpdateMobile", true, this::updateMobile);
        post("base/user/UpdatePassword", true, this::updatePassword);
        post("base/user/IdCardVerify", true, this::idCardVerify);
        post("base/feedback/Submit", true, c -> create("feedbacks", c, "contact", "content", "images"));
        // messages
        get("base/message/GetLatestList", true, this::latestMessages);
        get("base/message/GetLatestUnread", true, this::latestUnread);
        get("base/message/GetList", true, mine("messages", "assort"));
        get("base/message/GetInfo", true, this::readMessage);
        get("base/message/Delete", true, c -> drop("messages", c.q.get("id"), c.user));
        // app, adverts, navigation, parameters
        get("system/apps/GetNavigation", false, list("navigations", "assort=key"));
        get("system/apps/GetInfo", false, c -> s.obj("app_status"));
        get("system/apps/GetStatus", false, c -> s.obj("app_status"));
        get("system/apps/GetAdvertList", false, list("adverts", "position"));
        get("system/commons/GetGlobalParam", false, c -> s.obj("params"));
        get("system/apps/GetParam", false, c -> s.obj("params"));
        get("system/commons/GetMemberLevels", false, list("member_levels"));
        get("webapi/utils/setting/CheckVersion", false, list("check_versions", "event_id"));
        // videos and articles
        get("media/video/GetList", false, list("videos", "category_id", "is_recommend"));
        get("media/video/GetCategoryList", false, list("video_categories"));
        post("media/video/UpdateCount", false, c -> bump("videos", c.q.get("id")));
        get("media/article/GetList", false, list("articles", "category_id", "has_video?video_url",
                "has_link?is_link", "keyword~title"));
        get("media/article/GetInfo", false, c -> bump("articles", c.q.get("id")));
        get("media/article/GetCategoryList", false, list("article_categories"));
        // live rooms
        get("live/room/GetList", false, list("rooms", "special_id"));
        get("live/room/GetInfo", false, c -> info("rooms", c.q.get("room_id"), c.user));
        get("live/special/GetList", false, list("specials"));
        post("live/room/Quit", false, this::quitRoom);
        post("live/chat/Send", true, this::chatSend);
        get("live/gift/GetList", false, list("gifts"));
        post("live/gift/Buy", true, this::buyGift);
        // experts and schemes
        get("scheme/expert/GetSchemeList", false, list("schemes", "id=expert_id", "sale_status"));
        get("scheme/expert/GetRankingList", false, this::ranking);
        get("scheme/expert/GetList", false, list("experts", "is_recommend"));
        get("scheme/expert/GetInfo", false, c -> info("experts", c.q.get("id"), c.user));
        get("scheme/expert/GetFollowList", true, this::followedExperts);
        post("scheme/expert/Follow", true, c -> followExpert(c, true));
        post("scheme/expert/Unfollow", true, c -> followExpert(c, false));
        get("scheme/scheme/GetList", false, list("schemes", "is_top", "is_free", "game_id", "event_id",
                "sale_status", "event_assort"));
        get("scheme/scheme/GetCategoryList", false, list("games"));
        get("scheme/scheme/GetPurchasedList", true, this::purchasedSchemes);
        get("scheme/scheme/GetInfo", false, c -> info("schemes", c.q.get("id"), c.user));
        post("scheme/scheme/Buy", true, this::buyScheme);
        // games, leagues, matches
        get("market/event/GetEventCalendar", false, this::calendar);
        get("market/event/GetLatestList", false, this::latestEvents);
        get("market/event/GetGameList", false, this::gameList);
        get("market/game/GetList", false, this::chosenGames);
        post("market/game/UpdateGames", true, this::updateGames);
        get("market/event/GetList", false, list("events", "assort", "begin_time>=begin_time",
                "end_time<=begin_time", "league_id=league._id", "league_name=league.name", "game_id=game._id",
                "event_id=_id", "is_finish", "betting_assort", "is_follow", "is_hot", "is_guess"));
        get("market/event/GetLeagueList", false, list("leagues", "assort", "game_id"));
        post("market/event/Follow", true, c -> followEvent(c, true));
        post("market/event/Unfollow", true, c -> followEvent(c, false));
        get("market/event/GetInfo", false, this::eventInfo);
        get("market/event/GetBest", false, c -> firstView("events", "is_hot", "1", c.user));
        get("market/event/GetIntro", false, this::intro);
        get("market/event/GetVideoList", false, list("videos", "event_id"));
        get("market/event/GetRankList", false, list("ranks", "assort"));
        get("wallet/fund/GetFortuneList", false, list("ranks", "pay_channel"));
        // guesses (bets)
        get("market/betting/GetOrderList", true, mine("betting_orders", "assort", "status=lottery_result"));
        post("market/betting/Pre", true, this::bet);
        get("market/betting/GetOrderInfo", true, c -> mineInfo("betting_orders", c.q.get("id"), c.user));
        get("market/betting/GetOrderStatus", true, this::betStatus);
        // data centre
        get("xxe/analyze/GetEvent", false, list("data_events", "special_id", "id=group_id"));
        get("xxe/analyze/GetFraction", false, list("fractions", "special_id"));
        get("xxe/analyze/GetGroup", false, list("groups", "special_id"));
        get("xxe/analyze/GetLeague", false, list("league_lists", "game_ids=_id"));
        get("xxe/analyze/GetHistory", false, c -> firstView("histories", "event_id", c.q.get("event_id"), null));
        get("xxe/analyze/GetRecent", false, list("analyze_recent", "event_id"));
        get("xxe/analyze/GetFuture", false, list("analyze_future", "event_id"));
        get("xxe/analyze/GetPlayer", false, list("analyze_players", "event_id"));
        get("xxe/analyze/GetTeamRank", false, list("analyze_team_ranks", "event_id"));
        get("xxe/analyze/GetInfo", false, list("analyze_info", "event_id"));
        get("xxe/statistics/GetRecent", false, c -> teamEvents(c, true));
        get("xxe/statistics/GetFuture", false, c -> teamEvents(c, false));
        get("xxe/statistics/GetTeamList", false, c -> rows(list("teams").run(c)));
        get("xxe/statistics/GetTeamInfo", false, c -> info("teams", c.q.get("id"), null));
        // shop and tickets
        get("mall/goods/GetList", false, list("goods", "assort", "category_id"));
        get("mall/goods/GetAllList", false, list("goods", "category_id"));
        get("mall/goods/GetInfo", false, c -> info("goods", c.q.get("id"), null));
        get("mall/goods/GetCategoryList", false, list("goods_categories", "assort"));
        post("mall/goods/Buy", true, this::buyGoods);
        post("mall/goods/CouponUnifiedOrder", true, this::couponOrder);
        get("mall/goods/GetUsableOrderNum", true, this::usableOrders);
        get("mall/goods/GetOrderList", true, mine("shop_orders", "assort", "category_id", "status", "order_type",
                "sub_status", "ticket_id", "ticket_type", "gear_id"));
        get("mall/goods/GetOrderInfo", true, c -> mineInfo("shop_orders", c.q.get("order_id"), c.user));
        get("mall/goods/GetCardPass", true, c -> mineInfo("shop_orders", c.q.get("order_id"), c.user));
        get("mall/goods/GetOrderTrack", true, c -> mineInfo("shop_orders", c.q.get("order_id"), c.user).get("track"));
        get("mall/ticket/GetList", false, list("tickets"));
        get("mall/ticket/GetInfo", false, c -> info("tickets", c.q.get("ticket_id"), null));
        get("mall/ticket/GetGearList", false, list("ticket_gears", "ticket_id"));
        post("mall/ticket/Buy", true, this::buyTicket);
        post("mall/ticket/CancelOrder", true, this::cancelTicket);
        get("mall/ticket/GetOrderList", true, mine("ticket_orders"));
        get("mall/ticket/GetOrderNum", true, this::ticketOrderNum);
        get("mall/ticket/GetOrderInfo", true, c -> mineInfo("ticket_orders", c.q.get("order_id"), c.user));
        // wallet
        get("wallet/fund/GetRechargeList", false, list("recharges", "funds_type"));
        get("wallet/fund/GetPayChannelList", false, list("pay_channels", "terminal_type"));
        post("wallet/fund/UnifiedOrder", true, this::rechargeOrder);
        get("wallet/fund/GetUnifiedStatus", true, c -> mineInfo("recharge_orders", c.q.get("id"), c.user));
        post("wallet/koi/UnifiedOrder", true, this::rechargeOrder);
        get("wallet/koi/GetPayChannelList", false, list("pay_channels", "terminal_type"));
        post("wallet/fund/CreditToFund", true, this::creditToFund);
        get("wallet/fund/GetFundInfo", true, c -> fund(c.user));
        get("wallet/fund/GetCapitalList", true, mine("capital", "fund_type"));
        get("wallet/cocogc/GetOrderList", true, mine("gold_orders", "assort"));
        post("wallet/cocogc/ExchangeGold", true, this::exchangeGold);
        get("wallet/cocogc/GetGoldPrice", false, c -> firstView("gold_prices", "type", c.q.get("type"), null));
        get("wallet/cocogc/GetTaxRate", false, this::taxRate);
        post("wallet/cocogc/Repayment", true, this::repayment);
        // bank cards
        get("wallet/bankcard/GetList", true, c -> mineList("cards", c, "status", "1"));
        get("wallet/bankcard/GetBankList", false, list("banks"));
        get("wallet/bankcard/GetInfo", true, c -> mineInfo("cards", c.q.get("id"), c.user));
        post("wallet/bankcard/Add", true, this::addCard);
        post("wallet/bankcard/Bind", true, c -> setCard(c, "status", 1));
        post("wallet/bankcard/SetDefault", true, c -> setCard(c, "IsDefault", 1));
        post("wallet/bankcard/UnSetDefault", true, c -> setCard(c, "IsDefault", 0));
        post("wallet/bankcard/Unbind", true, c -> drop("cards", c.b("_id"), c.user));
        // red packets
        get("marketing/redEnvelop/GetNewUserActivity", true, this::redPack);
        post("marketing/redEnvelop/Receive", true, this::receiveRedPack);
        // uploads (com.tornetec.event.utils.http.ApiService) and the version file (raw list)
        post("picture/upload", true, this::upload);
        post("upload", true, this::upload);
        get("version.json", false, c -> raw(s.coll("versions")));
        get("app/android/release/version.json", false, c -> raw(s.coll("versions")));
    }

    private void get(String path, boolean auth, H h) {
        table.put("GET " + path, new Route(auth, h));
    }

    private void post(String path, boolean auth, H h) {
        table.put("POST " + path, new Route(auth, h));
        table.put("PUT " + path, new Route(auth, h));
    }

    // ---- dispatch ----
    Answer answer(Call c) {
        Route r = null;
        // The base URL may carry a path of its own: drop leading segments until a route matches.
        for (String p = c.path; r == null && !p.isEmpty(); p = p.indexOf('/') < 0 ? "" : p.substring(p.indexOf('/') + 1)) {
            r = table.get(c.method + " " + p);
        }
        // Any file under app/android/release/ gets the versions list, whatever name is asked for;
        // a real file host would answer with that file.
        if (r == null && c.path.contains("app/android/release/")) {
            return raw(s.coll("versions"));
        }
        String last = c.path.substring(c.path.lastIndexOf('/') + 1);
        if (r == null && "GET".equals(c.method) && (last.isEmpty() || !Character.isUpperCase(last.charAt(0)))) {
            return web(c);
        }
        if (r == null) {
            return new Answer(404, "application/json", envelope(404, "no such endpoint: " + c.path, null));
        }
        c.user = s.userByToken(c.q.get("token"));
        if (r.auth && c.user == null) {
            return new Answer(200, "application/json", envelope(401, "请先登录", null));
        }
        try {
            Object out = r.h.run(c);
            if (out instanceof Answer) {
                return (Answer) out;
            }
            return new Answer(200, "application/json", envelope(200, "成功", (JsonElement) out));
        } catch (Fail f) {
            return new Answer(200, "application/json", envelope(f.code, f.getMessage(), null));
        }
    }

    private static String envelope(int code, String detail, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("detail", detail);
        o.addProperty("msg", detail);
        if (data != null && !data.isJsonNull()) {
            o.add("data", data);
        }
        return o.toString();
    }

    private static Answer raw(JsonElement e) {
        return new Answer(200, "application/json", e.toString());
    }

    // A plain 1x1 grey PNG for every picture the seed names on this host.
    private static final byte[] PNG = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAAAAAA6fptVAAAACklEQVR4nGM4AAAAwgDBUl5XUQAAAABJRU5ErkJggg==");

    // H5 pages on awt.web.host and the cashier page of a recharge order: a plain page naming them.
    private Answer web(Call c) {
        if (c.path.matches(".*\\.(png|jpg|jpeg|gif|webp)")) {
            return new Answer(200, "image/png", PNG);
        }
        String text = "<html><head><meta charset=\"utf-8\"><title>" + c.path + "</title></head><body><h3>"
                + c.path + "</h3><p>" + c.q + "</p>"
                + (c.path.equals("pay") ? "<p>未支付</p>" : "") + "</body></html>";
        return new Answer(200, "text/html", text);
    }

    // ---- generic handlers ----
    private H list(final String coll, final String... filters) {
        return c -> {
            List<JsonObject> out = filtered(coll, s.items(coll), c, filters);
            return s.views(coll, Store.page(out, c.q), c.user);
        };
    }

    private List<JsonObject> filtered(String coll, List<JsonObject> items, Call c, String... filters) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : items) {
            JsonObject v = s.view(coll, o, c.user, true);
            boolean ok = true;
            for (String f : filters) {
                ok &= Store.matches(v, f, c.q);
            }
            if (ok) {
                out.add(o);
            }
        }
        Store.sort(out, c.q.get("sort_field"));
        return out;
    }

    private H mine(final String coll, final String... filters) {
        return c -> {
            List<JsonObject> own = newest(own(coll, c.user));
            return s.views(coll, Store.page(filtered(coll, own, c, filters), c.q), c.user);
        };
    }

    // A user's rows as a server lists them: newest first by create time (of one second, the later made).
    private static List<JsonObject> newest(List<JsonObject> rows) {
        Collections.reverse(rows);
        Store.sort(rows, "create_time");
        return rows;
    }

    private List<JsonObject> own(String coll, JsonObject user) {
        List<JsonObject> own = new ArrayList<>();
        for (JsonObject o : s.items(coll)) {
            if (Store.str(user, "_id").equals(Store.str(o, "uid"))) {
                own.add(o);
            }
        }
        return own;
    }

    private JsonArray mineList(String coll, Call c, String field, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : own(coll, c.user)) {
            if (value.equals(Store.str(o, field))) {
                out.add(o);
            }
        }
        return s.views(coll, out, c.user);
    }

    private JsonObject info(String coll, String id, JsonObject user) {
        JsonObject o = s.find(coll, id);
        if (o == null && "rooms".equals(coll)) {
            o = s.first(coll, "room_id", id);
        }
        if (o == null) {
            throw new Fail(400, "不存在");
        }
        return s.view(coll, o, user, true);
    }

    // A match's details name the seconds between the app's polls of them (10 unless the seed says).
    private JsonObject eventInfo(Call c) {
        JsonObject o = info("events", c.q.get("id"), c.user);
        if (!o.has("refresh_time")) {
            o.addProperty("refresh_time", 10);
        }
        return o;
    }

    private JsonObject mineInfo(String coll, String id, JsonObject user) {
        JsonObject o = s.find(coll, id);
        if (o == null) {
            o = s.first(coll, "id", id);
        }
        if (o == null) {
            o = s.first(coll, "order_number", id);
        }
        if (o == null || !Store.str(user, "_id").equals(Store.str(o, "uid"))) {
            throw new Fail(400, "不存在");
        }
        return s.view(coll, o, user, true);
    }

    private JsonElement firstView(String coll, String field, String value, JsonObject user) {
        JsonObject o = s.first(coll, field, value);
        return o == null ? JsonNull.INSTANCE : s.view(coll, o, user, true);
    }

    private JsonElement bump(String coll, String id) {
        JsonObject o = s.find(coll, id);
        if (o == null) {
            throw new Fail(400, "不存在");
        }
        Store.add(o, "views", 1);
        return s.view(coll, o, null, true);
    }

    private JsonElement drop(String coll, String id, JsonObject user) {
        JsonObject o = s.find(coll, id);
        if (o == null || (user != null && !Store.str(user, "_id").equals(Store.str(o, "uid")))) {
            throw new Fail(400, "不存在");
        }
        s.remove(coll, o);
        return null;
    }

    private JsonElement copy(Call c, JsonObject to, String... keys) {
        for (String k : keys) {
            if (c.body.has(k) && !c.body.get(k).isJsonNull()) {
                to.add(k, c.body.get(k));
            }
        }
        return null;
    }

    private JsonObject create(String coll, Call c, String... keys) {
        JsonObject o = new JsonObject();
        o.addProperty("_id", s.newId());
        o.addProperty("uid", Store.str(c.user, "_id"));
        o.addProperty("create_time", now());
        copy(c, o, keys);
        s.coll(coll).add(o);
        return o;
    }

    private static JsonObject rows(Object list) {
        JsonObject o = new JsonObject();
        o.add("rows", (JsonElement) list);
        return o;
    }

    private static Object fail(String detail) {
        throw new Fail(400, detail);
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private String orderNumber() {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + (1000 + random.nextInt(9000));
    }

    private JsonObject need(String coll, String id) {
        JsonObject o = s.find(coll, id);
        if (o == null) {
            throw new Fail(400, "不存在");
        }
        return o;
    }

    // ---- sign-in ----
    private Object smsSend(Call c) {
        String mobile = c.b("mobile");
        if (mobile == null || mobile.isEmpty()) {
            return fail("请输入手机号");
        }
        String code = String.valueOf(100000 + random.nextInt(900000));
        s.smsCodes.put(mobile, code);
        // The code only goes to standard output and into smsCodes for checkCode; unlike a real SMS
        // service, no text message reaches the phone.
        System.out.println("[stand-in] SMS code for " + mobile + ": " + code);
        JsonObject o = new JsonObject();
        o.addProperty("is_register", s.first("users", "mobile", mobile) != null ? 1 : 0);
        o.addProperty("phone", mobile);
        return o;
    }

    private void checkCode(String mobile, String code) {
        if (mobile == null || code == null || !code.equals(s.smsCodes.get(mobile))) {
            throw new Fail(400, "验证码错误");
        }
    }

    private JsonObject loginBean(JsonObject user, int isRegister) {
        JsonObject o = new JsonObject();
        o.addProperty("token", s.issueToken(user));
        o.addProperty("expires", now() + 30 * 24 * 3600);
        o.addProperty("phone", Store.str(user, "mobile"));
        o.addProperty("is_register", isRegister);
        return o;
    }

    private Object login(Call c) {
        JsonObject u = s.first("users", "mobile", c.b("mobile"));
        if (u == null || c.b("password") == null || !c.b("password").equals(Store.str(u, "password"))) {
            return fail("手机号或密码错误");
        }
        return loginBean(u, 1);
    }

    // SMS login signs in a known number; quick login also registers a new one.
    private Object codeLogin(Call c, boolean register) {
        String mobile = c.b("mobile");
        checkCode(mobile, c.b("code"));
        JsonObject u = s.first("users", "mobile", mobile);
        int isRegister = 1;
        if (u == null && !register) {
            return fail("手机号未注册，请注册");
        }
        if (u == null) {
            u = new JsonObject();
            u.addProperty("_id", s.newId());
            u.addProperty("mobile", mobile);
            u.addProperty("nickname", "用户" + mobile.substring(Math.max(0, mobile.length() - 4)));
            u.addProperty("create_time", now());
            u.addProperty("invite_code", c.b("invite_code"));
            // what every profile has, as the seeded users: no avatar, the level from 0 points,
            // the seed's default agent and agency
            u.addProperty("avatar", "");
            u.addProperty("birthday", "");
            u.addProperty("email", "");
            u.addProperty("sex", 0);
            u.addProperty("is_verified", 0);
            JsonObject level = new JsonObject();
            level.addProperty("_id", Store.str(s.first("member_levels", "min_points", "0"), "_id"));
            level.addProperty("points", 0);
            u.add("level_info", level);
            for (Map.Entry<String, JsonElement> e : s.obj("user_defaults").entrySet()) {
                u.add(e.getKey(), e.getValue().deepCopy());
            }
            s.coll("users").add(u);
            isRegister = 0;
        }
        return loginBean(u, isRegister);
    }

    private Object resetPassword(Call c) {
        checkCode(c.b("mobile"), c.b("code"));
        JsonObject u = s.first("users", "mobile", c.b("mobile"));
        if (u == null) {
            return fail("手机号未注册");
        }
        u.addProperty("password", c.b("password"));
        return null;
    }

    private JsonObject profile(JsonObject user) {
        JsonObject o = user.deepCopy();
        for (String k : new String[]{"password", "fund", "follow_experts", "follow_events", "schemes", "games",
                "red_packs", "id_card"}) {
            o.remove(k);
        }
        // A user no agent brought in has empty agent ids (the app puts them in every header).
        for (String k : new String[]{"agent_id", "agency_id"}) {
            if (!o.has(k)) {
                o.addProperty(k, "");
            }
        }
        return o;
    }

    private Object updateMobile(Call c) {
        checkCode(c.b("mobile"), c.b("code"));
        if (s.first("users", "mobile", c.b("mobile")) != null) {
            return fail("手机号已被使用");
        }
        c.user.addProperty("mobile", c.b("mobile"));
        return null;
    }

    private Object updatePassword(Call c) {
        String old = Store.str(c.user, "password");
        if (old != null && !old.equals(c.b("old_password"))) {
            return fail("原密码错误");
        }
        c.user.addProperty("password", c.b("new_password"));
        return null;
    }

    private Object idCardVerify(Call c) {
        checkCode(Store.str(c.user, "mobile"), c.b("code"));
        // Any name and ID number pass once the SMS code matches; nothing checks them against
        // identity records as a real-name check would, and the user is marked verified at once.
        c.user.addProperty("realname", c.b("name"));
        c.user.addProperty("id_card", c.b("id_card"));
        c.user.addProperty("is_verified", 1);
        return null;
    }

    // ---- messages ----
    private Object latestMessages(Call c) {
        if ("-1".equals(c.q.get("assort"))) {
            c.q.remove("assort"); // the user centre's -1 asks for every kind
        }
        List<JsonObject> rows = filtered("messages", own("messages", c.user), c, "assort");
        int unread = 0;
        for (JsonObject m : rows) {
            unread += Store.num(m, "status") == 0 ? 1 : 0;
        }
        JsonObject o = new JsonObject();
        o.addProperty("unread", unread);
        o.add("rows", s.views("messages", Store.page(rows, c.q), c.user));
        return o;
    }

    private Object latestUnread(Call c) {
        for (JsonObject m : newest(own("messages", c.user))) {
            if (Store.num(m, "status") == 0) {
                return s.view("messages", m, c.user, true);
            }
        }
        return JsonNull.INSTANCE;
    }

    // A user reads only their own messages.
    private Object readMessage(Call c) {
        mineInfo("messages", c.q.get("id"), c.user);
        JsonObject m = need("messages", c.q.get("id"));
        m.addProperty("status", 1);
        return s.view("messages", m, c.user, true);
    }

    // ---- live room ----
    private Object chatSend(Call c) {
        String room = c.b("room_id");
        String type = c.b("send_type") == null ? "TXT" : c.b("send_type");
        String content = c.b("content");
        if (room == null) {
            return fail("room_id 为空");
        }
        if ("GIFT".equals(type) || "SUPPORT".equals(type)) {
            JsonObject in = content == null ? new JsonObject() : new JsonParser().parse(content).getAsJsonObject();
            JsonObject data = new JsonObject();
            if ("GIFT".equals(type)) {
                JsonObject gift = need("gifts", Store.str(in, "gift_id"));
                double count = Math.max(1, Store.num(in, "count"));
                double coin = Store.num(gift, "price") * count;
                spend(c.user, "virtual_balance", coin, "赠送礼物");
                data.addProperty("coin", coin);
                data.addProperty("coin_content", "送出 " + Store.str(gift, "name") + " x" + (long) count);
                data.addProperty("gift_name", Store.str(gift, "name"));
                data.addProperty("gift_name_color", "#ff9900");
                data.addProperty("gift_pic", Store.str(gift, "pic"));
            } else {
                // the guess page charged already; the chat line only announces it
                double coin = Store.num(in, "coin");
                data.addProperty("coin", coin);
                data.addProperty("coin_content", "支持了 " + (long) coin);
            }
            content = data.toString();
        }
        if ("JOIN".equals(type)) {
            viewers(room).remove(new JsonPrimitive(Store.str(c.user, "_id")));
            viewers(room).add(Store.str(c.user, "_id"));
        }
        JsonObject msg = new JsonObject();
        String id = s.newId();
        msg.addProperty("content", content);
        msg.addProperty("avatar", Store.str(c.user, "avatar"));
        msg.addProperty("uid", Store.str(c.user, "_id"));
        msg.addProperty("nickname", Store.str(c.user, "nickname"));
        msg.addProperty("nickname_color", "#3399ff");
        msg.addProperty("level", (int) Store.num(c.user, "level_info.points"));
        msg.addProperty("send_type", type);
        msg.addProperty("SendType", type);
        msg.addProperty("del_id", id);
        msg.addProperty("delId", id);
        JsonObject kept = msg.deepCopy();
        kept.addProperty("_id", id);
        kept.addProperty("room_id", room);
        s.coll("chats").add(kept);
        host.publish("live/room/" + room, msg.toString());
        return null;
    }

    // The users in a room: a JOIN enters it, a quit leaves it.
    private JsonArray viewers(String room) {
        JsonObject o = need("rooms", room);
        if (!o.has("viewers")) {
            o.add("viewers", new JsonArray());
        }
        return o.getAsJsonArray("viewers");
    }

    private Object quitRoom(Call c) {
        if (c.user != null && c.b("room_id") != null) {
            viewers(c.b("room_id")).remove(new JsonPrimitive(Store.str(c.user, "_id")));
        }
        return null;
    }

    private Object buyGift(Call c) {
        JsonObject gift = need("gifts", c.b("_id"));
        double count = Math.max(1, Store.num(c.body, "count"));
        spend(c.user, "virtual_balance", Store.num(gift, "price") * count, "购买礼物");
        JsonObject o = gift.deepCopy();
        o.addProperty("count", (long) count);
        return o;
    }

    // ---- experts and schemes ----
    private Object ranking(Call c) {
        String[] by = {"hit_rate", "fan_count", "lately_red"};
        int i = Math.min(Math.max(Store.parse(c.q.get("assort"), 1), 1), 3) - 1;
        List<JsonObject> list = s.items("experts");
        Store.sort(list, by[i]);
        // A ranking row names its expert by expert_id and carries its rank and the ranked value.
        JsonArray rows = s.views("experts", Store.page(list, c.q), c.user);
        for (int n = 0; n < rows.size(); n++) {
            JsonObject row = rows.get(n).getAsJsonObject();
            row.addProperty("expert_id", Store.str(row, "_id"));
            row.addProperty("rank", n + 1);
            row.addProperty("value", Store.str(row, by[i]));
        }
        return rows;
    }

    private Object followedExperts(Call c) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement id : Store.ids(c.user, "follow_experts")) {
            JsonObject o = new JsonObject();
            o.addProperty("_id", id.getAsString());
            o.addProperty("expert_id", id.getAsString());
            list.add(o);
        }
        return s.views("follows", Store.page(list, c.q), c.user);
    }

    private Object followExpert(Call c, boolean on) {
        JsonObject e = need("experts", c.b("expert_id"));
        if (Store.hasId(c.user, "follow_experts", Store.str(e, "_id")) != on) {
            Store.setId(c.user, "follow_experts", Store.str(e, "_id"), on);
            Store.add(e, "fan_count", on ? 1 : -1);
        }
        return null;
    }

    private Object purchasedSchemes(Call c) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement id : Store.ids(c.user, "schemes")) {
            JsonObject o = s.find("schemes", id.getAsString());
            if (o != null) {
                list.add(o);
            }
        }
        // A purchase row names its scheme by scheme_id.
        JsonArray rows = s.views("schemes", Store.page(list, c.q), c.user);
        for (JsonElement row : rows) {
            row.getAsJsonObject().addProperty("scheme_id", Store.str(row.getAsJsonObject(), "_id"));
        }
        return rows;
    }

    private Object buyScheme(Call c) {
        JsonObject scheme = need("schemes", c.b("scheme_id"));
        String id = Store.str(scheme, "_id");
        if (!Store.hasId(c.user, "schemes", id)) {
            spend(c.user, "virtual_balance", Store.num(scheme, "price"), "购买方案");
            Store.setId(c.user, "schemes", id, true);
            Store.add(scheme, "buy_count", 1);
        }
        return null;
    }

    // ---- matches ----
    private Object calendar(Call c) {
        Map<String, JsonObject> days = new java.util.TreeMap<>();
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        // is_guess carries the match list's time type: 2 (results) asks for the days of finished matches.
        boolean results = "2".equals(c.q.get("is_guess"));
        if (results) {
            c.q.put("is_finish", "1");
        }
        for (JsonObject e : filtered("events", s.items("events"), c, "assort", results ? "is_finish" : "is_guess")) {
            long t = (long) Store.num(e, "begin_time");
            String key = day.format(new Date(t * 1000));
            if (!days.containsKey(key)) {
                JsonObject o = new JsonObject();
                o.addProperty("time", key);
                try {
                    o.addProperty("match_time", day.parse(key).getTime() / 1000);
                } catch (java.text.ParseException bad) {
                    o.addProperty("match_time", t);
                }
                days.put(key, o);
            }
            Store.add(days.get(key), "count", 1);
        }
        JsonArray a = new JsonArray();
        for (JsonObject o : days.values()) {
            a.add(o);
        }
        return a;
    }

    private Object latestEvents(Call c) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject e : s.items("events")) {
            if (Store.num(e, "is_finish") == 0) {
                rows.add(e);
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("tips", s.obj("params").get("awt.event.latest.tips").getAsString());
        o.add("rows", s.views("events", Store.page(rows, c.q), c.user));
        return o;
    }

    // A signed-in user who picked games (UpdateGames) gets those, in the picked order.
    private Object gameList(Call c) {
        JsonArray a = new JsonArray();
        List<JsonObject> games = filtered("games", s.items("games"), c, "assort");
        JsonObject picks = c.user == null ? null : c.user.getAsJsonObject("games");
        if (picks != null && picks.has(String.valueOf(c.q.get("assort")))) {
            games = new ArrayList<>();
            for (JsonElement id : picks.getAsJsonArray(String.valueOf(c.q.get("assort")))) {
                games.add(need("games", id.getAsString()));
            }
        }
        for (JsonObject g : games) {
            int n = 0;
            for (JsonObject e : s.items("events")) {
                Map<String, String> q = new HashMap<>();
                q.put("g", Store.str(g, "_id"));
                q.put("f", c.q.get("is_finish"));
                n += Store.matches(e, "g=game._id", q) && Store.matches(e, "f=is_finish", q) ? 1 : 0;
            }
            JsonObject o = g.deepCopy();
            o.addProperty("event_num", n);
            a.add(o);
        }
        return a;
    }

    // A signed-in user's chosen games (all the assort's games until the user picks).
    private Object chosenGames(Call c) {
        List<JsonObject> games = filtered("games", s.items("games"), c, "assort");
        JsonObject picks = c.user == null ? null : c.user.getAsJsonObject("games");
        String assort = String.valueOf(c.q.get("assort"));
        JsonObject o = new JsonObject();
        JsonArray select = new JsonArray();
        JsonArray unselect = new JsonArray();
        for (JsonObject g : games) {
            boolean on = picks == null || !picks.has(assort)
                    || picks.getAsJsonArray(assort).contains(new JsonPrimitive(Store.str(g, "_id")));
            (on ? select : unselect).add(g.deepCopy());
        }
        o.add("select", select);
        o.add("unselect", unselect);
        return o;
    }

    private Object updateGames(Call c) {
        if (!c.user.has("games")) {
            c.user.add("games", new JsonObject());
        }
        JsonArray ids = new JsonArray();
        String list = c.b("game_ids") == null ? "" : c.b("game_ids").replaceAll("[\\[\\]\" ]", "");
        for (String id : list.split(",")) {
            if (!id.isEmpty()) {
                ids.add(id);
            }
        }
        c.user.getAsJsonObject("games").add(String.valueOf(c.b("assort")), ids);
        return null;
    }

    private Object followEvent(Call c, boolean on) {
        JsonObject e = need("events", c.b("event_id"));
        Store.setId(c.user, "follow_events", Store.str(e, "_id"), on);
        return null;
    }

    private Object intro(Call c) {
        JsonObject e = need("events", c.q.get("id"));
        JsonObject o = new JsonObject();
        o.addProperty("desc", Store.str(e, "intro") == null ? "" : Store.str(e, "intro"));
        return o;
    }

    private Object teamEvents(Call c, boolean past) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject e : filtered("data_events", s.items("data_events"), c, "id=teams._id")) {
            if ((Store.num(e, "begin_time") < now()) == past) {
                list.add(e);
            }
        }
        return s.views("data_events", Store.page(list, c.q), null);
    }

    // ---- guesses ----
    private Object bet(Call c) {
        JsonObject event = need("events", c.b("event_id"));
        JsonObject odd = null;
        JsonObject play = null;
        for (JsonElement sp : event.has("sp") && event.get("sp").isJsonArray() ? event.getAsJsonArray("sp") : new JsonArray()) {
            for (JsonElement op : sp.getAsJsonObject().has("op") ? sp.getAsJsonObject().getAsJsonArray("op") : new JsonArray()) {
                if (String.valueOf(c.b("odds_id")).equals(Store.str(op.getAsJsonObject(), "_id"))) {
                    odd = op.getAsJsonObject();
                    play = sp.getAsJsonObject();
                }
            }
        }
        if (odd == null) {
            return fail("赔率不存在");
        }
        double amount = Store.num(c.body, "amount");
        if (amount <= 0) {
            return fail("金额错误");
        }
        spend(c.user, "virtual_balance", amount, "竞猜");
        JsonObject o = event.deepCopy();
        o.remove("sp");
        String id = s.newId();
        o.addProperty("_id", id);
        o.addProperty("uid", Store.str(c.user, "_id"));
        o.addProperty("event_id", Store.str(event, "_id"));
        o.addProperty("order_number", orderNumber());
        o.addProperty("amount", amount);
        o.addProperty("odds", Store.num(odd, "odds"));
        o.addProperty("odds_name", Store.str(odd, "name"));
        o.addProperty("sp_name", Store.str(play, "name"));
        o.addProperty("create_time", now());
        o.addProperty("event_name", Store.str(event, "home_team.name") + " vs " + Store.str(event, "away_team.name"));
        o.addProperty("status", 1); // Pre takes the bet at once: 1 placed
        o.addProperty("status_str", "待开奖");
        o.addProperty("lottery_result", 0);
        o.addProperty("support_mode", 0);
        o.addProperty("order_assort", "单关"); // one pick of one match
        o.addProperty("channel", c.b("channel"));
        s.coll("betting_orders").add(o);
        return new JsonPrimitive(id);
    }

    // The placing of a bet (status 0 pending, 1 placed, 2 failed), as the store holds it.
    private Object betStatus(Call c) {
        return mineInfo("betting_orders", c.q.get("id"), c.user);
    }

    // ---- shop and tickets ----
    private Object buyGoods(Call c) {
        JsonObject g = need("goods", c.b("goods_id") != null ? c.b("goods_id") : c.b("_id"));
        double number = Math.max(1, Store.num(c.body, "number"));
        JsonObject o = create("shop_orders", c);
        o.addProperty("id", Store.str(o, "_id"));
        o.addProperty("order_number", orderNumber());
        o.addProperty("goods_name", Store.str(g, "name"));
        o.addProperty("goods_cover", Store.str(g, "cover"));
        o.addProperty("category_id", Store.str(g, "category_id"));
        o.addProperty("assort", Store.str(g, "assort"));
        o.addProperty("price", (long) Store.num(g, "price"));
        o.addProperty("number", (long) number);
        o.addProperty("amount", (long) (Store.num(g, "price") * number));
        o.addProperty("status", 0);
        o.addProperty("sub_status", 0);
        o.addProperty("sub_status_str", "待支付");
        return null;
    }

    private Object couponOrder(Call c) {
        JsonObject order = s.first("shop_orders", "order_number", c.b("order_number"));
        if (order == null) {
            order = s.first("ticket_orders", "order_number", c.b("order_number"));
        }
        if (order == null || !Store.str(c.user, "_id").equals(Store.str(order, "uid"))) {
            return fail("订单不存在");
        }
        // One-click payment spends the user's usable exchange coupons (category 27, as the ticket
        // screen counts them) for an order priced in coupons; an order priced in money stays
        // unpaid until a test's own markPaid call pays it.
        if (Store.num(order, "status") != 0) {
            return null;
        }
        List<JsonObject> coupons = new ArrayList<>();
        for (JsonObject o : own("shop_orders", c.user)) {
            if (Store.num(o, "sub_status") == 1 && "27".equals(Store.str(o, "category_id"))) {
                coupons.add(o);
            }
        }
        double need = Store.num(order, "coupon_num");
        if (need <= 0) {
            return fail("订单未支付");
        }
        if (coupons.size() < need) {
            return fail("兑换券不足" + (long) need + "张");
        }
        for (JsonObject o : coupons.subList(0, (int) need)) {
            o.addProperty("sub_status", 2);
            o.addProperty("sub_status_str", "已使用");
        }
        order.addProperty("status", 1);
        order.addProperty("status_str", "待出票");
        return null;
    }

    private Object usableOrders(Call c) {
        int n = 0;
        for (JsonObject o : own("shop_orders", c.user)) {
            n += Store.num(o, "sub_status") == 1 && String.valueOf(Store.str(o, "category_id"))
                    .equals(String.valueOf(c.q.get("category_id"))) ? 1 : 0;
        }
        JsonObject o = new JsonObject();
        o.addProperty("usable_num", n);
        return o;
    }

    private Object buyTicket(Call c) {
        JsonObject t = need("tickets", c.b("ticket_id"));
        JsonObject gear = null;
        for (JsonObject g : s.items("ticket_gears")) {
            for (String id : Store.values(g, "gears.gear_id")) {
                if (id.equals(c.b("gear_id"))) {
                    for (JsonElement x : g.getAsJsonArray("gears")) {
                        if (id.equals(Store.str(x.getAsJsonObject(), "gear_id"))) {
                            gear = x.getAsJsonObject();
                        }
                    }
                }
            }
        }
        if (gear == null) {
            return fail("票档不存在");
        }
        double number = Math.max(1, Store.num(c.body, "number"));
        if (Store.num(gear, "stock_num") < number) {
            return fail("库存不足");
        }
        Store.add(gear, "stock_num", -number);
        JsonObject o = t.deepCopy();
        o.addProperty("_id", s.newId());
        o.addProperty("uid", Store.str(c.user, "_id"));
        o.addProperty("ticket_id", Store.str(t, "_id"));
        o.addProperty("gear_id", c.b("gear_id"));
        o.addProperty("grade_name", Store.str(gear, "gear_name"));
        o.addProperty("coupon_id", c.b("coupon_id"));
        o.addProperty("coupon_num", (long) (Store.num(gear, "coupon_num") * number));
        o.addProperty("number", (long) number);
        o.addProperty("amount", (long) (Store.num(gear, "price") * number));
        o.addProperty("order_number", orderNumber());
        o.addProperty("create_time", now());
        o.addProperty("status", 0);
        o.addProperty("status_str", "待支付");
        s.coll("ticket_orders").add(o);
        return s.view("ticket_orders", o, c.user, false);
    }

    private Object cancelTicket(Call c) {
        JsonObject o = s.find("ticket_orders", c.b("order_id"));
        if (o == null || !Store.str(c.user, "_id").equals(Store.str(o, "uid"))) {
            return fail("订单不存在");
        }
        if (Store.num(o, "status") != 0) {
            return fail("订单不可取消");
        }
        o.addProperty("status", -1);
        o.addProperty("status_str", "已取消");
        return null;
    }

    private Object ticketOrderNum(Call c) {
        JsonObject o = new JsonObject();
        o.addProperty("count", own("ticket_orders", c.user).size());
        return o;
    }

    // ---- wallet ----
    private JsonObject fund(JsonObject user) {
        if (!user.has("fund")) {
            user.add("fund", new JsonObject());
        }
        JsonObject f = user.getAsJsonObject("fund");
        for (String k : new String[]{"virtual", "bounty", "capital"}) {
            if (!f.has(k + "_balance")) {
                f.addProperty(k + "_balance", 0);
            }
            if (!f.has(k + "_frozen")) {
                f.addProperty(k + "_frozen", 0);
            }
        }
        return f;
    }

    // fund_type of a capital record, as the bill tabs ask for it: 0 coins (virtual), 1 bounty, 2 capital.
    private void move(JsonObject user, String field, double amount, String desc) {
        JsonObject f = fund(user);
        Store.add(f, field, amount);
        JsonObject r = new JsonObject();
        r.addProperty("_id", s.newId());
        r.addProperty("uid", Store.str(user, "_id"));
        r.addProperty("order_number", orderNumber());
        r.addProperty("amount", (long) Math.abs(amount));
        r.addProperty("balance", (long) Store.num(f, field));
        r.addProperty("create_time", now());
        r.addProperty("desc", desc);
        r.addProperty("trade_type_title", desc);
        r.addProperty("in_out_type", amount >= 0 ? 1 : 2);
        r.addProperty("fund_type", field.startsWith("virtual") ? 0 : field.startsWith("bounty") ? 1 : 2);
        s.coll("capital").add(r);
    }

    private void spend(JsonObject user, String field, double amount, String desc) {
        if (amount <= 0) {
            return;
        }
        if (Store.num(fund(user), field) < amount) {
            throw new Fail(400, "余额不足");
        }
        move(user, field, -amount, desc);
    }

    private JsonObject newPayOrder(JsonObject user, double amount, String ref) {
        JsonObject o = new JsonObject();
        String id = s.newId();
        String number = orderNumber();
        o.addProperty("_id", id);
        o.addProperty("uid", Store.str(user, "_id"));
        o.addProperty("order_number", number);
        o.addProperty("ref", ref);
        o.addProperty("status", 0);
        o.addProperty("amount", (long) amount);
        o.addProperty("total_amount", (long) amount);
        o.addProperty("price", (long) amount);
        o.addProperty("total_price", (long) amount);
        // The cashier link points at this host's own /pay path, which web() answers with a
        // placeholder page; no payment provider is involved at any point.
        o.addProperty("data", host.webHost() + "/pay?order_number=" + number);
        o.add("object", new JsonObject());
        o.addProperty("usable_num", 0);
        s.coll("recharge_orders").add(o);
        return s.view("recharge_orders", o, user, false);
    }

    // A recharge order is created unpaid and stays so; only markPaid (a test's own call) pays it.
    private Object rechargeOrder(Call c) {
        JsonObject g = s.find("recharges", c.b("goods_id"));
        if (g == null) {
            g = need("goods", c.b("goods_id"));
        }
        double count = Math.max(1, Store.num(c.body, "goods_amount"));
        JsonObject o = newPayOrder(c.user, Store.num(g, "price") * count, Store.str(g, "_id"));
        JsonObject kept = s.find("recharge_orders", Store.str(o, "_id"));
        kept.addProperty("goods_id", Store.str(g, "_id"));
        kept.addProperty("goods_amount", (long) count);
        kept.addProperty("coins", (Store.num(g, "amount") + Store.num(g, "gift")) * count);
        // channel_id is only recorded; no payment channel is contacted with it.
        kept.addProperty("channel_id", c.b("channel_id"));
        o.addProperty("goods_amount", (long) count);
        return o;
    }

    void markPaid(String orderId) {
        JsonObject o = s.find("recharge_orders", orderId);
        if (o == null) {
            o = s.first("recharge_orders", "order_number", orderId);
        }
        JsonObject ticket = s.first("ticket_orders", "order_number", orderId);
        if (o == null && ticket != null && Store.num(ticket, "status") == 0) {
            ticket.addProperty("status", 1);
            ticket.addProperty("status_str", "待出票");
        }
        if (o != null && Store.num(o, "status") == 0) {
            o.addProperty("status", 1);
            JsonObject user = s.find("users", Store.str(o, "uid"));
            if (user != null && Store.num(o, "coins") > 0) {
                move(user, "virtual_balance", Store.num(o, "coins"), "充值");
            }
        }
    }

    private Object creditToFund(Call c) {
        double amount = Store.num(c.body, "amounts");
        if (amount <= 0) {
            return fail("金额错误");
        }
        spend(c.user, "bounty_balance", amount, "兑换");
        move(c.user, "virtual_balance", amount, "兑换");
        return null;
    }

    private Object exchangeGold(Call c) {
        checkCode(Store.str(c.user, "mobile"), c.b("code"));
        JsonObject card = mineInfo("cards", c.b("card_id"), c.user);
        double number = Store.num(c.body, "number");
        JsonObject price = s.first("gold_prices", "type", c.b("type"));
        // a bar is 10 g and gold_price is in cents a gram, as the exchange screen reckons; the
        // order is in the integral's units (yuan times awt.integral.rate), as the records read it
        double bar = price == null ? 0 : 10 * Store.num(price, "gold_price") / 100 * param("awt.integral.rate", 1);
        JsonObject o = goldOrder(c, card, 11, number * bar, "awt.gold.discount.ratio");
        o.addProperty("number", number);
        o.addProperty("gold_type", Store.parse(c.b("type"), 0));
        o.addProperty("price", bar);
        return null;
    }

    private Object repayment(Call c) {
        checkCode(Store.str(c.user, "mobile"), c.b("code"));
        JsonObject card = mineInfo("cards", c.b("card_id"), c.user);
        JsonObject o = goldOrder(c, card, 10, Store.num(c.body, "amount"), "awt.repayment.discount.ratio");
        o.addProperty("price", Store.num(c.body, "amount"));
        o.addProperty("number", Math.max(1, Store.num(c.body, "number")));
        return null;
    }

    // assort as the record lists ask for it: 10 card repayments, 11 gold exchanges. The amount
    // with its tax and fee, less the discount (a percentage), is taken from the integral, as the
    // screens reckon it before they allow the order.
    private JsonObject goldOrder(Call c, JsonObject card, int assort, double amount, String discount) {
        JsonObject rate = s.first("tax_rates", "assort", "0");
        double tax = rate == null ? 0 : amount * Store.num(rate, "tax_rate");
        double fee = rate == null ? 0 : amount * Store.num(rate, "service_rate");
        spend(c.user, "bounty_balance", amount + tax + fee - amount * param(discount, 0) / 100,
                assort == 10 ? "信用卡还款" : "黄金兑换");
        JsonObject o = create("gold_orders", c, "pay_channel");
        o.addProperty("assort", assort);
        o.addProperty("order_number", orderNumber());
        o.addProperty("amount", amount);
        o.addProperty("receipt_amount", amount);
        // Gold and repayment orders stay at status 0: nothing in this file pays out to the card,
        // ships gold or moves the order on, though spend has already taken the integral.
        o.addProperty("status", 0);
        o.addProperty("bank_name", Store.str(card, "bank_name"));
        o.addProperty("card_number", Store.str(card, "card_number"));
        o.addProperty("tax", tax);
        o.addProperty("service_fee", fee);
        return o;
    }

    private double param(String key, double dflt) {
        JsonElement v = s.obj("params").get(key);
        return v == null ? dflt : Double.parseDouble(v.getAsString());
    }

    private Object taxRate(Call c) {
        JsonObject rate = s.first("tax_rates", "assort", c.q.get("assort"));
        double amount = Store.parse(c.q.get("amount"), 0);
        JsonObject o = new JsonObject();
        o.addProperty("tax_fee", rate == null ? 0 : amount * Store.num(rate, "tax_rate"));
        o.addProperty("service_fee", rate == null ? 0 : amount * Store.num(rate, "service_rate"));
        return o;
    }

    // ---- bank cards: Add keeps the card unbound (status 0) until Bind ----
    private Object addCard(Call c) {
        String number = c.b("card_number");
        if (number == null || number.length() < 12) {
            return fail("卡号错误");
        }
        JsonObject bank = null;
        for (JsonObject b : s.items("banks")) {
            // A card is accepted on its length and a seeded bank's bin prefix alone, with no bank
            // asked to confirm it; when several bins match, the last one in the list wins.
            if (Store.str(b, "bin") != null && number.startsWith(Store.str(b, "bin"))) {
                bank = b;
            }
        }
        if (bank == null) {
            return fail("不支持该银行卡");
        }
        JsonObject o = create("cards", c, "card_number");
        o.addProperty("status", 0);
        o.addProperty("IsDefault", own("cards", c.user).size() == 1 ? 1 : 0);
        for (String k : new String[]{"bank_name", "bank_logo", "icon", "card_type", "initial"}) {
            if (bank.has(k)) {
                o.add(k, bank.get(k));
            }
        }
        return s.view("cards", o, c.user, false);
    }

    private Object setCard(Call c, String field, int value) {
        JsonObject card = s.find("cards", c.b("_id"));
        if (card == null || !Store.str(c.user, "_id").equals(Store.str(card, "uid"))) {
            return fail("银行卡不存在");
        }
        if ("IsDefault".equals(field) && value == 1) {
            for (JsonObject o : own("cards", c.user)) {
                o.addProperty("IsDefault", 0);
            }
        }
        card.addProperty(field, value);
        return s.view("cards", card, c.user, false);
    }

    // ---- red packets ----
    private Object redPack(Call c) {
        for (JsonObject r : s.items("red_packs")) {
            if (!Store.hasId(c.user, "red_packs", Store.str(r, "_id"))) {
                return r.deepCopy();
            }
        }
        return null;
    }

    private Object receiveRedPack(Call c) {
        JsonObject r = need("red_packs", c.b("id"));
        if (Store.hasId(c.user, "red_packs", Store.str(r, "_id"))) {
            return fail("已领取");
        }
        Store.setId(c.user, "red_packs", Store.str(r, "_id"), true);
        move(c.user, "virtual_balance", Store.num(r, "amount"), "红包");
        return null;
    }

    // ---- uploads: the file is kept and served back under /files/ ----
    private Object upload(Call c) {
        byte[] data = c.raw;
        String name = "upload.bin";
        if (c.type != null && c.type.contains("boundary=")) {
            String boundary = "--" + c.type.substring(c.type.indexOf("boundary=") + 9).replace("\"", "");
            String text = new String(c.raw, StandardCharsets.ISO_8859_1);
            for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
                int head = part.indexOf("\r\n\r\n");
                int fn = part.indexOf("filename=\"");
                if (head > 0 && fn > 0 && fn < head) {
                    name = part.substring(fn + 10, part.indexOf('"', fn + 10));
                    String content = part.substring(head + 4);
                    if (content.endsWith("\r\n")) {
                        content = content.substring(0, content.length() - 2);
                    }
                    data = content.getBytes(StandardCharsets.ISO_8859_1);
                }
            }
        }
        String kept = s.newId() + "_" + name.replaceAll("[^A-Za-z0-9._-]", "_");
        try {
            Files.write(host.files.resolve(kept), data);
        } catch (IOException e) {
            throw new Fail(500, "保存失败");
        }
        JsonObject o = new JsonObject();
        String url = host.webHost() + "/files/" + kept;
        o.addProperty("path", url);
        o.addProperty("url", url);
        return o;
    }
}
