/*
 * Serves the app's start, account, points and settings routes only by reading and changing Store
 * tables. Nothing reaches a phone, a mailbox or a payout service: verification codes are only
 * stored, and withdrawals are only recorded. A real service delivers the codes and pays out the
 * withdrawals.
 */
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import com.hyphenate.chat.ChatServerApi;

import static stubserver.Store.copy;
import static stubserver.Store.d;
import static stubserver.Store.fail;
import static stubserver.Store.map;
import static stubserver.Store.money;
import static stubserver.Store.now;
import static stubserver.Store.ok;
import static stubserver.Store.s;

/**
 * Start path and account: session, verification codes, register, login, logout, token refresh,
 * account data and password, forgotten password, version check, home feed, pushes, points,
 * gift points, points withdrawals and payout accounts, shopping area, currencies, settings.
 */
final class AccountRoutes {
    private AccountRoutes() {
    }

    /** Customer fields handed to the app (what it stores as its user data). */
    private static final String[] PUBLIC = {"customer_id", "firstname", "lastname", "nickname", "email", "telephone",
            "country_code", "fax", "sex", "birthday", "signature", "address_id", "avatar_large", "avatar_middle",
            "avatar_small", "point", "shopping_area", "date_added"};

    static Map<String, Object> publicUser(Store db, Map<String, Object> u) {
        Map<String, Object> m = map();
        for (String k : PUBLIC) m.put(k, s(u.get(k)));
        m.put("point", s(point(db, u)));
        return m;
    }

    /** The points balance, summed from the customer's point records. */
    static long point(Store db, Map<String, Object> u) {
        double sum = 0;
        // the point table is a ledger: each row adds or takes points
        for (Map<String, Object> p : db.t("points").where("customer_id", s(u.get("customer_id"))))
            sum += d(p.get("point"));
        return Math.round(sum);
    }

    /** The customer of the request's access token, else of its session, else null. */
    static Map<String, Object> userOf(StubServer srv, StubServer.Req r) {
        Store db = srv.db;
        Map<String, Object> tok = r.token == null ? null : db.t("tokens", "access_token").get(r.token);
        if (tok != null) return db.t("customers").get(s(tok.get("customer_id")));
        if (r.token == null && r.session != null) {
            Map<String, Object> ses = db.t("sessions", "session").get(r.session);
            if (ses != null && !s(ses.get("customer_id")).isEmpty()) return db.t("customers").get(s(ses.get("customer_id")));
        }
        return null;
    }

    static Map<String, Object> findAccount(Store db, String account, String countryCode) {
        if (account.isEmpty()) return null;
        for (Map<String, Object> c : db.t("customers").all()) {
            if (account.equalsIgnoreCase(s(c.get("email")))) return c;
            if (account.equals(s(c.get("telephone")))
                    && (countryCode.isEmpty() || countryCode.equals(s(c.get("country_code"))))) return c;
        }
        return null;
    }

    private static String account(StubServer.Req r) {
        for (String k : new String[]{"account", "username", "email", "telephone", "mobile"}) {
            String v = r.f(k).trim();
            if (!v.isEmpty()) return v;
        }
        return "";
    }

    /** Issues a new session/token pair for the customer and answers what login returns. */
    static Map<String, Object> loginData(StubServer.Req r, Map<String, Object> c) {
        Store db = r.srv.db;
        String session = r.session;
        if (session == null || db.t("sessions", "session").get(session) == null)
            session = db.t("sessions", "session").add(map("session", uuid(), "created", now())).get("session").toString();
        db.t("sessions", "session").get(session).put("customer_id", c.get("customer_id"));
        // what was put in the cart before logging in joins the customer's cart
        for (Map<String, Object> line : db.t("cart").where("owner", "s:" + session)) {
            Map<String, Object> have = db.t("cart").find("key", c.get("customer_id") + ":" + line.get("product_id"));
            db.t("cart").remove(s(line.get("cart_id")));
            if (have != null) have.put("quantity", Store.i(have.get("quantity")) + Store.i(line.get("quantity")));
            else {
                line.put("owner", s(c.get("customer_id")));
                line.put("key", c.get("customer_id") + ":" + line.get("product_id"));
                db.t("cart").add(line);
            }
        }
        Map<String, Object> tok = db.t("tokens", "access_token").add(map("access_token", uuid(),
                "refresh_token", uuid(), "customer_id", c.get("customer_id"), "session", session, "created", now()));
        Map<String, Object> data = publicUser(db, c);
        data.put("session", session);
        data.put("access_token", tok.get("access_token"));
        data.put("refresh_token", tok.get("refresh_token"));
        data.put("token_type", "Bearer");
        data.put("easemob_username", "u" + c.get("customer_id"));
        data.put("easemob_password", c.get("easemob_password"));
        String uid = s(c.get("customer_id"));
        String[][] owned = {{"shop_id", "shops"}, {"b2b_id", "b2b_producers"}, {"purchasing_agent_id", "purchasing_agents"},
                {"organization_id", "organizations"}};
        for (String[] o : owned) {
            Map<String, Object> rec = db.t(o[1]).find("customer_id", uid);
            data.put(o[0], rec == null ? "0" : s(rec.get(db.t(o[1]).key)));
        }
        return ok(data);
    }

    static String uuid() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static String checkCode(Store db, String account, String code) {
        Map<String, Object> c = db.t("codes").find("account", account);
        if (c == null) return "Please get the verification code first";
        if (!s(c.get("code")).equals(code.trim())) return "Verification code is incorrect";
        return null;
    }

    /**
     * Stores a six-digit code (100000 to 999999) for the account, or replaces the code of an
     * account that already has one, and sends it nowhere, where the real service delivers it by
     * SMS or e-mail. A test must therefore read the code from the codes table before it calls
     * register, account/telephone or forgotten/password.
     */
    private static Map<String, Object> sendCode(Store db, String account, String countryCode) {
        Map<String, Object> c = db.t("codes").find("account", account);
        String code = String.valueOf(100000 + (int) (Math.random() * 900000));
        if (c == null) db.t("codes").add(map("account", account, "country_code", countryCode, "code", code, "created", now()));
        else c.put("code", code);
        return map("success", true, "error", new ArrayList<>(), "data", map("account", account, "expires_in", 120));
    }

    static void register(StubServer srv) {
        Store db = srv.db;

        srv.on("GET", "api/rest/session", r -> {
            Map<String, Object> ses = db.t("sessions", "session").add(map("session", uuid(), "created", now()));
            return ok(map("session", ses.get("session")));
        });

        // verification code for registering (optionally a type segment after the route)
        srv.on("*", "api/rest/login/verification_code(?:/.*)?", r -> {
            String acc = account(r);
            if (acc.isEmpty()) return fail("Please enter your mobile number");
            if (!r.f("type").equals("forgotten") && findAccount(db, acc, r.f("country_code")) != null
                    && !r.path.endsWith("forgotten"))
                return fail("This mobile number is already registered");
            return sendCode(db, acc, r.f("country_code"));
        });

        srv.on("*", "api/rest/register", r -> {
            String email = r.f("email").trim(), tel = r.f("telephone").trim();
            if (tel.isEmpty()) tel = r.f("mobile").trim();
            String pw = r.f("password");
            List<String> err = new ArrayList<>();
            if (email.isEmpty() && tel.isEmpty()) err.add("Please enter your mobile number or e-mail");
            if (pw.length() < 4) err.add("Password must be at least 4 characters");
            if (!r.f("confirm").isEmpty() && !r.f("confirm").equals(pw)) err.add("Password confirmation does not match");
            if (findAccount(db, email, "") != null || findAccount(db, tel, r.f("country_code")) != null)
                err.add("This account is already registered");
            if (!tel.isEmpty() && err.isEmpty()) {
                String e = checkCode(db, tel, r.f("verification_code").isEmpty() ? r.f("verify_code") : r.f("verification_code"));
                if (e != null) err.add(e);
            }
            if (!err.isEmpty()) return map("success", false, "error", err);
            Map<String, Object> c = db.t("customers").add(map("firstname", r.f("firstname"), "lastname", r.f("lastname"),
                    "nickname", r.f("nickname").isEmpty() ? (tel.isEmpty() ? email : tel) : r.f("nickname"),
                    "email", email, "telephone", tel, "country_code", r.f("country_code"), "password", pw,
                    "fax", "", "sex", r.f("sex"), "birthday", r.f("birthday"), "signature", "", "address_id", "0",
                    "avatar_large", "", "avatar_middle", "", "avatar_small", "", "shopping_area", "",
                    "easemob_password", uuid().substring(0, 10), "date_added", now()));
            db.t("codes").where("account", tel).forEach(x -> db.t("codes").remove(s(x.get("code_id"))));
            return loginData(r, c);
        });

        srv.on("POST", "api/rest/login", r -> {
            Map<String, Object> c = findAccount(db, account(r), r.f("country_code"));
            if (c == null || !s(c.get("password")).equals(r.f("password")))
                return fail("Warning: No match for account and/or password.");
            return loginData(r, c);
        });

        srv.on("*", "api/rest/logout", r -> {
            Map<String, Object> u = r.userOrNull();
            if (u == null) return fail("You are not logged in");
            if (r.token != null) db.t("tokens", "access_token").remove(r.token);
            Map<String, Object> ses = r.session == null ? null : db.t("sessions", "session").get(r.session);
            if (ses != null) ses.remove("customer_id");
            return ok();
        });

        srv.on("POST", "api/rest/access_token/refresh", r -> {
            Map<String, Object> old = db.t("tokens", "access_token").find("refresh_token", r.f("refresh_token"));
            if (old == null) return fail("Invalid refresh token");
            db.t("tokens", "access_token").remove(s(old.get("access_token")));
            old.put("access_token", uuid());
            db.t("tokens", "access_token").add(old);
            return ok(map("access_token", old.get("access_token"), "refresh_token", old.get("refresh_token")));
        });

        srv.on("GET", "api/rest/login/country", r -> {
            List<Object> l = new ArrayList<>();
            for (Map<String, Object> c : db.t("country_codes").all())
                l.add(map("country_code", c.get("country_code"), "name", c.get("name")));
            return ok(map("country_codes", l));
        });

        srv.on("GET", "api/rest/account", r -> ok(publicUser(db, r.user())));
        srv.on("POST", "api/rest/account", r -> {
            Map<String, Object> u = r.user();
            Map<String, Object> err = map();
            if (r.f("nickname").trim().isEmpty()) err.put("nickname", "Nickname must not be empty");
            if (!r.f("email").isEmpty() && !r.f("email").contains("@")) err.put("email", "E-Mail Address does not appear to be valid");
            Map<String, Object> other = findAccount(db, r.f("email"), "");
            if (other != null && other != u) err.put("email", "E-Mail Address is already registered");
            if (!err.isEmpty()) return map("success", false, "error", err);
            for (String k : new String[]{"firstname", "lastname", "nickname", "email", "fax", "sex", "birthday", "signature"})
                if (r.fields().containsKey(k)) u.put(k, r.f(k));
            return ok(publicUser(db, u));
        });
        srv.on("PUT", "api/rest/account/password", r -> {
            Map<String, Object> u = r.user();
            List<String> err = new ArrayList<>();
            if (!s(u.get("password")).equals(r.f("old_password"))) err.add("Old password is incorrect");
            if (r.f("password").length() < 4) err.add("Password must be at least 4 characters");
            if (!r.f("password").equals(r.f("confirm"))) err.add("Password confirmation does not match");
            if (!err.isEmpty()) return map("success", false, "error", err);
            u.put("password", r.f("password"));
            return ok();
        });
        srv.on("POST", "api/rest/account/verification_code", r -> {
            Map<String, Object> u = r.user();
            if (!s(u.get("password")).equals(r.f("password"))) return fail("Password is incorrect");
            Map<String, Object> other = findAccount(db, r.f("mobile"), r.f("country_code"));
            if (other != null) return fail("This mobile number is already registered");
            return sendCode(db, r.f("mobile"), r.f("country_code"));
        });
        srv.on("POST", "api/rest/account/telephone", r -> {
            Map<String, Object> u = r.user();
            String e = checkCode(db, r.f("mobile"), r.f("verification_code"));
            if (e != null) return fail(e);
            u.put("telephone", r.f("mobile"));
            u.put("country_code", r.f("country_code"));
            return ok(publicUser(db, u));
        });
        srv.on("POST", "api/rest/forgotten/(mobile|email)", r -> {
            String acc = r.g(1).equals("mobile") ? r.f("mobile") : r.f("email");
            if (findAccount(db, acc, r.g(1).equals("mobile") ? r.f("country_code") : "") == null)
                return fail("This account is not registered");
            return sendCode(db, acc, r.f("country_code"));
        });
        srv.on("POST", "api/rest/forgotten/password", r -> {
            Map<String, Object> c = findAccount(db, r.f("account"), r.f("country_code"));
            if (c == null) return fail("This account is not registered");
            String e = checkCode(db, r.f("account"), r.f("verify_code"));
            if (e != null) return fail(e);
            if (r.f("password").length() < 4) return fail("Password must be at least 4 characters");
            if (!r.f("password").equals(r.f("confirm"))) return fail("Password confirmation does not match");
            c.put("password", r.f("password"));
            return ok();
        });
        srv.on("POST", "api/rest/easemob/password", r -> ok(map("easemob_password", r.user().get("easemob_password"))));
        // LocalUtil.StatusAsyncTask signs in to the chat again when the customer is logged in and the chat service has them offline
        srv.on("*", "api/rest/easemob/status", r -> map("success", true, "error", new ArrayList<>(), "logged_in", true,
                "status", ChatServerApi.isOnline(s(r.user().get("customer_id"))) ? "online" : "offline"));

        // version check: the newest seeded version of the android app against the posted one
        srv.on("POST", "api/rest/version/android/online", r -> {
            Map<String, Object> newest = null;
            for (Map<String, Object> v : db.t("versions").all())
                if (newest == null || cmpVersion(s(v.get("version")), s(newest.get("version"))) > 0) newest = v;
            boolean should = newest != null && cmpVersion(s(newest.get("version")), r.f("app_version")) > 0;
            Map<String, Object> m = map("success", true, "should_update", should);
            if (should) m.put("version", copy(newest));
            return m;
        });
        srv.on("POST", "api/rest/app/error/android", r -> {
            db.t("app_errors").add(copy(r.fields()));
            return ok();
        });

        srv.on("GET", "api/rest/app/index", r -> {
            Map<String, Object> u = r.userOrNull();
            Map<String, Object> base = map();
            if (u != null) {
                long seckills = db.t("products").where(p -> d(p.get("seckill")) > 0).size();
                base.put("user_info", map("has_shop", !db.t("shops").where("customer_id", s(u.get("customer_id"))).isEmpty(),
                        "has_b2b", !db.t("b2b_producers").where("customer_id", s(u.get("customer_id"))).isEmpty(),
                        "seckill_amount", String.valueOf(seckills)));
                base.put("easemob", map("status", "1"));
            }
            base.put("app_banners", banners(db, "index"));
            List<Object> sk = new ArrayList<>();
            for (Map<String, Object> p : db.t("products").where(p -> d(p.get("seckill")) > 0))
                sk.add(map("id", p.get("product_id"), "image", image(p.get("image")), "remaining_times", p.get("seckill")));
            base.put("seckills", sk);
            base.put("function_module", Store.copies(db.t("modules").all()));
            List<Object> hot = new ArrayList<>(), shops = new ArrayList<>(), adopt = new ArrayList<>();
            for (Map<String, Object> p : ShopRoutes.bySales(db)) {
                if (hot.size() < 6) hot.add(map("id", p.get("product_id"), "name", s(p.get("name")), "image", image(p.get("image"))));
            }
            List<Map<String, Object>> sl = db.t("shops").all();
            for (int i = sl.size() - 1; i >= 0 && shops.size() < 6; i--)
                shops.add(map("id", sl.get(i).get("shop_id"), "name", s(sl.get(i).get("name")), "image", image(sl.get(i).get("image"))));
            List<Map<String, Object>> al = db.t("adoptions").all();
            for (int i = al.size() - 1; i >= 0 && adopt.size() < 6; i--)
                adopt.add(map("id", al.get(i).get("adoption_id"), "name", s(al.get(i).get("name")), "image", image(ModuleRoutes.firstImage(al.get(i)))));
            base.put("hot_sale_product", hot);
            base.put("latest_shop", shops);
            base.put("latest_adoption", adopt);
            Map<String, Object> data = map();
            if (!r.q.containsKey("requested")) data.put("base", base);
            List<Object> others = new ArrayList<>();
            String requested = r.qp("requested", "");
            for (Map<String, Object> o : homeOthers(db))
                if (!requested.contains(s(o.get("key")) + ",") && others.size() < 2) others.add(o);
            data.put("others", others);
            return ok(data);
        });

        srv.on("GET", "api/rest/app_banner/v2", r -> {
            Map<String, Object> b = banners(db, r.qp("module", "index"));
            int total = 0;
            for (Object v : b.values()) total += Store.list(Store.obj(v).get("options")).size();
            Map<String, Object> m = map("success", true, "total", total, "app_banners", b);
            if (r.qp("module", "").equals("activity")) {
                List<Map<String, Object>> official = db.t("activities").where("official", "1");
                m.put("activities", ModuleRoutes.view(db, "activities", official, r));
            }
            return m;
        });
        srv.on("GET", "api/rest/app_banner/(\\w+)", r -> {
            Map<String, Object> b = db.t("banners").get(r.g(1));
            return b == null ? fail("Banner not found") : ok(copy(b));
        });

        // pushes of the customer, grouped by module, with unread counts
        srv.on("GET", "api/rest/push", r -> {
            // a visitor has no pushes; the list of a module needs a login
            if (r.userOrNull() == null && !r.q.containsKey("module")) return ok(new ArrayList<>());
            String uid = r.uid();
            List<Map<String, Object>> mine = db.t("pushes").where("customer_id", uid);
            if (r.q.containsKey("module")) {
                List<Object> l = new ArrayList<>();
                for (int i = mine.size() - 1; i >= 0; i--) {
                    Map<String, Object> p = mine.get(i);
                    if (!r.q.get("module").isEmpty() && !r.q.get("module").equals(s(p.get("module")))) continue;
                    Map<String, Object> v = copy(p);
                    Map<String, Object> mod = db.t("push_modules").find("module", s(p.get("module")));
                    v.put("read_image", mod == null ? "" : mod.get("read_image"));
                    v.put("unread_image", mod == null ? "" : mod.get("unread_image"));
                    l.add(v);
                }
                return ok(map("pushes", Store.page(l, r, 15), "total", String.valueOf(l.size())));
            }
            List<Object> groups = new ArrayList<>();
            for (Map<String, Object> mod : db.t("push_modules").all()) {
                List<Object> ps = new ArrayList<>();
                int unread = 0;
                for (Map<String, Object> p : mine)
                    if (s(p.get("module")).equals(s(mod.get("module")))) {
                        ps.add(copy(p));
                        if (Store.i(p.get("read")) == 0) unread++;
                    }
                Map<String, Object> g = copy(mod);
                g.put("unread", String.valueOf(unread));
                g.put("pushes", ps);
                groups.add(g);
            }
            return ok(groups);
        });
        srv.on("POST", "api/rest/push/(\\d+)", r -> {
            Map<String, Object> p = db.t("pushes").get(r.g(1));
            if (p == null || !s(p.get("customer_id")).equals(r.uid())) return fail("Push not found");
            p.put("read", 1);
            return ok();
        });
        srv.on("GET", "api/rest/push/clear/(\\w*)", r -> {
            for (Map<String, Object> p : db.t("pushes").where("customer_id", r.uid()))
                if (r.g(1).isEmpty() || r.g(1).equals(s(p.get("module")))) p.put("read", 1);
            return ok();
        });

        srv.on("GET", "api/rest/order_status_category", r -> {
            Map<String, Object> m = map("success", true, "error", new ArrayList<>());
            for (Map<String, Object> st : db.t("order_status_groups").all())
                m.put(s(st.get("name")), map("name", st.get("name"), "order_status_id", Store.list(st.get("ids"))));
            return m;
        });

        srv.on("GET", "api/rest/sumpoint", r -> map("success", true, "sum_point", String.valueOf(point(db, r.user()))));
        srv.on("GET", "api/rest/point", r -> {
            Map<String, Object> u = r.user();
            List<Map<String, Object>> l = db.t("points").where("customer_id", s(u.get("customer_id")));
            java.util.Collections.reverse(l);
            long sum = point(db, u);
            return map("success", true, "sum_point", String.valueOf(sum), "amount", money(sum / 100.0),
                    "points", Store.page(Store.copies(l), r, 20));
        });
        srv.on("POST", "api/rest/giftpoint", r -> {
            Map<String, Object> u = r.user();
            Map<String, Object> card = db.t("gift_cards").find("serial_number", r.f("serial_number"));
            if (card == null || !s(card.get("used_by")).isEmpty()) return fail("The serial number is invalid");
            card.put("used_by", u.get("customer_id"));
            db.t("points").add(map("customer_id", u.get("customer_id"), "point", card.get("point"), "comment", "Gift points",
                    "order_id", "0", "status", "1", "module_name", "giftpoint", "created", now()));
            ShopRoutes.push(db, s(u.get("customer_id")), "shopping", "point_add", card.get("point") + " points added",
                    map("order_id", "0", "point", card.get("point")));
            return ok(map("sum_point", String.valueOf(point(db, u))));
        });

        // points withdrawals and the payout accounts (Alipay, bank card) they are paid to
        srv.on("GET", "api/rest/point/withdrawal", r -> {
            Map<String, Object> u = r.user();
            long sum = point(db, u);
            Map<String, Object> methods = map();
            for (Map<String, Object> m : db.t("payout_methods", "method").all()) methods.put(s(m.get("method")), copy(m));
            Map<String, Object> def = defaultAccount(db, s(u.get("customer_id")));
            Map<String, Object> m = map("success", true, "logged_in", true, "methods", methods,
                    "commit", "Withdrawals are paid within 3 working days", "point", sum, "amount", sum / 100.0);
            if (def != null) m.put("default_account", accountView(db, def));
            return m;
        });
        srv.on("GET", "api/rest/customer/accounts", r -> {
            List<Object> l = new ArrayList<>();
            for (Map<String, Object> a : db.t("payout_accounts", "customer_account_id").where("customer_id", r.uid()))
                l.add(accountView(db, a));
            return map("success", true, "error", new ArrayList<>(), "accounts", l);
        });
        srv.on("GET", "api/rest/customer/account/banklist", r -> {
            List<Object> l = new ArrayList<>();
            for (Map<String, Object> a : db.t("bank_areas").all()) {
                List<Object> banks = new ArrayList<>();
                for (Map<String, Object> b : db.t("banks").where("bank_area_id", s(a.get("bank_area_id"))))
                    banks.add(map("bank_id", b.get("bank_id"), "name", b.get("name")));
                l.add(map("area", map("id", a.get("bank_area_id"), "name", a.get("name")), "banks", banks));
            }
            return map("success", true, "error", new ArrayList<>(), "bank_list", l);
        });
        srv.on("POST", "api/rest/customer/account/(add|edit)", r -> {
            String uid = r.uid();
            Store.Table t = db.t("payout_accounts", "customer_account_id");
            Map<String, Object> a;
            if (r.g(1).equals("edit")) {
                a = t.get(r.f("customer_account_id"));
                if (a == null || !s(a.get("customer_id")).equals(uid)) return map("success", false, "error", "Account not found");
            } else {
                a = map("customer_id", uid, "method", r.f("method"), "created_at", now());
            }
            boolean alipay = s(a.get("method")).equals("alipay");
            if (!alipay && !s(a.get("method")).equals("bank_transfer")) return map("success", false, "error", "Unknown payout method");
            String holder = alipay ? "real_name" : "account_holder";
            if (r.f("account_number").trim().isEmpty() || r.f(holder).trim().isEmpty())
                return map("success", false, "error", "Please fill in the account");
            if (!alipay && r.g(1).equals("add") && db.t("banks").get(r.f("bank_id")) == null)
                return map("success", false, "error", "Please choose a bank");
            for (Map<String, Object> o : t.where("customer_id", uid))
                if (o != a && s(o.get("method")).equals(s(a.get("method"))) && s(o.get("account_number")).equals(r.f("account_number").trim()))
                    return map("success", false, "error", "This account has already been added");
            for (String k : new String[]{"account_number", holder, "bank_id", "bank_name", "address_id"})
                if (!r.f(k).isEmpty()) a.put(k, r.f(k).trim());
            a.put("updated_at", now());
            if (r.g(1).equals("edit")) return ok();
            t.add(a);
            return map("success", true, "error", new ArrayList<>(), "customer_account", accountView(db, a));
        });
        srv.on("DELETE", "api/rest/customer/account/delete/(\\d+)", r -> {
            Store.Table t = db.t("payout_accounts", "customer_account_id");
            Map<String, Object> a = t.get(r.g(1));
            if (a == null || !s(a.get("customer_id")).equals(r.uid())) return map("success", false, "error", "Account not found");
            t.remove(r.g(1));
            return ok();
        });
        // Records the withdrawal as pending and takes the points off at once through a negative
        // row in the points ledger. No money goes to the Alipay or bank account, and no route here
        // ever moves a withdrawal past pending, while the real service pays it out.
        srv.on("POST", "api/rest/point/withdrawal/add", r -> {
            Map<String, Object> u = r.user();
            if (!s(u.get("password")).equals(r.f("password"))) return map("success", false, "error", "Password is incorrect");
            Map<String, Object> a = db.t("payout_accounts", "customer_account_id").get(r.f("customer_account_id"));
            if (a == null || !s(a.get("customer_id")).equals(s(u.get("customer_id"))))
                return map("success", false, "error", "Please choose a payout account");
            long want = Math.round(d(r.f("point")));
            if (want <= 0 || want > point(db, u)) return map("success", false, "error", "Not enough points");
            Map<String, Object> w = db.t("point_withdrawals").add(map("customer_id", u.get("customer_id"),
                    "customer_account_id", a.get("customer_account_id"), "point", String.valueOf(want), "amount", money(want / 100.0),
                    "account", accountView(db, a), "status", "pending", "status_name", "Pending", "message", "",
                    "created_at", now(), "updated_at", now()));
            db.t("points").add(map("customer_id", u.get("customer_id"), "point", String.valueOf(-want), "comment", "Withdrawal",
                    "order_id", "0", "status", "1", "module_name", "withdrawal", "created", now()));
            return map("success", true, "error", new ArrayList<>(), "point_withdrawal_id", w.get("point_withdrawal_id"));
        });
        srv.on("GET", "api/rest/point/withdrawal/list", r -> {
            List<Map<String, Object>> mine = db.t("point_withdrawals").where("customer_id", r.uid());
            java.util.Collections.reverse(mine);
            List<Object> l = new ArrayList<>();
            for (Map<String, Object> w : Store.page(mine, r, 20)) l.add(withdrawalView(w, false));
            return map("success", true, "error", new ArrayList<>(), "point_withdrawals", l);
        });
        srv.on("GET", "api/rest/point/withdrawal/(\\d+)", r -> {
            Map<String, Object> w = db.t("point_withdrawals").get(r.g(1));
            if (w == null || !s(w.get("customer_id")).equals(r.uid())) return fail("Withdrawal not found");
            return map("success", true, "error", new ArrayList<>(), "point_withdrawal", withdrawalView(w, true));
        });

        // shopping area
        srv.on("GET", "api/rest/account/area", r -> map("success", true, "shopping_areas", Store.copies(db.t("shopping_areas").all())));
        srv.on("POST", "api/rest/account/area", r -> {
            Map<String, Object> u = r.userOrNull();
            if (db.t("shopping_areas").find("shopping_area", r.f("shopping_area")) == null) return fail("Unknown shopping area");
            if (u != null) u.put("shopping_area", r.f("shopping_area"));
            else if (r.session != null && db.t("sessions", "session").get(r.session) != null)
                db.t("sessions", "session").get(r.session).put("shopping_area", r.f("shopping_area"));
            return ok(map("shopping_area", r.f("shopping_area")));
        });
        srv.on("GET", "api/rest/currency", r -> ok(map("currencies", Store.copies(db.t("currencies").all()))));
        srv.on("GET", "api/rest/languages", r -> ok(Store.copies(db.t("languages").all())));

        // people: profiles, search by nickname or by (md5 of) telephone numbers, avatar
        // chat screens ask with the chat user name, u<customer_id>
        srv.on("GET", "api/rest/customers/u?(\\d+)", r -> {
            Map<String, Object> c = db.t("customers").get(r.g(1));
            return c == null ? fail("Customer not found") : ok(profile(db, c));
        });
        srv.on("GET", "api/rest/customers/sex_value_options", r -> map("success", true, "error", new ArrayList<>(),
                "sex_value_options", map("male", "Male", "female", "Female")));
        srv.on("GET|POST", "api/rest/customers/search", r -> {
            List<Object> qs = Store.list(r.raw("q") != null ? r.raw("q") : r.qp("q", ""));
            boolean byPhone = r.method.equals("POST");
            // the phone book comes as one text of numbers joined by spaces
            if (byPhone && r.raw("q") instanceof String) qs = new ArrayList<>(List.of(s(r.raw("q")).trim().split("[\\s,]+")));
            boolean md5 = Store.i(Store.obj(r.raw("options")).get("md5_telephone")) == 1;
            List<Object> out = new ArrayList<>();
            Map<String, Object> me = r.userOrNull();
            for (Map<String, Object> c : db.t("customers").all()) {
                if (me != null && c == me) continue;
                boolean hit = false;
                for (Object q : qs) {
                    String v = s(q).trim();
                    if (v.isEmpty()) continue;
                    if (byPhone) hit |= v.equals(s(c.get("telephone"))) || md5 && v.equalsIgnoreCase(md5(s(c.get("telephone"))));
                    else hit |= s(c.get("nickname")).toLowerCase().contains(v.toLowerCase());
                }
                if (!hit) continue;
                Map<String, Object> p = profile(db, c);
                if (byPhone) p.put("md5_telephone", md5(s(c.get("telephone"))));
                out.add(p);
            }
            return map("success", true, "error", new ArrayList<>(), "total", out.size(), "customers", Store.page(out, r, 12));
        });
        srv.on("POST", "api/rest/avatar", r -> {
            Map<String, Object> u = r.user();
            List<Object> kept = Uploads.keep(srv, Store.list(List.of(Store.obj(r.raw("file")))), "customer_id", u.get("customer_id"));
            if (kept.isEmpty()) return fail("Please choose a picture");
            String url = s(Store.obj(kept.get(0)).get("image"));
            for (String k : new String[]{"avatar_large", "avatar_middle", "avatar_small"}) u.put(k, url);
            // RenlaNiaActivity reads the new avatar at the top level
            return map("success", true, "error", new ArrayList<>(), "avatar", map("large", url, "middle", url, "small", url));
        });

        // notification settings
        srv.on("GET", "api/rest/customers/setting", r -> {
            Map<String, Object> u = r.user();
            return map("success", true, "values", map("notification_activity", def(u.get("notification_activity"), "yes"),
                    "location_outgoing", def(u.get("location_outgoing"), "yes")));
        });
        srv.on("POST", "api/rest/customers/setting/(\\w+)", r -> {
            Map<String, Object> u = r.user();
            if (!r.g(1).equals("notification_activity") && !r.g(1).equals("location_outgoing"))
                return map("success", false, "error", map("warning", "Unknown setting"));
            if (!r.f("value").equals("yes") && !r.f("value").equals("no"))
                return map("success", false, "error", map("value", "The value must be yes or no"));
            u.put(r.g(1), r.f("value"));
            return map("success", true, "value", r.f("value"));
        });

        // web pages the app opens: index.php?route=... and the help pages
        srv.on("GET", "index.php", r -> {
            Map<String, Object> page = db.t("pages").find("path", r.qp("route", ""));
            if (page == null) throw new StubServer.Halt(404, "<html><body>Not found</body></html>");
            Map<String, Object> u = r.userOrNull();
            return "<html><head><title>" + page.get("title") + "</title></head><body><h3>" + page.get("title") + "</h3>"
                    + page.get("body") + (u == null ? "" : "<p>" + u.get("nickname") + "</p>") + "</body></html>";
        });
        // the help pages the app opens in its web view
        srv.on("GET", "(help/.+|admin)", r -> {
            Map<String, Object> page = db.t("pages").find("path", r.g(1));
            if (page == null) throw new StubServer.Halt(404, "<html><body>Not found</body></html>");
            return "<html><head><title>" + page.get("title") + "</title></head><body><h3>" + page.get("title") + "</h3>"
                    + page.get("body") + "</body></html>";
        });
        srv.on("GET", "api/rest/information/(\\d+)", r -> {
            Map<String, Object> i = db.t("information").get(r.g(1));
            return i == null ? fail("Information not found") : ok(copy(i));
        });
    }

    /** The account a withdrawal goes to by default: the one of the last withdrawal, else the first one added. */
    static Map<String, Object> defaultAccount(Store db, String uid) {
        Store.Table t = db.t("payout_accounts", "customer_account_id");
        List<Map<String, Object>> ws = db.t("point_withdrawals").where("customer_id", uid);
        for (int i = ws.size() - 1; i >= 0; i--) {
            Map<String, Object> a = t.get(s(ws.get(i).get("customer_account_id")));
            if (a != null) return a;
        }
        List<Map<String, Object>> mine = t.where("customer_id", uid);
        return mine.isEmpty() ? null : mine.get(0);
    }

    /** A payout account as the app reads it: method fields at the top, the account under details. */
    static Map<String, Object> accountView(Store db, Map<String, Object> a) {
        Map<String, Object> m = db.t("payout_methods", "method").get(s(a.get("method")));
        Map<String, Object> v = map("customer_account_id", s(a.get("customer_account_id")), "customer_id", s(a.get("customer_id")));
        for (String k : new String[]{"method", "method_name", "method_image", "method_commit", "method_charge"})
            v.put(k, m == null ? s(a.get(k)) : s(m.get(k)));
        Map<String, Object> details = map("customer_account_id", s(a.get("customer_account_id")));
        for (String k : new String[]{"account_number", "account_holder", "real_name", "bank_id", "bank_name", "address_id"})
            details.put(k, s(a.get(k)));
        v.put("details", details);
        v.put("created_at", s(a.get("created_at")));
        v.put("updated_at", s(a.get("updated_at")));
        return v;
    }

    /** A withdrawal as the list (or, with the account, the detail screen) reads it. */
    static Map<String, Object> withdrawalView(Map<String, Object> w, boolean detail) {
        Map<String, Object> a = Store.obj(w.get("account"));
        Map<String, Object> v = map("point_withdrawal_id", s(w.get("point_withdrawal_id")), "point", s(w.get("point")),
                "method_name", s(a.get("method_name")), "method_image", s(a.get("method_image")), "status", s(w.get("status")),
                "status_name", s(w.get("status_name")), "created_at", s(w.get("created_at")));
        if (detail) {
            v.put("amount", s(w.get("amount")));
            v.put("method", s(a.get("method")));
            v.put("message", s(w.get("message")));
            v.put("updated_at", s(w.get("updated_at")));
            Map<String, Object> d = Store.obj(a.get("details"));
            v.put("details", map("account_number", s(d.get("account_number")), "account_holder", s(d.get("account_holder")),
                    "real_name", s(d.get("real_name"))));
        }
        return v;
    }

    /** The home feed's further sections, newest first, built from what is stored. */
    static List<Map<String, Object>> homeOthers(Store db) {
        List<Map<String, Object>> out = new ArrayList<>();
        String[][] groups = {{"activity", "activities", "Activities"}, {"adoption", "adoptions", "Adoption"}, {"shopping", "products", "New products"}};
        for (String[] g : groups) {
            List<Map<String, Object>> recs = db.t(g[1]).where(x -> !s(x.get("status")).equals("0") && !s(x.get("status")).equals("inactive"));
            java.util.Collections.reverse(recs);
            List<Object> items = new ArrayList<>();
            for (Map<String, Object> x : recs.subList(0, Math.min(6, recs.size())))
                items.add(map("id", x.get(db.t(g[1]).key), "name", s(x.get("name")), "image", image(x.get("image") instanceof Map ? x.get("image") : ModuleRoutes.firstImage(x)), "module", g[0],
                        "activity_category_name", s(x.get("activity_category_name")), "identity_name", s(x.get("identity_name"))));
            if (!items.isEmpty()) out.add(map("key", g[0], "title", g[2], "title_image", "", "module", g[0], "items", items));
        }
        return out;
    }

    /** An image as the home feed sends it: a plain URL, also for an image stored as sizes {large, middle, small}. */
    static String image(Object o) {
        if (o instanceof Map) return s(Store.obj(o).get("large"));
        return s(o);
    }

    static Map<String, Object> profile(Store db, Map<String, Object> c) {
        Map<String, Object> m = publicUser(db, c);
        m.put("store_id", "0");
        m.put("sex_name", s(c.get("sex")).isEmpty() ? "" : s(c.get("sex")).equals("male") ? "Male" : "Female");
        m.put("avatar", map("large", s(c.get("avatar_large")), "middle", s(c.get("avatar_middle")), "small", s(c.get("avatar_small"))));
        m.remove("point");
        return m;
    }

    static String md5(String v) {
        try {
            byte[] h = java.security.MessageDigest.getInstance("MD5").digest(v.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            StringBuilder b = new StringBuilder();
            for (byte x : h) b.append(String.format("%02x", x));
            return b.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static String def(Object v, String d) {
        return v == null || s(v).isEmpty() ? d : s(v);
    }

    /** Banners of a module grouped by position: {position:{title, options:[...]}}. */
    static Map<String, Object> banners(Store db, String module) {
        Map<String, Object> out = map();
        for (Map<String, Object> b : db.t("banners").where("module", module)) {
            Map<String, Object> grp = Store.obj(out.computeIfAbsent(s(b.get("position")),
                    k -> map("title", k, "options", new ArrayList<>())));
            Store.list(grp.get("options")).add(copy(b));
        }
        return out;
    }

    static int cmpVersion(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? (int) d(x[i]) : 0, q = i < y.length ? (int) d(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }
}
