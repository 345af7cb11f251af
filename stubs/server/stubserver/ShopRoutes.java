/*
 * Serves the shop's HTTP routes from the in-memory Store tables, and `register` binds every route
 * to a handler on the server. Cart lines belong to an owner: the customer id when a user is logged
 * in, otherwise "s:" plus the session id. At checkout, `confirm` prices the chosen cart lines per
 * vendor, and `submit` turns each vendor's group into one pending order, lowers product stock,
 * deletes those cart lines and opens a pay record through `newPay`. From there, `pay` moves an
 * order from pending to paid and `ship` moves it from paid to shipped. Confirming receipt
 * completes a shipped order, and rating moves a completed one to rated. Cancelling a pending or
 * paid order puts its stock back and marks it cancelled or refunded.
 */
package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.Store.copy;
import static stubserver.Store.d;
import static stubserver.Store.fail;
import static stubserver.Store.i;
import static stubserver.Store.list;
import static stubserver.Store.map;
import static stubserver.Store.money;
import static stubserver.Store.now;
import static stubserver.Store.obj;
import static stubserver.Store.ok;
import static stubserver.Store.s;

/**
 * The shop: categories, products, vendors, wishlist, footprints, cart, checkout, orders and their
 * state changes (paid, shipped, received, rated, cancelled, refunded), addresses, payment (never
 * paid unless a test calls {@link StubServer#markPaid(String)}).
 */
final class ShopRoutes {
    private ShopRoutes() {
    }

    // order states (order_status_id)
    static final String PENDING = "1", PAID = "2", SHIPPED = "3", COMPLETE = "5", RATED = "6", CANCELLED = "7", REFUNDED = "8";

    static String sym(Store db) {
        return s(db.t("currencies").all().get(0).get("symbol_left"));
    }

    static double rate(Store db) {
        return d(db.t("currencies").all().get(1).get("value"));
    }

    static String fmt(Store db, double v) {
        return sym(db) + money(v);
    }

    /** The price a product sells at: its special price when it has one. */
    static double unit(Map<String, Object> p) {
        return d(p.get("special")) > 0 ? d(p.get("special")) : d(p.get("price"));
    }

    /** Units of a product in orders that are paid or later. */
    static int sold(Store db, String productId, long sinceMillis) {
        int n = 0;
        for (Map<String, Object> o : db.t("orders").all()) {
            if (s(o.get("order_status_id")).equals(PENDING) || s(o.get("order_status_id")).equals(CANCELLED)) continue;
            if (sinceMillis > 0 && Long.parseLong(s(o.get("created_ms"))) < sinceMillis) continue;
            for (Object op : list(o.get("products")))
                if (s(obj(op).get("product_id")).equals(productId)) n += i(obj(op).get("quantity"));
        }
        return n;
    }

    static List<Map<String, Object>> bySales(Store db) {
        List<Map<String, Object>> l = db.t("products").all();
        l.sort(Comparator.comparingInt((Map<String, Object> p) -> -sold(db, s(p.get("product_id")), 0)));
        return l;
    }

    static double ratingOf(Store db, String productId) {
        List<Map<String, Object>> rs = db.t("ratings").where("product_id", productId);
        double sum = 0;
        // the stars of the product ("rate" is the good / normal / bad choice)
        for (Map<String, Object> x : rs) sum += d(x.get("product_description"));
        return rs.isEmpty() ? 0 : Math.round(sum / rs.size() * 10) / 10.0;
    }

    static Map<String, Object> vendorOf(Store db, Map<String, Object> p) {
        Map<String, Object> v = db.t("vendors").get(s(p.get("vendor_id")));
        return v == null ? map("vendor_id", "0", "company", "", "third_party", "0", "tax_rate", "0", "shipping", "0") : v;
    }

    /** A product as the list screens read it. */
    static Map<String, Object> item(Store db, Map<String, Object> p) {
        Map<String, Object> m = copy(p);
        String id = s(p.get("product_id"));
        m.put("id", id);
        m.put("rating", s(ratingOf(db, id)));
        m.put("price_formated", fmt(db, d(p.get("price"))));
        m.put("price_formatted", fmt(db, d(p.get("price"))));
        boolean sp = d(p.get("special")) > 0;
        m.put("special", sp ? money(d(p.get("special"))) : "");
        m.put("special_formated", sp ? fmt(db, d(p.get("special"))) : "");
        m.put("special_formatted", m.get("special_formated"));
        m.put("sub_currency", db.t("currencies").all().get(1).get("symbol_left"));
        m.put("sub_price", money(unit(p) * rate(db)));
        m.put("sales_volume", String.valueOf(sold(db, id, 0)));
        m.put("third_party", vendorOf(db, p).get("third_party"));
        m.put("thumb", p.get("image"));
        return m;
    }

    static boolean inCategory(Store db, Map<String, Object> p, String cat) {
        for (Object c : list(p.get("category_ids"))) {
            String x = s(c);
            while (!x.isEmpty() && !x.equals("0")) {
                if (x.equals(cat)) return true;
                Map<String, Object> cr = db.t("categories").get(x);
                x = cr == null ? "" : s(cr.get("parent_id"));
            }
        }
        return false;
    }

    static String owner(StubServer.Req r) {
        Map<String, Object> u = r.userOrNull();
        if (u != null) return s(u.get("customer_id"));
        if (r.session == null) throw new StubServer.Halt(200, fail("No session"));
        return "s:" + r.session;
    }

    /** One cart line as the cart screens read it. */
    static Map<String, Object> cartLine(Store db, Map<String, Object> c) {
        Map<String, Object> p = db.t("products").get(s(c.get("product_id")));
        Map<String, Object> v = vendorOf(db, p);
        int q = i(c.get("quantity"));
        double u = unit(p), tax = u * d(v.get("tax_rate"));
        Map<String, Object> m = map("cart_id", c.get("cart_id"), "key", c.get("cart_id"), "id", p.get("product_id"),
                "product_id", p.get("product_id"), "name", p.get("name"), "thumb", p.get("image"), "model", p.get("model"),
                "quantity", q, "maximum", i(p.get("quantity")), "minimum", Math.max(1, i(p.get("minimum"))),
                "price", fmt(db, u), "price_amount", u, "price_symbol", sym(db), "total", fmt(db, u * q),
                "product_tax", fmt(db, tax * q), "sub_currency", db.t("currencies").all().get(1).get("symbol_left"),
                "sub_price", money(u * rate(db)), "stock", i(p.get("quantity")) >= q,
                "third_party", v.get("third_party"), "partition_id", v.get("vendor_id"), "partition_name", v.get("company"),
                "declare_customs_status", v.get("declare_customs_status"));
        if (i(p.get("package_quantity")) > 0) m.put("package_quantity", i(p.get("package_quantity")));
        return m;
    }

    /** Cart lines grouped by vendor (partition). */
    static List<Object> partitions(Store db, List<Map<String, Object>> lines) {
        Map<String, Map<String, Object>> parts = new LinkedHashMap<>();
        for (Map<String, Object> c : lines) {
            Map<String, Object> l = cartLine(db, c);
            Map<String, Object> part = parts.computeIfAbsent(s(l.get("partition_id")), k -> map("partition_id", k,
                    "partition_name", l.get("partition_name"), "third_party", l.get("third_party"),
                    "declare_customs_status", l.get("declare_customs_status"), "products", new ArrayList<>()));
            list(part.get("products")).add(l);
        }
        return new ArrayList<>(parts.values());
    }

    /** Sub-total, shipping, tax and total of lines of one vendor. */
    static List<Object> totals(Store db, Map<String, Object> v, List<Map<String, Object>> lines) {
        double sub = 0, tax = 0;
        for (Map<String, Object> l : lines) {
            sub += d(l.get("price_amount")) * i(l.get("quantity"));
            tax += Math.round(d(l.get("price_amount")) * i(l.get("quantity")) * d(v.get("tax_rate")) * 100) / 100.0;
        }
        double ship = sub >= d(v.get("free_shipping_over")) && d(v.get("free_shipping_over")) > 0 ? 0 : d(v.get("shipping"));
        List<Object> t = new ArrayList<>();
        t.add(total(db, "sub_total", "Sub-Total", sub));
        t.add(total(db, "shipping", "Shipping", ship));
        t.add(total(db, "tax", "Tax", tax));
        t.add(total(db, "total", "Total", sub + ship + tax));
        return t;
    }

    static Map<String, Object> total(Store db, String code, String title, double v) {
        return map("code", code, "title", title, "value", money(v), "text", fmt(db, v), "value_formatted", fmt(db, v),
                "sub_price", money(v * rate(db)), "sub_currency", db.t("currencies").all().get(1).get("symbol_left"));
    }

    static double totalOf(List<Object> totals) {
        return d(obj(totals.get(totals.size() - 1)).get("value"));
    }

    /** The cart lines of the posted partitions that belong to the owner (all lines when none posted). */
    static List<List<Map<String, Object>>> chosen(Store db, StubServer.Req r, String own) {
        List<List<Map<String, Object>>> out = new ArrayList<>();
        List<Object> parts = list(r.raw("partitions"));
        if (parts.isEmpty()) parts = list(r.raw("carts"));
        if (parts.isEmpty()) {
            for (Object p : partitions(db, db.t("cart").where("owner", own))) {
                List<Map<String, Object>> ls = new ArrayList<>();
                for (Object l : list(obj(p).get("products"))) ls.add(db.t("cart").get(s(obj(l).get("cart_id"))));
                out.add(ls);
            }
            return out;
        }
        for (Object p : parts) {
            List<Map<String, Object>> ls = new ArrayList<>();
            for (Object x : list(obj(p).get("products"))) {
                Map<String, Object> c = db.t("cart").get(s(obj(x).get("cart_id")));
                if (c == null || !s(c.get("owner")).equals(own)) throw new StubServer.Halt(200, fail("The cart has changed, please refresh"));
                ls.add(c);
            }
            if (!ls.isEmpty()) out.add(ls);
        }
        return out;
    }

    static Map<String, Object> addressOf(Store db, String uid, String id) {
        Map<String, Object> a = db.t("addresses").get(id);
        if (a == null || !s(a.get("customer_id")).equals(uid)) {
            Map<String, Object> u = db.t("customers").get(uid);
            a = db.t("addresses").get(s(u.get("address_id")));
        }
        return a;
    }

    static void history(Map<String, Object> o, String status, String comment) {
        list(o.get("histories")).add(map("status", status, "order_status_id", o.get("order_status_id"), "date_added", now(), "comment", comment));
    }

    static String statusName(String id) {
        switch (id) {
            case PENDING: return "Pending payment";
            case PAID: return "Paid";
            case SHIPPED: return "Shipped";
            case COMPLETE: return "Completed";
            case RATED: return "Rated";
            case CANCELLED: return "Cancelled";
            case REFUNDED: return "Refunded";
            default: return id;
        }
    }

    static void setStatus(Map<String, Object> o, String st, String comment) {
        o.put("order_status_id", st);
        o.put("status", statusName(st));
        o.put("order_status_name", statusName(st));
        history(o, statusName(st), comment);
    }

    /** Billing marks an order (and the pay record holding it) paid. */
    static void pay(StubServer srv, String orderId) {
        Store db = srv.db;
        Map<String, Object> o = db.t("orders").get(orderId);
        if (o == null) throw new IllegalArgumentException("no order " + orderId);
        if (!s(o.get("order_status_id")).equals(PENDING)) return;
        o.put("payment_time", now());
        setStatus(o, PAID, "Payment received");
        for (Map<String, Object> p : db.t("pays").all())
            if (list(p.get("order_ids")).contains(orderId)) {
                boolean all = true;
                for (Object id : list(p.get("order_ids")))
                    all &= !s(db.t("orders").get(s(id)).get("order_status_id")).equals(PENDING);
                if (all) p.put("paid", true);
            }
        push(db, s(o.get("customer_id")), "shopping", "shopping_order_update_paid", "Order " + orderId + " paid", map("order_id", orderId));
    }

    static void ship(StubServer srv, String orderId) {
        Map<String, Object> o = srv.db.t("orders").get(orderId);
        if (o == null || !s(o.get("order_status_id")).equals(PAID)) throw new IllegalStateException("order not paid: " + orderId);
        o.put("shipping_time", now());
        setStatus(o, SHIPPED, "Shipped");
        push(srv.db, s(o.get("customer_id")), "shopping", "shopping_order_update_shipping", "Order " + orderId + " shipped", map("order_id", orderId));
    }

    static void push(Store db, String uid, String module, String action, String alert, Map<String, Object> extras) {
        db.t("pushes").add(map("customer_id", uid, "module", module, "action", action, "action_name", action.replace('_', ' '),
                "alert", alert, "read", 0, "date_push", now(), "extras", extras));
    }

    static Map<String, Object> orderOf(StubServer.Req r, String id) {
        Map<String, Object> o = r.srv.db.t("orders").get(id);
        if (o == null || !s(o.get("customer_id")).equals(r.uid())) throw new StubServer.Halt(200, fail("Order not found"));
        return o;
    }

    static Map<String, Object> orderView(Store db, Map<String, Object> o) {
        Map<String, Object> m = copy(o);
        m.remove("created_ms");
        List<Object> refunds = new ArrayList<>();
        String refundId = "0", refundName = "";
        for (Map<String, Object> rf : db.t("refunds").where("order_id", s(o.get("order_id")))) {
            refunds.add(ModuleRoutes.refundView(db, rf));
            refundId = s(rf.get("refund_order_id"));
            refundName = s(rf.get("status_name"));
        }
        m.put("refund_orders", refunds);
        m.put("refund_id", refundId);
        m.put("refund_status_name", refundName);
        m.put("order_products", m.get("products"));
        m.put("allow_rating_additional", s(o.get("order_status_id")).equals(RATED)
                && db.t("ratings").where(x -> s(x.get("order_id")).equals(s(o.get("order_id"))) && s(x.get("comment_additional")).isEmpty()).size() > 0 ? "1" : "0");
        return m;
    }

    static Map<String, Object> productOfLine(Map<String, Object> o, String orderProductId) {
        for (Object op : list(o.get("products"))) if (s(obj(op).get("order_product_id")).equals(orderProductId)) return obj(op);
        return null;
    }

    static Map<String, Object> ratingView(Store db, Map<String, Object> x) {
        Map<String, Object> m = copy(x);
        boolean more = s(x.get("comment_additional")).isEmpty();
        m.put("allow_rating_additional", more ? 1 : 0);
        m.put("allow_rating_modify", more ? 1 : 0);
        m.put("allow_rating_hidden", 1);
        Map<String, Object> p = db.t("products").get(s(x.get("product_id")));
        if (p != null) {
            Map<String, Object> mf = db.t("manufacturers").get(s(p.get("manufacturer_id")));
            m.put("product", map("product_id", p.get("product_id"), "name", p.get("name"), "image", p.get("image"),
                    "manufacturer", map("name", mf == null ? "" : mf.get("name"))));
        }
        return m;
    }

    static Map<String, Object> videoView(Map<String, Object> v, String area) {
        return map("video_teaching_id", v.get("video_teaching_id"), "category_id", v.get("category_id"), "module", v.get("module"),
                "title", v.get("title"), "description", v.get("description"), "video_url", v.get("video_url_" + area));
    }

    /** The name of a product rating's good / normal / bad choice (what CommentActivity sends as "rate"); null for another value. */
    static String rateName(Object rate) {
        switch (s(rate)) {
            case "good": return "Good";
            case "normal": return "Normal";
            case "bad": return "Bad";
            default: return null;
        }
    }

    static Map<String, Object> paymentMethods(Store db) {
        Map<String, Object> pm = map();
        for (Map<String, Object> p : db.t("payment_methods").all()) pm.put(s(p.get("payment_code")), copy(p));
        return map("success", true, "payment_methods", pm);
    }

    static Map<String, Object> newPay(StubServer.Req r, List<String> orderIds, String method) {
        Store db = r.srv.db;
        if (!method.isEmpty() && db.t("payment_methods").find("payment_code", method) == null) throw new StubServer.Halt(200, fail("Unknown payment method"));
        double amount = 0;
        for (String id : orderIds) {
            Map<String, Object> o = orderOf(r, id);
            if (!s(o.get("order_status_id")).equals(PENDING)) throw new StubServer.Halt(200, fail("Order " + id + " is not awaiting payment"));
            amount += d(o.get("total_value"));
            o.put("payment_method", method);
        }
        Map<String, Object> p = db.t("pays").add(map("customer_id", r.uid(), "order_ids", new ArrayList<Object>(orderIds),
                "amount", money(amount), "payment_code", method, "paid", false, "created", now()));
        for (String id : orderIds) db.t("orders").get(id).put("pay_id", p.get("pay_id"));
        return map("success", true, "error", new ArrayList<>(), "pay", map("pay_id", p.get("pay_id"), "payment_code", method,
                "amount", p.get("amount"), "pay_url", r.srv.baseUrl() + "billing/pay/" + p.get("pay_id")),
                "data", map("order_ids", orderIds, "pay_id", p.get("pay_id"), "total", fmt(db, amount)));
    }

    static void register(StubServer srv) {
        Store db = srv.db;

        srv.on("GET", "api/rest/categories", r -> {
            List<Object> l = new ArrayList<>();
            for (Map<String, Object> c : db.t("categories").where("parent_id", "0")) {
                Map<String, Object> m = copy(c);
                List<Object> kids = new ArrayList<>();
                for (Map<String, Object> k : db.t("categories").where("parent_id", s(c.get("category_id"))))
                    kids.add(map("category_id", k.get("category_id"), "name", k.get("name")));
                m.put("child_category_ids", kids);
                m.put("child_category_count", String.valueOf(kids.size()));
                l.add(m);
            }
            return ok(l);
        });
        srv.on("GET", "api/rest/categories/parent/(\\d+)", r -> {
            List<Object> l = new ArrayList<>();
            for (Map<String, Object> c : db.t("categories").where("parent_id", r.g(1))) {
                Map<String, Object> m = copy(c);
                m.put("categories", String.valueOf(db.t("categories").where("parent_id", s(c.get("category_id"))).size()));
                l.add(m);
            }
            return ok(l);
        });
        srv.on("GET", "api/rest/categories/(\\d+)", r -> {
            Map<String, Object> c = db.t("categories").get(r.g(1));
            return c == null ? fail("Category not found") : ok(copy(c));
        });

        srv.on("GET", "api/rest/search/products", r -> {
            String q = r.qp("search", "").toLowerCase();
            List<Map<String, Object>> l = db.t("products").where(p ->
                    (q.isEmpty() || (s(p.get("name")) + " " + s(p.get("model")) + " " + s(p.get("description"))).toLowerCase().contains(q))
                            && (r.qp("category_id", "").isEmpty() || inCategory(db, p, r.q.get("category_id")))
                            && (r.qp("vendor_id", "").isEmpty() || r.q.get("vendor_id").equals(s(p.get("vendor_id"))))
                            && (r.qp("manufacturer_id", "").isEmpty() || list(r.q.get("manufacturer_id")).contains(s(p.get("manufacturer_id"))))
                            && (!r.qp("has_products", "").equals("1") || i(p.get("quantity")) > 0));
            String sort = r.qp("sort", "");
            if (sort.contains("price")) l.sort(Comparator.comparingDouble(ShopRoutes::unit));
            else if (sort.contains("sales") || sort.contains("sold")) l.sort(Comparator.comparingInt(p -> -sold(db, s(p.get("product_id")), 0)));
            else if (sort.contains("date") || sort.contains("new")) java.util.Collections.reverse(l);
            if (r.qp("order", "").equalsIgnoreCase("desc") && sort.contains("price")) java.util.Collections.reverse(l);
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> p : Store.page(l, r, 30)) out.add(item(db, p));
            return map("success", true, "error", new ArrayList<>(), "total", String.valueOf(l.size()), "data", out);
        });

        srv.on("GET", "api/rest/products/(\\d+)", r -> {
            Map<String, Object> p = db.t("products").get(r.g(1));
            if (p == null || s(p.get("status")).equals("0")) return fail("Product has been taken off the shelf");
            p.put("viewed", i(p.get("viewed")) + 1);
            Map<String, Object> u = r.userOrNull();
            Map<String, Object> m = item(db, p);
            m.put("price", money(d(p.get("price"))));
            m.put("collection", u != null && db.t("wishlist").find("key", s(u.get("customer_id")) + ":" + r.g(1)) != null);
            m.put("view_count", map("total", String.valueOf(p.get("viewed"))));
            long week = System.currentTimeMillis() - 7L * 86400000, month = System.currentTimeMillis() - 30L * 86400000;
            m.put("selling_volume", map("total", String.valueOf(sold(db, r.g(1), 0)), "weekly", String.valueOf(sold(db, r.g(1), week)),
                    "monthly", String.valueOf(sold(db, r.g(1), month))));
            List<Object> cats = new ArrayList<>();
            for (Object c : list(p.get("category_ids"))) if (db.t("categories").get(s(c)) != null) cats.add(copy(db.t("categories").get(s(c))));
            m.put("category", cats);
            m.put("images", list(p.get("images")));
            m.put("product_compare", Store.copies(db.t("product_compares").where("product_id", r.g(1))));
            m.put("shipping_place", map("image", vendorOf(db, p).get("image")));
            Map<String, Object> v = vendorOf(db, p);
            m.put("vendor", copy(v));
            List<Object> vc = new ArrayList<>();
            for (Object cid : list(v.get("customer_ids"))) {
                Map<String, Object> c = db.t("customers").get(s(cid));
                if (c != null) vc.add(map("vendor_customer_id", cid, "customer_id", cid, "vendor_id", v.get("vendor_id"), "status", "1",
                        "created", c.get("date_added"), "nickname", c.get("nickname"), "email", c.get("email"),
                        "firstname", c.get("firstname"), "lastname", c.get("lastname")));
            }
            m.put("vendor_customers", vc);
            if (u != null) {
                String key = s(u.get("customer_id")) + ":" + r.g(1);
                Map<String, Object> h = db.t("histories").find("key", key);
                if (h != null) db.t("histories").remove(s(h.get("history_id")));
                db.t("histories").add(map("key", key, "customer_id", u.get("customer_id"), "product_id", r.g(1), "created", now()));
            }
            return ok(m);
        });

        srv.on("GET", "v2/products/categories", r -> ok(filters(db, r)));
        srv.on("GET", "api/rest/search/category_attributes_and_manufacturers", r -> ok(filters(db, r)));
        srv.on("GET", "v2/vendors/manufacturers", r -> ok(filters(db, r).get("manufacturer_categories")));
        srv.on("GET", "api/rest/vendor/search/manufacturers", r -> ok(filters(db, r).get("manufacturer_categories")));

        srv.on("GET", "api/rest/vendors", r -> {
            List<Map<String, Object>> l = db.t("vendors").where(v -> !r.q.containsKey("third_party") || r.q.get("third_party").equals(s(v.get("third_party"))));
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> v : Store.page(l, r, 15)) {
                Map<String, Object> m = copy(v);
                m.put("name", v.get("company"));
                m.put("product_total", String.valueOf(db.t("products").where("vendor_id", s(v.get("vendor_id"))).size()));
                // the keys VendorListActivity's Vendors bean reads
                m.put("vendor_name", v.get("company"));
                m.put("vendor_image", v.get("image"));
                m.put("rating", "0");
                m.put("product_count", m.get("product_total"));
                int sold = 0;
                for (Map<String, Object> o : db.t("orders").where("vendor_id", s(v.get("vendor_id"))))
                    for (Object x : list(o.get("products"))) sold += i(obj(x).get("quantity"));
                m.put("selling_volume", String.valueOf(sold));
                out.add(m);
            }
            return map("success", true, "error", new ArrayList<>(), "total", String.valueOf(l.size()), "vendors", out);
        });

        // wishlist
        srv.on("GET", "api/rest/wishlist", r -> {
            List<Object> l = new ArrayList<>();
            for (Map<String, Object> w : db.t("wishlist").where("customer_id", r.uid())) {
                Map<String, Object> p = db.t("products").get(s(w.get("product_id")));
                if (p != null) l.add(item(db, p));
            }
            return ok(map("products", l));
        });
        srv.on("POST", "api/rest/wishlist/(\\d+)", r -> {
            String key = r.uid() + ":" + r.g(1);
            if (db.t("products").get(r.g(1)) == null) return fail("Product not found");
            if (db.t("wishlist").find("key", key) == null)
                db.t("wishlist").add(map("key", key, "customer_id", r.uid(), "product_id", r.g(1), "date_added", now()));
            return ok(map("total", db.t("wishlist").where("customer_id", r.uid()).size()));
        });
        srv.on("DELETE", "api/rest/wishlist/(\\d+)", r -> {
            Map<String, Object> w = db.t("wishlist").find("key", r.uid() + ":" + r.g(1));
            if (w == null) return fail("Not in the wishlist");
            db.t("wishlist").remove(s(w.get("wishlist_id")));
            return ok(map("total", db.t("wishlist").where("customer_id", r.uid()).size()));
        });

        // footprints
        srv.on("GET", "api/rest/shopping/history", r -> {
            List<Map<String, Object>> l = db.t("histories").where("customer_id", r.uid());
            java.util.Collections.reverse(l);
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> h : Store.page(l, r, 10))
                out.add(map("history_id", h.get("history_id"), "created", h.get("created"), "product", item(db, db.t("products").get(s(h.get("product_id"))))));
            return map("success", true, "error", new ArrayList<>(), "customer_histories", out, "total", l.size());
        });
        srv.on("POST", "api/delete/shopping/history", r -> {
            String uid = r.uid();
            // "select all" sends only the customer id: the whole history goes
            if (r.f("customer_id").equals(uid)) for (Map<String, Object> h : db.t("histories").where("customer_id", uid)) db.t("histories").remove(s(h.get("history_id")));
            for (Object id : list(r.raw("history_ids"))) {
                Map<String, Object> h = db.t("histories").get(s(id));
                if (h != null && s(h.get("customer_id")).equals(uid)) db.t("histories").remove(s(id));
            }
            return ok();
        });

        // cart
        srv.on("POST", "v3/cart/add", r -> {
            String own = owner(r);
            Map<String, Object> p = db.t("products").get(r.f("product_id"));
            if (p == null) return fail("Product not found");
            int q = Math.max(1, i(r.f("quantity")));
            Map<String, Object> c = db.t("cart").find("key", own + ":" + p.get("product_id"));
            int have = c == null ? 0 : i(c.get("quantity"));
            if (have + q > i(p.get("quantity"))) return fail("Sorry, there is not enough stock");
            if (c == null) db.t("cart").add(map("key", own + ":" + p.get("product_id"), "owner", own, "product_id", p.get("product_id"), "quantity", q, "date_added", now()));
            else c.put("quantity", have + q);
            int count = 0;
            for (Map<String, Object> x : db.t("cart").where("owner", own)) count += i(x.get("quantity"));
            return map("success", true, "error", new ArrayList<>(), "data", map("total", count, "product_id", p.get("product_id")));
        });
        srv.on("POST", "v3/cart", r -> {
            String own = owner(r);
            Map<String, Object> u = r.userOrNull();
            Map<String, Object> data = map("cart", partitions(db, db.t("cart").where("owner", own)));
            double sum = 0;
            for (Map<String, Object> c : db.t("cart").where("owner", own)) sum += d(cartLine(db, c).get("price_amount")) * i(c.get("quantity"));
            data.put("total", fmt(db, sum));
            if (u != null) {
                data.put("point", String.valueOf(AccountRoutes.point(db, u)));
                data.put("shopping_area", AccountRoutes.def(u.get("shopping_area"), "CN"));
                Map<String, Object> a = addressOf(db, s(u.get("customer_id")), r.f("address_id"));
                if (a != null) data.put("address", copy(a));
            }
            return ok(data);
        });
        srv.on("PUT", "v3/cart/update", r -> {
            String own = owner(r);
            Map<String, String> want = new LinkedHashMap<>();
            for (Object x : list(r.raw("update"))) want.put(s(obj(x).get("product_id")), s(obj(x).get("quantity")));
            for (Map.Entry<String, Object> e : obj(r.raw("quantity")).entrySet()) want.put(e.getKey(), s(e.getValue()));
            for (Map.Entry<String, String> e : want.entrySet()) {
                Map<String, Object> c = db.t("cart").get(e.getKey());
                if (c == null || !s(c.get("owner")).equals(own)) return fail("Cart item not found");
                int q = i(e.getValue());
                if (q > i(db.t("products").get(s(c.get("product_id"))).get("quantity"))) return fail("Sorry, there is not enough stock");
                if (q <= 0) db.t("cart").remove(e.getKey());
                else c.put("quantity", q);
            }
            return ok(map("cart", partitions(db, db.t("cart").where("owner", own))));
        });
        srv.on("DELETE", "v3/cart/delete", r -> {
            String own = owner(r);
            for (Object x : list(r.raw("delete"))) {
                String k = x instanceof Map ? s(obj(x).get("product_id")) : s(x);
                Map<String, Object> c = db.t("cart").get(k);
                if (c != null && s(c.get("owner")).equals(own)) db.t("cart").remove(k);
            }
            return ok(map("cart", partitions(db, db.t("cart").where("owner", own))));
        });
        srv.on("*", "api/rest/cart/empty", r -> {
            String own = owner(r);
            for (Map<String, Object> c : db.t("cart").where("owner", own)) db.t("cart").remove(s(c.get("cart_id")));
            return ok();
        });

        // checkout: confirm (totals per vendor), submit (orders from the cart), pay
        srv.on("POST", "v3/cart/confirm", r -> {
            Map<String, Object> u = r.user();
            String uid = s(u.get("customer_id"));
            Map<String, Object> a = addressOf(db, uid, r.f("address_id"));
            if (a == null) return map("success", false, "error", map("warning", "Please add a delivery address"));
            List<Object> out = new ArrayList<>();
            for (List<Map<String, Object>> lines : chosen(db, r, uid)) {
                List<Map<String, Object>> view = new ArrayList<>();
                for (Map<String, Object> c : lines) {
                    Map<String, Object> l = cartLine(db, c);
                    if (!Boolean.TRUE.equals(l.get("stock"))) return map("success", false, "error", map("warning", "Inventory shortage: " + l.get("name")));
                    view.add(l);
                }
                Map<String, Object> v = vendorOf(db, db.t("products").get(s(lines.get(0).get("product_id"))));
                List<Object> t = totals(db, v, view);
                Map<String, Object> ship = obj(t.get(1));
                out.add(map("partition_id", v.get("vendor_id"), "partition_name", v.get("company"), "third_party", v.get("third_party"),
                        "declare_customs_status", v.get("declare_customs_status"), "products", view,
                        "shipping_method", map("title", "Express", "image", v.get("image"), "quote",
                                map("flat", map("code", "flat.flat", "title", "Express", "text", ship.get("text"), "sub_price", ship.get("sub_price")))),
                        "totals", t));
            }
            if (out.isEmpty()) return map("success", false, "error", map("warning", "Your cart is empty"));
            return map("success", true, "error", new ArrayList<>(), "cart", out, "address", copy(a));
        });
        srv.on("POST", "v3/order/submit", r -> {
            Map<String, Object> u = r.user();
            String uid = s(u.get("customer_id"));
            Map<String, Object> a = addressOf(db, uid, r.f("address_id"));
            if (a == null) return fail("Please add a delivery address");
            List<List<Map<String, Object>>> groups = chosen(db, r, uid);
            if (groups.isEmpty()) return fail("Your cart is empty");
            List<String> ids = new ArrayList<>();
            List<Object> orders = new ArrayList<>();
            for (List<Map<String, Object>> lines : groups) {
                List<Map<String, Object>> view = new ArrayList<>();
                for (Map<String, Object> c : lines) view.add(cartLine(db, c));
                for (Map<String, Object> l : view) if (!Boolean.TRUE.equals(l.get("stock"))) return fail("Inventory shortage: " + l.get("name"));
                Map<String, Object> v = vendorOf(db, db.t("products").get(s(lines.get(0).get("product_id"))));
                List<Object> t = totals(db, v, view);
                List<Object> prods = new ArrayList<>();
                for (Map<String, Object> l : view) {
                    Map<String, Object> p = db.t("products").get(s(l.get("product_id")));
                    p.put("quantity", i(p.get("quantity")) - i(l.get("quantity")));
                    prods.add(map("order_product_id", String.valueOf(db.t("order_products").add(map("product_id", l.get("product_id"))).get("order_product_id")),
                            "product_id", l.get("product_id"), "name", l.get("name"), "model", l.get("model"), "image", l.get("thumb"),
                            "quantity", String.valueOf(l.get("quantity")), "price", l.get("price"), "price_value", money(d(l.get("price_amount"))),
                            "currency_symbol", sym(db), "total", l.get("total"), "weight", d(p.get("weight")), "weight_unit", p.get("weight_class")));
                }
                Map<String, Object> o = db.t("orders").add(map("customer_id", uid, "vendor_id", v.get("vendor_id"), "vendor_name", v.get("company"),
                        "invoice_prefix", "INV-", "invoice_no", "", "pay_id", "0", "date_added", now(), "created_ms", String.valueOf(System.currentTimeMillis()),
                        "payment_time", "", "shipping_time", "", "confirm_receipt_time", "", "payment_method", r.f("payment_method"),
                        "shipping_method", "Express", "comment", r.f("comment"),
                        "payment_firstname", a.get("firstname"), "payment_lastname", a.get("lastname"), "shipping_telephone", a.get("telephone"),
                        "payment_country", a.get("country"), "payment_zone", a.get("zone"), "payment_city", a.get("city"),
                        "payment_address_1", a.get("address_1"), "payment_address_2", a.get("address_2"), "address_id", a.get("address_id"),
                        "products", prods, "totals", t, "total", fmt(db, totalOf(t)), "total_value", money(totalOf(t)),
                        "histories", new ArrayList<>()));
                o.put("invoice_no", o.get("order_id"));
                setStatus(o, PENDING, "Order placed");
                for (Map<String, Object> c : lines) db.t("cart").remove(s(c.get("cart_id")));
                ids.add(s(o.get("order_id")));
                orders.add(map("order_id", o.get("order_id"), "total", o.get("total")));
            }
            Map<String, Object> res = newPay(r, ids, r.f("payment_method"));
            obj(res.get("data")).put("orders", orders);
            res.put("payment_methods", paymentMethods(db));
            return res;
        });
        srv.on("POST", "v3/order/pay", r -> {
            Map<String, Object> p = db.t("pays").get(r.f("pay_id"));
            List<String> ids = new ArrayList<>();
            if (p != null && s(p.get("customer_id")).equals(r.uid())) for (Object x : list(p.get("order_ids"))) ids.add(s(x));
            else for (Object x : list(r.raw("order_id"))) ids.add(s(x));
            if (ids.isEmpty()) return fail("Nothing to pay");
            return newPay(r, ids, r.f("payment_method"));
        });
        srv.on("GET", "v3/order/pay/again/(\\d+)", r -> {
            Map<String, Object> o = orderOf(r, r.g(1));
            if (!s(o.get("order_status_id")).equals(PENDING)) return fail("This order is not awaiting payment");
            return map("success", true, "error", new ArrayList<>(), "total", o.get("total"), "payment_methods", paymentMethods(db));
        });
        srv.on("POST", "v3/order/pay/again", r -> {
            List<String> ids = new ArrayList<>();
            ids.add(r.f("order_id"));
            return newPay(r, ids, r.f("payment_method"));
        });
        srv.on("*", "v2/order/pay/(\\d+)", r -> newPay(r, List.of(r.g(1)), r.f("payment_method")));
        srv.on("GET", "api/rest/paymentmethods", r -> map("success", true, "error", new ArrayList<>(), "data", paymentMethods(db)));
        srv.on("GET", "v3/order/shipping", r -> ok(map("shipping_methods", map("flat", map("title", "Express", "code", "flat.flat")))));
        srv.on("*", "api/rest/minimum_consumption", r -> ok(map("minimum_consumption", "0.00")));

        // the billing service: charge data and status, always unpaid until a test marks it paid
        srv.on("GET", "api/pay/(\\d+)", r -> {
            Map<String, Object> p = db.t("pays").get(r.g(1));
            if (p == null) return fail("Payment not found");
            return map("pay_id", p.get("pay_id"), "amount", p.get("amount"), "paid", p.get("paid"),
                    "return_code", Boolean.TRUE.equals(p.get("paid")) ? "PAID" : "FAIL", "return_msg", "The billing service is not available here");
        });
        srv.on("GET", "api/pay_query/(\\d+)", r -> {
            Map<String, Object> p = db.t("pays").get(r.g(1));
            if (p == null) return fail("Payment not found");
            boolean paid = Boolean.TRUE.equals(p.get("paid"));
            return map("success", paid, "paid", paid, "status", paid ? "paid" : "unpaid", "error", paid ? new ArrayList<>() : List.of("Not paid"));
        });
        srv.on("*", "billing(?:/(pay|shop)/(\\d+))?(/.*)?", r -> {
            String what;
            if (r.g(1) == null) what = "No payment selected";
            else if (r.g(1).equals("pay")) {
                Map<String, Object> p = db.t("pays").get(r.g(2));
                what = p == null ? "No such payment" : "Payment " + r.g(2) + ": " + money(d(p.get("amount"))) + " - "
                        + (Boolean.TRUE.equals(p.get("paid")) ? "paid" : "unpaid");
            } else {
                Map<String, Object> o = db.t("shop_orders").get(r.g(2));
                what = o == null ? "No such order" : "Shop order " + r.g(2) + ": " + o.get("format_total") + " - "
                        + (Boolean.TRUE.equals(o.get("paid")) ? "paid" : "unpaid");
            }
            return "<html><body><h3>Billing</h3><p>" + what + "</p></body></html>";
        });

        // orders
        srv.on("GET", "api/rest/customerorders", r -> {
            List<Object> want = list(r.qp("order_status_id", ""));
            List<Map<String, Object>> l = db.t("orders").where(o -> s(o.get("customer_id")).equals(r.uid())
                    && (want.isEmpty() || want.contains(s(o.get("order_status_id")))));
            java.util.Collections.reverse(l);
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> o : Store.page(l, r, 10)) out.add(orderView(db, o));
            return ok(map("orders", out, "total", String.valueOf(l.size())));
        });
        srv.on("GET", "api/rest/customerorders/(\\d+)", r -> ok(orderView(db, orderOf(r, r.g(1)))));
        srv.on("GET", "api/rest/customerorders/histories/(\\d+)", r ->
                map("success", true, "error", new ArrayList<>(), "histories", list(orderOf(r, r.g(1)).get("histories"))));
        srv.on("GET", "api/rest/order/cancel", r -> map("success", true, "error", new ArrayList<>(),
                "refund_categories", Store.copies(db.t("refund_categories").all())));
        srv.on("POST", "api/rest/order/cancel/(\\d+)", r -> {
            Map<String, Object> o = orderOf(r, r.g(1));
            String st = s(o.get("order_status_id"));
            Map<String, Object> why = db.t("refund_categories").get(r.f("refund_category_id"));
            if (why == null) return fail("Please choose a reason");
            if (!st.equals(PENDING) && !st.equals(PAID)) return fail("This order can no longer be cancelled");
            for (Object op : list(o.get("products"))) {
                Map<String, Object> p = db.t("products").get(s(obj(op).get("product_id")));
                p.put("quantity", i(p.get("quantity")) + i(obj(op).get("quantity")));
            }
            setStatus(o, st.equals(PAID) ? REFUNDED : CANCELLED, s(why.get("name")));
            return ok();
        });
        srv.on("POST", "api/rest/orders/confirm_receipt/(\\d+)", r -> {
            Map<String, Object> u = r.user();
            Map<String, Object> o = orderOf(r, r.g(1));
            if (!s(u.get("password")).equals(r.f("password"))) return fail("Password is incorrect");
            if (!s(o.get("order_status_id")).equals(SHIPPED)) return fail("This order has not been shipped");
            o.put("confirm_receipt_time", now());
            setStatus(o, COMPLETE, "Receipt confirmed");
            // reward points: one point a whole unit of the order total
            long pts = (long) Math.floor(d(o.get("total_value")));
            if (pts > 0) {
                db.t("points").add(map("customer_id", u.get("customer_id"), "point", String.valueOf(pts), "comment", "Order " + r.g(1),
                        "order_id", r.g(1), "status", "1", "module_name", "shopping", "created", now()));
                push(db, s(u.get("customer_id")), "shopping", "point_add", pts + " points added", map("order_id", r.g(1)));
            }
            return ok();
        });

        // ratings of shop orders: one rating an order product
        srv.on("POST", "api/rest/rating/order/(\\d+)", r -> {
            Map<String, Object> o = orderOf(r, r.g(1));
            Map<String, Object> err = map();
            if (!s(o.get("order_status_id")).equals(COMPLETE)) err.put("order", List.of("This order cannot be rated now"));
            List<Object> items = list(r.raw("order_products"));
            if (items.isEmpty()) err.put("order", List.of("Please rate the products"));
            Map<String, Object> perProduct = map();
            for (Object it : items) {
                Map<String, Object> x = obj(it);
                if (rateName(x.get("rate")) == null) perProduct.put(s(x.get("order_product_id")), map("rate", "Please choose good, normal or bad"));
                if (productOfLine(o, s(x.get("order_product_id"))) == null) perProduct.put(s(x.get("order_product_id")), map("order_product_id", "Unknown product"));
            }
            if (!perProduct.isEmpty()) err.put("order_product", perProduct);
            if (!err.isEmpty()) return map("success", false, "error", err);
            Map<String, Object> u = r.user();
            for (Object it : items) {
                Map<String, Object> x = obj(it);
                Map<String, Object> op = productOfLine(o, s(x.get("order_product_id")));
                Map<String, Object> rt = map("order_id", r.g(1), "order_product_id", x.get("order_product_id"), "product_id", op.get("product_id"),
                        "quantity", op.get("quantity"), "customer_id", u.get("customer_id"), "customer", map("nickname", u.get("nickname")),
                        "vendor_id", o.get("vendor_id"), "comment", s(x.get("comment")), "anonymous", AccountRoutes.def(x.get("anonymous"), "0"),
                        "rate", s(x.get("rate")), "rate_name", rateName(x.get("rate")), "product_description", s(x.get("product_description")),
                        "service_quality", s(x.get("service_quality")), "shipping_service", s(x.get("shipping_service")),
                        "shipping", r.f("shipping"), "shipping_comment", r.f("shipping_comment"), "reply", "", "comment_additional", "",
                        "reply_additional", "", "created", now(), "status", "1",
                        "order_product_reply_images", new ArrayList<>(), "order_product_reply_additional_images", new ArrayList<>(),
                        "order_product_rating_additional_images", new ArrayList<>());
                db.t("ratings", "order_product_rating_id").add(rt);
                rt.put("order_product_rating_images", Uploads.keep(srv, list(x.get("order_product_rating_images")), "order_product_rating_id", rt.get("order_product_rating_id")));
            }
            setStatus(o, RATED, "Rated");
            return Store.ok();
        });
        srv.on("GET", "api/rest/rating/order/product", r -> {
            List<Map<String, Object>> l = db.t("ratings").where(x -> s(x.get("product_id")).equals(r.qp("product_id", "")) && !s(x.get("status")).equals("0"));
            java.util.Collections.reverse(l);
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> x : Store.page(l, r, 10)) out.add(ratingView(db, x));
            return map("success", true, "error", new ArrayList<>(), "total", String.valueOf(l.size()), "order_product_ratings", out);
        });
        srv.on("GET", "api/rest/rating", r -> {
            List<Map<String, Object>> l = db.t("ratings").where(x -> s(x.get("customer_id")).equals(r.uid()) && !s(x.get("status")).equals("0"));
            java.util.Collections.reverse(l);
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> x : Store.page(l, r, 10)) out.add(ratingView(db, x));
            return map("success", true, "error", new ArrayList<>(), "total", String.valueOf(l.size()), "ratings", out);
        });
        srv.on("GET", "api/rest/rating/hidden/product/(\\d+)", r -> {
            Map<String, Object> x = db.t("ratings").get(r.g(1));
            if (x == null || !s(x.get("customer_id")).equals(r.uid())) return fail("Rating not found");
            x.put("status", "0");
            return Store.ok();
        });
        srv.on("GET", "api/rest/rating/order/detail/(\\d+)", r -> {
            Map<String, Object> o = orderOf(r, r.g(1));
            List<Object> out = new ArrayList<>();
            List<Map<String, Object>> rs = db.t("ratings").where("order_id", r.g(1));
            for (Map<String, Object> x : rs) out.add(ratingView(db, x));
            if (rs.isEmpty()) return fail("This order has not been rated");
            // RatDetail (CommentActivity) reads these at the top level
            return map("success", true, "error", new ArrayList<>(), "order_id", r.g(1), "order_status_id", o.get("order_status_id"),
                    "shipping", d(rs.get(0).get("shipping")), "shipping_comment", s(rs.get(0).get("shipping_comment")), "ratings", out);
        });
        srv.on("POST", "api/rest/rating/update/(\\d+)", r -> {
            orderOf(r, r.g(1));
            for (Object it : list(r.raw("order_products")))
                for (Map<String, Object> x : db.t("ratings").where("order_id", r.g(1)))
                    if (s(obj(it).get("order_product_id")).equals(s(x.get("order_product_id")))) {
                        if (!s(x.get("comment_additional")).isEmpty()) return map("success", false, "error", map("order", List.of("This rating can no longer be changed")));
                        if (obj(it).containsKey("rate") && rateName(obj(it).get("rate")) == null)
                            return map("success", false, "error", map("order", List.of("Please choose good, normal or bad")));
                        for (String k : new String[]{"comment", "rate", "anonymous", "product_description", "service_quality", "shipping_service"})
                            if (obj(it).containsKey(k)) x.put(k, s(obj(it).get(k)));
                        x.put("rate_name", rateName(x.get("rate")));
                        if (r.fields().containsKey("shipping")) x.put("shipping", r.f("shipping"));
                        if (r.fields().containsKey("shipping_comment")) x.put("shipping_comment", r.f("shipping_comment"));
                        list(x.get("order_product_rating_images")).addAll(Uploads.keep(srv, list(obj(it).get("order_product_rating_images")), "order_product_rating_id", x.get("order_product_rating_id")));
                    }
            return Store.ok();
        });
        srv.on("DELETE", "api/rest/rating/delete/image/(\\d+)", r -> {
            for (Map<String, Object> x : db.t("ratings").where("customer_id", r.uid()))
                if (list(x.get("order_product_rating_images")).removeIf(im -> s(obj(im).get("order_product_rating_image_id")).equals(r.g(1)))) return Store.ok();
            return fail("Image not found");
        });
        srv.on("POST", "api/rest/rating/additional/(order/)?(\\d+)", r -> {
            List<Map<String, Object>> l = r.g(1) != null ? db.t("ratings").where("order_id", r.g(2)) : new ArrayList<>();
            if (r.g(1) == null && db.t("ratings").get(r.g(2)) != null) l.add(db.t("ratings").get(r.g(2)));
            if (l.isEmpty()) return fail("Rating not found");
            for (Map<String, Object> x : l) {
                if (!s(x.get("customer_id")).equals(r.uid())) return fail("Rating not found");
                if (!s(x.get("comment_additional")).isEmpty()) return fail("A follow-up was already added");
                String text = AccountRoutes.def(r.f("comment_additional"), AccountRoutes.def(r.f("comment"), r.f("text")));
                List<Object> images = list(r.raw("order_product_rating_images"));
                for (Object it : list(r.raw("order_product_additional_ratings")))
                    if (s(obj(it).get("order_product_id")).equals(s(x.get("order_product_id")))) {
                        text = AccountRoutes.def(obj(it).get("comment_additional"), s(obj(it).get("comment")));
                        images = list(obj(it).get("order_product_rating_images"));
                    }
                if (text.trim().isEmpty()) return fail("Please write the follow-up");
                x.put("comment_additional", text);
                x.put("date_additional", now());
                x.put("order_product_rating_additional_images", Uploads.keep(srv, images, "order_product_rating_id", x.get("order_product_rating_id")));
            }
            return Store.ok();
        });

        // teaching videos: categories, the videos of one, one video in the area's version (hk or cn)
        srv.on("GET", "api/rest/video_teaching_category", r -> map("success", true, "error", new ArrayList<>(),
                "category", Store.page(Store.copies(db.t("video_categories", "category_id").all()), r, 20)));
        srv.on("GET", "api/rest/video_teaching", r -> {
            String area = r.qp("area", "hk").equals("cn") ? "cn" : "hk";
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> v : Store.page(db.t("videos", "video_teaching_id").where("category_id", r.qp("category_id", "")), r, 20))
                out.add(videoView(v, area));
            return map("success", true, "error", new ArrayList<>(), "video_teachings", out);
        });
        srv.on("GET", "api/rest/video_teaching/(\\d+)/(hk|cn)", r -> {
            Map<String, Object> v = db.t("videos", "video_teaching_id").get(r.g(1));
            return v == null ? fail("Video not found") : map("success", true, "error", new ArrayList<>(), "video_teaching", videoView(v, r.g(2)));
        });

        // addresses
        srv.on("GET", "api/rest/account/address", r -> {
            Map<String, Object> u = r.user();
            Map<String, Object> m = new LinkedHashMap<>();
            for (Map<String, Object> a : db.t("addresses").where("customer_id", s(u.get("customer_id")))) {
                Map<String, Object> x = copy(a);
                x.put("default", s(a.get("address_id")).equals(s(u.get("address_id"))) ? 1 : 0);
                m.put(s(a.get("address_id")), x);
            }
            return ok(map("addresses", m));
        });
        srv.on("GET", "api/rest/account/address/(\\d+)", r -> {
            Map<String, Object> a = db.t("addresses").get(r.g(1));
            return a == null || !s(a.get("customer_id")).equals(r.uid()) ? fail("Address not found") : ok(copy(a));
        });
        srv.on("POST|PUT", "api/rest/account/address(?:/(\\d+))?", r -> {
            Map<String, Object> u = r.user();
            Map<String, Object> a = r.g(1) == null ? null : db.t("addresses").get(r.g(1));
            if (r.g(1) != null && (a == null || !s(a.get("customer_id")).equals(r.uid()))) return fail("Address not found");
            Map<String, Object> err = map();
            if (r.f("firstname").trim().isEmpty()) err.put("firstname", "Name must not be empty");
            if (r.f("address_1").trim().isEmpty()) err.put("address_1", "Address must not be empty");
            if (r.f("telephone").trim().isEmpty()) err.put("telephone", "Telephone must not be empty");
            if (!err.isEmpty()) return map("success", false, "error", err);
            if (a == null) a = db.t("addresses").add(map("customer_id", u.get("customer_id")));
            for (String k : new String[]{"firstname", "lastname", "company", "address_1", "address_2", "postcode", "city",
                    "country_id", "zone_id", "telephone", "id_card_number", "id_card_type", "zone_level"})
                a.put(k, r.f(k));
            Map<String, Object> c = db.t("countries").get(r.f("country_id"));
            Map<String, Object> z = db.t("zones").get(r.f("zone_id"));
            a.put("country", c == null ? "" : c.get("name"));
            a.put("zone", z == null ? "" : z.get("name"));
            if (s(u.get("address_id")).isEmpty() || s(u.get("address_id")).equals("0") || r.f("default").equals("1"))
                u.put("address_id", a.get("address_id"));
            return ok(map("address_id", a.get("address_id")));
        });
        srv.on("PUT", "api/rest/account/address/default/(\\d+)", r -> {
            Map<String, Object> u = r.user();
            Map<String, Object> a = db.t("addresses").get(r.g(1));
            if (a == null || !s(a.get("customer_id")).equals(r.uid())) return fail("Address not found");
            u.put("address_id", r.g(1));
            return ok();
        });
        srv.on("DELETE", "api/rest/account/address/(\\d+)", r -> {
            Map<String, Object> u = r.user();
            Map<String, Object> a = db.t("addresses").get(r.g(1));
            if (a == null || !s(a.get("customer_id")).equals(r.uid())) return fail("Address not found");
            db.t("addresses").remove(r.g(1));
            if (s(u.get("address_id")).equals(r.g(1))) {
                List<Map<String, Object>> rest = db.t("addresses").where("customer_id", r.uid());
                u.put("address_id", rest.isEmpty() ? "0" : rest.get(0).get("address_id"));
            }
            return ok();
        });
        srv.on("POST", "v3/order/address/change", r -> {
            Map<String, Object> o = orderOf(r, r.f("order_id"));
            Map<String, Object> a = addressOf(db, r.uid(), r.f("address_id"));
            if (a == null || !s(o.get("order_status_id")).equals(PENDING) && !s(o.get("order_status_id")).equals(PAID))
                return fail("The address of this order cannot be changed");
            o.put("payment_firstname", a.get("firstname"));
            o.put("payment_lastname", a.get("lastname"));
            o.put("shipping_telephone", a.get("telephone"));
            o.put("payment_city", a.get("city"));
            o.put("payment_address_1", a.get("address_1"));
            o.put("payment_address_2", a.get("address_2"));
            o.put("address_id", a.get("address_id"));
            return ok();
        });
        srv.on("GET", "api/rest/countries(?:/(\\d+))?", r -> {
            if (r.g(1) == null) return ok(Store.copies(db.t("countries").all()));
            Map<String, Object> c = db.t("countries").get(r.g(1));
            if (c == null) return fail("Country not found");
            Map<String, Object> m = copy(c);
            m.put("zone", Store.copies(db.t("zones").where("country_id", r.g(1))));
            return ok(m);
        });
        srv.on("GET", "api/rest/zones", r -> ok(Store.copies(db.t("zones").where(z ->
                (r.qp("country_id", "").isEmpty() || r.q.get("country_id").equals(s(z.get("country_id"))))
                        && (r.qp("parent_id", "").isEmpty() || r.q.get("parent_id").equals(s(z.get("parent_id"))))))));
        srv.on("GET", "api/rest/zonecount/(\\d+)", r -> ok(map("total", db.t("zones").where("country_id", r.g(1)).size())));
    }

    /** Manufacturer groups and attributes of the products matching vendor / category / search. */
    static Map<String, Object> filters(Store db, StubServer.Req r) {
        List<Map<String, Object>> ps = db.t("products").where(p ->
                (r.qp("vendor_id", "").isEmpty() || r.q.get("vendor_id").equals(s(p.get("vendor_id"))))
                        && (r.qp("category_id", "").isEmpty() || inCategory(db, p, r.q.get("category_id")))
                        && (r.qp("search", "").isEmpty() || s(p.get("name")).toLowerCase().contains(r.q.get("search").toLowerCase())));
        Map<String, Map<String, Object>> groups = new LinkedHashMap<>();
        for (Map<String, Object> p : ps) {
            Map<String, Object> mf = db.t("manufacturers").get(s(p.get("manufacturer_id")));
            if (mf == null) continue;
            Map<String, Object> g = groups.computeIfAbsent(s(mf.get("manufacturer_category_id")), k -> {
                Map<String, Object> mc = db.t("manufacturer_categories").get(k);
                return map("manufacturer_category_id", k, "name", mc == null ? "" : mc.get("name"), "thumb", mc == null ? "" : mc.get("thumb"),
                        "manufacturers", new ArrayList<>());
            });
            List<Object> l = list(g.get("manufacturers"));
            boolean there = false;
            for (Object x : l) there |= s(obj(x).get("manufacturer_id")).equals(s(mf.get("manufacturer_id")));
            if (!there) l.add(map("manufacturer_id", mf.get("manufacturer_id"), "name", mf.get("name"), "thumb", mf.get("thumb")));
        }
        return map("manufacturer_categories", new ArrayList<>(groups.values()), "category_attributes", new ArrayList<>());
    }
}
