package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.hyphenate.chat.ChatServerApi;

import static stubserver.Store.copy;
import static stubserver.Store.d;
import static stubserver.Store.fail;
import static stubserver.Store.list;
import static stubserver.Store.map;
import static stubserver.Store.now;
import static stubserver.Store.obj;
import static stubserver.Store.ok;
import static stubserver.Store.s;

/**
 * The other modules (adoption, local shops, donations, B2B, purchase agent, activities, pets,
 * refunds): one generic collection per resource (list with query filters and
 * paging, detail, create, update, delete by its owner), plus the few state changes the screens need.
 */
final class ModuleRoutes {
    private ModuleRoutes() {
    }

    /** Query parameters that steer the list rather than filter it. */
    private static final Set<String> PAGING = Set.of("limit", "start", "page", "fields", "sort", "order", "q", "search",
            "recent", "location_recent", "with_out_expired", "latitude", "longitude", "radius", "os", "requested");

    static String firstImage(Map<String, Object> rec) {
        for (String k : new String[]{"adoption_images", "images"}) {
            List<Object> l = list(rec.get(k));
            if (!l.isEmpty()) return l.get(0) instanceof Map ? s(obj(l.get(0)).get("image")) : s(l.get(0));
        }
        return s(rec.get("image"));
    }

    static Map<String, Object> petView(Store db, Map<String, Object> p) {
        Map<String, Object> m = copy(p);
        Map<String, Object> c = db.t("pet_categories").get(s(p.get("pet_category_id")));
        Map<String, Object> b = db.t("pet_breeds").get(s(p.get("pet_breed_id")));
        m.put("pet_category_name", c == null ? "" : c.get("name"));
        m.put("pet_breed_name", b == null ? "" : b.get("name"));
        m.put("sex_name", s(p.get("sex")).equals("male") ? "Male" : s(p.get("sex")).equals("female") ? "Female" : "");
        String born = s(p.get("date_of_birth"));
        int age = 0;
        if (born.matches("\\d{4}-.*")) age = Integer.parseInt(Store.today().substring(0, 4)) - Integer.parseInt(born.substring(0, 4));
        m.put("age", String.valueOf(Math.max(0, age)));
        // the pet parsers (XocEntityUtil.getPet) read every field of a pet, set or not
        for (String k : new String[]{"name", "sex", "date_of_birth", "profile", "modified"}) m.putIfAbsent(k, "");
        m.putIfAbsent("primary", "0");
        return m;
    }

    /** Age lists are arrays of names (the index is the value); filters are {value: name} objects. */
    static Object optionView(Map<String, Object> o) {
        if (s(o.get("name")).startsWith("age_")) {
            List<Object> names = new ArrayList<>();
            for (Object v : list(o.get("values"))) names.add(obj(v).get("name"));
            return names;
        }
        Map<String, Object> m = new java.util.LinkedHashMap<>();
        for (Object v : list(o.get("values"))) m.put(s(obj(v).get("value")), obj(v).get("name"));
        return m;
    }

    /** A date not set yet, as the refund screens read it (they cut the day and the time out of it). */
    static final String NO_DATE = "0000-00-00 00:00:00";

    static Map<String, Object> refundView(Store db, Map<String, Object> rf) {
        Map<String, Object> m = copy(rf);
        m.put("refund_order_products", list(rf.get("products")));
        Map<String, Object> cat = db.t("refund_categories").get(s(rf.get("refund_category_id")));
        m.put("refund_category", cat == null ? "" : cat.get("name"));
        Map<String, Object> o = db.t("orders").get(s(rf.get("order_id")));
        m.put("vendor_name", o == null ? "" : s(o.get("vendor_name")));
        m.put("refund_process_notice", map("title", s(rf.get("status_name")), "content", "The seller handles the request within 3 days",
                "cutoff_date", s(rf.get("date_added"))));
        return m;
    }

    /** Records matching the query parameters that name one of their fields, and the q/search text. */
    static List<Map<String, Object>> filter(Store.Table t, StubServer.Req r) {
        String text = r.qp("q", r.qp("search", "")).toLowerCase();
        // the fields the table's records hold: a record that lacks one of them that is filtered on does not match
        Set<String> fields = new java.util.HashSet<>();
        for (Map<String, Object> rec : t.all()) fields.addAll(rec.keySet());
        return t.where(rec -> {
            // the pet-circle searches (location_recent): only what has a position within radius km
            if (r.q.containsKey("location_recent") && !r.qp("latitude", "").isEmpty()) {
                if (s(rec.get("latitude")).isEmpty() || s(rec.get("longitude")).isEmpty()) return false;
                if (km(d(r.qp("latitude", "0")), d(r.qp("longitude", "0")), d(rec.get("latitude")), d(rec.get("longitude")))
                        > d(r.qp("radius", "10"))) return false;
            }
            for (Map.Entry<String, String> e : r.q.entrySet()) {
                String k = e.getKey();
                // the adoption search sends its fee filter as "price" and its age filter as "age"
                if (k.equals("price") && rec.containsKey("fee")) k = "fee";
                if (k.equals("age") && rec.containsKey("age_year")) k = "age_year";
                // the activity list's time filter (EventMainActivity) is a range of days: what runs within [start_time, end_time];
                // its category "0" is all categories
                if (k.equals("start_time") && rec.containsKey("end_time") && !e.getValue().isEmpty()) {
                    if (s(rec.get("end_time")).compareTo(e.getValue()) < 0) return false;
                    continue;
                }
                if (k.equals("end_time") && rec.containsKey("start_time") && !e.getValue().isEmpty()) {
                    if (s(rec.get("start_time")).compareTo(e.getValue() + " 23:59:59") > 0) return false;
                    continue;
                }
                if (k.equals("activity_category_id") && e.getValue().equals("0")) continue;
                // the map's activities are the unofficial ones (official=0): an activity posted from the app carries no flag
                if (k.equals("official") && e.getValue().equals("0") && !rec.containsKey(k)) continue;
                if (PAGING.contains(k) || e.getValue().isEmpty() || !fields.contains(k)) continue;
                if (!rec.containsKey(k)) return false;
                if (!list(e.getValue()).contains(s(rec.get(k)))) return false;
            }
            return text.isEmpty() || rec.toString().toLowerCase().contains(text);
        });
    }

    /**
     * A collection at base: GET base (list under listKey, with total), GET base/{id} (under itemKey
     * and data), POST base (create, by the logged-in customer), POST|PUT base/{id} (update by the
     * owner), DELETE base/{id}.
     */
    static void crud(StubServer srv, String table, String base, String listKey, String itemKey) {
        crud(srv, table, base, listKey, itemKey, "pending_approval");
    }

    /** As above; what is created starts in the given status. */
    static void crud(StubServer srv, String table, String base, String listKey, String itemKey, String initialStatus) {
        Store db = srv.db;
        Store.Table t = db.t(table);
        srv.on("GET", base, r -> {
            List<Map<String, Object>> l = filter(t, r);
            Collections.reverse(l);
            Map<String, Object> res = map("success", true, "error", new ArrayList<>(), "total", String.valueOf(l.size()),
                    listKey, view(db, table, Store.page(l, r, 20), r));
            // "my posts" reads a "read" list beside them ("null": the app marks new applications from its pushes)
            if (table.equals("adoptions")) res.put("read", "null");
            return res;
        });
        srv.on("GET", base + "/(\\d+)", r -> {
            Map<String, Object> rec = t.get(r.g(1));
            if (rec == null) return fail("Not found");
            rec.put("view", Store.i(rec.get("view")) + 1);
            Map<String, Object> v = view(db, table, List.of(rec), r).get(0);
            return map("success", true, "error", new ArrayList<>(), itemKey, v, "data", v);
        });
        srv.on("POST", base, r -> {
            Map<String, Object> u = r.user();
            Map<String, Object> rec = copy(r.fields());
            rec.remove(t.key);
            rec.put("customer_id", u.get("customer_id"));
            rec.put("nickname", u.get("nickname"));
            rec.putIfAbsent("status", initialStatus);
            rec.put("created", now());
            rec.put("date_added", now());
            rec.put("modified", now());
            t.add(rec);
            keepImages(srv, t, rec, r.fields());
            if (!table.equals("activities")) return map("success", true, "error", new ArrayList<>(), t.key, rec.get(t.key), "data", copy(rec));
            // an activity's chat group, owned by its organizer (the activity page opens it); the form reads it under "activity"
            rec.put("easemob_group_id", ChatServerApi.createGroup(s(u.get("customer_id")), s(rec.get("name"))));
            return map("success", true, "error", new ArrayList<>(), t.key, rec.get(t.key), "data", copy(rec), "activity", view(db, table, List.of(rec), r).get(0));
        });
        srv.on("POST|PUT", base + "/(\\d+)", r -> {
            Map<String, Object> rec = owned(t, r, r.g(1)), before = copy(rec);
            for (Map.Entry<String, Object> e : r.fields().entrySet())
                if (!e.getKey().equals(t.key) && !e.getKey().equals("customer_id")) rec.put(e.getKey(), e.getValue());
            addImages(srv, t, rec, before, r.fields());
            rec.put("modified", now());
            return map("success", true, "error", new ArrayList<>(), "data", copy(rec));
        });
        srv.on("DELETE", base + "/(\\d+)", r -> {
            owned(t, r, r.g(1));
            t.remove(r.g(1));
            return ok();
        });
    }

    /** Posted image lists ({name, type, content}) are stored as uploads and kept as {<x>_image_id, image: url}. */
    static void keepImages(StubServer srv, Store.Table t, Map<String, Object> rec, Map<String, Object> posted) {
        for (Map.Entry<String, Object> e : posted.entrySet()) {
            if (!e.getKey().endsWith("images") || !(e.getValue() instanceof List)) continue;
            List<Object> kept = Uploads.keep(srv, list(e.getValue()), t.key, rec.get(t.key));
            String idKey = e.getKey().replaceAll("s$", "") + "_id";
            for (Object k : kept) obj(k).put(idKey, obj(k).get("image_id"));
            rec.put(e.getKey(), kept);
        }
    }

    /** On an update the app posts only its new photos (it deletes by id): they are kept after the ones the record held before. */
    static void addImages(StubServer srv, Store.Table t, Map<String, Object> rec, Map<String, Object> before, Map<String, Object> posted) {
        keepImages(srv, t, rec, posted);
        for (Map.Entry<String, Object> e : posted.entrySet()) {
            if (!e.getKey().endsWith("images") || !(e.getValue() instanceof List) || !(before.get(e.getKey()) instanceof List)) continue;
            List<Object> all = new ArrayList<>(list(before.get(e.getKey())));
            all.addAll(list(rec.get(e.getKey())));
            rec.put(e.getKey(), all);
        }
    }

    static Map<String, Object> owned(Store.Table t, StubServer.Req r, String id) {
        Map<String, Object> rec = t.get(id);
        if (rec == null || !s(rec.get("customer_id")).equals(r.uid())) throw new StubServer.Halt(200, fail("Not found"));
        return rec;
    }

    /** Records as lists show them, with the counts computed from the other tables. */
    static List<Map<String, Object>> view(Store db, String table, List<Map<String, Object>> recs, StubServer.Req r) {
        Map<String, Object> u = r.userOrNull();
        String uid = u == null ? "" : s(u.get("customer_id"));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> rec : recs) {
            Map<String, Object> m = copy(rec);
            String id = s(rec.get(db.t(table).key));
            if (table.equals("adoptions")) {
                m.put("application_count", String.valueOf(db.t("applications").where(a -> s(a.get("adoption_id")).equals(id) && !s(a.get("status")).equals("cancel")).size()));
                // whether the caller has it among the favourites, as "true" / "false"
                m.put("favorite", String.valueOf(db.t("favorites").find("key", uid + ":" + id) != null));
                Map<String, Object> mine = db.t("applications").find("key", uid + ":" + id);
                // whether the caller has an open application for it, as "true" / "false"
                m.put("application", String.valueOf(!(mine == null || s(mine.get("status")).equals("cancel"))));
                m.put("adoption_application_id", mine == null ? "0" : mine.get("application_id"));
                m.put("is_favorite", db.t("favorites").find("key", uid + ":" + id) != null ? "1" : "0");
                m.put("full_region_name", (s(rec.get("country_name")) + " " + s(rec.get("province_name")) + " " + s(rec.get("city_name"))).trim());
                // names and defaults that a post published from the app does not carry
                Map<String, Object> cat = db.t("pet_categories").get(s(rec.get("pet_category_id")));
                Map<String, Object> breed = db.t("pet_breeds").get(s(rec.get("pet_breed_id")));
                Map<String, Object> country = db.t("countries").get(s(rec.get("country_id")));
                Map<String, Object> zone = db.t("zones").get(s(rec.get("province_id")));
                m.putIfAbsent("pet_category_name", cat == null ? "" : cat.get("name"));
                m.putIfAbsent("pet_breed_name", breed == null ? "" : breed.get("name"));
                m.putIfAbsent("country_name", country == null ? "" : country.get("name"));
                m.putIfAbsent("province_name", zone == null ? "" : zone.get("name"));
                m.putIfAbsent("sex_name", s(rec.get("sex")).equals("male") ? "Male" : s(rec.get("sex")).equals("female") ? "Female" : "");
                m.putIfAbsent("sterilization_name", s(rec.get("sterilization")).equals("yes") ? "Sterilised" : s(rec.get("sterilization")).equals("no") ? "Not sterilised" : "");
                m.putIfAbsent("fee_name", s(rec.get("fee")).equals("paid") ? "Adoption fee" : s(rec.get("fee")).equals("free") ? "Free" : "");
                m.putIfAbsent("age_year_name", s(rec.get("age_year")));
                m.putIfAbsent("title", s(rec.get("name")));
                m.putIfAbsent("sn", "A" + id);
                m.putIfAbsent("view", 0);
                for (String k : new String[]{"city_name", "region_name", "color", "sex", "sterilization", "fee", "price", "age_year", "contact",
                        "telephone", "email", "adopted", "description"})
                    m.putIfAbsent(k, "");
                if (!(m.get("adoption_images") instanceof List)) m.put("adoption_images", new ArrayList<>());
                m.put("full_region_name", (s(m.get("country_name")) + " " + s(m.get("province_name")) + " " + s(m.get("city_name"))).trim());
                // the publisher, as the adoption lists and pages show it
                Map<String, Object> c = db.t("customers").get(s(rec.get("customer_id")));
                m.put("customer", map("nickname", c == null ? s(rec.get("nickname")) : c.get("nickname"), "sex_name", c == null ? "" : s(c.get("sex")),
                        "birthday", c == null ? "" : s(c.get("birthday")), "signature", c == null ? "" : s(c.get("signature")), "age", "",
                        "avatar", map("large", c == null ? "" : s(c.get("avatar_large")), "middle", c == null ? "" : s(c.get("avatar_middle")),
                                "small", c == null ? "" : s(c.get("avatar_small")))));
            }
            if (table.equals("shops") || table.equals("b2b_producers") || table.equals("purchasing_agents") || table.equals("organizations")) {
                List<Map<String, Object>> rs = db.t("comments").where(c -> s(c.get("target")).equals(table + ":" + id));
                double sum = 0;
                for (Map<String, Object> c : rs) sum += d(c.get("rating"));
                m.put("score", rs.isEmpty() ? s(AccountRoutes.def(rec.get("score"), "0")) : String.valueOf(Math.round(sum / rs.size() * 10) / 10.0));
                m.put("comment_count", String.valueOf(rs.size()));
            }
            if (table.equals("shops") && r.q.containsKey("location_recent")) {
                // the pet-circle map and lists (XocEntityUtil.getShopList/getShop) read these
                Map<String, Object> cat = db.t("shop_categories").get(s(rec.get("shop_category_id")));
                String img = s(rec.get("image"));
                for (String k : new String[]{"service_area", "service_hours", "license", "shop_category_image"})
                    m.put(k, s(AccountRoutes.def(rec.get(k), "")));
                m.put("shop_category_name", cat == null ? "" : cat.get("name"));
                m.put("image", map("large", img, "middle", img, "small", img));
                m.put("distance", String.format(java.util.Locale.ROOT, "%.2f", km(d(r.qp("latitude", "0")), d(r.qp("longitude", "0")),
                        d(rec.get("latitude")), d(rec.get("longitude")))));
            }
            if (table.equals("activities")) {
                List<Object> members = activityCustomers(db, id);
                m.put("activity_customer_count", String.valueOf(members.size()));
                m.put("activity_customers", members);
                List<Object> ids = new ArrayList<>();
                for (Object c : members) ids.add(s(obj(c).get("customer_id")));
                m.put("activity_customer_ids", ids);
                m.putIfAbsent("activity_images", new ArrayList<>());
                for (String k : new String[]{"description", "full_region_name", "easemob_group_id", "start_time", "end_time"})
                    m.putIfAbsent(k, "");
                m.putIfAbsent("latitude", "0");
                m.putIfAbsent("longitude", "0");
                // the names and dates the activity lists (XocEntityUtil.getActivity) read, for what was posted
                Map<String, Object> cat = db.t("activity_categories").get(s(rec.get("activity_category_id")));
                m.putIfAbsent("activity_category_name", cat == null ? "" : cat.get("name"));
                String who = s(rec.get("identity"));
                m.putIfAbsent("identity_name", who.equals("personal") ? "Personal" : who.equals("business") ? "Business" : who);
                m.putIfAbsent("status_name", s(rec.get("status")));
                m.putIfAbsent("approval", "0");
                m.putIfAbsent("created", "");
                m.putIfAbsent("modified", s(AccountRoutes.def(rec.get("created"), "")));
                m.put("joined", db.t("activity_members").find("key", uid + ":" + id) != null);
                // the activity beans read the theme image and the organizer as objects
                Object img = rec.get("image");
                if (!(img instanceof Map)) m.put("image", map("large", s(img), "middle", s(img), "small", s(img)));
                // the search and banner parsers (XocEntityUtil.getNearlyActivity, OfficialBean) read these too
                m.putIfAbsent("official", "0");
                m.putIfAbsent("official_image_url", s(obj(m.get("image")).get("large")));
                m.putIfAbsent("official_image", s(obj(m.get("image")).get("large")));
                if (!r.qp("latitude", "").isEmpty() && !s(rec.get("latitude")).isEmpty())
                    m.put("distance", String.format(java.util.Locale.ROOT, "%.2f", km(d(r.qp("latitude", "0")), d(r.qp("longitude", "0")),
                            d(rec.get("latitude")), d(rec.get("longitude")))));
                m.putIfAbsent("distance", "0");
                Map<String, Object> host = db.t("customers").get(s(rec.get("customer_id")));
                m.put("customer", map("customer_id", s(rec.get("customer_id")), "nickname", host == null ? "" : s(host.get("nickname")),
                        "sex", host == null ? "" : s(host.get("sex")), "sex_name", host == null ? "" : s(host.get("sex")), "age", "",
                        "birthday", host == null ? "" : s(host.get("birthday")), "signature", host == null ? "" : s(host.get("signature")),
                        "firstname", host == null ? "" : s(host.get("firstname")), "lastname", host == null ? "" : s(host.get("lastname")),
                        "store_id", "0", "avatar", map("large", "", "middle", "", "small", "")));
            }
            out.add(m);
        }
        return out;
    }

    static void register(StubServer srv) {
        Store db = srv.db;

        // adoption: posts, applications, favourites, browsing history, comments, filter options
        srv.on("GET", "api/rest/adoption/(filter_\\w+_value_options|age_year_value_options|age_month_value_options)", r -> {
            Map<String, Object> o = db.t("options").find("name", r.g(1));
            return o == null ? fail("Not found") : map("success", true, "error", new ArrayList<>(), r.g(1), optionView(o));
        });
        srv.on("POST", "api/rest/adoption/search", r -> {
            Map<String, Object> m = map("success", true, "error", new ArrayList<>());
            for (Map<String, Object> o : db.t("options").all()) m.put(s(o.get("name")), optionView(o));
            return m;
        });
        srv.on("*", "api/rest/adoption/application", r -> {
            if (r.method.equals("GET")) {
                List<Map<String, Object>> l = filter(db.t("applications"), r);
                l.removeIf(a -> s(a.get("status")).equals("cancel"));
                List<Map<String, Object>> ads = new ArrayList<>();
                // as the application screens read them: the application, its applicant and its post
                List<Map<String, Object>> apps = new ArrayList<>();
                for (Map<String, Object> a : l) {
                    Map<String, Object> ad = db.t("adoptions").get(s(a.get("adoption_id")));
                    if (ad == null) continue;
                    Map<String, Object> m = view(db, "adoptions", List.of(ad), r).get(0);
                    m.putAll(a);
                    ads.add(m);
                    Map<String, Object> app = copy(a);
                    for (String k : new String[]{"pet_num", "address", "keeping", "remarks"}) app.putIfAbsent(k, "");
                    app.put("adoption_application_id", a.get("application_id"));
                    app.putIfAbsent("modified", a.get("created"));
                    app.put("customer", map("nickname", s(a.get("nickname"))));
                    app.put("adoption", view(db, "adoptions", List.of(ad), r).get(0));
                    apps.add(app);
                }
                return map("success", true, "error", new ArrayList<>(), "total", String.valueOf(ads.size()),
                        "applications", Store.page(ads, r, 20), "adoptions", Store.page(ads, r, 20), "data", Store.page(ads, r, 20),
                        "read", "null", "adoption_applications", Store.page(apps, r, 20));
            }
            Map<String, Object> u = r.user();
            if (!r.f("cancel").isEmpty()) {
                Map<String, Object> a = owned(db.t("applications"), r, r.f("cancel"));
                a.put("status", "cancel");
                return map("success", true, "error", new ArrayList<>(), "cancel", "true");
            }
            Map<String, Object> ad = db.t("adoptions").get(r.f("adoption_id"));
            if (ad == null) return fail("Adoption not found");
            if (s(ad.get("adopted")).equals("yes")) return fail("This pet has been adopted");
            String key = u.get("customer_id") + ":" + ad.get("adoption_id");
            Map<String, Object> a = db.t("applications").find("key", key);
            if (a == null) a = db.t("applications").add(map("key", key, "customer_id", u.get("customer_id")));
            a.putAll(r.fields());
            a.put("status", "pending");
            a.put("nickname", u.get("nickname"));
            a.put("created", now());
            ShopRoutes.push(db, s(ad.get("customer_id")), "adoption", "adoption_apply", "New application", map("adoption_id", ad.get("adoption_id")));
            return ok(map("adoption_application_id", a.get("application_id")));
        });
        // the applicant edits an open application
        srv.on("POST|PUT", "api/rest/adoption/application/(\\d+)", r -> {
            Map<String, Object> a = owned(db.t("applications"), r, r.g(1));
            if (s(a.get("status")).equals("cancel")) return fail("This application was cancelled");
            for (String k : new String[]{"pet_num", "address", "keeping", "remarks"})
                if (r.fields().containsKey(k)) a.put(k, r.f(k));
            a.put("modified", now());
            return ok(map("adoption_application_id", a.get("application_id")));
        });
        srv.on("POST", "api/rest/adoption/favorite", r -> {
            Map<String, Object> u = r.user();
            for (Object x : list(r.raw("delete"))) {
                Map<String, Object> f = db.t("favorites").find("key", u.get("customer_id") + ":" + s(obj(x).get("adoption_id")));
                if (f != null) db.t("favorites").remove(s(f.get("favorite_id")));
            }
            if (!r.f("adoption_id").isEmpty()) {
                if (db.t("adoptions").get(r.f("adoption_id")) == null) return fail("Adoption not found");
                String key = u.get("customer_id") + ":" + r.f("adoption_id");
                if (db.t("favorites").find("key", key) == null)
                    db.t("favorites").add(map("key", key, "customer_id", u.get("customer_id"), "adoption_id", r.f("adoption_id"), "created", now()));
            }
            // the post page and my collection read "delete" after a removal
            return r.raw("delete") == null ? ok() : map("success", true, "error", new ArrayList<>(), "delete", "true");
        });
        srv.on("GET", "api/rest/adoption/favorite(?:/(\\d+))?", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> f : db.t("favorites").where("customer_id", r.uid())) {
                Map<String, Object> ad = db.t("adoptions").get(s(f.get("adoption_id")));
                if (ad != null) out.add(view(db, "adoptions", List.of(ad), r).get(0));
            }
            // the app sends a page number (from 1), 20 a page; each row shows its first image
            int start = r.g(1) == null ? 0 : (Math.max(1, Integer.parseInt(r.g(1))) - 1) * 20;
            List<Map<String, Object>> pg = out.subList(Math.min(start, out.size()), Math.min(out.size(), start + 20));
            for (Map<String, Object> m : pg) m.put("image", firstImage(m));
            return map("success", true, "error", new ArrayList<>(), "total", String.valueOf(out.size()), "favorites", pg, "favorite", pg, "data", pg);
        });
        srv.on("POST", "api/rest/adoption/history(?:/(\\d+))?", r -> {
            Map<String, Object> u = r.user();
            if (r.g(1) != null) {
                String key = u.get("customer_id") + ":" + r.g(1);
                Map<String, Object> h = db.t("adoption_histories").find("key", key);
                if (h != null) db.t("adoption_histories").remove(s(h.get("adoption_history_id")));
                return map("success", true, "error", new ArrayList<>(), "adoption_history",
                        db.t("adoption_histories").add(map("key", key, "customer_id", u.get("customer_id"), "adoption_id", r.g(1), "created", now())));
            }
            // the history screen sends the adoption ids, "1,2"
            for (Object id : list(r.raw("delete"))) {
                Map<String, Object> h = db.t("adoption_histories").find("key", u.get("customer_id") + ":" + s(id));
                if (h != null) db.t("adoption_histories").remove(s(h.get("adoption_history_id")));
            }
            return map("success", true, "error", new ArrayList<>(), "delete", "true");
        });
        srv.on("GET", "api/rest/adoption/history", r -> {
            List<Map<String, Object>> l = db.t("adoption_histories").where("customer_id", r.uid());
            Collections.reverse(l);
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> h : Store.page(l, r, 20)) {
                Map<String, Object> ad = db.t("adoptions").get(s(h.get("adoption_id")));
                if (ad == null) continue;
                Map<String, Object> m = view(db, "adoptions", List.of(ad), r).get(0);
                m.put("history_id", h.get("adoption_history_id"));
                m.put("time", s(h.get("created")).substring(0, 10));
                out.add(m);
            }
            // grouped by day for the history screen: [{time, history:[posts]}]
            Map<String, List<Object>> days = new java.util.LinkedHashMap<>();
            for (Map<String, Object> m : out) days.computeIfAbsent(s(m.get("time")), k -> new ArrayList<>()).add(m);
            List<Object> groups = new ArrayList<>();
            for (Map.Entry<String, List<Object>> e : days.entrySet()) groups.add(map("time", e.getKey(), "history", e.getValue()));
            return map("success", true, "error", new ArrayList<>(), "total", String.valueOf(l.size()), "histories", out, "data", out,
                    "adoption_histories", groups);
        });
        comments(srv, "api/rest/adoption/comment/(\\d+)", "adoptions");
        comments(srv, "api/rest/organization/comment/(\\d+)", "organizations");
        srv.on("DELETE", "api/rest/adoption/(\\d+)", r -> {
            owned(db.t("adoptions"), r, r.g(1));
            db.t("adoptions").remove(r.g(1));
            return ok();
        });
        srv.on("POST", "api/rest/adoption/adopted/(\\d+)", r -> {
            owned(db.t("adoptions"), r, r.g(1)).put("adopted", "yes");
            return ok();
        });
        srv.on("*", "api/rest/common/view_count/adoption/(\\d+)", r -> {
            Map<String, Object> ad = db.t("adoptions").get(r.g(1));
            if (ad == null) return fail("Not found");
            ad.put("view", Store.i(ad.get("view")) + 1);
            return ok(map("view", String.valueOf(ad.get("view"))));
        });
        crud(srv, "adoptions", "api/rest/adoption", "adoptions", "adoption", "active");
        srv.on("GET", "api/rest/pet/sex_value_options", r -> map("success", true, "error", new ArrayList<>(),
                "sex_value_options", map("male", "Male", "female", "Female", "unknown", "Unknown")));
        srv.on("GET", "api/rest/pet/category", r -> map("success", true, "error", new ArrayList<>(), "pet_categories", Store.copies(db.t("pet_categories").all())));
        srv.on("GET", "api/rest/pet/breed/category/(\\d+)", r -> map("success", true, "error", new ArrayList<>(),
                "pet_breeds", Store.copies(db.t("pet_breeds").where("pet_category_id", r.g(1)))));
        // pets: listed by owner as an object keyed by pet id; the app deletes with an empty PUT
        // the pet circle asks with the chat user name, u<customer_id> (PetPage: EMClient getCurrentUser)
        srv.on("GET", "api/rest/pet/customer/u?(\\d+)", r -> {
            Map<String, Object> pets = new java.util.LinkedHashMap<>();
            for (Map<String, Object> p : db.t("pets").where("customer_id", r.g(1))) pets.put(s(p.get("pet_id")), petView(db, p));
            return map("success", true, "error", new ArrayList<>(), "pets", pets);
        });
        srv.on("POST|PUT", "api/rest/pet(?:/(\\d+))?", r -> {
            Map<String, Object> u = r.user();
            Map<String, Object> p;
            if (r.g(1) == null) {
                // AddPetActivity reads the refusal as an object of messages by field
                if (r.f("name").trim().isEmpty()) return map("success", false, "error", map("name", "Please enter the pet's name"));
                p = db.t("pets").add(map("customer_id", u.get("customer_id"), "created", now(), "image", map("large", "", "middle", "", "small", "")));
            } else {
                p = owned(db.t("pets"), r, r.g(1));
                if (r.method.equals("PUT") && r.fields().isEmpty()) {
                    db.t("pets").remove(r.g(1));
                    return ok();
                }
            }
            for (String k : new String[]{"pet_category_id", "pet_breed_id", "name", "sex", "date_of_birth", "profile", "primary"})
                if (r.fields().containsKey(k)) p.put(k, r.f(k));
            if (r.raw("file") instanceof Map) {
                List<Object> kept = Uploads.keep(srv, List.of(r.raw("file")), "pet_id", p.get("pet_id"));
                if (!kept.isEmpty()) {
                    String url = s(obj(kept.get(0)).get("image"));
                    p.put("image", map("large", url, "middle", url, "small", url));
                }
            }
            List<Map<String, Object>> mine = db.t("pets").where("customer_id", s(u.get("customer_id")));
            if (r.f("primary").equals("1") || mine.size() == 1)
                for (Map<String, Object> x : mine) x.put("primary", x == p ? "1" : "0");
            p.putIfAbsent("primary", "0");
            p.put("modified", now());
            return ok(petView(db, p));
        });

        // local shops
        srv.on("GET", "api/rest/shop/category", r -> map("success", true, "error", new ArrayList<>(),
                "shop_categories", Store.copies(db.t("shop_categories").all())));
        // favourite shops: GET adds (as the app calls it), DELETE removes, list by customer
        srv.on("GET|POST|DELETE", "api/rest/shop/(\\d+)/favorite", r -> {
            Map<String, Object> shop = db.t("shops").get(r.g(1));
            if (shop == null) return fail("Shop not found");
            String key = r.uid() + ":" + r.g(1);
            Map<String, Object> f = db.t("shop_favorites").find("key", key);
            if (r.method.equals("DELETE")) {
                if (f == null) return fail("Not in your favourites");
                db.t("shop_favorites").remove(s(f.get("shop_favorite_id")));
            } else if (f == null) db.t("shop_favorites").add(map("key", key, "customer_id", r.uid(), "shop_id", r.g(1), "created", now()));
            return map("success", true, "error", new ArrayList<>(), "favorite", String.valueOf(db.t("shop_favorites").where("shop_id", r.g(1)).size()));
        });
        srv.on("GET", "api/rest/shop/favorite", r -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> f : db.t("shop_favorites").where("customer_id", r.qp("customer_id", r.uid()))) {
                Map<String, Object> shop = db.t("shops").get(s(f.get("shop_id")));
                if (shop == null) continue;
                if (!r.qp("shop_category_id", "").isEmpty() && !r.q.get("shop_category_id").equals(s(shop.get("shop_category_id")))) continue;
                Map<String, Object> v = view(db, "shops", List.of(shop), r).get(0);
                Map<String, Object> cat = db.t("shop_categories").get(s(shop.get("shop_category_id")));
                v.put("score_count", Store.i(v.get("comment_count")));
                v.put("shop_category_name", cat == null ? "" : cat.get("name"));
                v.put("shop_category_image", "");
                v.put("image", map("large", s(shop.get("image")), "middle", s(shop.get("image")), "small", s(shop.get("image"))));
                out.add(map("shop_favorite_id", f.get("shop_favorite_id"), "shop", v));
            }
            return map("success", true, "error", new ArrayList<>(), "shop_favorites", Store.page(out, r, 20));
        });
        srv.on("GET", "api/rest/shop/customer/(\\d+)", r -> {
            Map<String, Object> shop = db.t("shops").find("customer_id", r.g(1));
            Map<String, Object> u = r.userOrNull();
            return map("success", true, "error", new ArrayList<>(), "shop", shop == null ? (Object) false : view(db, "shops", List.of(shop), r).get(0),
                    "shop_carts", u == null ? new ArrayList<>() : LocalShopRoutes.carts(db, s(u.get("customer_id")), null));
        });
        crud(srv, "shops", "api/rest/shop", "shops", "shop");

        // donations: organizations, the goods they need, donations summed from the paid donation orders
        srv.on("GET", "api/rest/organization/customer", r -> {
            Map<String, Object> o = db.t("organizations").find("customer_id", r.uid());
            return o == null ? fail("No organization") : map("success", true, "error", new ArrayList<>(), "organization", orgView(db, o), "data", orgView(db, o));
        });
        srv.on("GET", "api/rest/organization/(\\d+)", r -> {
            List<Map<String, Object>> l = db.t("organizations").where("status", "active");
            // the app sends a page number (from 1), 20 organizations a page
            int start = (Math.max(1, Integer.parseInt(r.g(1))) - 1) * 20;
            List<Object> pg = new ArrayList<>();
            for (Map<String, Object> o : l.subList(Math.min(start, l.size()), Math.min(l.size(), start + 20))) pg.add(orgView(db, o));
            return map("success", true, "error", new ArrayList<>(), "total", String.valueOf(l.size()), "organization", pg);
        });
        srv.on("GET", "api/rest/organization/info/(\\d+)", r -> {
            Map<String, Object> o = db.t("organizations").get(r.g(1));
            return o == null ? fail("Organization not found") : map("success", true, "error", new ArrayList<>(), "organization", orgView(db, o));
        });
        srv.on("GET", "api/rest/organization/donate/(total|the_month)", r -> {
            String month = Store.today().substring(0, 7);
            List<Map<String, Object>> l = db.t("donation_orders").where(o -> counted(o)
                    && (r.g(1).equals("total") || s(o.get("created")).startsWith(month)));
            return map("success", true, "error", new ArrayList<>(), "statistics", sums(l), "time", months(db));
        });
        srv.on("GET", "api/rest/organization/donate/statistics/(\\d+)/(\\d+)", r -> {
            String ym = r.g(1) + "-" + (r.g(2).length() == 1 ? "0" + r.g(2) : r.g(2));
            List<Map<String, Object>> l = db.t("donation_orders").where(o -> counted(o) && s(o.get("created")).startsWith(ym));
            List<Object> per = new ArrayList<>();
            for (Map<String, Object> org : db.t("organizations").all()) {
                List<Map<String, Object>> mine = new ArrayList<>();
                for (Map<String, Object> o : l) if (s(o.get("organization_id")).equals(s(org.get("organization_id")))) mine.add(o);
                if (!mine.isEmpty()) per.add(map("name", org.get("name"), "organization_id", org.get("organization_id"), "donate", sums(mine)));
            }
            return map("success", true, "error", new ArrayList<>(), "statistics", sums(l), "donate", per);
        });
        // one organization's paid donations of a month: donors with their goods, and the sums ("ape" = donated)
        srv.on("GET", "api/rest/organization/donate/(\\d+)/(\\d+)/(\\d+)", r -> {
            String ym = r.g(2) + "-" + (r.g(3).length() == 1 ? "0" + r.g(3) : r.g(3));
            List<Map<String, Object>> l = db.t("donation_orders").where(o -> s(o.get("organization_id")).equals(r.g(1))
                    && counted(o) && s(o.get("created")).startsWith(ym));
            List<Object> donors = new ArrayList<>();
            for (Map<String, Object> o : l) {
                Map<String, Object> v = donationView(srv, o);
                donors.add(map("customer_id", o.get("customer_id"), "nickname", s(o.get("anonymous")).equals("1") ? "" : v.get("contact"),
                        "status", o.get("status"), "pay_time", o.get("created"), "product", v.get("order_product")));
            }
            Map<String, Object> sum = sums(l);
            return map("success", true, "error", new ArrayList<>(), "donate", donors.isEmpty() ? "null" : donors, "price", sum.get("price"),
                    "ape", sum.get("donate"), "product_number", sum.get("product_number"), "image", "null");
        });
        // an organization's photo gallery: GET lists, POST adds {images:[{name,type,content}]} and removes {delete_images:[{image_id}]}
        srv.on("GET", "api/rest/organization/images/(\\d+)", r -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> im : db.t("organization_images", "image_id").where("organization_id", r.g(1))) {
                String url = s(im.get("image"));
                out.add(map("image_id", im.get("image_id"), "organization_id", r.g(1), "image", map("original", url, "large", url, "middle", url, "small", url)));
            }
            return map("success", true, "error", new ArrayList<>(), "images", out);
        });
        srv.on("POST", "api/rest/organization/images/(\\d+)", r -> {
            owned(db.t("organizations"), r, r.g(1));
            Store.Table t = db.t("organization_images", "image_id");
            for (Object x : list(r.raw("delete_images"))) {
                Map<String, Object> im = t.get(s(obj(x).get("image_id")));
                if (im != null && s(im.get("organization_id")).equals(r.g(1))) t.remove(s(im.get("image_id")));
            }
            for (Object k : Uploads.keep(srv, list(r.raw("images")), "organization_id", r.g(1)))
                t.add(map("organization_id", r.g(1), "image", obj(k).get("image")));
            return ok();
        });
        // the goods categories an agency can ask for, "checked" when the agency asks for them
        srv.on("GET", "api/rest/organization/product/(\\d+)", r -> {
            Map<String, Object> org = db.t("organizations").get(r.g(1));
            if (org == null) return fail("Organization not found");
            List<Object> mine = new ArrayList<>();
            for (Object c : list(org.get("category_id"))) mine.add(c instanceof Map ? s(obj(c).get("category_id")) : s(c));
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> c : db.t("donation_categories", "category_id").all()) {
                Map<String, Object> m = copy(c);
                m.put("checked", String.valueOf(mine.contains(s(c.get("category_id")))));
                out.add(m);
            }
            return map("success", true, "error", new ArrayList<>(), "product", out);
        });
        // the photos of delivered donations, newest first, each with its organization and the month of the donation
        srv.on("GET", "api/rest/organization/done", r -> {
            List<Object> out = new ArrayList<>();
            List<Map<String, Object>> l = db.t("donation_orders").where(o -> o.get("done") instanceof List);
            Collections.reverse(l);
            for (Map<String, Object> o : l) {
                Map<String, Object> org = db.t("organizations").get(s(o.get("organization_id")));
                java.time.YearMonth ym = java.time.YearMonth.parse(s(o.get("created")).substring(0, 7));
                for (Object done : list(o.get("done")))
                    for (Object im : list(obj(done).get("images")))
                        out.add(map("organization_id", o.get("organization_id"), "name", org == null ? s(o.get("organization")) : org.get("name"),
                                "year", String.valueOf(ym.getYear()), "month", String.valueOf(ym.getMonthValue()),
                                "month_en", ym.getMonth().getDisplayName(java.time.format.TextStyle.FULL, java.util.Locale.ENGLISH), "image", copy(obj(im))));
            }
            return map("success", true, "error", new ArrayList<>(), "images", out);
        });
        srv.on("GET", "api/rest/organization/order(?:/(\\d+))?", r -> {
            List<Map<String, Object>> l = db.t("donation_orders").where("customer_id", r.uid());
            Collections.reverse(l);
            // the app sends a page number (from 1), 20 orders a page
            int start = r.g(1) == null ? 0 : (Math.max(1, Integer.parseInt(r.g(1))) - 1) * 20;
            List<Object> pg = new ArrayList<>();
            for (Map<String, Object> o : l.subList(Math.min(start, l.size()), Math.min(l.size(), start + 20))) pg.add(donationView(srv, o));
            return map("success", true, "error", new ArrayList<>(), "read", new ArrayList<>(), "order", pg);
        });
        srv.on("GET", "api/rest/organization/order/info/(\\d+)", r -> map("success", true, "error", new ArrayList<>(),
                "order", donationView(srv, owned(db.t("donation_orders"), r, r.g(1)))));
        srv.on("*", "api/rest/organization/order/delete/(\\d+)", r -> {
            Map<String, Object> o = owned(db.t("donation_orders"), r, r.g(1));
            if (s(o.get("status")).equals("paid")) return fail("A paid donation cannot be cancelled");
            // kept as cancelled: the donor's list shows it with "donate again"
            o.put("status", "cancelled");
            o.put("status_name", "Cancelled");
            return ok();
        });
        srv.on("POST", "api/rest/organization/donate/(\\d+)", r -> {
            Map<String, Object> u = r.user();
            Map<String, Object> org = db.t("organizations").get(r.g(1));
            if (org == null || !s(org.get("status")).equals("active")) return fail("This organization does not take donations now");
            if (db.t("payment_methods").find("payment_code", r.f("payment_code")) == null) return fail("Please choose a payment method");
            int months = Math.max(1, Store.i(r.f("months")));
            double price = 0, donate = 0;
            int n = 0;
            List<Object> items = new ArrayList<>();
            for (Object it : list(r.raw("product"))) {
                Map<String, Object> p = db.t("donation_products").get(s(obj(it).get("product_id")));
                int q = Store.i(obj(it).get("product_number"));
                if (p == null || !s(p.get("organization_id")).equals(r.g(1))) return fail("Product not found");
                if (q <= 0) continue;
                price += d(p.get("price")) * q * months;
                donate += d(p.get("donate")) * q * months;
                n += q * months;
                items.add(map("product_id", p.get("donation_product_id"), "name", p.get("name"), "price", p.get("price"), "product_number", String.valueOf(q)));
            }
            if (items.isEmpty()) return fail("Please choose the goods to donate");
            Map<String, Object> o = db.t("donation_orders").add(map("customer_id", u.get("customer_id"), "organization_id", r.g(1),
                    "organization", org.get("name"), "months", String.valueOf(months), "anonymous", r.f("anonymous"), "products", items,
                    "price", Store.money(price), "donate", Store.money(donate), "product_number", String.valueOf(n),
                    "payment_code", r.f("payment_code"), "status", "unpaid", "status_name", "Unpaid", "created", now()));
            Map<String, Object> pay = db.t("pays").add(map("customer_id", u.get("customer_id"), "donation_order_id", o.get("donation_order_id"),
                    "order_ids", new ArrayList<>(), "amount", Store.money(price), "payment_code", r.f("payment_code"), "paid", false, "created", now()));
            o.put("pay_id", pay.get("pay_id"));
            return map("success", true, "error", new ArrayList<>(), "pay_url", srv.baseUrl() + "billing/pay/" + pay.get("pay_id"),
                    "order", map("order_id", o.get("donation_order_id"), "pay_id", pay.get("pay_id"), "price", o.get("price")));
        });
        srv.on("GET", "api/rest/organization/about", r -> {
            Map<String, Object> m = ok(copy(db.t("information").get("12")));
            m.put("about", s(db.t("information").get("12").get("description")).replaceAll("<[^>]+>", ""));
            return m;
        });
        srv.on("POST", "api/rest/organization/setting/(\\d+)", r -> {
            Map<String, Object> o = owned(db.t("organizations"), r, r.g(1));
            String st = r.f("status");
            if (!List.of("active", "inactive", "pending_approval").contains(st)) return fail("Unknown status");
            if (!st.equals("pending_approval") && s(o.get("status")).equals("pending_approval")) return fail("Waiting for approval");
            o.put("status", st);
            o.put("modified", now());
            return ok();
        });
        srv.on("POST", "api/rest/organization/info/(\\d+)", r -> {
            Map<String, Object> o = owned(db.t("organizations"), r, r.g(1));
            for (Map.Entry<String, Object> e : r.fields().entrySet())
                if (!e.getKey().equals("organization_id") && !e.getKey().equals("customer_id") && !e.getKey().equals("status")) o.put(e.getKey(), e.getValue());
            o.put("modified", now());
            return ok(copy(o));
        });
        srv.on("POST", "api/rest/organization", r -> {
            Map<String, Object> u = r.user();
            if (db.t("organizations").find("customer_id", s(u.get("customer_id"))) != null) return fail("You already registered an organization");
            if (r.f("name").trim().isEmpty()) return fail("Please enter the name");
            Map<String, Object> o = copy(r.fields());
            o.put("customer_id", u.get("customer_id"));
            o.put("customer_name", u.get("nickname"));
            o.put("status", "pending_approval");
            o.put("created", now());
            o.put("date_added", now());
            o.put("modified", now());
            db.t("organizations").add(o);
            u.put("organization_id", o.get("organization_id"));
            return map("success", true, "error", new ArrayList<>(), "organization_id", o.get("organization_id"), "data", map("organization_id", o.get("organization_id")),
                    "organization", map("organization_id", o.get("organization_id")));
        });

        // B2B producers and purchase agents: lists, detail, registration
        srv.on("GET", "api/rest/b2b/category", r -> { // JsonXutil.getCategoryBean reads them under "b2b_categories"
            Map<String, Object> m = ok(Store.copies(db.t("b2b_categories").all()));
            m.put("b2b_categories", Store.copies(db.t("b2b_categories").all()));
            return m;
        });
        // the countries (B2BProduct's grid, the producer forms read "areas" [{country_id, name, image}]), or a country's zones [{zone_id, name}]
        srv.on("GET", "api/rest/b2b/area", r -> {
            Map<String, Object> m = map("success", true, "error", new ArrayList<>());
            if (r.qp("country_id", "").isEmpty()) {
                List<Object> areas = new ArrayList<>();
                for (Map<String, Object> c : db.t("countries").all()) areas.add(map("country_id", c.get("country_id"), "name", c.get("name"), "image", s(c.get("image"))));
                m.put("areas", areas);
            } else m.put("zones", Store.copies(db.t("zones").where("country_id", r.qp("country_id", ""))));
            return m;
        });
        // the background of the caller's producer and agent pages (B2BInfoActivity, PCSProductDetailActivity): a posted image, or none
        srv.on("POST|DELETE", "api/rest/shop/bgimage", r -> {
            String uid = s(r.user().get("customer_id"));
            String img = r.method.equals("POST") ? s(obj(Uploads.keep(srv, List.of(r.fields()), "customer_id", uid).stream().findFirst()
                    .orElseThrow(() -> new StubServer.Halt(200, fail("Please add a photo")))).get("image")) : "";
            for (String t : new String[]{"b2b_producers", "purchasing_agents"})
                for (Map<String, Object> b : db.t(t).where("customer_id", uid)) b.put("image", map("large", img, "middle", img, "small", img));
            return ok(map("image", img));
        });
        crud(srv, "b2b_producers", "api/rest/b2b", "b2bs", "b2b");
        srv.on("GET", "api/rest/b2b/customer", r -> {
            Map<String, Object> b = db.t("b2b_producers").find("customer_id", r.uid());
            if (b == null) return map("success", false, "error", List.of("Not registered"), "status", "0");
            // the producer card (JsonXutil.getProducterData) and the profile form (B2BEeditTexDataActivity) read it under "b2b"
            Map<String, Object> m = view(db, "b2b_producers", List.of(b), r).get(0);
            Map<String, Object> cat = db.t("b2b_categories").get(s(b.get("b2b_category_id")));
            Map<String, Object> cur = db.t("currencies").find("code", s(AccountRoutes.def(b.get("currency_code"), "CNY")));
            Map<String, Object> cc = db.t("country_codes").find("name", s(b.get("country_name")));
            m.put("status_name", s(b.get("status")).replace('_', ' '));
            m.put("b2b_category_name", cat == null ? "" : cat.get("name"));
            m.put("currency_code", cur == null ? "" : cur.get("code"));
            m.put("currency_title", cur == null ? "" : cur.get("title"));
            m.putIfAbsent("country_code", cc == null ? "" : cc.get("country_code"));
            m.putIfAbsent("b2b_property_name", "");
            m.putIfAbsent("payment_mode", "deposit");
            m.putIfAbsent("payment_mode_name", "Deposit and balance");
            m.putIfAbsent("web_site", "");
            return map("success", true, "logged_in", true, "error", new ArrayList<>(), "b2b", m, "data", m);
        });
        crud(srv, "b2b_products", "api/rest/b2b/product", "products", "product");
        // PCSProductFragment reads "areas" [{country_id, name, image}], PCSJsonXutil.getMoney "currency"
        srv.on("GET", "api/rest/purchasing_agent/(area|country|currency)", r -> {
            Map<String, Object> m = ok(Store.copies(db.t("pcs_" + r.g(1)).all()));
            m.put(r.g(1).equals("area") ? "areas" : r.g(1), m.get("data"));
            return m;
        });
        // PCSJsonXutil.getCategoryBean and PCSMyCollectionActivity read data.purchasing_agent_categories
        srv.on("GET", "api/rest/purchasing_agent/category", r -> ok(map("purchasing_agent_categories",
                Store.copies(db.t("purchasing_agent_categories").all()))));
        crud(srv, "purchasing_agents", "api/rest/purchasing_agent", "purchasing_agents", "purchasing_agent");
        crud(srv, "purchasing_agent_products", "api/rest/purchasing_agent/product", "products", "product");

        // where customers are: posted by the app, searched by the pet-circle map and lists
        srv.on("POST", "api/rest/location/customer", r -> {
            Map<String, Object> u = r.user();
            Map<String, Object> l = db.t("locations").find("customer_id", s(u.get("customer_id")));
            if (l == null) l = db.t("locations").add(map("customer_id", u.get("customer_id")));
            for (String k : new String[]{"uuid", "latitude", "longitude", "status", "os", "version", "pet_category_id", "pet_breed_id"})
                if (r.fields().containsKey(k)) l.put(k, r.f(k));
            l.putIfAbsent("status", "default");
            l.put("updated_ms", System.currentTimeMillis());
            return ok(copy(l));
        });
        srv.on("GET", "api/rest/location/customer/search", r -> {
            Map<String, Object> me = r.userOrNull();
            double lat = d(r.qp("center_latitude", r.qp("latitude", "0"))), lng = d(r.qp("center_longitude", r.qp("longitude", "0")));
            double radius = d(r.qp("radius", "10"));
            long recent = (long) d(r.qp("recent", "1800")) * 1000;
            List<Object> want = list(r.qp("status", ""));
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> l : db.t("locations").all()) {
                if (me != null && s(l.get("customer_id")).equals(s(me.get("customer_id")))) continue;
                if (System.currentTimeMillis() - ((Number) l.get("updated_ms")).longValue() > recent) continue;
                if (!want.isEmpty() && !want.contains(s(l.get("status")))) continue;
                double km = km(lat, lng, d(l.get("latitude")), d(l.get("longitude")));
                if (km > radius) continue;
                Map<String, Object> c = db.t("customers").get(s(l.get("customer_id")));
                if (c == null) continue;
                Map<String, Object> pet = null;
                for (Map<String, Object> x : db.t("pets").where("customer_id", s(c.get("customer_id")))) if (s(x.get("primary")).equals("1")) pet = x;
                found.add(map("customer_id", l.get("customer_id"), "latitude", d(l.get("latitude")), "longitude", d(l.get("longitude")),
                        "primary_pet", pet == null ? new ArrayList<>() : petView(db, pet),
                        "distance", String.format(java.util.Locale.ROOT, "%.2f", km), "status", l.get("status"),
                        "customer", map("customer_id", c.get("customer_id"), "nickname", c.get("nickname"), "birthday", s(c.get("birthday")),
                                "sex", s(c.get("sex")), "sex_name", s(c.get("sex")), "signature", s(c.get("signature")),
                                "avatar", map("large", s(c.get("avatar_large")), "middle", s(c.get("avatar_middle")), "small", s(c.get("avatar_small"))))));
            }
            found.sort(java.util.Comparator.comparingDouble(m -> d(m.get("distance"))));
            return map("success", true, "error", new ArrayList<>(), "total", found.size(), "results", Store.page(found, r, 20));
        });

        // geocoding (GeoCoderImp) from the seeded places: the reverse lookup (Baidu's shape) names the nearest place and
        // those within 1 km as pois; the forward lookup (Google's shape) lists the places whose name or address holds the text
        srv.on("GET", "geocoder/v2", r -> {
            // The stub reads only the location parameter and never checks for an API key, unlike
            // Baidu's reverse geocoder, which answers a request without its ak key with a non-zero
            // error status. It also answers from the seeded places only: the formatted address is
            // that of the nearest seeded place, however far away it is, and an empty places table
            // gives an empty address with status 0.
            String[] at = r.qp("location", "0,0").split(",");
            double lat = d(at[0]), lng = d(at.length > 1 ? at[1] : "0");
            List<Map<String, Object>> near = db.t("places").all();
            near.sort(java.util.Comparator.comparingDouble(p -> km(lat, lng, d(p.get("latitude")), d(p.get("longitude")))));
            List<Object> pois = new ArrayList<>();
            for (Map<String, Object> p : near)
                if (km(lat, lng, d(p.get("latitude")), d(p.get("longitude"))) <= 1) pois.add(map("name", p.get("name"), "addr", p.get("address")));
            return map("status", 0, "result", map("formatted_address", near.isEmpty() ? "" : near.get(0).get("address"),
                    "location", map("lat", lat, "lng", lng), "pois", pois));
        });
        srv.on("GET", "maps/api/geocode/json", r -> {
            // The stub ignores the key parameter, unlike the Google Geocoding API, which answers
            // REQUEST_DENIED when no key is sent. It also finds only seeded places whose name or
            // address contains the text, where Google geocodes any address. An empty or missing
            // address gives ZERO_RESULTS here, while Google answers INVALID_REQUEST.
            String text = r.qp("address", "").trim().toLowerCase();
            List<Object> results = new ArrayList<>();
            for (Map<String, Object> p : db.t("places").all())
                if (!text.isEmpty() && (s(p.get("name")) + " " + s(p.get("address"))).toLowerCase().contains(text))
                    results.add(map("formatted_address", p.get("address"), "geometry",
                            map("location", map("lat", d(p.get("latitude")), "lng", d(p.get("longitude"))))));
            return map("status", results.isEmpty() ? "ZERO_RESULTS" : "OK", "results", results);
        });

        // activities
        // XocUtil.getIdentity: who organises (the keys are sent back as the activity's identity)
        srv.on("GET", "api/rest/activity/identity_value_options", r -> map("success", true, "error", new ArrayList<>(),
                "identity_value_options", map("personal", "Personal", "business", "Business")));
        // XocUtil.getCategory reads activity_categories with an activity_count each
        srv.on("GET", "api/rest/activity/category", r -> {
            List<Map<String, Object>> cats = Store.copies(db.t("activity_categories").all());
            for (Map<String, Object> c : cats)
                c.put("activity_count", String.valueOf(db.t("activities").where("activity_category_id", s(c.get("activity_category_id"))).size()));
            return map("success", true, "error", new ArrayList<>(), "activity_categories", cats, "data", cats);
        });
        // the app joins with a GET (XocUtil.joinActivity)
        srv.on("GET|POST", "api/rest/activity/customer/join/(\\d+)", r -> {
            Map<String, Object> a = db.t("activities").get(r.g(1));
            if (a == null) return fail("Activity not found");
            String key = r.uid() + ":" + r.g(1);
            if (db.t("activity_members").find("key", key) != null) return fail("You have already joined");
            db.t("activity_members").add(map("key", key, "activity_id", r.g(1), "customer_id", r.uid(), "created", now()));
            ChatServerApi.addMember(s(a.get("easemob_group_id")), r.uid());
            return ok(map("activity_customer_count", db.t("activity_members").where("activity_id", r.g(1)).size()));
        });
        srv.on("*", "api/rest/activity/customer/leave/(\\d+)", r -> {
            Map<String, Object> m = db.t("activity_members").find("key", r.uid() + ":" + r.g(1));
            if (m == null) return fail("You have not joined");
            db.t("activity_members").remove(s(m.get("activity_member_id")));
            return ok();
        });
        srv.on("GET", "api/rest/activity/customer/joined_activities/(\\d+)", r -> {
            List<Map<String, Object>> l = new ArrayList<>();
            for (Map<String, Object> m : db.t("activity_members").where("customer_id", r.g(1))) {
                Map<String, Object> a = db.t("activities").get(s(m.get("activity_id")));
                if (a != null) l.add(a);
            }
            return map("success", true, "error", new ArrayList<>(), "total", String.valueOf(l.size()), "customer_joined_activities", view(db, "activities", Store.page(l, r, 20), r));
        });
        srv.on("GET", "api/rest/activity/customers", r -> {
            List<Object> l = new ArrayList<>();
            for (Map<String, Object> a : db.t("activities").all())
                if (r.qp("activity_id", "").isEmpty() || r.q.get("activity_id").equals(s(a.get("activity_id")))) l.addAll(activityCustomers(db, s(a.get("activity_id"))));
            return map("success", true, "error", new ArrayList<>(), "total", l.size(), "activity_customers", Store.page(l, r, 20));
        });
        // ActionInforActivity asks with the customer's id too when the chat group lacks them (Global.join): a member or the
        // organizer is put into the activity's chat group
        srv.on("GET", "api/rest/activity/is_customer_joined/(\\d+)(?:/\\d+)?", r -> {
            boolean joined = db.t("activity_members").find("key", r.uid() + ":" + r.g(1)) != null;
            Map<String, Object> a = db.t("activities").get(r.g(1));
            if (a != null && (joined || s(a.get("customer_id")).equals(r.uid()))) ChatServerApi.addMember(s(a.get("easemob_group_id")), r.uid());
            return ok(map("joined", joined));
        });
        // what a share of a page carries (ShareActivity, JsonObject.share reads it with Gson: Share {text, wechat})
        srv.on("POST", "api/share", r -> {
            String url = srv.baseUrl() + "index.php?route=share&module=" + r.f("module") + "&link=" + java.net.URLEncoder.encode(r.f("link"), java.nio.charset.StandardCharsets.UTF_8);
            return map("success", true, "error", new ArrayList<>(), "text", (r.f("text") + " " + url).trim(),
                    "wechat", map("title", r.f("text"), "description", r.f("text"), "url", url, "image", r.f("image").isEmpty() ? srv.baseUrl() + Uploads.PLACEHOLDER : r.f("image")));
        });
        // the organizer removes a member (MemberImageActivity, ActionInforActivity's long press)
        srv.on("PUT|POST", "api/rest/activity/customer/delete/(\\d+)/(\\d+)", r -> {
            owned(db.t("activities"), r, r.g(1));
            Map<String, Object> m = db.t("activity_members").find("key", r.g(2) + ":" + r.g(1));
            if (m == null) return fail("Not a member");
            db.t("activity_members").remove(s(m.get("activity_member_id")));
            return ok();
        });
        // the organizer disbands the activity (InitiatingActivity)
        srv.on("GET", "api/rest/activity/status/(\\d+)/disband", r -> {
            Map<String, Object> a = owned(db.t("activities"), r, r.g(1));
            a.put("status", "disband");
            a.put("status_name", "Disbanded");
            return ok();
        });
        // invitations: a member invites customers (ActionInforActivity reads error.activity as its message);
        // the invitee lists them and agrees (POST, joins) or declines (DELETE) (InviteNoticeActivity)
        srv.on("GET", "api/rest/activity/customer/invite/(\\d+)/([\\d,]+)", r -> {
            if (db.t("activities").get(r.g(1)) == null) return fail("Activity not found");
            int n = 0;
            for (String to : r.g(2).split(",")) {
                if (db.t("customers").get(to) == null || db.t("activity_invites").find("key", to + ":" + r.g(1)) != null) continue;
                db.t("activity_invites").add(map("key", to + ":" + r.g(1), "activity_id", r.g(1), "customer_id", to, "inviter_id", r.uid(),
                        "joined", "0", "created", now()));
                n++;
            }
            return map("success", true, "error", map("activity", n + " invited"));
        });
        srv.on("GET", "api/rest/activity/customer/invites", r -> {
            List<Object> l = new ArrayList<>();
            for (Map<String, Object> inv : db.t("activity_invites").where("customer_id", r.uid())) {
                Map<String, Object> a = db.t("activities").get(s(inv.get("activity_id")));
                Map<String, Object> c = db.t("customers").get(s(inv.get("inviter_id")));
                if (a == null || c == null) continue;
                l.add(map("joined", inv.get("joined"), "inviter", map("customer_id", c.get("customer_id"), "nickname", c.get("nickname"),
                        "avatar", map("large", s(c.get("avatar_large")), "middle", s(c.get("avatar_middle")), "small", s(c.get("avatar_small")))),
                        "activity", view(db, "activities", List.of(a), r).get(0)));
            }
            return map("success", true, "error", new ArrayList<>(), "invites", l);
        });
        srv.on("POST|DELETE", "api/rest/activity/customer/invites/(\\d+)", r -> {
            Map<String, Object> inv = db.t("activity_invites").find("key", r.uid() + ":" + r.g(1));
            if (inv == null || !s(inv.get("joined")).equals("0"))
                return map("success", false, "error", map("warning", inv == null ? "No open invitation" : "You have already answered this invitation"));
            boolean agree = r.method.equals("POST");
            inv.put("joined", agree ? "1" : "-1");
            String key = r.uid() + ":" + r.g(1);
            if (agree && db.t("activity_members").find("key", key) == null) {
                db.t("activity_members").add(map("key", key, "activity_id", r.g(1), "customer_id", r.uid(), "created", now()));
                Map<String, Object> a = db.t("activities").get(r.g(1));
                if (a != null) ChatServerApi.addMember(s(a.get("easemob_group_id")), r.uid());
            }
            return ok();
        });
        crud(srv, "activities", "api/rest/activity", "activities", "activity", "active");

        // shop refunds and returns
        srv.on("GET", "api/rest/refund/category(?:/(\\w+))?", r -> map("success", true, "error", new ArrayList<>(),
                "refund_categories", Store.copies(db.t("refund_categories").all())));
        srv.on("POST", "api/rest/refund(/refund)?", r -> {
            Map<String, Object> o = ShopRoutes.orderOf(r, r.f("order_id"));
            String st = s(o.get("order_status_id"));
            if (st.equals(ShopRoutes.PENDING) || st.equals(ShopRoutes.CANCELLED) || st.equals(ShopRoutes.REFUNDED))
                return fail("This order cannot be refunded");
            List<Object> prods = new ArrayList<>();
            double total = 0;
            List<Object> want = list(r.raw("order_product_id"));
            for (Object op : list(o.get("products"))) {
                Map<String, Object> w = null;
                for (Object x : want) if (s(obj(x).get("id")).equals(s(obj(op).get("order_product_id")))) w = obj(x);
                if (!want.isEmpty() && w == null) continue;
                Map<String, Object> line = copy(obj(op));
                int q = w != null && obj(w).containsKey("quantity") ? Math.min(Store.i(w.get("quantity")), Store.i(op instanceof Map ? obj(op).get("quantity") : 0)) : Store.i(obj(op).get("quantity"));
                line.put("quantity", String.valueOf(q));
                double amount = w != null && w.containsKey("amount") ? Math.min(d(w.get("amount")), d(obj(op).get("price_value")) * Store.i(obj(op).get("quantity")))
                        : d(obj(op).get("price_value")) * q;
                prods.add(line);
                total += amount;
            }
            if (prods.isEmpty()) return fail("Please choose the products");
            if (db.t("refund_categories").get(r.f("refund_category_id")) == null) return fail("Please choose a reason");
            for (Map<String, Object> old : db.t("refunds", "refund_order_id").where("order_id", s(o.get("order_id"))))
                if (s(old.get("status")).equals("pending_refund") || s(old.get("status")).equals("confirmed")) return fail("A refund of this order is already in progress");
            Map<String, Object> rf = db.t("refunds", "refund_order_id").add(map("order_id", o.get("order_id"), "customer_id", r.uid(),
                    "only_refund", r.g(1) != null ? "1" : "0", "refund_category_id", r.f("refund_category_id"), "comment", r.f("refund_cause"),
                    "address_id", r.f("address_id"), "need_deliver", r.g(1) != null ? "0" : "1",
                    "status", "pending_refund", "status_name", "Pending", "pickup", 0, "intervened", "0", "is_confirm_bank", "0",
                    "total", Store.money(total), "products", prods, "date_added", now(), "date_closed", NO_DATE, "date_refunded", NO_DATE));
            rf.put("images", Uploads.keep(srv, list(r.raw("images")), "refund_order_id", rf.get("refund_order_id")));
            ShopRoutes.history(o, "Refund requested", r.f("refund_cause"));
            return ok(map("refund_order_id", rf.get("refund_order_id")));
        });
        srv.on("GET", "api/rest/refund", r -> {
            List<Object> only = list(r.qp("refund_order_ids", ""));
            List<Map<String, Object>> l = db.t("refunds", "refund_order_id").where(x -> s(x.get("customer_id")).equals(r.uid())
                    && (only.isEmpty() || only.contains(s(x.get("refund_order_id")))));
            Collections.reverse(l);
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> rf : Store.page(l, r, 10)) out.add(refundView(db, rf));
            return ok(map("refund_orders", out, "total", String.valueOf(l.size())));
        });
        srv.on("GET", "api/rest/refund/(\\d+)", r -> ok(map("refund_order", refundView(db, owned(db.t("refunds", "refund_order_id"), r, r.g(1))))));
        srv.on("DELETE", "api/rest/refund/(\\d+)", r -> {
            Map<String, Object> rf = owned(db.t("refunds", "refund_order_id"), r, r.g(1));
            if (!s(rf.get("status")).equals("pending_refund")) return fail("This refund can no longer be cancelled");
            rf.put("status", "canceled");
            rf.put("status_name", "Cancelled");
            rf.put("date_closed", now());
            return map("success", true, "error", new ArrayList<>(), "refund_order", refundView(db, rf));
        });
        srv.on("DELETE", "api/rest/refund/delete/(\\d+)", r -> {
            owned(db.t("refunds", "refund_order_id"), r, r.g(1));
            db.t("refunds", "refund_order_id").remove(r.g(1));
            return ok();
        });
        srv.on("GET", "api/rest/refund/intervene/(\\d+)", r -> {
            Map<String, Object> rf = owned(db.t("refunds", "refund_order_id"), r, r.g(1));
            // the platform can be asked once the seller has refused (intervened 2)
            if (!s(rf.get("intervened")).equals("2")) return fail("The platform cannot be asked about this refund now");
            rf.put("intervened", "1");
            return map("success", true, "error", new ArrayList<>(), "refund_order", refundView(db, rf));
        });
        // RefundAddressActivity posts to Global.pickup_time + id (api/rest/refund/{id})
        srv.on("POST", "api/rest/refund(?:/pickup_time)?/(\\d+)", r -> {
            Map<String, Object> rf = owned(db.t("refunds", "refund_order_id"), r, r.g(1));
            if (!s(rf.get("status")).equals("confirmed") || Store.i(rf.get("pickup")) != 1) return fail("No pickup can be booked for this refund");
            java.time.LocalDate day;
            try {
                day = java.time.LocalDate.parse(r.f("pickup_date"));
            } catch (java.time.format.DateTimeParseException e) {
                return fail("Please choose the pickup date");
            }
            java.time.LocalDate today = java.time.LocalDate.now();
            if (day.isBefore(today.plusDays(1)) || day.isAfter(today.plusDays(8))) return fail("The pickup date must be within the next 8 days");
            if (r.f("pickup_time").trim().isEmpty()) return fail("Please choose the pickup time");
            Map<String, Object> a = db.t("addresses").get(r.f("address_id"));
            if (a == null || !s(a.get("customer_id")).equals(r.uid())) return fail("Please choose the pickup address");
            rf.put("pickup", 2);
            rf.put("pickup_date", r.f("pickup_date"));
            rf.put("pickup_time", r.f("pickup_time"));
            rf.put("address_id", r.f("address_id"));
            return ok();
        });
        // ConfirmBankActivity (id 1) posts the bank account for a refund paid by transfer to Global.refund_bank + the order id
        srv.on("POST", "api/rest/refund/bank/(\\d+)", r -> {
            Map<String, Object> rf = null;
            for (Map<String, Object> x : db.t("refunds", "refund_order_id").where("order_id", r.g(1)))
                if (s(x.get("customer_id")).equals(r.uid()) && s(x.get("is_confirm_bank")).equals("2")) rf = x;
            if (rf == null) return fail("No refund of this order waits for bank details");
            for (String k : new String[]{"area_id", "bank_id", "bank_account", "bank_account_name"})
                if (r.f(k).isEmpty() || r.f(k).equals("0")) return fail("Please fill in the bank details");
            Map<String, Object> bank = db.t("banks").get(r.f("bank_id"));
            if (bank == null || !s(bank.get("bank_area_id")).equals(r.f("area_id"))) return fail("Please choose the bank");
            rf.put("bank", map("area_id", r.f("area_id"), "area_name", r.f("area_name"), "bank_id", r.f("bank_id"), "bank_name", bank.get("name"),
                    "bank_account", r.f("bank_account"), "bank_account_name", r.f("bank_account_name"), "bank_branch_code", r.f("bank_branch_code")));
            rf.put("is_confirm_bank", "1");
            return ok(map("refund_order", refundView(db, rf)));
        });
        srv.on("GET", "api/rest/refund/deliver/(\\d+)", r -> {
            Map<String, Object> rf = owned(db.t("refunds", "refund_order_id"), r, r.g(1));
            Map<String, Object> v = db.t("vendors").get(s(db.t("orders").get(s(rf.get("order_id"))).get("vendor_id")));
            return ok(map("recipient", v == null ? "" : s(v.get("return_recipient")), "telephone", v == null ? "" : s(v.get("return_telephone")),
                    "address", v == null ? "" : s(v.get("return_address"))));
        });
        // ReturnMailActivity posts a list of parcels [{express_company, express_no, express_image}]
        srv.on("POST", "api/rest/refund/deliver/(\\d+)", r -> {
            Map<String, Object> rf = owned(db.t("refunds", "refund_order_id"), r, r.g(1));
            if (!s(rf.get("need_deliver")).equals("1")) return fail("This refund needs no goods back");
            List<Object> parcels = new ArrayList<>();
            for (Object x : r.body instanceof List ? list(r.body) : List.of(r.body)) {
                Map<String, Object> p = obj(x);
                if (s(p.get("express_company")).trim().isEmpty() || s(p.get("express_no")).trim().isEmpty())
                    return fail("Please fill in the courier and the tracking number");
                parcels.add(map("express_company", s(p.get("express_company")), "express_no", s(p.get("express_no")), "express_image",
                        p.get("express_image") == null ? new ArrayList<>() : Uploads.keep(srv, List.of(p.get("express_image")), "refund_order_id", rf.get("refund_order_id")),
                        "date_added", now()));
            }
            list(rf.computeIfAbsent("deliveries", k -> new ArrayList<>())).addAll(parcels);
            return ok();
        });

        // points withdrawals and payout accounts: AccountRoutes
    }

    /** The seller (or platform) refunds a shop refund request: the refund and its order move to refunded. */
    static void refund(StubServer srv, String refundId) {
        Store db = srv.db;
        Map<String, Object> rf = db.t("refunds", "refund_order_id").get(refundId);
        if (rf == null || !s(rf.get("status")).equals("pending_refund") && !s(rf.get("status")).equals("confirmed"))
            throw new IllegalStateException("no open refund " + refundId);
        rf.put("status", "refunded");
        rf.put("status_name", "Refunded");
        rf.put("date_refunded", now());
        rf.put("date_closed", now());
        Map<String, Object> o = db.t("orders").get(s(rf.get("order_id")));
        for (Object line : list(rf.get("products"))) {
            Map<String, Object> p = db.t("products").get(s(obj(line).get("product_id")));
            if (p != null && s(rf.get("need_deliver")).equals("1")) p.put("quantity", Store.i(p.get("quantity")) + Store.i(obj(line).get("quantity")));
        }
        int bought = 0, back = 0;
        for (Object op : list(o.get("products"))) bought += Store.i(obj(op).get("quantity"));
        for (Map<String, Object> x : db.t("refunds", "refund_order_id").where(y -> s(y.get("order_id")).equals(s(o.get("order_id"))) && s(y.get("status")).equals("refunded")))
            for (Object line : list(x.get("products"))) back += Store.i(obj(line).get("quantity"));
        if (back >= bought) ShopRoutes.setStatus(o, ShopRoutes.REFUNDED, "Refunded " + rf.get("total"));
        else ShopRoutes.history(o, "Partly refunded", "Refunded " + rf.get("total"));
        ShopRoutes.push(db, s(rf.get("customer_id")), "shopping", "shopping_refund_for_customer", "Refund " + refundId + " done",
                map("refund_order_id", refundId));
    }

    /** price / donate / product_number summed over donation orders. */
    static Map<String, Object> sums(List<Map<String, Object>> orders) {
        double price = 0, donate = 0;
        int n = 0;
        for (Map<String, Object> o : orders) {
            price += d(o.get("price"));
            donate += d(o.get("donate"));
            n += Store.i(o.get("product_number"));
        }
        return map("price", Store.money(price), "donate", Store.money(donate), "product_number", String.valueOf(n));
    }

    /** Whether a donation order counts in the sums: paid, and so also delivered (ongoing) or completed. */
    static boolean counted(Map<String, Object> o) {
        return List.of("paid", "ongoing", "order_completed").contains(s(o.get("status")));
    }

    /** The months that have paid donations, newest first. */
    static List<Object> months(Store db) {
        java.util.TreeSet<String> ym = new java.util.TreeSet<>(Collections.reverseOrder());
        for (Map<String, Object> o : db.t("donation_orders").where(ModuleRoutes::counted)) ym.add(s(o.get("created")).substring(0, 7));
        List<Object> out = new ArrayList<>();
        for (String x : ym) out.add(map("year", x.substring(0, 4), "month", String.valueOf(Integer.parseInt(x.substring(5, 7)))));
        return out;
    }

    static Map<String, Object> orgView(Store db, Map<String, Object> o) {
        Map<String, Object> m = copy(o);
        String id = s(o.get("organization_id"));
        List<Map<String, Object>> paid = db.t("donation_orders").where(x -> s(x.get("organization_id")).equals(id) && counted(x));
        m.put("donate", sums(paid));
        // followers: the customers who have donated to it
        Set<String> donors = new java.util.HashSet<>();
        for (Map<String, Object> x : paid) donors.add(s(x.get("customer_id")));
        m.put("total", String.valueOf(donors.size()));
        List<Object> prods = new ArrayList<>();
        for (Map<String, Object> p : db.t("donation_products").where("organization_id", id)) {
            Map<String, Object> v = copy(p);
            v.put("product_id", p.get("donation_product_id"));
            prods.add(v);
        }
        m.put("product", prods);
        boolean open = s(o.get("status")).equals("active") && !prods.isEmpty();
        m.put("product_status", map("status", open ? "true" : "false", "msg", open ? "" : "This organization does not take donations now"));
        m.put("pay", Store.copies(db.t("payment_methods").all()));
        List<Object> t = new ArrayList<>();
        java.util.TreeSet<String> ym = new java.util.TreeSet<>(Collections.reverseOrder());
        for (Map<String, Object> x : paid) ym.add(s(x.get("created")).substring(0, 7));
        for (String x : ym) t.add(map("year", x.substring(0, 4), "month", String.valueOf(Integer.parseInt(x.substring(5, 7)))));
        m.put("time", t);
        // SaveLifeActivity reads each of these to keep the organization, those the registration form leaves out too
        for (String k : new String[]{"facebook_name", "facebook_url", "youtube", "video_cn", "license", "license_image", "customer_name", "modified",
                "created", "description", "email", "since", "services", "contacts", "address", "pet_num"})
            m.putIfAbsent(k, "");
        String st = s(o.get("status"));
        m.put("status_name", st.equals("active") ? "Listed" : st.equals("inactive") ? "Unlisted" : st.equals("pending_approval") ? "Waiting for audit" : "Audit not passed");
        return m;
    }

    static Map<String, Object> donationView(StubServer srv, Map<String, Object> o) {
        Map<String, Object> m = copy(o);
        m.put("order_id", o.get("donation_order_id"));
        m.put("pay_url", srv.baseUrl() + "billing/pay/" + s(o.get("pay_id")));
        // the donor's contact, the donation period and the goods lines, as the order page shows them
        Map<String, Object> c = srv.db.t("customers").get(s(o.get("customer_id")));
        m.put("contact", c == null ? "" : s(c.get("nickname")));
        m.put("tel", c == null ? "" : s(c.get("telephone")));
        String created = s(o.get("created"));
        m.put("startTime", created.length() >= 10 ? created.substring(0, 10) : created);
        m.put("deadline", created.length() >= 10 ? java.time.LocalDate.parse(created.substring(0, 10)).plusMonths(Store.i(o.get("months"))).toString() : "");
        List<Object> lines = new ArrayList<>();
        for (Object it : list(o.get("products"))) {
            Map<String, Object> p = srv.db.t("donation_products").get(s(obj(it).get("product_id")));
            int q = Store.i(obj(it).get("product_number")), months = Math.max(1, Store.i(o.get("months")));
            lines.add(map("product_name", obj(it).get("name"), "product_image", p == null ? "" : s(p.get("image")), "product_number", String.valueOf(q),
                    "product_price", obj(it).get("price"), "price", Store.money(d(obj(it).get("price")) * q * months),
                    "donate", Store.money((p == null ? 0 : d(p.get("donate"))) * q * months), "months", String.valueOf(months)));
        }
        m.put("order_product", lines);
        m.putIfAbsent("done", "null");
        return m;
    }

    /** Billing marks a donation paid. */
    static void payDonation(StubServer srv, String donationOrderId) {
        Map<String, Object> o = srv.db.t("donation_orders").get(donationOrderId);
        if (o == null) throw new IllegalArgumentException("no donation order " + donationOrderId);
        o.put("status", "paid");
        o.put("status_name", "Paid");
        for (Map<String, Object> p : srv.db.t("pays").where("donation_order_id", donationOrderId)) p.put("paid", true);
        // the donor hears of the order's change, the organization of its new order
        ShopRoutes.push(srv.db, s(o.get("customer_id")), "organization", "organization_order_change", "Donation " + donationOrderId + " paid",
                map("order_id", donationOrderId));
        Map<String, Object> org = srv.db.t("organizations").get(s(o.get("organization_id")));
        if (org != null) ShopRoutes.push(srv.db, s(org.get("customer_id")), "organization", "organization_new_order", "New donation " + donationOrderId,
                map("organization_id", org.get("organization_id")));
    }

    /** The organization delivers a paid donation: it becomes ongoing, with a dated delivery record holding the photo's URL. */
    static void deliverDonation(StubServer srv, String donationOrderId, String photoUrl) {
        Map<String, Object> o = srv.db.t("donation_orders").get(donationOrderId);
        if (o == null || !List.of("paid", "ongoing").contains(s(o.get("status")))) throw new IllegalStateException("no paid donation order " + donationOrderId);
        o.put("status", "ongoing");
        o.put("status_name", "Ongoing");
        List<Object> done = new ArrayList<>(o.get("done") instanceof List ? list(o.get("done")) : List.of());
        done.add(map("time", Store.today(), "images", List.of(map("original", photoUrl, "large", photoUrl, "middle", photoUrl, "small", photoUrl))));
        o.put("done", done);
        ShopRoutes.push(srv.db, s(o.get("customer_id")), "organization", "organization_order_change", "Donation " + donationOrderId + " delivered",
                map("order_id", donationOrderId));
    }

    static List<Object> activityCustomers(Store db, String activityId) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> mem : db.t("activity_members").where("activity_id", activityId)) {
            Map<String, Object> c = db.t("customers").get(s(mem.get("customer_id")));
            if (c == null) continue;
            out.add(map("activity_id", activityId, "customer_id", c.get("customer_id"), "nickname", c.get("nickname"), "nick_name", c.get("nickname"), "sex", s(c.get("sex")),
                    "birthday", s(c.get("birthday")), "avatar", map("large", s(c.get("avatar_large")), "middle", s(c.get("avatar_middle")),
                            "small", s(c.get("avatar_small"))), "created", mem.get("created")));
        }
        return out;
    }

    /** Great-circle distance in km. */
    static double km(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2), dp = p2 - p1, dl = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** Comments on a record: GET path/{id}[/page], POST path/{id} {comment}. */
    static void comments(StubServer srv, String path, String table) {
        Store db = srv.db;
        srv.on("GET", path + "(?:/(\\d+))?", r -> {
            List<Map<String, Object>> l = db.t("comments").where("target", table + ":" + r.g(1));
            Collections.reverse(l);
            int page = r.g(2) == null ? 1 : Math.max(1, Integer.parseInt(r.g(2)));
            // 20 a page; the app reads them under "comment" ("null" when there are none)
            List<Map<String, Object>> pg = l.subList(Math.min((page - 1) * 20, l.size()), Math.min(l.size(), page * 20));
            return map("success", true, "error", new ArrayList<>(), "total", String.valueOf(l.size()), "comments", Store.copies(pg), "data", Store.copies(pg),
                    "comment", pg.isEmpty() ? "null" : Store.copies(pg));
        });
        srv.on("POST", path, r -> {
            Map<String, Object> u = r.user();
            if (db.t(table).get(r.g(1)) == null) return fail("Not found");
            if (r.f("comment").trim().isEmpty()) return fail("Please enter a comment");
            db.t("comments").add(map("target", table + ":" + r.g(1), db.t(table).key, r.g(1), "customer_id", u.get("customer_id"), "nickname", u.get("nickname"),
                    "customer", u.get("nickname"), "comment", r.f("comment"), "rating", r.f("rating"), "created", now()));
            return map("success", true, "error", new ArrayList<>(), "comment", "true");
        });
    }
}
