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
 * Local shops' service products: detail, the service cart, the order preview, orders, payment
 * (unpaid unless a test marks it) and the customer's order list. These replies carry their data
 * under the keys com.business.json.HttpCilent unwraps (shop_product, shop_carts, shop_orders, ...).
 */
final class LocalShopRoutes {
    private LocalShopRoutes() {
    }

    static Map<String, Object> okKey(String key, Object v) {
        return map("success", true, "error", new ArrayList<>(), key, v);
    }

    static Map<String, Object> attribute(Map<String, Object> p, String id) {
        for (Object a : list(p.get("attributes")))
            if (s(obj(a).get("shop_product_attribute_id")).equals(id)) return obj(a);
        return null;
    }

    static Map<String, Object> productView(Store db, Map<String, Object> p) {
        Map<String, Object> m = copy(p);
        List<Map<String, Object>> rs = db.t("shop_ratings").where("shop_product_id", s(p.get("shop_product_id")));
        double sum = 0;
        for (Map<String, Object> x : rs) sum += d(x.get("score"));
        m.put("score", rs.isEmpty() ? 0 : Math.round(sum / rs.size() * 10) / 10.0);
        m.put("score_count", String.valueOf(rs.size()));
        int sales = 0;
        for (Map<String, Object> o : db.t("shop_orders").all())
            if (!s(o.get("status")).equals("non_payment"))
                for (Object op : list(o.get("shop_order_products")))
                    if (s(obj(op).get("shop_product_id")).equals(s(p.get("shop_product_id")))) sales += i(obj(op).get("quantity"));
        m.put("sales", String.valueOf(sales));
        List<Object> atts = new ArrayList<>();
        for (Object a : list(p.get("attributes"))) {
            Map<String, Object> x = copy(obj(a));
            x.put("format_price", ShopRoutes.fmt(db, d(x.get("price"))));
            atts.add(x);
        }
        m.put("attributes", atts);
        m.put("ratings", Store.copies(rs));
        return m;
    }

    /** The cart lines of the customer grouped by shop. */
    static List<Object> carts(Store db, String uid, List<Object> onlyIds) {
        Map<String, Map<String, Object>> byShop = new LinkedHashMap<>();
        for (Map<String, Object> c : db.t("shop_carts").where("customer_id", uid)) {
            if (onlyIds != null && !onlyIds.contains(s(c.get("shop_cart_id")))) continue;
            Map<String, Object> p = db.t("shop_products").get(s(c.get("shop_product_id")));
            Map<String, Object> shop = db.t("shops").get(s(p.get("shop_id")));
            Map<String, Object> cat = db.t("shop_categories").get(s(shop.get("shop_category_id")));
            Map<String, Object> a = attribute(p, s(c.get("shop_product_attribute_id")));
            Map<String, Object> g = byShop.computeIfAbsent(s(shop.get("shop_id")), k -> map("shop", map("shop_id", k, "shop_name", shop.get("name"),
                    "shop_category_image", "", "shop_category_name", cat == null ? "" : cat.get("name")), "shop_products", new ArrayList<>()));
            double price = d(a.get("price"));
            int q = i(c.get("quantity"));
            list(g.get("shop_products")).add(map("shop_cart_id", c.get("shop_cart_id"), "shop_product_id", p.get("shop_product_id"),
                    "shop_product_name", p.get("name"), "shop_product_attribute_id", a.get("shop_product_attribute_id"),
                    "shop_product_attribute_name", a.get("name"), "quantity", q, "format_shop_product_price", price,
                    "format_price", ShopRoutes.fmt(db, price), "format_total_price", ShopRoutes.fmt(db, price * q),
                    "format_total", ShopRoutes.fmt(db, price * q), "total", price * q,
                    "shop_product_image", obj(p.get("image")), "image", obj(p.get("image"))));
        }
        return new ArrayList<>(byShop.values());
    }

    /** The order preview (or the unpaid order to pay): totals, points, payment methods. */
    static Map<String, Object> preview(Store db, Map<String, Object> u, List<Object> shopOrders) {
        double total = 0;
        for (Object g : shopOrders) for (Object l : list(obj(g).get("shop_products"))) total += d(obj(l).get("total"));
        for (Object g : shopOrders) obj(g).put("shop_order_products", obj(g).get("shop_products"));
        for (Object g : shopOrders) obj(g).putAll(obj(obj(g).get("shop")));
        List<Object> pm = new ArrayList<>();
        for (Map<String, Object> p : db.t("payment_methods").all()) pm.add(copy(p));
        return map("format_order_total_price", Math.round(total * 100) / 100.0, "order_total_price", Math.round(total * 100) / 100.0,
                "customer_point", AccountRoutes.point(db, u), "point_rate", 0.01, "currency_rate", 1.0,
                "payment_methods", pm, "shop_orders", shopOrders);
    }

    static Map<String, Object> orderView(Store db, Map<String, Object> o) {
        Map<String, Object> m = copy(o);
        List<Object> refunds = new ArrayList<>();
        for (Map<String, Object> rf : db.t("shop_order_refunds").where("shop_order_id", s(o.get("shop_order_id")))) refunds.add(copy(rf));
        m.put("shop_order_refunds", refunds);
        m.put("refund_status", refunds.isEmpty() ? "" : s(obj(refunds.get(refunds.size() - 1)).get("status")));
        m.put("refund_status_name", refunds.isEmpty() ? "" : s(obj(refunds.get(refunds.size() - 1)).get("status_name")));
        return m;
    }

    static List<Object> cartIds(StubServer.Req r) {
        List<Object> ids = new ArrayList<>();
        Object src = r.body instanceof List ? r.body : r.raw("shop_cart_ids");
        for (Object x : list(src)) ids.add(x instanceof Map ? s(obj(x).get("shop_cart_id")) : s(x));
        return ids;
    }

    static void register(StubServer srv) {
        Store db = srv.db;
        srv.on("GET", "api/rest/shop/product/(\\d+)", r -> {
            Map<String, Object> p = db.t("shop_products").get(r.g(1));
            return p == null ? fail("Service not found") : okKey("shop_product", productView(db, p));
        });
        srv.on("GET", "api/rest/shop/product", r -> {
            List<Object> l = new ArrayList<>();
            for (Map<String, Object> p : ModuleRoutes.filter(db.t("shop_products"), r)) l.add(productView(db, p));
            return okKey("shop_products", Store.page(l, r, 20));
        });
        srv.on("GET", "api/rest/shop/info", r -> {
            Map<String, Object> shop = db.t("shops").get(r.qp("shop_id", ""));
            return shop == null ? fail("Shop not found") : okKey("shop", ModuleRoutes.view(db, "shops", List.of(shop), r).get(0));
        });
        srv.on("GET", "api/rest/shop/cart", r -> okKey("shop_carts", carts(db, r.uid(), null)));
        srv.on("POST", "api/rest/shop/cart", r -> {
            String uid = r.uid();
            Map<String, Object> p = db.t("shop_products").get(r.f("shop_product_id"));
            if (p == null || attribute(p, r.f("attribute_id")) == null) return fail("Service not found");
            String key = uid + ":" + r.f("shop_product_id") + ":" + r.f("attribute_id");
            Map<String, Object> c = db.t("shop_carts").find("key", key);
            int q = Math.max(1, i(r.f("quantity")));
            if (c == null) db.t("shop_carts").add(map("key", key, "customer_id", uid, "shop_product_id", r.f("shop_product_id"),
                    "shop_product_attribute_id", r.f("attribute_id"), "quantity", q));
            else c.put("quantity", i(c.get("quantity")) + q);
            return okKey("shop_carts", carts(db, uid, null));
        });
        srv.on("POST", "api/rest/shop/cart/edit", r -> {
            String uid = r.uid();
            for (Object x : list(r.body)) {
                Map<String, Object> c = db.t("shop_carts").get(s(obj(x).get("shop_cart_id")));
                if (c == null || !s(c.get("customer_id")).equals(uid)) continue;
                if (i(obj(x).get("quantity")) <= 0) db.t("shop_carts").remove(s(c.get("shop_cart_id")));
                else c.put("quantity", i(obj(x).get("quantity")));
            }
            return okKey("shop_carts", carts(db, uid, null));
        });
        srv.on("DELETE", "api/rest/shop/cart/(\\d+)", r -> {
            Map<String, Object> c = db.t("shop_carts").get(r.g(1));
            if (c == null || !s(c.get("customer_id")).equals(r.uid())) return fail("Cart item not found");
            db.t("shop_carts").remove(r.g(1));
            return Store.ok();
        });
        // order preview of the chosen cart lines (all when none given)
        srv.on("POST", "api/rest/shop/fictitious/order", r -> {
            Map<String, Object> u = r.user();
            List<Object> ids = cartIds(r);
            List<Object> g = carts(db, r.uid(), ids.isEmpty() ? null : ids);
            if (g.isEmpty()) return fail("Your cart is empty");
            return okKey("data", preview(db, u, g));
        });
        // place the orders (one a shop) from the chosen cart lines; answers the billing page
        srv.on("POST", "api/rest/shop/order", r -> {
            Map<String, Object> u = r.user();
            List<Object> ids = cartIds(r);
            List<Object> g = carts(db, r.uid(), ids.isEmpty() ? null : ids);
            if (g.isEmpty()) return fail("Your cart is empty");
            List<Object> orderIds = new ArrayList<>();
            for (Object grp : g) {
                double total = 0;
                List<Object> lines = new ArrayList<>();
                for (Object l : list(obj(grp).get("shop_products"))) {
                    total += d(obj(l).get("total"));
                    Map<String, Object> line = copy(obj(l));
                    line.put("status", "non_payment");
                    line.put("status_name", "Unpaid");
                    line.put("expired", s(db.t("shop_products").get(s(obj(l).get("shop_product_id"))).get("expired")));
                    lines.add(line);
                    db.t("shop_carts").remove(s(obj(l).get("shop_cart_id")));
                }
                Map<String, Object> shop = obj(obj(grp).get("shop"));
                Map<String, Object> o = db.t("shop_orders").add(map("customer_id", u.get("customer_id"), "shop_id", shop.get("shop_id"),
                        "shop_name", shop.get("shop_name"), "shop_category_image", shop.get("shop_category_image"),
                        "status", "non_payment", "status_name", "Unpaid", "total", money(total), "format_total", ShopRoutes.fmt(db, total),
                        "comment", r.f("comment"), "payment_code", r.f("payment_code"), "date_added", now(), "date_completed", "",
                        "date_finished", "", "finished_products", "0", "paid", false, "shop_order_products", lines,
                        "customer", map("customer_id", u.get("customer_id"), "nickname", u.get("nickname"))));
                orderIds.add(o.get("shop_order_id"));
            }
            return map("success", true, "error", new ArrayList<>(), "shop_order_ids", orderIds,
                    "pay_url", srv.baseUrl() + "billing/shop/" + orderIds.get(0));
        });
        srv.on("GET", "api/rest/shop/order/payment/(\\d+)", r -> {
            Map<String, Object> o = ModuleRoutes.owned(db.t("shop_orders"), r, r.g(1));
            if (!s(o.get("status")).equals("non_payment")) return fail("This order is not awaiting payment");
            Map<String, Object> grp = map("shop", map("shop_id", o.get("shop_id"), "shop_name", o.get("shop_name"),
                    "shop_category_image", o.get("shop_category_image")), "shop_products", Store.copies(castList(o.get("shop_order_products"))));
            List<Object> g = new ArrayList<>();
            g.add(grp);
            return okKey("data", preview(db, r.user(), g));
        });
        srv.on("POST", "api/rest/shop/order/payment/(\\d+)", r -> {
            Map<String, Object> o = ModuleRoutes.owned(db.t("shop_orders"), r, r.g(1));
            if (!s(o.get("status")).equals("non_payment")) return fail("This order is not awaiting payment");
            o.put("payment_code", r.f("payment_code"));
            return map("success", true, "error", new ArrayList<>(), "pay_url", srv.baseUrl() + "billing/shop/" + r.g(1));
        });
        srv.on("GET", "api/rest/shop/order", r -> {
            String uid = r.uid();
            List<Map<String, Object>> mine = db.t("shop_orders").where("customer_id", uid);
            Collections.reverse(mine);
            String st = r.qp("status", "");
            String q = r.qp("q", "").toLowerCase();
            List<Object> l = new ArrayList<>();
            int unfinished = 0, finished = 0;
            for (Map<String, Object> o : mine) {
                boolean fin = s(o.get("status")).equals("finished");
                if (fin) finished++;
                else unfinished++;
                if (!st.isEmpty() && !list(st).contains(s(o.get("status")))) continue;
                if (!q.isEmpty() && !o.toString().toLowerCase().contains(q)) continue;
                l.add(orderView(db, o));
            }
            return map("success", true, "error", new ArrayList<>(), "notification_of_all_orders", mine.size(),
                    "notification_of_unfinished_orders", unfinished, "notification_of_finished_orders", finished,
                    "shop_orders", Store.page(l, r, 20));
        });
        srv.on("GET", "api/rest/shop/order/(\\d+)", r -> okKey("shop_order", orderView(db, ModuleRoutes.owned(db.t("shop_orders"), r, r.g(1)))));
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> castList(Object o) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Object x : list(o)) l.add((Map<String, Object>) x);
        return l;
    }

    /** Billing marks a local-shop order paid: its vouchers become unused, the order unfinished. */
    static void pay(StubServer srv, String shopOrderId) {
        Map<String, Object> o = srv.db.t("shop_orders").get(shopOrderId);
        if (o == null) throw new IllegalArgumentException("no shop order " + shopOrderId);
        o.put("paid", true);
        o.put("status", "unfinished");
        o.put("status_name", "Unfinished");
        for (Object l : list(o.get("shop_order_products"))) {
            obj(l).put("status", "unused");
            obj(l).put("status_name", "Unused");
        }
    }
}
