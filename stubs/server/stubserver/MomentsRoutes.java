/*
 * Serves the api/moments routes from Store tables that register creates before it binds each path
 * pattern to a handler. Each handler reads form, query or multipart fields, changes the tables and
 * answers through ok, or through paged, which also adds total and page_count. Rows leave only
 * through user, moment or comment, which read the asking customer's id from viewer. Likes,
 * favourites and follows are switched on and off by toggle. Lists come newest first by reversing
 * the order that where returns, and uploaded files pass from multipart through keep to
 * Uploads.keep.
 */
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.Store.fail;
import static stubserver.Store.map;
import static stubserver.Store.now;
import static stubserver.Store.s;

/**
 * The moments (pet-friends feed) part of the server stand-in: api/moments/*. Moments, likes
 * (agrees), comments, favourites, follows and the identity forms are kept in tables; every count
 * and every "..._to" flag (what the asking customer did) is computed from them when answered.
 * The moments user is the logged-in customer (AccountRoutes' token or session).
 */
final class MomentsRoutes {
    private MomentsRoutes() {
    }

    static final int PAGE = 10;

    static void register(StubServer srv) {
        Store db = srv.db;
        db.t("moments", "moments_id");
        db.t("moments_agrees", "moments_agree_id");
        db.t("moments_comments", "moments_comment_id");
        db.t("moments_favorites", "moments_favorite_id");
        db.t("moments_follows", "moments_follow_id");
        db.t("moments_verifies", "moments_verify_id");

        // the moments user of the logged-in customer
        srv.on("POST|GET", "api/moments/user/login", r -> ok("moments_user", user(db, r.user(), r.uid())));
        srv.on("GET", "api/moments/user/(\\d+)", r -> {
            Map<String, Object> c = db.t("customers").get(r.g(1));
            if (c == null) return fail("No such user");
            return ok("moments_user", user(db, c, viewer(r)));
        });

        // the feed: everyone's, one customer's, or the verified customers'; newest first
        srv.on("GET", "api/moments/moments", r -> {
            String who = r.qp("customer_id", "");
            boolean verified = r.qp("verified", "0").equals("1");
            List<Map<String, Object>> all = newestFirst(db.t("moments").where(m ->
                    (who.isEmpty() || s(m.get("customer_id")).equals(who)) && (!verified || isVerified(db, s(m.get("customer_id"))))));
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> m : Store.page(all, r, PAGE)) out.add(moment(db, m, viewer(r)));
            return paged("moments", out, all.size(), PAGE);
        });
        srv.on("GET", "api/moments/moments/(\\d+)", r -> {
            Map<String, Object> m = db.t("moments").get(r.g(1));
            if (m == null) return fail("This moment has been deleted");
            return ok("moment", moment(db, m, viewer(r)));
        });
        srv.on("POST", "api/moments/moments/send", r -> {
            String uid = r.uid();
            Map<String, List<Object>> parts = multipart(r);
            List<Object> album = new ArrayList<>();
            for (Map.Entry<String, List<Object>> p : parts.entrySet())
                if (p.getKey().matches("\\d+") && file(parts, p.getKey()) != null)
                    album.add(map("image", keep(srv, (byte[]) p.getValue().get(0), s(p.getValue().get(1)), p.getKey() + ".png")));
            if (album.isEmpty()) return fail("Please choose a photo");
            Map<String, Object> m = db.t("moments").add(map("customer_id", uid, "type", "image", "content", text(parts, "content"),
                    "thumb", s(Store.obj(album.get(0)).get("image")), "album", album, "created_at", now()));
            return ok("moment", moment(db, m, uid));
        });
        srv.on("POST", "api/moments/moments/send-video", r -> {
            String uid = r.uid();
            Map<String, List<Object>> parts = multipart(r);
            if (!(file(parts, "video") instanceof byte[])) return fail("Please choose a video");
            String video = keep(srv, (byte[]) file(parts, "video"), s(parts.get("video").get(1)), "video.mp4");
            String thumb = file(parts, "thumb") instanceof byte[] ? keep(srv, (byte[]) file(parts, "thumb"), "image/png", "thumb.png") : "";
            Map<String, Object> m = db.t("moments").add(map("customer_id", uid, "type", "video", "content", text(parts, "content"),
                    "thumb", thumb, "video", map("video", video, "thumb", thumb), "album", new ArrayList<>(), "created_at", now()));
            return ok("moment", moment(db, m, uid));
        });

        // likes: add-agree toggles mine; the likers of a moment; the likes a customer's moments got
        srv.on("POST", "api/moments/agree/add-agree", r -> {
            String uid = r.uid();
            String mid = r.f("moments_id");
            if (db.t("moments").get(mid) == null) return fail("This moment has been deleted");
            return ok("agree", toggle(db.t("moments_agrees"), map("moments_id", mid, "customer_id", uid, "created_at", now())));
        });
        srv.on("GET", "api/moments/agree", r -> {
            List<Map<String, Object>> all = newestFirst(db.t("moments_agrees").where("moments_id", r.qp("moments_id", "")));
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> a : Store.page(all, r, PAGE)) {
                Map<String, Object> u = user(db, db.t("customers").get(s(a.get("customer_id"))), viewer(r));
                Map<String, Object> pets = new LinkedHashMap<>();
                for (Map<String, Object> p : db.t("pets").where("customer_id", s(a.get("customer_id"))))
                    pets.put(s(p.get("pet_id")), ModuleRoutes.petView(db, p));
                u.put("pets", pets);
                out.add(map("moments_agree_id", a.get("moments_agree_id"), "created_at", a.get("created_at"), "user", u));
            }
            return paged("agrees", out, all.size(), PAGE);
        });
        srv.on("GET", "api/moments/agree/list-by-customer", r -> {
            String sender = r.qp("moments_sender_id", "");
            List<Map<String, Object>> all = newestFirst(db.t("moments_agrees").where(a -> {
                Map<String, Object> m = db.t("moments").get(s(a.get("moments_id")));
                return m != null && s(m.get("customer_id")).equals(sender);
            }));
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> a : Store.page(all, r, PAGE)) {
                Map<String, Object> m = db.t("moments").get(s(a.get("moments_id")));
                out.add(map("moments_agree_id", a.get("moments_agree_id"), "created_at", a.get("created_at"),
                        "moments", map("moments_id", m.get("moments_id"), "thumb", m.get("thumb"), "type", m.get("type"), "content", m.get("content")),
                        "user", user(db, db.t("customers").get(s(a.get("customer_id"))), viewer(r))));
            }
            return paged("agrees", out, all.size(), PAGE);
        });

        // comments, oldest first; reply_to names the customer answered ("0": none)
        srv.on("GET", "api/moments/comment", r -> {
            List<Map<String, Object>> all = db.t("moments_comments").where("moments_id", r.qp("moments_id", ""));
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> c : Store.page(all, r, 20)) out.add(comment(db, c, viewer(r)));
            return paged("comments", out, all.size(), 20);
        });
        srv.on("POST", "api/moments/comment/send", r -> {
            String uid = r.uid();
            String mid = r.f("moments_id");
            if (db.t("moments").get(mid) == null) return fail("This moment has been deleted");
            if (r.f("content").trim().isEmpty()) return fail("Please write a comment");
            String to = r.f("reply_to");
            if (to.isEmpty() || db.t("customers").get(to) == null) to = "0";
            Map<String, Object> c = db.t("moments_comments").add(map("moments_id", mid, "customer_id", uid, "content", r.f("content"),
                    "reply_to", to, "created_at", now()));
            return ok("comment", comment(db, c, uid));
        });

        // favourites: add-favorite toggles; my favourites, newest first
        srv.on("POST", "api/moments/favorite/add-favorite", r -> {
            String uid = r.uid();
            String mid = r.f("moments_id");
            if (db.t("moments").get(mid) == null) return fail("This moment has been deleted");
            return ok("favorite", toggle(db.t("moments_favorites"), map("moments_id", mid, "customer_id", uid, "created_at", now())));
        });
        srv.on("GET", "api/moments/favorite", r -> {
            String uid = r.uid();
            List<Map<String, Object>> all = newestFirst(db.t("moments_favorites").where(f ->
                    s(f.get("customer_id")).equals(uid) && db.t("moments").get(s(f.get("moments_id"))) != null));
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> f : Store.page(all, r, PAGE))
                out.add(map("moments_favorite_id", f.get("moments_favorite_id"),
                        "moment", moment(db, db.t("moments").get(s(f.get("moments_id"))), uid)));
            return paged("favorites", out, all.size(), PAGE);
        });

        // follows: follower_id is the customer to follow (or stop following); fans and follows lists
        srv.on("POST", "api/moments/follower/add-follow", r -> {
            String uid = r.uid();
            String to = r.f("follower_id");
            if (db.t("customers").get(to) == null) return fail("No such user");
            if (to.equals(uid)) return fail("You cannot follow yourself");
            return ok("follow", toggle(db.t("moments_follows"), map("follower_id", to, "customer_id", uid, "created_at", now())));
        });
        srv.on("GET", "api/moments/follower/list-(fans|follows)", r -> {
            boolean fans = r.g(1).equals("fans");
            String who = r.qp("customer_id", "");
            List<Map<String, Object>> all = newestFirst(db.t("moments_follows").where(fans ? "follower_id" : "customer_id", who));
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> f : Store.page(all, r, 20))
                out.add(user(db, db.t("customers").get(s(f.get(fans ? "customer_id" : "follower_id"))), viewer(r)));
            return paged("users", out, all.size(), 20);
        });

        // identity: the profile answers, then the papers (kept for review: verified only once approved)
        srv.on("POST", "api/moments/verify/edit-info", r -> {
            Map<String, Object> u = r.user();
            for (String k : new String[]{"career", "constellation", "hobby", "like_pets", "keep_pet_years"}) {
                if (r.f(k).trim().isEmpty()) return fail("Please fill in every item");
                u.put("moments_" + k, r.f(k).trim());
            }
            return ok("moments_user", user(db, u, r.uid()));
        });
        srv.on("POST", "api/moments/verify/(submit|fill-info)", r -> {
            String uid = r.uid();
            Map<String, List<Object>> parts = multipart(r);
            Map<String, Object> v = db.t("moments_verifies").find("customer_id", uid);
            if (r.g(1).equals("fill-info") && v == null) return fail("Please submit your papers first");
            if (v == null) {
                for (String k : new String[]{"truename", "certificate", "certificate_no", "certificate_get_date"})
                    if (text(parts, k).trim().isEmpty()) return fail("Please fill in every item");
                for (String k : new String[]{"idcard_photo", "certificate_photo"})
                    if (!(file(parts, k) instanceof byte[])) return fail("Please upload the photos");
                v = db.t("moments_verifies").add(map("customer_id", uid, "created_at", now()));
            }
            for (String k : new String[]{"truename", "verified_note", "certificate", "certificate_no", "certificate_get_date"})
                if (parts.containsKey(k)) v.put(k, text(parts, k));
            for (String k : new String[]{"idcard_photo", "certificate_photo", "other_photo"})
                if (file(parts, k) instanceof byte[]) v.put(k, keep(srv, (byte[]) file(parts, k), s(parts.get(k).get(1)), k + ".png"));
            v.put("status", "pending");
            v.put("modified", now());
            return ok("verify", Store.copy(v));
        });
        srv.on("GET", "api/moments/verify/list", r -> {
            List<Map<String, Object>> all = db.t("customers").where(c -> isVerified(db, s(c.get("customer_id"))));
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> c : Store.page(all, r, 20)) out.add(user(db, c, viewer(r)));
            return paged("users", out, all.size(), 20);
        });
    }

    /** Approves a customer's identity papers (as the site's staff would). */
    static void approve(StubServer srv, String customerId) {
        Map<String, Object> v = srv.db.t("moments_verifies").find("customer_id", customerId);
        if (v != null) v.put("status", "approved");
    }

    // ---- answers ----------------------------------------------------------------------------

    private static Map<String, Object> ok(String key, Object value) {
        return map("success", true, "error", new ArrayList<>(), key, value);
    }

    private static Map<String, Object> paged(String key, List<Object> rows, int total, int limit) {
        Map<String, Object> m = ok(key, rows);
        m.put("total", total);
        m.put("page_count", (total + limit - 1) / limit);
        return m;
    }

    /** The asking customer's id, "" when not logged in. */
    private static String viewer(StubServer.Req r) {
        Map<String, Object> u = r.userOrNull();
        return u == null ? "" : s(u.get("customer_id"));
    }

    private static boolean isVerified(Store db, String customerId) {
        Map<String, Object> v = db.t("moments_verifies").find("customer_id", customerId);
        return v != null && s(v.get("status")).equals("approved");
    }

    /** Adds the record, or removes the one of the same customer and target: "add" or "cancel". */
    private static String toggle(Store.Table t, Map<String, Object> rec) {
        String target = rec.containsKey("moments_id") ? "moments_id" : "follower_id";
        for (Map<String, Object> have : t.where(x -> s(x.get("customer_id")).equals(s(rec.get("customer_id")))
                && s(x.get(target)).equals(s(rec.get(target))))) {
            t.remove(s(have.get(t.key)));
            return "cancel";
        }
        t.add(rec);
        return "add";
    }

    private static boolean has(Store.Table t, String field, String value, String customerId) {
        return !t.where(x -> s(x.get(field)).equals(value) && s(x.get("customer_id")).equals(customerId)).isEmpty();
    }

    /** A customer as the moments screens show one, with counts and whether the viewer follows them. */
    static Map<String, Object> user(Store db, Map<String, Object> c, String viewer) {
        if (c == null) return map("customer_id", "0", "nickname", "", "avatar", "", "verified", "0", "follow_to", "false");
        String id = s(c.get("customer_id"));
        int likes = 0;
        for (Map<String, Object> m : db.t("moments").where("customer_id", id))
            likes += db.t("moments_agrees").where("moments_id", s(m.get("moments_id"))).size();
        String born = s(c.get("birthday"));
        String age = born.matches("\\d{4}-.*")
                ? String.valueOf(Math.max(0, Integer.parseInt(Store.today().substring(0, 4)) - Integer.parseInt(born.substring(0, 4)))) : "";
        Map<String, Object> u = map("customer_id", id, "nickname", s(c.get("nickname")), "avatar", s(c.get("avatar_middle")),
                "sex", s(c.get("sex")), "age", age, "address", s(c.get("moments_address")), "signature", s(c.get("signature")),
                "fans_num", String.valueOf(db.t("moments_follows").where("follower_id", id).size()),
                "follower_num", String.valueOf(db.t("moments_follows").where("customer_id", id).size()),
                "moments_num", String.valueOf(db.t("moments").where("customer_id", id).size()),
                "agree_num", String.valueOf(likes),
                "verified", isVerified(db, id) ? "1" : "0",
                "follow_to", String.valueOf(has(db.t("moments_follows"), "follower_id", id, viewer)));
        for (String k : new String[]{"career", "constellation", "hobby", "like_pets", "keep_pet_years"}) u.put(k, s(c.get("moments_" + k)));
        return u;
    }

    /** A moment with its counts; its "user" (the author) carries what the viewer did to it. */
    static Map<String, Object> moment(Store db, Map<String, Object> m, String viewer) {
        String id = s(m.get("moments_id"));
        Map<String, Object> out = Store.copy(m);
        out.put("agree_num", String.valueOf(db.t("moments_agrees").where("moments_id", id).size()));
        out.put("comment_num", String.valueOf(db.t("moments_comments").where("moments_id", id).size()));
        out.put("favorite_num", String.valueOf(db.t("moments_favorites").where("moments_id", id).size()));
        Map<String, Object> u = user(db, db.t("customers").get(s(m.get("customer_id"))), viewer);
        u.put("agree_to", String.valueOf(has(db.t("moments_agrees"), "moments_id", id, viewer)));
        u.put("favorite_to", String.valueOf(has(db.t("moments_favorites"), "moments_id", id, viewer)));
        out.put("user", u);
        return out;
    }

    private static Map<String, Object> comment(Store db, Map<String, Object> c, String viewer) {
        Map<String, Object> out = Store.copy(c);
        out.put("user", user(db, db.t("customers").get(s(c.get("customer_id"))), viewer));
        if (!s(c.get("reply_to")).equals("0")) out.put("reply_user", user(db, db.t("customers").get(s(c.get("reply_to"))), viewer));
        return out;
    }

    private static List<Map<String, Object>> newestFirst(List<Map<String, Object>> l) {
        Collections.reverse(l);
        return l;
    }

    // ---- uploads ----------------------------------------------------------------------------

    /** Keeps the file with Uploads and returns its address. */
    private static String keep(StubServer srv, byte[] data, String type, String name) {
        List<Object> kept = Uploads.keep(srv, List.of(map("name", name, "type", type.isEmpty() ? "application/octet-stream" : type,
                "content", Base64.getEncoder().encodeToString(data))), "owner", "0");
        return kept.isEmpty() ? "" : s(Store.obj(kept.get(0)).get("image"));
    }

    private static String text(Map<String, List<Object>> parts, String name) {
        List<Object> p = parts.get(name);
        if (p == null) return "";
        Object v = p.get(0);
        return v instanceof byte[] ? new String((byte[]) v, StandardCharsets.UTF_8) : s(v);
    }

    private static Object file(Map<String, List<Object>> parts, String name) {
        List<Object> p = parts.get(name);
        return p == null || s(p.get(2)).isEmpty() ? null : p.get(0);
    }

    /** The parts of a multipart/form-data body: name -> [bytes, content type, file name]. */
    static Map<String, List<Object>> multipart(StubServer.Req r) {
        Map<String, List<Object>> parts = new LinkedHashMap<>();
        String type = r.contentType == null ? "" : r.contentType;
        int b = type.indexOf("boundary=");
        if (!type.startsWith("multipart/") || b < 0) {
            for (Map.Entry<String, Object> e : r.fields().entrySet())
                parts.put(e.getKey(), List.of(s(e.getValue()), "text/plain", ""));
            return parts;
        }
        String boundary = "--" + type.substring(b + 9).replace("\"", "").split(";")[0].trim();
        String body = new String(r.bytes, StandardCharsets.ISO_8859_1);
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) continue;
            String headers = new String(part.substring(0, head).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            String content = part.substring(head + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (!name.find()) continue;
            java.util.regex.Matcher file = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            java.util.regex.Matcher ct = java.util.regex.Pattern.compile("(?i)content-type:\\s*([^\\r\\n]+)").matcher(headers);
            parts.put(name.group(1), List.of(content.getBytes(StandardCharsets.ISO_8859_1), ct.find() ? ct.group(1).trim() : "",
                    file.find() ? file.group(1) : ""));
        }
        return parts;
    }
}
