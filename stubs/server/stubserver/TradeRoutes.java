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
    /** B2B only: the balance is paid and the producer has yet to ship. */
    static final String TO_SHIP = "7";
    /** Agent only: the paid order is accepted and waits to be packed. */
    static final String ACCEPTED = "8";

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
            case TO_SHIP: return "Awaiting shipment";
            case ACCEPTED: return "Accepted";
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
        // the producer's card (JsonXutil.getProductsOrder): accept or refuse a new order, then its steps
        boolean fresh = st.equals(DEPOSIT) && o.get("deposit") == null;
        m.put("btn_adopt", fresh ? "1" : "0");
        m.put("btn_refuse", fresh ? "1" : "0");
        m.put("btn_update_total", fresh ? "1" : "0");
        m.put("btn_upload_image", st.equals(PRODUCING) ? "1" : "0");
        m.put("btn_finish_produce", st.equals(PRODUCING) ? "1" : "0");
        m.put("btn_add_deliver", st.equals(TO_SHIP) ? "1" : "0");
        m.put("btn_confirm_deliver", st.equals(TO_SHIP) ? "1" : "0");
        m.put("deposit", money(deposit(o)));
        // the detail screens: totals, the deposit / balance split and the dates of each step
        double total = d(o.get("total_price")), dep = deposit(o);
        List<Object> totals = new ArrayList<>(List.of(map("code", "sub_total", "title", "Products", "value", money(d(o.get("products_price")) > 0 ? d(o.get("products_price")) : total))));
        totals.addAll(list(o.get("fees")));
        totals.add(map("code", "total", "title", "Total", "value", money(total)));
        m.put(P + "_order_total", totals);
        m.put("deposit_and_balance", List.of(map("code", "deposit", "title", "Deposit", "value", money(dep)),
                map("code", "balance", "title", "Balance", "value", money(total - dep))));
        List<Object> times = new ArrayList<>();
        for (Object h : list(o.get("histories"))) times.add(map("title", obj(h).get("status_name"), "content", obj(h).get("date_added")));
        m.put("time_list", times);
        for (String k : new String[]{"shipping_name", "shipping_telephone", "shipping_address"}) m.putIfAbsent(k, "");
        if (!P.equals("b2b")) { // the agent's order is paid whole, from PCSShopOrderActivity
            m.put("btn_pay", st.equals(DEPOSIT) ? "1" : "0");
            m.putIfAbsent("comment", "");
            m.put("status_name", st.equals(DEPOSIT) ? "Awaiting payment" : st.equals(PRODUCING) ? "Awaiting acceptance"
                    : st.equals(BALANCE) ? "Awaiting shipment" : statusName(st));
            // the agent's own card (MyPCSOrdersBean): accept or refuse a paid order, pack it, ship it
            m.put("btn_adopt", st.equals(PRODUCING) ? "1" : "0");
            m.put("btn_refuse", st.equals(PRODUCING) ? "1" : "0");
            m.put("btn_bale", st.equals(ACCEPTED) ? "1" : "0");
            m.put("btn_confirm_deliver", st.equals(BALANCE) ? "1" : "0");
        }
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
            setStatus(o, P.equals("b2b") ? TO_SHIP : SHIPPED, "Balance paid");
        }
    }

    /** The agent's steps on a paid order: accepted, packed, shipped. */
    void shipPaid(StubServer srv, String orderId) {
        Map<String, Object> o = srv.db.t(P + "_orders").get(orderId);
        if (o == null || !s(o.get("status_id")).equals(PRODUCING)) throw new IllegalArgumentException("no paid " + P + " order " + orderId);
        setStatus(o, ACCEPTED, "Accepted");
        setStatus(o, BALANCE, "Packed");
        setStatus(o, SHIPPED, "Shipped");
    }

    Map<String, Object> myOrder(StubServer.Req r, String id) {
        return ModuleRoutes.owned(r.srv.db.t(P + "_orders"), r, id);
    }

    /** The amount due now: the deposit share while awaiting the deposit, else the rest. */
    static double due(Map<String, Object> o) {
        double total = d(o.get("total_price")), dep = deposit(o);
        return s(o.get("status_id")).equals(DEPOSIT) ? dep : total - dep;
    }

    /** The deposit: what the producer set on accepting the order, else its share of the total. */
    static double deposit(Map<String, Object> o) {
        if (o.get("deposit") != null) return d(o.get("deposit"));
        return Math.round(d(o.get("total_price")) * d(o.get("deposit_percentage"))) / 100.0;
    }

    void register(StubServer srv) {
        Store db = srv.db;
        srv.on("GET", "api/rest/" + P + "/(\\d+)", r -> {
            Map<String, Object> b = db.t(producers).get(r.g(1));
            if (b == null) return fail("Producer not found");
            b.put("views", i(b.get("views")) + 1);
            Map<String, Object> m = ModuleRoutes.view(db, producers, List.of(b), r).get(0);
            m.put(P + "_id", r.g(1));
            Map<String, Object> owner = db.t("customers").get(s(b.get("customer_id")));
            m.put(P + "_customer", map("nickname", owner == null ? "" : owner.get("nickname"), "mobile", owner == null ? "" : owner.get("telephone")));
            m.put("view_count", map("total", String.valueOf(b.get("views"))));
            Map<String, Object> u = r.userOrNull();
            m.put("is_favorite", u != null && db.t(P + "_favorites").find("key", u.get("customer_id") + ":" + r.g(1)) != null);
            if (u != null) { // a logged-in visit goes into the browsing history (PCSMyHistoryActivity, B2BMyPlaceHistoryActivity)
                Map<String, Object> seen = db.t(P + "_histories").find("key", u.get("customer_id") + ":" + r.g(1));
                if (seen != null) db.t(P + "_histories").remove(s(seen.get(P + "_history_id")));
                db.t(P + "_histories").add(map("key", u.get("customer_id") + ":" + r.g(1), "customer_id", u.get("customer_id"), P + "_id", r.g(1), "date_added", now()));
            }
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
                        "sales_total", String.valueOf(sold), "currency_left_symbol", ShopRoutes.sym(db), "products_count", "1",
                        "score", "0", "status", s(p.get("status")), "description", s(p.get("description"))));
            }
            m.put("products", new ArrayList<>(groups.values()));
            m.put("products_count", String.valueOf(db.t(P + "_products").where(P + "_id", r.g(1)).size()));
            m.put("sales_total", String.valueOf(sales));
            // the names JsonXutil.getB2B reads besides the record's own fields
            Map<String, Object> bc = db.t(P + "_categories").get(s(b.get(P + "_category_id")));
            Map<String, Object> cc = db.t("country_codes").find("name", s(b.get("country_name")));
            m.put("status_name", s(b.get("status")).replace('_', ' '));
            m.put(P + "_category_name", bc == null ? "" : s(bc.get("name")));
            m.putIfAbsent(P + "_property_id", "");
            m.putIfAbsent(P + "_property_name", "");
            m.putIfAbsent("country_code", cc == null ? "" : s(cc.get("country_code")));
            m.put("score_count", m.get("comment_count"));
            // the page's parser (PCSJsonXutil.getB2B) reads each of these, set or not
            for (String k : new String[]{P + "_category_id", "address", "mobile", "main_products", "export_market", "description", "zone_id", "zone_name",
                    "country_id", "country_name", "country_image"}) m.putIfAbsent(k, "");
            for (Object x : list(m.get("images"))) if (x instanceof Map) obj(x).putIfAbsent(P + "_image_id", obj(x).get("image_id"));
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
            Map<String, Object> pc = db.t(P + "_categories").get(s(p.get(P + "_product_category_id")));
            m.put(P + "_product_category_name", pc == null ? "" : s(pc.get("name")));
            m.put("score", 0);
            m.put("score_count", "0");
            m.put("view_count", String.valueOf(i(p.get("views"))));
            Map<String, Object> reply = okData(r, map(P + "_product", m));
            reply.put("get", map(P + "_product_id", r.g(1)));
            return reply;
        });
        srv.on("GET", "api/rest/" + P + "/cart", this::cartReply);
        srv.on("POST", "api/rest/" + P + "/cart", r -> {
            String uid = r.uid();
            Map<String, Object> p = db.t(P + "_products").get(r.f(P + "_product_id"));
            // the agent's product page sends only the attribute id: the product is the one holding it
            if (r.f(P + "_product_id").isEmpty())
                for (Map<String, Object> x : db.t(P + "_products").all()) if (attribute(x, r.f(P + "_product_attribute_id")) != null) p = x;
            if (p == null || attribute(p, r.f(P + "_product_attribute_id")) == null) return fail("Product not found");
            if (s(p.get("customer_id")).equals(uid)) return fail("You cannot buy your own product");
            int q = i(r.f("quantity"));
            if (q < i(p.get("minimum"))) return fail("The minimum order is " + p.get("minimum"));
            String pid = s(p.get(P + "_product_id"));
            String key = uid + ":" + pid + ":" + r.f(P + "_product_attribute_id");
            Map<String, Object> c = db.t(P + "_carts").find("key", key);
            if (c == null) db.t(P + "_carts").add(map("key", key, "customer_id", uid, P + "_product_id", pid,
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
        // orders from the chosen cart lines, one a producer (B2B billing; the agent's billing only previews, see placeAndPay)
        StubServer.Handler place = r -> {
            String uid = r.uid();
            List<Object> ids = new ArrayList<>();
            for (Object x : list(r.raw(P + "_carts"))) ids.add(s(obj(x).get(P + "_cart_id")));
            for (Object x : list(r.raw(P + "_cart_ids"))) ids.add(s(x));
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
                        "zone_id", s(b.get("zone_id")), "zone_name", b.get("zone_name"), "currency_left_symbol", ShopRoutes.sym(db), "currency_value", "1", "currency_code", s(db.t("currencies").all().get(0).get("code")),
                        "payment_mode", "deposit", "payment_mode_name", "Deposit and balance", "deposit_percentage", P.equals("b2b") // a B2B producer keeps its deposit as a fraction (0.3); the order as a percentage
                                ? String.valueOf(Math.round(d(AccountRoutes.def(b.get("deposit_percentage"), "0.3")) * 100)) : AccountRoutes.def(b.get("deposit_percentage"), "100"),
                        "total_price", money(total), "date_added", now(), "histories", new ArrayList<>(), P + "_order_products", new ArrayList<>()));
                // the consignee: the buyer's default address, else the account's own name and phone
                Map<String, Object> u = r.user(), addr = ShopRoutes.addressOf(db, uid, "");
                o.put("shipping_name", addr == null ? s(u.get("nickname")) : (s(addr.get("firstname")) + " " + s(addr.get("lastname"))).trim());
                o.put("shipping_telephone", addr == null ? s(u.get("telephone")) : s(addr.get("telephone")));
                o.put("shipping_address", addr == null ? "" : (s(addr.get("address_1")) + " " + s(addr.get("city"))).trim());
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
            // the order-level keys (name, id, total, ...) also on the order itself, as JsonXutil.getOrderList reads them
            Map<String, Object> placed = copy(obj(lines.get(0)));
            placed.put(P + "_order_products", lines);
            return okData(r, map(P + "_order", placed));
        };
        srv.on("POST", "api/rest/" + P + "/order/billing", r -> P.equals("b2b") ? place.handle(r) : preview(r));
        if (!P.equals("b2b")) srv.on("POST", "api/rest/" + P + "/customer/order", r -> placeAndPay(r, place));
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
        srv.on("GET", "api/rest/" + P + "/order/history/(\\d+)", r -> {
            // the buyer's or the seller's order
            Map<String, Object> o = db.t(P + "_orders").get(r.g(1));
            if (o == null || !isSeller(r, o)) o = myOrder(r, r.g(1));
            if (P.equals("b2b")) {
                // its steps as OrderProgressActivity reads them (getPdOrderProgressList), at the top level
                List<Object> steps = new ArrayList<>();
                for (Object h : list(o.get("histories"))) {
                    List<Object> images = new ArrayList<>();
                    for (Object im : list(obj(h).get("images"))) images.add(map("b2b_order_image_id", obj(im).get("image_id"), "image", obj(im).get("image")));
                    steps.add(map("title", obj(h).get("status_name"), "comment", s(obj(h).get("comment")), "created", obj(h).get("date_added"), "images", images));
                }
                return map("success", true, "logged_in", true, "error", new ArrayList<>(), "histories", steps);
            }
            Map<String, Object> reply = okData(r, map("histories", list(o.get("histories"))));
            // PCSViewLogisticsActivity reads histories [{status, comment, date_added}] at the top level
            List<Object> steps = new ArrayList<>();
            for (Object h : list(o.get("histories")))
                steps.add(map("status", obj(h).get("status_name"), "comment", obj(h).get("comment"), "date_added", obj(h).get("date_added")));
            reply.put("histories", steps);
            return reply;
        });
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
            // the agent's pay-again (PCSShopOrderActivity) names no method: the payment page offers them
            if ((P.equals("b2b") || !r.f("payment_code").isEmpty()) && db.t("payment_methods").find("payment_code", r.f("payment_code")) == null) return fail("Unknown payment method");
            Map<String, Object> p = db.t("pays").add(map("customer_id", r.uid(), P + "_order_id", o.get(P + "_order_id"), "order_ids", new ArrayList<>(),
                    "amount", money(due(o)), "payment_code", r.f("payment_code"), "paid", false, "created", now()));
            Map<String, Object> payment = map("pay_id", p.get("pay_id"), "payment_code", r.f("payment_code"), "pay_url", srv.baseUrl() + "billing/pay/" + p.get("pay_id"));
            Map<String, Object> reply = okData(r, payment);
            reply.putAll(copy(payment)); // B2BAllFragment reads them at the top level
            return reply;
        });
        srv.on("GET", "api/rest/" + P + "/order/cancel", r -> map("success", true, "logged_in", r.userOrNull() != null, "error", new ArrayList<>(),
                "data", map("refund_categories", Store.copies(db.t("refund_categories").all())),
                "reasons", Store.copies(db.t("refund_categories").all()))); // PCSMyDataFragment reads "reasons"
        srv.on("POST", "api/rest/" + P + "/order/cancel(?:/(\\d+))?", r -> {
            Map<String, Object> o = myOrder(r, r.g(1) != null ? r.g(1) : r.f(P + "_order_id"));
            if (!s(o.get("status_id")).equals(DEPOSIT)) return fail("This order can no longer be cancelled");
            setStatus(o, CANCELLED, r.f("refund_category_id"));
            o.put("refund_category_id", r.f("refund_category_id"));
            Map<String, Object> done = okData(r, map());
            if (P.equals("b2b")) done.remove("error"); // B2BAllFragment takes any "error" key as a refusal
            return done;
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
            // B2B reads the groups by position: awaiting deposit, awaiting balance, awaiting receipt, to rate
            String[][] groups = P.equals("b2b") ? new String[][]{{"deposit", DEPOSIT}, {"balance", BALANCE}, {"to_receive", TO_SHIP + "," + SHIPPED}, {"rating", DONE}}
                    : new String[][]{{"unpaid", DEPOSIT + "," + BALANCE}, {"to_deliver", PRODUCING}, {"to_receive", SHIPPED}, {"rating", DONE}};
            return counts(r, groups, o -> s(o.get("customer_id")).equals(r.uid()));
        });
        srv.on("GET", "api/rest/" + P + "/order/" + P + "/status_category", r -> {
            // B2B reads the groups by position: waiting for acceptance, in production, to ship, finished
            String[][] groups = P.equals("b2b") ? new String[][]{{"pending_accept", DEPOSIT}, {"working", PRODUCING}, {"deliver", TO_SHIP}, {"complete", DONE}}
                    : new String[][]{{"unpaid", DEPOSIT}, {"pending_accept", PRODUCING}, {"deliver", BALANCE}, {"to_receive", SHIPPED}, {"complete", ACCEPTED}}; // the agent's "complete" tab is the orders to pack
            return counts(r, groups, o -> isSeller(r, o));
        });
        // the seller: finish production / packing (then the balance is due), ship
        srv.on("*", "api/rest/" + P + "/order/(produce|bale)/(\\d+)", r -> {
            Map<String, Object> o = sellerOrder(r, r.g(2));
            if (!s(o.get("status_id")).equals(P.equals("b2b") ? PRODUCING : ACCEPTED)) return fail("This order is not being prepared");
            setStatus(o, BALANCE, r.g(1).equals("bale") ? "Packed" : "Production finished");
            return okData(r, map());
        });
        // the seller puts a product on or off the shelf, or deletes it
        srv.on("GET", "api/rest/" + P + "/product/status/(\\d+)/(online|offline)", r -> {
            Map<String, Object> p = ModuleRoutes.owned(db.t(P + "_products"), r, r.g(1));
            p.put("status", r.g(2));
            return okData(r, map("status", r.g(2)));
        });
        srv.on("DELETE", "api/rest/" + P + "/product/status/(\\d+)/delete", r -> {
            ModuleRoutes.owned(db.t(P + "_products"), r, r.g(1));
            db.t(P + "_products").remove(r.g(1));
            return okData(r, map());
        });
        if (P.equals("b2b")) {
            // the B2B producer first accepts (setting the deposit) or refuses a new order, and notes the courier before confirming shipment
            srv.on("POST", "api/rest/b2b/order/accept/(\\d+)", r -> {
                Map<String, Object> o = sellerOrder(r, r.g(1));
                if (!s(o.get("status_id")).equals(DEPOSIT) || o.get("deposit") != null) return fail("This order has already been accepted");
                double dep = d(r.f("deposit"));
                if (dep <= 0 || dep > d(o.get("total_price"))) return fail("The deposit must be more than 0 and at most the order total");
                o.put("deposit", money(dep));
                list(o.get("histories")).add(map("status_id", DEPOSIT, "status_name", "Accepted", "comment", "Deposit " + money(dep), "date_added", now()));
                return map("success", true, "logged_in", true);
            });
            // the producer's own products (B2BAddServiceActivity), grouped by category; add one, put it on/off the shelf, delete it
            srv.on("GET", "api/rest/b2b/product", r -> {
                Map<String, Map<String, Object>> groups = new LinkedHashMap<>();
                for (Map<String, Object> p : db.t("b2b_products").where("customer_id", r.uid())) {
                    Map<String, Object> cat = db.t("b2b_categories").get(s(p.get("b2b_product_category_id")));
                    double min = Double.MAX_VALUE;
                    for (Object a : list(p.get("attributes"))) min = Math.min(min, d(obj(a).get("price")));
                    groups.computeIfAbsent(s(p.get("b2b_product_category_id")), k -> map("b2b_product_category_id", k, "name", cat == null ? "" : cat.get("name"),
                            "b2b_products", new ArrayList<>()));
                    list(groups.get(s(p.get("b2b_product_category_id"))).get("b2b_products")).add(map("b2b_product_id", p.get("b2b_product_id"),
                            "name", p.get("name"), "currency_left_symbol", ShopRoutes.sym(db), "minimum_price", money(min == Double.MAX_VALUE ? 0 : min),
                            "image", map("large", s(p.get("image"))), "minimum_qty", s(p.get("minimum")), "description", s(p.get("description")),
                            "status", s(p.get("status")), "products_count", String.valueOf(list(p.get("attributes")).size())));
                }
                return map("success", true, "logged_in", true, "error", new ArrayList<>(), "categories", new ArrayList<>(groups.values()));
            });
            srv.on("POST", "api/rest/b2b/product", r -> {
                Map<String, Object> b = db.t(producers).find("customer_id", r.uid());
                if (b == null) return fail("You have no producer shop");
                if (r.f("name").trim().isEmpty()) return fail("Please enter the product name");
                if (list(r.raw("attributes")).isEmpty()) return fail("Please add a specification");
                // the category is typed by name: an existing one, else a new one
                Map<String, Object> cat = db.t("b2b_categories").find("name", r.f("category_name").trim());
                if (cat == null) cat = db.t("b2b_categories").add(map("name", r.f("category_name").trim()));
                List<Object> atts = new ArrayList<>();
                for (Object a : list(r.raw("attributes"))) {
                    Map<String, Object> att = db.t("b2b_product_attributes").add(map("name", s(obj(a).get("name")),
                            "price", money(d(obj(a).get("price"))), "package_qty", s(obj(a).get("package_qty"))));
                    atts.add(att);
                }
                Map<String, Object> p = db.t("b2b_products").add(map("b2b_id", b.get("b2b_id"), "customer_id", r.uid(), "name", r.f("name").trim(),
                        "b2b_product_category_id", cat.get("b2b_category_id"), "brand", r.f("brand"), "model", "", "shelf_life", r.f("shelf_life"),
                        "production_period", r.f("production_period"), "place_of_origin", r.f("place_of_origin"), "payment_mode_name", "Deposit and balance",
                        "deposit_percentage", s(AccountRoutes.def(b.get("deposit_percentage"), "0.3")), "description", r.f("description"), "image", "",
                        "minimum", String.valueOf(Math.max(1, i(r.f("minimum_qty")))), "status", "online", "status_name", "On sale", "attributes", atts));
                ModuleRoutes.keepImages(srv, db.t("b2b_products"), p, r.fields());
                return map("success", true, "logged_in", true, "error", new ArrayList<>(), "b2b_product_id", p.get("b2b_product_id"));
            });
            // the producer's edit form (JsonXutil.getProducts(activity, id) reads "b2b_product"), and its save
            srv.on("GET", "api/rest/b2b/product/(\\d+)", r -> {
                Map<String, Object> p = ModuleRoutes.owned(db.t("b2b_products"), r, r.g(1)), m = copy(p);
                Map<String, Object> cat = db.t("b2b_categories").get(s(p.get("b2b_product_category_id")));
                m.put("b2b_product_category_name", cat == null ? "" : s(cat.get("name")));
                m.put("minimum_qty", s(p.get("minimum")));
                m.put("currency_left_symbol", ShopRoutes.sym(db));
                m.put("image", map("large", s(p.get("image")), "middle", s(p.get("image"))));
                List<Object> images = new ArrayList<>();
                for (Object x : list(p.get("images"))) images.add(map("b2b_image_id", obj(x).get("image_id"), "image", obj(x).get("image")));
                m.put("images", images);
                return map("success", true, "logged_in", true, "error", new ArrayList<>(), "b2b_product", m);
            });
            srv.on("POST", "api/rest/b2b/product/(\\d+)", r -> {
                Map<String, Object> p = ModuleRoutes.owned(db.t("b2b_products"), r, r.g(1));
                if (r.f("name").trim().isEmpty()) return fail("Please enter the product name");
                if (list(r.raw("attributes")).isEmpty()) return fail("Please add a specification");
                Map<String, Object> cat = db.t("b2b_categories").find("name", r.f("category_name").trim());
                if (cat == null) cat = db.t("b2b_categories").add(map("name", r.f("category_name").trim()));
                List<Object> atts = new ArrayList<>();
                for (Object a : list(r.raw("attributes"))) { // the form sends the whole list: kept ones with their id, new ones without
                    Map<String, Object> att = attribute(p, s(obj(a).get("b2b_product_attribute_id")));
                    if (att == null) att = db.t("b2b_product_attributes").add(map());
                    att.putAll(map("name", s(obj(a).get("name")), "price", money(d(obj(a).get("price"))), "package_qty", s(obj(a).get("package_qty"))));
                    atts.add(att);
                }
                for (String k : new String[]{"brand", "shelf_life", "production_period", "place_of_origin", "description"}) p.put(k, r.f(k));
                p.putAll(map("name", r.f("name").trim(), "b2b_product_category_id", cat.get("b2b_category_id"),
                        "minimum", String.valueOf(Math.max(1, i(r.f("minimum_qty")))), "attributes", atts));
                List<Object> images = new ArrayList<>(list(p.get("images"))); // the form posts only new photos: they join the stored ones
                images.addAll(Uploads.keep(srv, list(r.raw("images")), "b2b_product_id", r.g(1)));
                p.put("images", images);
                return map("success", true, "logged_in", true, "error", new ArrayList<>(), "b2b_product_id", r.g(1));
            });
            // an order's fee lines: the products, the fees the producer added, the total, then the "other fees" entry (ModifyFeesAdapter's last row)
            srv.on("GET", "api/rest/b2b/order/total/(\\d+)", r -> {
                Map<String, Object> o = db.t("b2b_orders").get(r.g(1));
                if (o == null || (!isSeller(r, o) && !s(o.get("customer_id")).equals(r.uid()))) return fail("Order not found");
                boolean open = isSeller(r, o) && s(o.get("status_id")).equals(DEPOSIT) && o.get("deposit") == null;
                List<Object> totals = new ArrayList<>();
                String products = money(o.get("products_price") != null ? d(o.get("products_price")) : d(o.get("total_price")));
                totals.add(map("b2b_order_total_id", "0", "code", "sub_total", "title", "Products", "value", products, "update_value", products, "update_allowed", open ? "1" : "0"));
                for (Object f : list(o.get("fees"))) {
                    Map<String, Object> fee = copy(obj(f));
                    fee.put("update_value", fee.get("value"));
                    fee.put("update_allowed", open ? "1" : "0");
                    totals.add(fee);
                }
                totals.add(map("b2b_order_total_id", "", "code", "total", "title", "Total", "value", money(d(o.get("total_price"))), "update_value", money(d(o.get("total_price"))), "update_allowed", "0"));
                if (isSeller(r, o)) totals.add(map("b2b_order_total_id", "", "code", "other", "title", "Other fees", "value", "", "update_value", "", "update_allowed", open ? "1" : "0"));
                return okData(r, map("totals", totals));
            });
            // the producer changes a fee line (b2b_order_total_id, or the products line) or adds one, before accepting the order
            srv.on("POST", "api/rest/b2b/order/(\\d+)", r -> {
                Map<String, Object> o = sellerOrder(r, r.g(1));
                if (!s(o.get("status_id")).equals(DEPOSIT) || o.get("deposit") != null) return fail("The fees can no longer be changed");
                if (r.f("value").isEmpty() || d(r.f("value")) < 0) return fail("Please enter the amount");
                o.putIfAbsent("products_price", money(d(o.get("total_price"))));
                o.putIfAbsent("fees", new ArrayList<>());
                if (r.f("code").equals("sub_total")) o.put("products_price", money(d(r.f("value"))));
                else {
                    Map<String, Object> fee = null;
                    for (Object f : list(o.get("fees"))) if (s(obj(f).get("b2b_order_total_id")).equals(r.f("b2b_order_total_id"))) fee = obj(f);
                    if (fee == null) {
                        if (r.f("title").trim().isEmpty()) return fail("Please enter the name of the fee");
                        fee = map("b2b_order_total_id", String.valueOf(db.t("b2b_order_totals").add(map("b2b_order_id", r.g(1))).get("b2b_order_total_id")), "code", "other");
                        list(o.get("fees")).add(fee);
                    }
                    if (!r.f("title").trim().isEmpty()) fee.put("title", r.f("title").trim());
                    fee.put("value", money(d(r.f("value"))));
                    fee.put("comment", r.f("comment"));
                    fee.put("images", Uploads.keep(srv, list(r.raw("images")), "b2b_order_total_id", fee.get("b2b_order_total_id")));
                }
                double total = d(o.get("products_price"));
                for (Object f : list(o.get("fees"))) total += d(obj(f).get("value"));
                o.put("total_price", money(total));
                return map("success", true, "logged_in", true);
            });
            // photos of the order in production, with a note, for the buyer to follow
            srv.on("POST", "api/rest/b2b/order/image/upload/(\\d+)", r -> {
                Map<String, Object> o = sellerOrder(r, r.g(1));
                if (!s(o.get("status_id")).equals(PRODUCING)) return fail("This order is not in production");
                List<Object> images = Uploads.keep(srv, list(r.raw("images")), "b2b_order_id", r.g(1));
                if (images.isEmpty()) return fail("Please add a photo");
                list(o.computeIfAbsent("histories", k -> new ArrayList<>())).add(map("status_id", PRODUCING, "status_name", "Production photos",
                        "comment", r.f("comment"), "images", images, "date_added", now()));
                return okData(r, map("images", images));
            });
            // the producer's documents for approval: the factory licence and the ID card, one of each type
            srv.on("GET", "api/rest/b2b/approval/license", r -> map("success", true, "logged_in", true,
                    "approval_licence", Store.copies(db.t("b2b_licences").where("customer_id", r.uid()))));
            srv.on("POST", "api/rest/b2b/approval/license", r -> {
                String type = r.f("type");
                if (!type.equals("factory") && !type.equals("id_cart")) return fail("Unknown document");
                List<Object> err = new ArrayList<>();
                if (r.f("name").trim().isEmpty()) err.add("Please enter the name");
                if (r.f("sn").trim().isEmpty()) err.add("Please enter the number");
                if (!err.isEmpty()) return map("success", false, "error", err);
                Map<String, Object> doc = db.t("b2b_licences").find("key", r.uid() + ":" + type);
                if (doc == null) doc = db.t("b2b_licences").add(map("key", r.uid() + ":" + type, "customer_id", r.uid(), "type", type));
                for (String k : new String[]{"name", "holder", "sn", "expired_at"}) doc.put(k, r.f(k).trim());
                List<Object> image = r.raw("image") instanceof Map ? Uploads.keep(srv, List.of(r.raw("image")), "b2b_licence_id", doc.get("b2b_licence_id")) : List.of();
                doc.put("image", image.isEmpty() ? s(doc.get("image")) : s(obj(image.get(0)).get("image")));
                doc.put("status", "pending_approval");
                return map("success", true, "logged_in", true, "b2b_licence_id", doc.get("b2b_licence_id"));
            });
            // a customer registers as a producer (UnregisteredProducers); the shop waits for approval
            srv.on("POST", "api/rest/b2b", r -> {
                Map<String, Object> u = r.user();
                if (db.t(producers).find("customer_id", r.uid()) != null) return fail("You already have a producer shop");
                List<Object> err = new ArrayList<>();
                if (r.f("name").trim().isEmpty()) err.add("Please enter the name of the producer");
                if (r.f("mobile").trim().isEmpty()) err.add("Please enter the telephone");
                double dep = d(r.f("deposit_percentage"));
                if (dep <= 0 || dep > 1) err.add("The deposit must be between 0% and 100%");
                if (!err.isEmpty()) return map("success", false, "error", err);
                Map<String, Object> b = map("customer_id", r.uid(), "nickname", u.get("nickname"), "status", "pending_approval", "score", "0",
                        "image", map("large", "", "middle", "", "small", ""), "country_image", "", "images", new ArrayList<>(), "date_added", now());
                for (String k : new String[]{"name", "mobile", "country_code", "country_id", "zone_id", "web_site", "address", "export_market",
                        "description", "b2b_category_id", "payment_mode", "currency_code", "main_products", "deposit_percentage"})
                    b.put(k, r.f(k).trim());
                Map<String, Object> zone = db.t("zones").get(r.f("zone_id")), country = db.t("countries").get(r.f("country_id"));
                b.put("zone_name", zone == null ? "" : zone.get("name"));
                b.put("country_name", country == null ? "" : country.get("name"));
                db.t(producers).add(b);
                ModuleRoutes.keepImages(srv, db.t(producers), b, r.fields());
                return map("success", true, "logged_in", true, "error", new ArrayList<>(), "b2b_id", b.get("b2b_id"), "b2b", map("customer_id", r.uid(),
                        "currency_left_symbol", ShopRoutes.sym(db), "payment_mode_name", "Deposit and balance", "deposit_percentage", s(b.get("deposit_percentage"))));
            });
            // the buyer's after-sale (refund) requests: list, cancel while pending, delete once closed
            srv.on("GET", "api/rest/b2b/customer/refund", r -> {
                List<Map<String, Object>> mine = db.t("b2b_refund_orders").where("customer_id", r.uid());
                Collections.reverse(mine);
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> rf : Store.page(mine, r, 20)) out.add(refundView(db, rf));
                return okData(r, map("b2b_refund_orders", out, "total", String.valueOf(mine.size())));
            });
            srv.on("GET", "api/rest/b2b/customer/refund/(\\d+)", r -> {
                Map<String, Object> rf = ModuleRoutes.owned(db.t("b2b_refund_orders"), r, r.g(1));
                return okData(r, map("b2b_refund_order", refundDetail(db, rf, refundView(db, rf), "Waiting for the producer to answer")));
            });
            srv.on("POST", "api/rest/b2b/customer/refund/cancel/(\\d+)", r -> {
                Map<String, Object> rf = ModuleRoutes.owned(db.t("b2b_refund_orders"), r, r.g(1));
                if (!s(rf.get("status")).equals("pending")) return fail("This request can no longer be cancelled");
                rf.put("status", "cancelled");
                return okData(r, map());
            });
            srv.on("DELETE", "api/rest/b2b/customer/refund/(\\d+)", r -> {
                Map<String, Object> rf = ModuleRoutes.owned(db.t("b2b_refund_orders"), r, r.g(1));
                if (s(rf.get("status")).equals("pending")) return fail("Cancel the request first");
                db.t("b2b_refund_orders").remove(r.g(1));
                return okData(r, map());
            });
            // the messages of a refund request (NegotiateRefundActivity: id 3 the buyer, id 2 the producer); posting adds one
            for (String side : new String[]{"customer/", ""}) {
                srv.on("GET|POST", "api/rest/b2b/" + side + "refund/process/(\\d+)", r -> {
                    Map<String, Object> rf = db.t("b2b_refund_orders").get(r.g(1));
                    Map<String, Object> b = rf == null ? null : db.t(producers).get(s(rf.get("b2b_id")));
                    boolean buyer = rf != null && s(rf.get("customer_id")).equals(r.uid()), seller = b != null && s(b.get("customer_id")).equals(r.uid());
                    if (!(side.isEmpty() ? seller : buyer)) return fail("Refund request not found");
                    List<Object> msgs = list(rf.computeIfAbsent("processes", k -> new ArrayList<>()));
                    if (r.method.equals("POST")) {
                        List<Object> images = Uploads.keep(srv, list(r.raw("images")), "b2b_refund_order_id", r.g(1));
                        if (r.f("content").trim().isEmpty() && images.isEmpty()) return fail("Please enter a message");
                        msgs.add(map("title", buyer ? "Buyer" : "Producer", "role", buyer ? "customer" : "b2b", "title_name", s(r.user().get("nickname")),
                                "content", r.f("content").trim(), "images", images, "date_added", now()));
                    }
                    // once the platform is asked in (intervened "1") the request stays open to both sides' messages
                    boolean in = s(rf.get("status")).equals("intervened");
                    return okData(r, map("intervened", in ? "1" : "0", "status", in ? "pending" : s(rf.get("status")), "b2b_refund_order_processes", msgs));
                });
            }
            // the refund requests on the producer's orders; the producer agrees to a pending one
            srv.on("GET", "api/rest/b2b/refund", r -> {
                List<Map<String, Object>> mine = db.t("b2b_refund_orders").where(rf -> {
                    Map<String, Object> b = db.t(producers).get(s(rf.get("b2b_id")));
                    return b != null && s(b.get("customer_id")).equals(r.uid()) && rf.get("producer_deleted") == null;
                });
                Collections.reverse(mine);
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> rf : Store.page(mine, r, 20)) out.add(producerRefundView(db, rf));
                return okData(r, map("b2b_refund_orders", out, "total", String.valueOf(mine.size())));
            });
            // one request on the producer's order (ProducterRefundDetailActivity, ProducterRefundDeitailDataBean)
            srv.on("GET", "api/rest/b2b/refund/(\\d+)", r -> {
                Map<String, Object> rf = db.t("b2b_refund_orders").get(r.g(1));
                Map<String, Object> b = rf == null ? null : db.t(producers).get(s(rf.get("b2b_id")));
                if (b == null || !s(b.get("customer_id")).equals(r.uid())) return fail("Refund request not found");
                return okData(r, map("b2b_refund_order", refundDetail(db, rf, producerRefundView(db, rf), "The buyer waits for your answer")));
            });
            // the producer deletes a closed request from its own list (the buyer keeps it)
            srv.on("DELETE", "api/rest/b2b/refund/(\\d+)", r -> {
                Map<String, Object> rf = db.t("b2b_refund_orders").get(r.g(1));
                Map<String, Object> b = rf == null ? null : db.t(producers).get(s(rf.get("b2b_id")));
                if (b == null || !s(b.get("customer_id")).equals(r.uid())) return fail("Refund request not found");
                if (s(rf.get("status")).equals("pending")) return fail("This request is still open");
                rf.put("producer_deleted", true);
                return okData(r, map());
            });
            // the producer asks the platform in on a request still pending, as the buyer does on a refused one
            srv.on("POST", "api/rest/b2b/refund/intervene/(\\d+)", r -> {
                Map<String, Object> rf = db.t("b2b_refund_orders").get(r.g(1));
                Map<String, Object> b = rf == null ? null : db.t(producers).get(s(rf.get("b2b_id")));
                if (b == null || !s(b.get("customer_id")).equals(r.uid())) return fail("Refund request not found");
                if (!s(rf.get("status")).equals("pending")) return fail("This request is closed");
                rf.put("status", "intervened");
                list(rf.computeIfAbsent("processes", k -> new ArrayList<>())).add(map("title", "Producer", "role", "b2b", "title_name", s(r.user().get("nickname")),
                        "content", "The producer asked the platform to intervene", "images", new ArrayList<>(), "date_added", now()));
                return okData(r, map());
            });
            srv.on("POST", "api/rest/b2b/refund/confirm/(\\d+)", r -> {
                Map<String, Object> rf = db.t("b2b_refund_orders").get(r.g(1));
                Map<String, Object> b = rf == null ? null : db.t(producers).get(s(rf.get("b2b_id")));
                if (rf != null && s(rf.get("customer_id")).equals(r.uid())) { // the buyer's call (CustomerAfterSaleActivity) asks the platform in, once refused
                    if (!s(rf.get("status")).equals("refused")) return fail("The producer has not refused this request");
                    rf.put("status", "intervened");
                    list(rf.get("processes")).add(map("title", "Buyer", "role", "customer", "title_name", s(r.user().get("nickname")),
                            "content", "The buyer asked the platform to intervene", "images", new ArrayList<>(), "date_added", now()));
                    return okData(r, map());
                }
                if (b == null || !s(b.get("customer_id")).equals(r.uid())) return fail("Refund request not found");
                if (!s(rf.get("status")).equals("pending")) return fail("This request is closed");
                rf.put("status", "agreed");
                return okData(r, map());
            });
            // the producers the customer looked at, newest first (JsonObject.getB2bHistory reads data.histories[0] as the list)
            srv.on("GET", "api/rest/b2b/history/history", r -> {
                List<Map<String, Object>> seen = db.t("b2b_histories").where("customer_id", r.uid());
                Collections.reverse(seen);
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> h : Store.page(seen, r, 20)) {
                    Map<String, Object> b = db.t(producers).get(s(h.get("b2b_id")));
                    if (b == null) continue;
                    Map<String, Object> v = ModuleRoutes.view(db, producers, List.of(b), r).get(0);
                    v.put("score_count", v.get("comment_count"));
                    out.add(map("b2b_history_id", h.get("b2b_history_id"), "date_added", h.get("date_added"), "b2b", v));
                }
                return okData(r, map("histories", List.of(out), "total", String.valueOf(seen.size())));
            });
            // the producer edits the profile (B2BEeditTexDataActivity); the reply is read by JsonXutil.getCustomerId
            srv.on("POST", "api/rest/b2b/customer", r -> {
                Map<String, Object> b = db.t(producers).find("customer_id", r.uid());
                if (b == null) return fail("You have no producer shop");
                if (r.f("name").trim().isEmpty()) return fail("Please enter the name");
                double dep = d(r.f("deposit_percentage"));
                if (dep <= 0 || dep > 1) return fail("The deposit must be between 0% and 100%");
                for (String k : new String[]{"name", "mobile", "country_code", "country_id", "zone_id", "web_site", "address", "export_market",
                        "description", "b2b_category_id", "payment_mode", "currency_code", "main_products", "deposit_percentage"})
                    if (r.fields().containsKey(k)) b.put(k, r.f(k).trim());
                Map<String, Object> zone = db.t("zones").get(s(b.get("zone_id")));
                Map<String, Object> country = db.t("countries").get(s(b.get("country_id")));
                if (zone != null) b.put("zone_name", zone.get("name"));
                if (country != null) b.put("country_name", country.get("name"));
                ModuleRoutes.keepImages(srv, db.t(producers), b, r.fields());
                return map("success", true, "logged_in", true, "error", new ArrayList<>(), "b2b", map("customer_id", r.uid(),
                        "currency_left_symbol", ShopRoutes.sym(db), "payment_mode_name", "Deposit and balance", "deposit_percentage", s(b.get("deposit_percentage"))));
            });
            srv.on("GET", "api/rest/b2b/status/(online|offline)", r -> {
                Map<String, Object> b = db.t(producers).find("customer_id", r.uid());
                if (b == null) return fail("You have no producer shop");
                if (!s(b.get("status")).equals("online") && !s(b.get("status")).equals("offline")) return fail("The shop is " + s(b.get("status")).replace('_', ' '));
                b.put("status", r.g(1));
                return map("success", true, "logged_in", true, "get", map("status", r.g(1)));
            });
            srv.on("GET", "api/rest/b2b/order/refuse", r -> map("success", true, "logged_in", r.userOrNull() != null,
                    "reasons", Store.copies(db.t("refund_categories").all())));
            srv.on("POST", "api/rest/b2b/order/refuse/(\\d+)", r -> {
                Map<String, Object> o = sellerOrder(r, r.g(1));
                if (!s(o.get("status_id")).equals(DEPOSIT) || o.get("deposit") != null) return fail("This order can no longer be refused");
                if (db.t("refund_categories").get(r.f("refund_category_id")) == null) return fail("Please choose a reason");
                o.put("refund_category_id", r.f("refund_category_id"));
                setStatus(o, CANCELLED, "Refused by the producer");
                return map("success", true, "logged_in", true);
            });
            srv.on("POST", "api/rest/b2b/order/deliver/add/(\\d+)", r -> {
                Map<String, Object> o = sellerOrder(r, r.g(1));
                if (!s(o.get("status_id")).equals(TO_SHIP)) return fail("This order cannot be shipped yet");
                if (r.f("deliver_company").isEmpty() || r.f("deliver_no").isEmpty()) return fail("Please enter the courier and the tracking number");
                o.put("deliver_company", r.f("deliver_company"));
                o.put("deliver_no", r.f("deliver_no"));
                return okData(r, map());
            });
        }
        srv.on("POST", "api/rest/" + P + "/order/deliver/(?:add/)?(\\d+)", r -> {
            Map<String, Object> o = sellerOrder(r, r.g(1));
            if (!s(o.get("status_id")).equals(TO_SHIP) && (!s(o.get("status_id")).equals(BALANCE) || due(o) > 0.001)) return fail("This order cannot be shipped yet");
            o.put("express_company", r.f("express_company"));
            o.put("express_no", r.f("express_no"));
            setStatus(o, SHIPPED, "Shipped " + r.f("express_company") + " " + r.f("express_no"));
            return okData(r, map());
        });
        srv.on("GET", "api/rest/" + P + "/order", r -> {
            List<Map<String, Object>> l = db.t(P + "_orders").where(o -> isSeller(r, o) && o.get("seller_deleted") == null
                    && (r.qp("status_id", "").isEmpty() || list(r.q.get("status_id")).contains(s(o.get("status_id")))));
            Collections.reverse(l);
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> o : Store.page(l, r, 20)) out.add(orderView(o));
            return okData(r, map(P + "_orders", out, "total", String.valueOf(l.size())));
        });
        // the seller deletes a finished or cancelled order from its own list (the buyer keeps it)
        srv.on("DELETE", "api/rest/" + P + "/order/(\\d+)", r -> {
            Map<String, Object> o = sellerOrder(r, r.g(1));
            if (!s(o.get("status_id")).equals(DONE) && !s(o.get("status_id")).equals(CANCELLED)) return fail("This order cannot be deleted");
            o.put("seller_deleted", true);
            return okData(r, map());
        });
        // the favourite producers, newest first, each with the producer as its list shows it
        srv.on("GET", "api/rest/" + P + "/favorite/favorite", r -> {
            List<Object> out = new ArrayList<>();
            List<Map<String, Object>> favs = db.t(P + "_favorites").where("customer_id", r.uid());
            Collections.reverse(favs);
            for (Map<String, Object> f : favs) {
                Map<String, Object> b = db.t(producers).get(s(f.get(P + "_id")));
                if (b == null) continue;
                Map<String, Object> v = ModuleRoutes.view(db, producers, List.of(b), r).get(0);
                v.put("score_count", v.get("comment_count"));
                out.add(map(P + "_favorite_id", f.get(P + "_favorite_id"), P, v));
            }
            return okData(r, map("favorites", out, "total", String.valueOf(out.size())));
        });
        // products favourited from the cart: GET .../product_favorite/<id>,<id>
        srv.on("GET", "api/rest/" + P + "/favorite/product_favorite/([\\d,]+)", r -> {
            for (Object id : list(r.g(1))) {
                String key = r.uid() + ":" + id;
                if (db.t(P + "_products").get(s(id)) != null && db.t(P + "_product_favorites").find("key", key) == null)
                    db.t(P + "_product_favorites").add(map("key", key, "customer_id", r.uid(), P + "_product_id", s(id), "created", now()));
            }
            return okData(r, map());
        });
        srv.on("GET|POST|DELETE", "api/rest/" + P + "/favorite/favorite/(\\d+)", r -> {
            String key = r.uid() + ":" + r.g(1);
            Map<String, Object> f = db.t(P + "_favorites").find("key", key);
            if (r.method.equals("DELETE")) {
                if (f != null) db.t(P + "_favorites").remove(s(f.get(P + "_favorite_id")));
            } else if (f == null) db.t(P + "_favorites").add(map("key", key, "customer_id", r.uid(), P + "_id", r.g(1), "created", now()));
            return okData(r, map());
        });
        if (!P.equals("b2b")) {
            // the agent's favourites (PCSJsonXutil.getCollectionBeanList) and browsing history (MyHistoryBean), newest first
            srv.on("GET", "api/rest/" + P + "/favorite/favorite", r -> {
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> f : db.t(P + "_favorites").where("customer_id", r.uid())) {
                    Map<String, Object> b = db.t(producers).get(s(f.get(P + "_id")));
                    if (b == null || (!r.qp(P + "_category_id", "").isEmpty() && !r.qp(P + "_category_id", "").equals(s(b.get(P + "_category_id"))))) continue;
                    out.add(0, map(P, agentCard(r, b)));
                }
                return okData(r, map("favorites", Store.page(out, r, 20), "total", String.valueOf(out.size())));
            });
            srv.on("GET", "api/rest/" + P + "/history/history", r -> {
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> h : db.t(P + "_histories").where("customer_id", r.uid())) {
                    Map<String, Object> b = db.t(producers).get(s(h.get(P + "_id")));
                    if (b != null) out.add(0, map(P + "_history_id", s(h.get(P + "_history_id")), "date_added", h.get("date_added"), P, agentCard(r, b)));
                }
                return okData(r, map("histories", Store.page(out, r, 20), "total", String.valueOf(out.size())));
            });
            srv.on("DELETE", "api/rest/" + P + "/history/history/(\\d+)", r -> {
                ModuleRoutes.owned(db.t(P + "_histories"), r, r.g(1));
                db.t(P + "_histories").remove(r.g(1));
                return okData(r, map());
            });
            // the logged-in customer's own agent (PCSMainActivity, PCSMyProducersFragment, PCSEditMyProductActivity): "false" when none
            srv.on("GET|POST", "api/rest/" + P + "/customer", r -> {
                Map<String, Object> b = db.t(producers).find("customer_id", r.uid());
                if (b == null) return map("success", true, "logged_in", true, "error", new ArrayList<>(), P, "false");
                if (r.method.equals("POST")) {
                    if (r.f("name").trim().isEmpty()) return fail("Please enter the name");
                    for (Map.Entry<String, Object> e : r.fields().entrySet())
                        if (!e.getKey().equals(P + "_id") && !e.getKey().equals("customer_id") && !e.getKey().equals("status")) b.put(e.getKey(), e.getValue());
                    ModuleRoutes.keepImages(srv, db.t(producers), b, r.fields());
                }
                Map<String, Object> m = ModuleRoutes.view(db, producers, List.of(b), r).get(0);
                Map<String, Object> cat = db.t(P + "_categories").get(s(b.get(P + "_category_id")));
                Map<String, Object> cur = db.t("pcs_currency").find("code", s(b.get("currency_code")));
                m.put(P + "_category_name", cat == null ? "" : s(cat.get("name")));
                m.put("currency_title", cur == null ? "" : s(cur.get("title")));
                m.put("score_count", m.get("comment_count"));
                m.put("status_name", s(b.get("status")).replace('_', ' '));
                for (String k : new String[]{P + "_category_id", "country_code", "currency_code", "zone_id", "country_id", "country_image", "address"}) m.putIfAbsent(k, "");
                if (!(m.get("image") instanceof Map)) m.put("image", map("large", s(b.get("image")), "middle", s(b.get("image")), "small", s(b.get("image"))));
                for (Object x : list(m.get("images"))) if (x instanceof Map) obj(x).putIfAbsent(P + "_image_id", obj(x).get("image_id"));
                return map("success", true, "logged_in", true, "error", new ArrayList<>(), P, m);
            });
            // the public agent search (PCSProductListActivity): approved agents only, newest first
            srv.on("GET", "api/rest/" + P, r -> {
                List<Map<String, Object>> l = ModuleRoutes.filter(db.t(producers), r);
                l.removeIf(b -> !s(b.get("status")).equals("active"));
                Collections.reverse(l);
                return map("success", true, "error", new ArrayList<>(), "total", String.valueOf(l.size()),
                        producers, ModuleRoutes.view(db, producers, Store.page(l, r, 20), r));
            });
            // joining as an agent (PCSJoinProducersFragment reads P {P_id, image, name, P_category_name, country_image, status}); one a customer
            srv.on("POST", "api/rest/" + P, r -> {
                Map<String, Object> u = r.user();
                if (db.t(producers).find("customer_id", s(u.get("customer_id"))) != null) return fail("You are already a purchase agent");
                if (r.f("name").trim().isEmpty()) return fail("Please enter the name");
                Map<String, Object> b = copy(r.fields());
                b.remove(P + "_id");
                b.remove("file");
                Map<String, Object> country = db.t("pcs_country").get(r.f("country_id"));
                b.put("customer_id", u.get("customer_id"));
                b.put("status", "pending_approval");
                b.put("score", "0");
                b.put("country_name", country == null ? "" : s(country.get("name")));
                b.put("country_image", "");
                b.put("zone_name", "");
                String logo = r.raw("file") instanceof Map ? s(obj(Uploads.keep(srv, List.of(r.raw("file")), "customer_id", u.get("customer_id")).get(0)).get("image")) : "";
                b.put("image", map("large", logo, "middle", logo, "small", logo));
                b.put("date_added", now());
                b.put("images", new ArrayList<>());
                db.t(producers).add(b);
                ModuleRoutes.keepImages(srv, db.t(producers), b, r.fields());
                u.put(P + "_id", b.get(P + "_id"));
                Map<String, Object> cat = db.t(P + "_categories").get(s(b.get(P + "_category_id")));
                return map("success", true, "logged_in", true, "error", new ArrayList<>(), P, map(P + "_id", s(b.get(P + "_id")), "image", b.get("image"),
                        "name", b.get("name"), P + "_category_name", cat == null ? "" : s(cat.get("name")), "country_image", "", "status", b.get("status")));
            });
            // the agent's own products by category (PCSCommodityActivity reads data.categories [{name, P_products}])
            srv.on("GET", "api/rest/" + P + "/product", r -> {
                Map<String, Map<String, Object>> groups = new LinkedHashMap<>();
                for (Map<String, Object> p : db.t(P + "_products").where("customer_id", r.uid())) {
                    Map<String, Object> cat = db.t(P + "_categories").get(s(p.get(P + "_product_category_id")));
                    Map<String, Object> g = groups.computeIfAbsent(s(p.get(P + "_product_category_id")),
                            k -> map("name", cat == null ? "" : s(cat.get("name")), P + "_products", new ArrayList<>()));
                    double min = Double.MAX_VALUE;
                    for (Object a : list(p.get("attributes"))) min = Math.min(min, d(obj(a).get("price")));
                    list(g.get(P + "_products")).add(map(P + "_product_id", s(p.get(P + "_product_id")), "name", p.get("name"),
                            "currency_left_symbol", ShopRoutes.sym(db), "minimum_price", money(min == Double.MAX_VALUE ? 0 : min),
                            "minimum_qty", s(p.get("minimum")), "status", s(p.get("status")), "image", map("middle", s(p.get("image")), "large", s(p.get("image")))));
                }
                return okData(r, map("categories", new ArrayList<>(groups.values())));
            });
            // the agent adds or edits a product (PCSCommodityAddActivity): category by name, price rows {name, price}, the main photo as "file"
            srv.on("POST", "api/rest/" + P + "/product(?:/(\\d+))?", r -> {
                Map<String, Object> b = db.t(producers).find("customer_id", r.uid());
                if (b == null) return fail("You are not a purchase agent");
                Map<String, Object> p = r.g(1) == null ? null : ModuleRoutes.owned(db.t(P + "_products"), r, r.g(1));
                if (r.f("name").trim().isEmpty()) return fail("Please enter the product name");
                if (list(r.raw("attributes")).isEmpty()) return fail("Please enter a price");
                Map<String, Object> cat = db.t(P + "_categories").find("name", r.f("category_name").trim());
                if (cat == null) cat = db.t(P + "_categories").add(map("name", r.f("category_name").trim()));
                List<Object> atts = new ArrayList<>();
                for (Object a : list(r.raw("attributes")))
                    atts.add(db.t(P + "_product_attributes").add(map("name", s(obj(a).get("name")), "price", money(d(obj(a).get("price"))), "package_qty", "1")));
                if (p == null) p = db.t(P + "_products").add(map(P + "_id", b.get(P + "_id"), "customer_id", r.uid(), "image", "", "images", new ArrayList<>(),
                        "status", "online", "status_name", "On sale", "date_added", now()));
                for (String k : new String[]{"brand", "shelf_life", "place_of_origin", "description"}) p.put(k, r.f(k));
                p.putAll(map("name", r.f("name").trim(), P + "_product_category_id", cat.get(P + "_category_id"),
                        "minimum", String.valueOf(Math.max(1, i(r.f("minimum_qty")))), "attributes", atts));
                if (r.raw("file") instanceof Map) p.put("image", s(obj(Uploads.keep(srv, List.of(r.raw("file")), P + "_product_id", p.get(P + "_product_id")).get(0)).get("image")));
                List<Object> images = new ArrayList<>(list(p.get("images"))); // an edit posts only new photos: they join the stored ones
                images.addAll(Uploads.keep(srv, list(r.raw("images")), P + "_product_id", p.get(P + "_product_id")));
                p.put("images", images);
                return okData(r, map(P + "_product_id", s(p.get(P + "_product_id"))));
            });
            // one of the agent's products for its edit form (PCSJsonXutil.getAddProducts reads "purchasing_agent_product")
            srv.on("GET", "api/rest/" + P + "/product/(\\d+)", r -> {
                Map<String, Object> p = ModuleRoutes.owned(db.t(P + "_products"), r, r.g(1)), m = copy(p);
                Map<String, Object> cat = db.t(P + "_categories").get(s(p.get(P + "_product_category_id")));
                m.put(P + "_product_category_name", cat == null ? "" : s(cat.get("name")));
                m.put("minimum_qty", s(p.get("minimum")));
                m.put("score", "0");
                m.put("image", map("large", s(p.get("image")), "middle", s(p.get("image"))));
                List<Object> images = new ArrayList<>();
                for (Object x : list(p.get("images"))) images.add(map(P + "_image_id", obj(x).get("image_id"), "image", obj(x).get("image")));
                m.put("images", images);
                return map("success", true, "logged_in", true, "error", new ArrayList<>(), P + "_product", m);
            });
            // refusal reasons; the agent accepts a paid order (GET) or refuses it with a reason (POST), which cancels it
            srv.on("GET", "api/rest/" + P + "/order/accept", r -> map("success", true, "logged_in", true, "error", new ArrayList<>(),
                    "reasons", Store.copies(db.t("refund_categories").all())));
            srv.on("GET|POST", "api/rest/" + P + "/order/accept/(\\d+)", r -> {
                Map<String, Object> o = sellerOrder(r, r.g(1));
                if (!s(o.get("status_id")).equals(PRODUCING)) return fail("This order is not waiting for acceptance");
                if (r.method.equals("POST")) {
                    o.put("refund_category_id", r.f("refund_category_id"));
                    setStatus(o, CANCELLED, "Refused by the agent");
                } else setStatus(o, ACCEPTED, "Accepted");
                return okData(r, map());
            });
        }
    }

    /** An agent as the favourite and history lists show it. */
    Map<String, Object> agentCard(StubServer.Req r, Map<String, Object> b) {
        Map<String, Object> v = ModuleRoutes.view(r.srv.db, producers, List.of(b), r).get(0);
        Object img = b.get("image");
        return map(P + "_id", s(b.get(P + "_id")), "name", b.get("name"), "country_name", s(b.get("country_name")), "zone_name", s(b.get("zone_name")),
                "country_image", s(b.get("country_image")), "score", v.get("score"), "score_count", v.get("comment_count"),
                "image", img instanceof Map ? img : map("large", s(img), "middle", s(img), "small", s(img)));
    }

    /** The agent's billing (ShopOrderData): the chosen cart lines, the buyer's address and the total; nothing is placed yet. */
    Map<String, Object> preview(StubServer.Req r) {
        List<Object> ids = new ArrayList<>();
        for (Object x : list(r.raw(P + "_carts"))) ids.add(s(obj(x).get(P + "_cart_id")));
        List<Object> lines = new ArrayList<>();
        double total = 0;
        for (Object g : carts(r.srv.db, r.uid()))
            for (Object l : list(obj(g).get(P + "_products")))
                if (ids.isEmpty() || ids.contains(s(obj(l).get(P + "_cart_id")))) {
                    lines.add(map(P + "_cart_id", s(obj(l).get(P + "_cart_id")), P + "_name", obj(obj(g).get(P)).get(P + "_name"),
                            P + "_product_name", obj(l).get(P + "_product_name"), P + "_product_attribute_name", obj(l).get(P + "_product_attribute_name"),
                            "price", money(d(obj(l).get(P + "_product_attribute_price"))), "quantity", String.valueOf(obj(l).get("quantity"))));
                    total += d(obj(l).get("total_price"));
                }
        if (lines.isEmpty()) return fail("Your cart is empty");
        Map<String, Object> u = r.user(), a = ShopRoutes.addressOf(r.srv.db, r.uid(), "");
        Map<String, Object> address = map("address_id", a == null ? "" : s(a.get("address_id")),
                "name", a == null ? s(u.get("nickname")) : (s(a.get("firstname")) + " " + s(a.get("lastname"))).trim(),
                "telephone", a == null ? s(u.get("telephone")) : s(a.get("telephone")),
                "address", a == null ? "" : (s(a.get("address_1")) + " " + s(a.get("city"))).trim());
        return okData(r, map("address", address, P + "_carts", lines, "currency_left_symbol", ShopRoutes.sym(r.srv.db), "total", money(total)));
    }

    /** The agent's order placed from the previewed lines {P_cart_ids, address_id, comment}, with its payment page (unpaid until a test marks it). */
    @SuppressWarnings("unchecked")
    Map<String, Object> placeAndPay(StubServer.Req r, StubServer.Handler place) throws Exception {
        Map<String, Object> placed = (Map<String, Object>) place.handle(r);
        if (!Boolean.TRUE.equals(placed.get("success"))) return placed;
        Map<String, Object> o = r.srv.db.t(P + "_orders").get(s(obj(obj(placed.get("data")).get(P + "_order")).get(P + "_order_id")));
        o.put("comment", r.f("comment"));
        Map<String, Object> p = r.srv.db.t("pays").add(map("customer_id", r.uid(), P + "_order_id", o.get(P + "_order_id"), "order_ids", new ArrayList<>(),
                "amount", money(due(o)), "payment_code", "", "paid", false, "created", now()));
        Map<String, Object> reply = okData(r, map(P + "_order_id", o.get(P + "_order_id")));
        reply.put("pay_url", r.srv.baseUrl() + "billing/pay/" + p.get("pay_id"));
        return reply;
    }

    /** B2B: the buyer asks for a refund of a whole order (there is no screen for it in the app; see StubServer.requestB2BRefund). */
    void requestRefund(StubServer srv, String orderId, String reason) {
        Map<String, Object> o = srv.db.t("b2b_orders").get(orderId);
        if (o == null) throw new IllegalArgumentException("no b2b order " + orderId);
        srv.db.t("b2b_refund_orders").add(map("customer_id", s(o.get("customer_id")), "b2b_id", s(o.get("b2b_id")), "b2b_order_id", orderId,
                "refund_type", "refund", "reason", reason, "total", money(d(o.get("total_price"))), "status", "pending", "date_added", now(),
                "processes", new ArrayList<>(List.of(map("title", "Buyer", "role", "customer", "title_name", "", "content", reason,
                        "images", new ArrayList<>(), "date_added", now())))));
    }

    /** B2B: the producer refuses a pending refund request of the order (the app has no screen for it; see StubServer.refuseB2BRefund). */
    void refuseRefund(StubServer srv, String orderId, String reason) {
        Map<String, Object> rf = srv.db.t("b2b_refund_orders").find("b2b_order_id", orderId);
        if (rf == null || !s(rf.get("status")).equals("pending")) throw new IllegalArgumentException("no pending refund of b2b order " + orderId);
        rf.put("status", "refused");
        list(rf.get("processes")).add(map("title", "Producer", "role", "b2b", "title_name", "", "content", reason, "images", new ArrayList<>(), "date_added", now()));
    }

    /** A refund request as the after-sale lists read it (CustomerAfterSaleBean). */
    static Map<String, Object> refundView(Store db, Map<String, Object> rf) {
        Map<String, Object> b = db.t("b2b_producers").get(s(rf.get("b2b_id")));
        Map<String, Object> o = db.t("b2b_orders").get(s(rf.get("b2b_order_id")));
        String st = s(rf.get("status"));
        List<Object> lines = new ArrayList<>();
        for (Object op : o == null ? List.of() : list(o.get("b2b_order_products")))
            lines.add(map("b2b_refund_order_product_id", obj(op).get("b2b_order_product_id"), "b2b_product_name", obj(op).get("b2b_product_name"),
                    "b2b_product_attribute_name", obj(op).get("b2b_product_attribute_name"), "b2b_product_category_name", "",
                    "b2b_product_image", s(obj(obj(op).get("b2b_product_image")).get("large")), "price", obj(op).get("price"),
                    "price_format", obj(op).get("price"), "quantity", s(obj(op).get("quantity"))));
        Object img = b == null ? null : b.get("image");
        return map("b2b_refund_order_id", rf.get("b2b_refund_order_id"), "b2b_order_id", rf.get("b2b_order_id"), "b2b_id", rf.get("b2b_id"),
                "b2b_name", b == null ? "" : b.get("name"), "b2b_image", img instanceof Map ? s(obj(img).get("large")) : s(img),
                "refund_type", rf.get("refund_type"), "refund_type_name", "Refund", "status", st,
                "status_name", st.equals("pending") ? "Refund requested" : st.equals("cancelled") ? "Cancelled" : st.equals("agreed") ? "Refund agreed"
                        : st.equals("refused") ? "Refused by the producer" : st.equals("intervened") ? "Platform intervening" : st,
                "total", rf.get("total"), "products_count", String.valueOf(lines.size()), "b2b_refund_order_products", lines,
                "btn_cancel", st.equals("pending") ? "1" : "0", "btn_consult", st.equals("pending") || st.equals("intervened") ? "1" : "0", "btn_intervention", st.equals("refused") ? "1" : "0",
                "btn_process", "0", "btn_delete", st.equals("pending") ? "0" : "1");
    }

    /** The detail screens' fields added to a request's list view; the remark tells who is to answer while it is pending. */
    static Map<String, Object> refundDetail(Store db, Map<String, Object> rf, Map<String, Object> v, String waiting) {
        v.put("refund_reason", s(rf.get("reason")));
        v.put("total_format", ShopRoutes.sym(db) + s(rf.get("total")));
        v.put("date_added", rf.get("date_added"));
        v.put("refund_remarks", map("title", v.get("status_name"), "content", s(rf.get("status")).equals("pending")
                ? waiting : "The request is closed", "cutoff_date", ""));
        return v;
    }

    /** A request as the producer's list and detail read it: the buyer, and the producer's buttons (agree or ask the platform in while pending). */
    static Map<String, Object> producerRefundView(Store db, Map<String, Object> rf) {
        Map<String, Object> v = refundView(db, rf);
        Map<String, Object> c = db.t("customers").get(s(rf.get("customer_id")));
        boolean pending = s(rf.get("status")).equals("pending");
        v.put("customer_id", s(rf.get("customer_id")));
        v.put("customer_nickname", c == null ? "" : s(c.get("nickname")));
        v.put("customer_avatar", c == null ? "" : s(c.get("avatar_middle")));
        v.put("btn_confirm", pending ? "1" : "0");
        v.put("btn_cancel", "0");
        v.put("btn_intervention", pending ? "1" : "0");
        return v;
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
