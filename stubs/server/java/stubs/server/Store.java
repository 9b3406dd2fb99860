// Stand-in for the app's backend (see StandIn): the in-memory store made from the JSON seed. Each
// top-level array of the seed is a collection of items in the shape the app's beans read; each
// top-level object (params, app_status...) is kept as it is.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Store {
    final JsonObject db;
    final Map<String, String> tokens = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    private int seq;

    Store(String seedJson) {
        db = new JsonParser().parse(seedJson).getAsJsonObject();
    }

    synchronized String newId() {
        seq++;
        return "n" + System.currentTimeMillis() + seq;
    }

    JsonArray coll(String name) {
        if (!db.has(name) || !db.get(name).isJsonArray()) {
            db.add(name, new JsonArray());
        }
        return db.getAsJsonArray(name);
    }

    JsonObject obj(String name) {
        if (!db.has(name) || !db.get(name).isJsonObject()) {
            db.add(name, new JsonObject());
        }
        return db.getAsJsonObject(name);
    }

    List<JsonObject> items(String name) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : coll(name)) {
            if (e.isJsonObject()) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    JsonObject find(String name, String id) {
        return first(name, "_id", id);
    }

    JsonObject first(String name, String field, String value) {
        if (value == null) {
            return null;
        }
        for (JsonObject o : items(name)) {
            if (values(o, field).contains(value)) {
                return o;
            }
        }
        return null;
    }

    boolean remove(String name, JsonObject item) {
        JsonArray a = coll(name);
        for (int i = 0; i < a.size(); i++) {
            if (a.get(i) == item) {
                a.remove(i);
                return true;
            }
        }
        return false;
    }

    JsonObject userByToken(String token) {
        return token == null ? null : find("users", tokens.get(token));
    }

    String issueToken(JsonObject user) {
        String token = "t" + newId();
        tokens.put(token, str(user, "_id"));
        return token;
    }

    // The values at a dotted path; arrays on the way are walked through, numbers come as text.
    static List<String> values(JsonElement e, String path) {
        List<String> out = new ArrayList<>();
        collect(e, path.split("\\."), 0, out);
        return out;
    }

    private static void collect(JsonElement e, String[] parts, int i, List<String> out) {
        if (e == null || e.isJsonNull()) {
            return;
        }
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                collect(x, parts, i, out);
            }
        } else if (i == parts.length) {
            if (e.isJsonPrimitive()) {
                out.add(e.getAsString());
            }
        } else if (e.isJsonObject()) {
            collect(e.getAsJsonObject().get(parts[i]), parts, i + 1, out);
        }
    }

    static String str(JsonObject o, String path) {
        List<String> v = values(o, path);
        return v.isEmpty() ? null : v.get(0);
    }

    static double num(JsonObject o, String path) {
        try {
            String v = str(o, path);
            return v == null ? 0 : Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static void add(JsonObject o, String field, double delta) {
        double v = num(o, field) + delta;
        o.addProperty(field, v == Math.rint(v) ? (Number) (long) v : (Number) v);
    }

    static JsonArray ids(JsonObject o, String field) {
        if (!o.has(field) || !o.get(field).isJsonArray()) {
            o.add(field, new JsonArray());
        }
        return o.getAsJsonArray(field);
    }

    static boolean hasId(JsonObject o, String field, String id) {
        return ids(o, field).contains(new JsonPrimitive(id));
    }

    static void setId(JsonObject o, String field, String id, boolean on) {
        JsonArray a = ids(o, field);
        JsonPrimitive p = new JsonPrimitive(id);
        if (on && !a.contains(p)) {
            a.add(p);
        } else if (!on) {
            a.remove(p);
        }
    }

    // A filter spec names a query parameter and how it meets a field: "q" (equal to field q),
    // "q=field" (equal; a comma list in the query matches any), "q>=field", "q<=field",
    // "q~field" (contains, case-blind), "q?field" ("1" lets items with the field filled in too,
    // "0" keeps only those without).
    static boolean matches(JsonObject item, String spec, Map<String, String> q) {
        String[] ops = {">=", "<=", "=", "~", "?"};
        String param = spec;
        String op = "=";
        String field = spec;
        for (String o : ops) {
            int at = spec.indexOf(o);
            if (at > 0) {
                param = spec.substring(0, at);
                op = o;
                field = spec.substring(at + o.length());
                break;
            }
        }
        String want = q.get(param);
        // -1 asks for every status (the "all" tab, all coupons)
        if (want == null || want.isEmpty() || "-1".equals(want)) {
            return true;
        }
        List<String> have = values(item, field);
        switch (op) {
            case "~":
                for (String h : have) {
                    if (h.toLowerCase().contains(want.toLowerCase())) {
                        return true;
                    }
                }
                return false;
            case "?":
                boolean filled = !have.isEmpty() && !have.get(0).isEmpty() && !"0".equals(have.get(0));
                return "1".equals(want) || !filled;
            case ">=":
            case "<=":
                try {
                    double w = Double.parseDouble(want);
                    for (String h : have) {
                        double v = Double.parseDouble(h);
                        if (op.equals(">=") ? v >= w : v <= w) {
                            return true;
                        }
                    }
                    return false;
                } catch (NumberFormatException e) {
                    return true;
                }
            default:
                for (String w : want.split(",")) {
                    for (String h : have) {
                        if (same(h, w.trim())) {
                            return true;
                        }
                    }
                }
                return false;
        }
    }

    private static boolean same(String a, String b) {
        if (a.equals(b)) {
            return true;
        }
        try {
            return Double.parseDouble(a) == Double.parseDouble(b);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    // Sorts (largest first) by the field named in sort_field, or by that name plus "_rate".
    static void sort(List<JsonObject> list, String field) {
        if (field == null || field.isEmpty() || list.isEmpty()) {
            return;
        }
        final String f = list.get(0).has(field) ? field : field + "_rate";
        Collections.sort(list, (a, b) -> Double.compare(num(b, f), num(a, f)));
    }

    // Pages by page (from 1) and limit, or by latest_id (the items after that one) and limit.
    static List<JsonObject> page(List<JsonObject> list, Map<String, String> q) {
        int limit = parse(q.get("limit"), 20);
        int from = 0;
        String latest = q.get("latest_id");
        if (latest != null && !latest.isEmpty() && !"0".equals(latest)) {
            for (int i = 0; i < list.size(); i++) {
                if (latest.equals(str(list.get(i), "_id"))) {
                    from = i + 1;
                }
            }
        } else {
            from = (Math.max(parse(q.get("page"), 1), 1) - 1) * limit;
        }
        if (limit <= 0 || from >= list.size()) {
            return from >= list.size() ? new ArrayList<JsonObject>() : list;
        }
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + limit)));
    }

    static int parse(String s, int dflt) {
        try {
            return s == null || s.isEmpty() ? dflt : (int) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    // A copy of an item as one user sees it: referenced expert, event and scheme joined in, and
    // the user's own follow and purchase flags set.
    JsonObject view(String name, JsonObject item, JsonObject user, boolean join) {
        JsonObject o = item.deepCopy();
        o.remove("uid");
        if (join) {
            String[][] refs = {{"expert", "experts"}, {"event", "events"}, {"scheme", "schemes"}};
            for (String[] r : refs) {
                JsonObject ref = find(r[1], str(o, r[0] + "_id"));
                if (!o.has(r[0]) && ref != null && ref != item) {
                    o.add(r[0], view(r[1], ref, user, false));
                }
            }
        }
        if (user != null) {
            String id = str(o, "_id");
            if ("experts".equals(name)) {
                o.addProperty("is_follow", hasId(user, "follow_experts", id) ? 1 : 0);
            } else if ("events".equals(name)) {
                o.addProperty("is_follow", hasId(user, "follow_events", id) ? 1 : 0);
            } else if ("schemes".equals(name)) {
                o.addProperty("is_purchased", hasId(user, "schemes", id) ? 1 : 0);
            }
        }
        return o;
    }

    JsonArray views(String name, List<JsonObject> list, JsonObject user) {
        JsonArray a = new JsonArray();
        for (JsonObject o : list) {
            a.add(view(name, o, user, true));
        }
        return a;
    }
}
