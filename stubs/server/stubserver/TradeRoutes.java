package stubserver;

import java.util.ArrayList;
import java.util.Collections;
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
import static stubserver.Store.s;

/**
 * B2B and the purchase agent, which share one shape under two prefixes ("b2b_..." and
 * "purchasing_agent_..."): producer / agent detail, product detail, the cart, orders placed from
 * it (a deposit then the balance for B2B, the whole amount for the agent), their payment (unpaid
 * unless a test marks it), the seller's steps, receipt and cancel. The replies carry "logged_in"
 * beside "success", as com.b22b.Utils.JsonXutil and com.talleren.utils.PCSJsonXutil read them.
 */
final class TradeRoutes {
    /** "b2b" or "purchasing_agent": the prefix of this module's routes, tables and JSON keys. */
    final String P;
    /** The table of producers (B2B) or purchase agents; its id field is P + "_id". */
    final String producers;

    TradeRoutes(String prefix, String producers) {
        this.P = prefix;
        this.producers = producers;
    }

    // b2b order states
    static final String DEPOSIT = "1", PRODUCING = "2", BALANCE = "3", SHIPPED = "4", DONE = "5", CANCELLED = "6";

    static Map<String, Object> okData(StubServer.Req r, Object data) {
        return map("success", true, "logged_in", r.userOrNull() != null, "error", new ArrayList<>(), "data", data);
    }

    static String statusName(String st) {
        switch (st) {
            case DEPOSIT: return "Awaiting deposit";
            case PRODUCING: return "In production";
            case BALANCE: return "Awaiting balance";
            case SHIPPED: return "Shipped";
            case DONE: return "Completed";
            default: return "Cancelled";
        }
    }

    Map<String, Object> attribute(Map<String, Object> p, String id) {
        for (Object a : list(p.get("attributes"))) if (s(obj(a).get(P + "_product_attribute_id")).equals(id)) return obj(a);
        return null;
    }

    List<Object> carts(Store db, String uid) {
        Map<String, Map<String, Object>> by = new LinkedHashMap<>();
        for (Map<String, Object> c : db.t(P + "_carts").where("customer_id", uid)) {
            Map<String, Object> p = db.t(P + "_products").get(s(c.get(P + "_product_id")));
            Map<String, Object> b = db.t(producers).get(s(p.get(P + "_id")));
            Map<String, Object> a = attribute(p, s(c.get(P + "_product_attribute_id")));
            Map<String, Object> g = by.computeIfAbsent(s(b.get(P + "_id")), k -> map("currency_left_symbol", ShopRoutes.sym(db),
                    "currency_code", db.t("currencies").all().get(0).get("code"), "currency_title", db.t("currencies").all().get(0).get("title"),
                    P, map(P + "_id", k, P + "_name", b.get("name"), "country_image", b.get("country_image"), "country_name", s(b.get("country_name")),
                            "status", b.get("status"), "status_name", s(b.get("status"))), P + "_products", new ArrayList<>()));
            int q = i(c.get("quantity"));
            List<Object> atts = new ArrayList<>();
            for (Object x : list(p.get("attributes")))
                atts.add(map(P + "_product_attribute_id", obj(x).get(P + "_product_attribute_id"), "name", obj(x).get("name"),
                        "price", d(obj(x).get("price")), "package_qty", i(obj(x).get("package_qty"))));
            list(g.get(P + "_products")).add(map(P + "_cart_id", c.get(P + "_cart_id"), P + "_id", b.get(P + "_id"),
                    P + "_product_id", p.get(P + "_product_id"), P + "_product_name", p.get("name"),
                    P + "_product_image", map("large", s(p.get("image"))), P + "_product_attribute_id", a.get(P + "_product_attribute_id"),
                    P + "_product_attribute_name", a.get("name"), P + "_product_attribute_price", d(a.get("price")),
                    "package_qty", i(a.get("package_qty")), "quantity", q, "minimum_qty", i(p.get("minimum")),
                    "total_price", money(d(a.get("price")) * q), P + "_product_attributes", atts, P + "_status", b.get("status"),
                    P + "_status_name", s(b.get("status"))));
        }
        for (Map<String, Object> g : by.values()) {
            int qty = 0;
            double total = 0;
            for (Object l : list(g.get(P + "_products"))) {
                qty += i(obj(l).get("quantity"));
                total += d(obj(l).get("total_price"));
            }
            g.put("products_qty", qty);
            g.put(P + "_products_total", list(g.get(P + "_products")).size());
            g.put("total_price", money(total));
        }
        return new ArrayList<>(by.values());
    }

    Map<String, Object> cartReply(StubServer.Req r) {
        return okData(r, map(P + "_carts", carts(r.srv.db, r.uid())));
    }

    Map<String, Object> orderView(Map<String, Object> o) {
        Map<String, Object> m = copy(o);
        String st = s(o.get("status_id"));
        m.put("status_name", statusName(st));
        int qty = 0;
        for (Object op : list(o.get(P + "_order_products"))) qty += i(obj(op).get("quantity"));
        m.put("quantity", String.valueOf(qty));
        m.put("btn_pay_deposit", st.equals(DEPOSIT) ? "1" : "0");
        m.put("btn_cancel", st.equals(DEPOSIT) ? "1" : "0");
        m.put("btn_cancel_pay", "0");
        m.put("btn_pay_balance", st.equals(BALANCE) ? "1" : "0");
        m.put("btn_receipt", st.equals(SHIPPED) ? "1" : "0");
        m.put("btn_process", st.equals(PRODUCING) || st.equals(BALANCE) || st.equals(SHIPPED) ? "1" : "0");
        m.put("btn_rating", st.equals(DONE) ? "1" : "0");
        m.put("btn_delete", st.equals(DONE) || st.equals(CANCELLED) ? "1" : "0");
        m.put("btn_refund", st.equals(PRODUCING) || st.equals(SHIPPED) ? "1" : "0");
        return m;
    }

    void setStatus(Map<String, Object> o, String st, String comment) {
        o.put("status_id", st);
        list(o.get("histories")).add(map("status_id", st, "status_name", statusName(st), "comment", comment, "date_added", now()));
    }

    /** Billing marks the due part of a B2B order paid: the deposit (to production) or the balance (to shipping). */
    void pay(StubServer srv, String orderId) {
        Map<String, Object> o = srv.db.t(P + "_orders").get(orderId);
        if (o == null) throw new IllegalArgumentException("no " + P + " order " + orderId);
        for (Map<String, Object> p : srv.db.t("pays").where(P + "_order_id", orderId)) p.put("paid", true);
        if (s(o.get("status_id")).equals(DEPOSIT)) setStatus(o, PRODUCING, "Deposit paid");
        else if (s(o.get("status_id")).equals(BALANCE)) {
            o.put("balance_paid", true);
            setStatus(o, SHIPPED, "Balance paid");
        }
    }

    Map<String, Object> myOrder(StubServer.Req r, String id) {
        return ModuleRoutes.owned(r.srv.db.t(P + "_orders"), r, id);
    }

    /** The amount due now: the deposit share while awaiting the deposit, else the rest. */
    static double due(Map<String, Object> o) {
        double total = d(o.get("total_price")), dep = Math.round(total * d(o.get("deposit_percentage"))) / 100.0;
        return s(o.get("status_id")).equals(DEPOSIT) ? dep : total - dep;
    }

    void register(StubServer srv) {
        Store db = srv.db;
        srv.on("GET", "api/rest/" + P + "/(\\d+)", r -> {
            Map<String, Object> b = db.t(producers).get(r.g(1));
            if (b == null) return fail("Producer not found");
            b.put("views", i(b.get("views")) + 1);
            Map<String, Object> m = ModuleRoutes.view(db, P + "_producers", List.of(b), r).get(0);
            m.put(P + "_id", r.g(1));
            Map<String, Object> owner = db.t("customers").get(s(b.get("customer_id")));
            m.put(P + "_customer", map("nickname", owner == null ? "" : owner.get("nickname"), "mobile", owner == null ? "" : owner.get("telephone")));
            m.put("view_count", map("total", String.valueOf(b.get("views"))));
            Map<String, Object> u = r.userOrNull();
            m.put("is_favorite", u != null && db.t(P + "_favorites").find("key", u.get("customer_id") + ":" + r.g(1)) != null);
            m.put("favorite", String.valueOf(db.t(P + "_favorites").where(P + "_id", r.g(1)).size()));
            Map<String, Map<String, Object>> groups = new LinkedHashMap<>();
            int sales = 0;
            for (Map<String, Object> p : db.t(P + "_products").where(P + "_id", r.g(1))) {
                Map<String, Object> cat = db.t(P + "_categories").get(s(p.get(P + "_product_category_id")));
                Map<String, Object> g = groups.computeIfAbsent(s(p.get(P + "_product_category_id")), k -> map(P + "_product_category_id", k,
                        "name", cat == null ? "" : cat.get("name"), P + "_products", new ArrayList<>()));
                double min = Double.MAX_VALUE;
                for (Object a : list(p.get("attributes"))) min = Math.min(min, d(obj(a).get("price")));
                int sold = sold(db, s(p.get(P + "_product_id")));
                sales += sold;
                list(g.get(P + "_products")).add(map(P + "_product_id", p.get(P + "_product_id"), "name", p.get("name"),
                        "image", map("large", s(p.get("image"))), "minimum_price", money(min == Double.MAX_VALUE ? 0 : min),
                        "sales_total", String.valueOf(sold), "currency_left_symbol", ShopRoutes.sym(db)));
            }
            m.put("products", new ArrayList<>(groups.values()));
            m.put("products_count", String.valueOf(db.t(P + "_products").where(P + "_id", r.g(1)).size()));
            m.put("sales_total", String.valueOf(sales));
            return map("success", true, "logged_in", u != null, "error", new ArrayList<>(), P, m);
        });
        srv.on("GET", "api/rest/" + P + "/product/search/(\\d+)", r -> {
            Map<String, Object> p = db.t(P + "_products").get(r.g(1));
            if (p == null) return fail("Product not found");
            Map<String, Object> m = copy(p);
            m.put("sales_total", String.valueOf(sold(db, r.g(1))));
            m.put("currency_left_symbol", ShopRoutes.sym(db));
            m.put("image", map("large", s(p.get("image"))));
            m.put("minimum_qty", s(p.get("minimum")));
            m.put("score", 0);
            m.put("score_count", "0");
            m.put("view_count", String.valueOf(i(p.get("views"))));
            return okData(r, map(P + "_product", m));
        });
        srv.on("GET", "api/rest/" + P + "/cart", this::cartReply);
        srv.on("POST", "api/rest/" + P + "/cart", r -> {
            String uid = r.uid();
            Map<String, Object> p = db.t(P + "_products").get(r.f(P + "_product_id"));
            if (p == null || attribute(p, r.f(P + "_product_attribute_id")) == null) return fail("Product not found");
            if (s(p.get("customer_id")).equals(uid)) return fail("You cannot buy your own product");
            int q = i(r.f("quantity"));
            if (q < i(p.get("minimum"))) return fail("The minimum order is " + p.get("minimum"));
            String key = uid + ":" + r.f(P + "_product_id") + ":" + r.f(P + "_product_attribute_id");
            Map<String, Object> c = db.t(P + "_carts").find("key", key);
            if (c == null) db.t(P + "_carts").add(map("key", key, "customer_id", uid, P + "_product_id", r.f(P + "_product_id"),
                    P + "_product_attribute_id", r.f(P + "_product_attribute_id"), "quantity", q));
            else c.put("quantity", i(c.get("quantity")) + q);
            return cartReply(r);
        });
        srv.on("POST", "api/rest/" + P + "/cart/edit", r -> {
            for (Object x : list(r.body)) {
                Map<String, Object> c = db.t(P + "_carts").get(s(obj(x).get(P + "_cart_id")));
                if (c != null && s(c.get("customer_id")).equals(r.uid())) c.put("quantity", i(obj(x).get("quantity")));
            }
            return cartReply(r);
        });
        srv.on("POST", "api/rest/" + P + "/cart/(\\d+)", r -> {
            Map<String, Object> c = ModuleRoutes.owned(db.t(P + "_carts"), r, r.g(1));
            Map<String, Object> p = db.t(P + "_products").get(s(c.get(P + "_product_id")));
            if (attribute(p, r.f(P + "_product_attribute_id")) == null) return fail("Unknown specification");
            c.put(P + "_product_attribute_id", r.f(P + "_product_attribute_id"));
            if (!r.f("quantity").isEmpty()) c.put("quantity", i(r.f("quantity")));
            return cartReply(r);
        });
        srv.on("DELETE", "api/rest/" + P + "/cart/([\\d,]+)", r -> {
            for (Object id : list(r.g(1))) {
                Map<String, Object> c = db.t(P + "_carts").get(s(id));
                if (c != null && s(c.get("customer_id")).equals(r.uid())) db.t(P + "_carts").remove(s(id));
            }
            return cartReply(r);
        });
        // orders from the chosen cart lines, one a producer
        srv.on("POST", "api/rest/" + P + "/order/billing", r -> {
            String uid = r.uid();
            List<Object> ids = new ArrayList<>();
            for (Object x : list(r.raw(P + "_carts"))) ids.add(s(obj(x).get(P + "_cart_id")));
            List<Object> lines = new ArrayList<>();
            for (Object g : carts(db, uid)) {
                List<Object> mine = new ArrayList<>();
                for (Object l : list(obj(g).get(P + "_products"))) if (ids.isEmpty() || ids.contains(s(obj(l).get(P + "_cart_id")))) mine.add(l);
                if (mine.isEmpty()) continue;
                Map<String, Object> b = db.t(producers).get(s(obj(obj(g).get(P)).get(P + "_id")));
                double total = 0;
                for (Object l : mine) total += d(obj(l).get("total_price"));
                Map<String, Object> o = db.t(P + "_orders").add(map("customer_id", uid, P + "_id", b.get(P + "_id"), P + "_name", b.get("name"),
                        P + "_country_image", b.get("country_image"), "country_id", s(b.get("country_id")), "country_image", b.get("country_image"),
                        "zone_id", s(b.get("zone_id")), "zone_name", b.get("zone_name"), "currency_left_symbol", ShopRoutes.sym(db), "currency_value", "1",
                        "payment_mode", "deposit", "payment_mode_name", "Deposit and balance", "deposit_percentage", AccountRoutes.def(b.get("deposit_percentage"), P.equals("b2b") ? "30" : "100"),
                        "total_price", money(total), "date_added", now(), "histories", new ArrayList<>(), P + "_order_products", new ArrayList<>()));
                for (Object l : mine) {
                    Map<String, Object> op = map(P + "_order_product_id", o.get(P + "_order_id") + "-" + obj(l).get(P + "_cart_id"),
                            P + "_order_id", o.get(P + "_order_id"), P + "_cart_id", obj(l).get(P + "_cart_id"), P + "_product_id", obj(l).get(P + "_product_id"),
                            P + "_product_name", obj(l).get(P + "_product_name"), P + "_product_image", obj(l).get(P + "_product_image"),
                            P + "_product_attribute_id", obj(l).get(P + "_product_attribute_id"), P + "_product_attribute_name", obj(l).get(P + "_product_attribute_name"),
                            P + "_product_attribute_price", money(d(obj(l).get(P + "_product_attribute_price"))),
                            "price", money(d(obj(l).get(P + "_product_attribute_price"))), "quantity", i(obj(l).get("quantity")));
                    list(o.get(P + "_order_products")).add(op);
                    Map<String, Object> line = copy(op);
                    for (String k : new String[]{P + "_name", "country_id", "country_image", "currency_left_symbol", "currency_value",
                            "payment_mode", "payment_mode_name", "total_price", "zone_id", "zone_name"}) line.put(k, o.get(k));
                    line.put("image", map("large", s(b.get("country_image"))));
                    lines.add(line);
                    db.t(P + "_carts").remove(s(obj(l).get(P + "_cart_id")));
                }
                setStatus(o, DEPOSIT, "Order placed");
            }
            if (lines.isEmpty()) return fail("Your cart is empty");
            return okData(r, map(P + "_order", map(P + "_order_products", lines)));
        });
        srv.on("GET", "api/rest/" + P + "/customer/order", r -> {
            List<Map<String, Object>> l = db.t(P + "_orders").where(o -> s(o.get("customer_id")).equals(r.uid())
                    && (r.qp("status_id", "").isEmpty() || list(r.q.get("status_id")).contains(s(o.get("status_id")))));
            Collections.reverse(l);
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> o : Store.page(l, r, 20)) out.add(orderView(o));
            return okData(r, map(P + "_orders", out, "total", String.valueOf(l.size())));
        });
        srv.on("GET", "api/rest/" + P + "/customer/order/(\\d+)", r -> okData(r, map(P + "_order", orderView(myOrder(r, r.g(1))))));
        srv.on("DELETE", "api/rest/" + P + "/customer/order/(\\d+)", r -> {
            Map<String, Object> o = myOrder(r, r.g(1));
            if (!s(o.get("status_id")).equals(DONE) && !s(o.get("status_id")).equals(CANCELLED)) return fail("This order cannot be deleted");
            db.t(P + "_orders").remove(r.g(1));
            return okData(r, map());
        });
        srv.on("GET", "api/rest/" + P + "/order/history/(\\d+)", r -> okData(r, map("histories", list(myOrder(r, r.g(1)).get("histories")))));
        srv.on("GET", "api/rest/" + P + "/order/payment_methods/(\\d+)", r -> {
            Map<String, Object> o = myOrder(r, r.g(1));
            if (!s(o.get("status_id")).equals(DEPOSIT) && !s(o.get("status_id")).equals(BALANCE)) return fail("Nothing to pay on this order");
            List<Object> pm = Store.copies(db.t("payment_methods").all()).stream().map(x -> (Object) x).collect(java.util.stream.Collectors.toList());
            double due = due(o);
            return okData(r, map("payment_methods", pm, "payment_amount", money(due), "HKD_amount", money(due * ShopRoutes.rate(db)), "is_different", "0"));
        });
        srv.on("POST", "api/rest/" + P + "/order/pay(?:/(\\d+))?", r -> {
            Map<String, Object> o = myOrder(r, r.g(1) != null ? r.g(1) : r.f(P + "_order_id"));
            if (!s(o.get("status_id")).equals(DEPOSIT) && !s(o.get("status_id")).equals(BALANCE)) return fail("Nothing to pay on this order");
            if (db.t("payment_methods").find("payment_code", r.f("payment_code")) == null) return fail("Unknown payment method");
            Map<String, Object> p = db.t("pays").add(map("customer_id", r.uid(), P + "_order_id", r.g(1), "order_ids", new ArrayList<>(),
                    "amount", money(due(o)), "payment_code", r.f("payment_code"), "paid", false, "created", now()));
            return okData(r, map("pay_id", p.get("pay_id"), "payment_code", r.f("payment_code"), "pay_url", srv.baseUrl() + "billing/pay/" + p.get("pay_id")));
        });
        srv.on("GET", "api/rest/" + P + "/order/cancel", r -> map("success", true, "logged_in", r.userOrNull() != null, "error", new ArrayList<>(),
                "data", map("refund_categories", Store.copies(db.t("refund_categories").all()))));
        srv.on("POST", "api/rest/" + P + "/order/cancel(?:/(\\d+))?", r -> {
            Map<String, Object> o = myOrder(r, r.g(1) != null ? r.g(1) : r.f(P + "_order_id"));
            if (!s(o.get("status_id")).equals(DEPOSIT)) return fail("This order can no longer be cancelled");
            setStatus(o, CANCELLED, r.f("refund_category_id"));
            return okData(r, map());
        });
        srv.on("POST", "api/rest/" + P + "/order/receipt/(\\d+)", r -> {
            Map<String, Object> o = myOrder(r, r.g(1));
            if (!s(r.user().get("password")).equals(r.f("password"))) return fail("Password is incorrect");
            if (!s(o.get("status_id")).equals(SHIPPED)) return fail("This order has not been shipped");
            setStatus(o, DONE, "Receipt confirmed");
            return okData(r, map());
        });
        // order counts by state, for the buyer and for the seller
        srv.on("GET", "api/rest/" + P + "/order/customer/status_category", r -> {
            String[][] groups = {{"unpaid", DEPOSIT + "," + BALANCE}, {"to_deliver", PRODUCING}, {"to_receive", SHIPPED}, {"rating", DONE}};
            return counts(r, groups, o -> s(o.get("customer_id")).equals(r.uid()));
        });
        srv.on("GET", "api/rest/" + P + "/order/" + P + "/status_category", r -> {
            String[][] groups = {{"unpaid", DEPOSIT}, {"pending_accept", PRODUCING}, {"deliver", BALANCE}, {"to_receive", SHIPPED}, {"complete", DONE}};
            return counts(r, groups, o -> isSeller(r, o));
        });
        // the seller: finish production / packing (then the balance is due), ship
        srv.on("*", "api/rest/" + P + "/order/(produce|bale)/(\\d+)", r -> {
            Map<String, Object> o = sellerOrder(r, r.g(2));
            if (!s(o.get("status_id")).equals(PRODUCING)) return fail("This order is not being prepared");
            setStatus(o, BALANCE, r.g(1).equals("bale") ? "Packed" : "Production finished");
            return okData(r, map());
        });
        srv.on("POST", "api/rest/" + P + "/order/deliver/(?:add/)?(\\d+)", r -> {
            Map<String, Object> o = sellerOrder(r, r.g(1));
            if (!s(o.get("status_id")).equals(BALANCE) || due(o) > 0.001) return fail("This order cannot be shipped yet");
            o.put("express_company", r.f("express_company"));
            o.put("express_no", r.f("express_no"));
            setStatus(o, SHIPPED, "Shipped " + r.f("express_company") + " " + r.f("express_no"));
            return okData(r, map());
        });
        srv.on("GET", "api/rest/" + P + "/order", r -> {
            List<Map<String, Object>> l = db.t(P + "_orders").where(o -> isSeller(r, o)
                    && (r.qp("status_id", "").isEmpty() || list(r.q.get("status_id")).contains(s(o.get("status_id")))));
            Collections.reverse(l);
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> o : Store.page(l, r, 20)) out.add(orderView(o));
            return okData(r, map(P + "_orders", out, "total", String.valueOf(l.size())));
        });
        srv.on("GET|POST|DELETE", "api/rest/" + P + "/favorite/favorite/(\\d+)", r -> {
            String key = r.uid() + ":" + r.g(1);
            Map<String, Object> f = db.t(P + "_favorites").find("key", key);
            if (r.method.equals("DELETE")) {
                if (f != null) db.t(P + "_favorites").remove(s(f.get(P + "_favorite_id")));
            } else if (f == null) db.t(P + "_favorites").add(map("key", key, "customer_id", r.uid(), P + "_id", r.g(1), "created", now()));
            return okData(r, map());
        });
    }

    /** Orders counted by state group: an array for B2B, an object keyed by group for the agent. */
    Map<String, Object> counts(StubServer.Req r, String[][] groups, java.util.function.Predicate<Map<String, Object>> mine) {
        List<Map<String, Object>> orders = r.srv.db.t(P + "_orders").where(mine);
        List<Object> arr = new ArrayList<>();
        Map<String, Object> obj = new LinkedHashMap<>();
        for (String[] g : groups) {
            int n = 0;
            for (Map<String, Object> o : orders) if (list(g[1]).contains(s(o.get("status_id")))) n++;
            arr.add(map("code", g[0], "name", g[0].replace('_', ' '), "order_status_id", list(g[1]), P + "_order_count", n, "order_count", n));
            obj.put(g[0], map("order_status_id", g[1], "order_count", n));
        }
        return map("success", true, "logged_in", true, "error", new ArrayList<>(), "categories", P.equals("b2b") ? arr : obj);
    }

    boolean isSeller(StubServer.Req r, Map<String, Object> o) {
        Map<String, Object> b = r.srv.db.t(producers).get(s(o.get(P + "_id")));
        return b != null && s(b.get("customer_id")).equals(r.uid());
    }

    Map<String, Object> sellerOrder(StubServer.Req r, String id) {
        Map<String, Object> o = r.srv.db.t(P + "_orders").get(id);
        if (o == null || !isSeller(r, o)) throw new StubServer.Halt(200, fail("Order not found"));
        return o;
    }

    int sold(Store db, String productId) {
        int n = 0;
        for (Map<String, Object> o : db.t(P + "_orders").all())
            if (!s(o.get("status_id")).equals(DEPOSIT) && !s(o.get("status_id")).equals(CANCELLED))
                for (Object op : list(o.get(P + "_order_products")))
                    if (s(obj(op).get(P + "_product_id")).equals(productId)) n += i(obj(op).get("quantity"));
        return n;
    }
}
