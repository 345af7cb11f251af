/*
 * Registers HTTP routes on a StubServer that keep local-shop services, carts, orders, vouchers,
 * ratings and refunds as maps in the shared Store tables and answer with JSON-ready maps. A
 * purchase runs through carts, which groups the customer's cart lines by shop, then preview for
 * the totals, then the order route, which makes one non_payment order per shop and removes those
 * cart lines. Only pay, called from billing, marks an order paid and adds one voucher per unit
 * bought, each with a random token. A voucher then goes from unused to used and then rated as the
 * shop redeems it and the buyer rates it, or to refunding and then refunded, or back to unused,
 * through closeRefund. The view helpers copy stored rows before adding derived fields, except
 * ratingView, which writes into the map it is given; ownProduct and refundOf throw a
 * StubServer.Halt carrying a failure reply instead of returning null.
 */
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
        m.put("ratings", ratingViews(db, rs));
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
        // each shop's part: its subtotal and the buyer's note (JsonObject.upOrder reads them per shop)
        for (Object g : shopOrders) {
            double sub = 0;
            for (Object l : list(obj(g).get("shop_products"))) sub += d(obj(l).get("total"));
            obj(g).put("format_total", ShopRoutes.fmt(db, sub));
            obj(g).putIfAbsent("comment", "");
        }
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
        // the used vouchers, in all and per line, and the shop's owner (JsonObject.getServerDetail)
        List<Map<String, Object>> used = db.t("volumes", "shop_order_product_volume_id").where(v -> s(v.get("shop_order_id")).equals(s(o.get("shop_order_id")))
                && (s(v.get("status")).equals("used") || s(v.get("status")).equals("rated")));
        m.put("used_quantity", String.valueOf(used.size()));
        List<Object> lines = new ArrayList<>();
        for (Object l : list(o.get("shop_order_products"))) {
            Map<String, Object> x = copy(obj(l));
            x.put("used_quantity", String.valueOf(used.stream().filter(v -> s(v.get("shop_product_id")).equals(s(x.get("shop_product_id")))).count()));
            lines.add(x);
        }
        m.put("shop_order_products", lines);
        Map<String, Object> shop = db.t("shops").get(s(o.get("shop_id")));
        Map<String, Object> owner = shop == null ? null : db.t("customers").get(s(shop.get("customer_id")));
        m.put("shop_customer", map("customer_id", shop == null ? "" : s(shop.get("customer_id")), "nickname", owner == null ? "" : s(owner.get("nickname"))));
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
        // the shop list (BusinessCategoryActivity reads each shop with Gson: image as {large, middle, small})
        srv.on("GET", "api/rest/shop", r -> {
            List<Map<String, Object>> l = ModuleRoutes.filter(db.t("shops"), r);
            Collections.reverse(l);
            List<Map<String, Object>> out = ModuleRoutes.view(db, "shops", Store.page(l, r, 20), r);
            for (Map<String, Object> m : out) {
                String img = s(m.get("image"));
                m.put("image", map("large", img, "middle", img, "small", img));
                m.put("shop_category_image", "");
                m.putIfAbsent("distance", "0");
            }
            return map("success", true, "error", new ArrayList<>(), "total", String.valueOf(l.size()), "shops", out);
        });
        // the user's own shop (or false) and cart; BusinessActivity reads the shop with Gson (ShopBean)
        srv.on("GET", "api/rest/shop/customer/(\\d+)", r -> {
            Map<String, Object> shop = db.t("shops").find("customer_id", r.g(1));
            Map<String, Object> u = r.userOrNull();
            return map("success", true, "error", new ArrayList<>(), "shop", shop == null ? (Object) false : shopBeanView(db, shop, r),
                    "shop_carts", u == null ? new ArrayList<>() : carts(db, s(u.get("customer_id")), null));
        });
        // the owner opens or closes the shop (StoreFragment reads get.status)
        srv.on("GET", "api/rest/shop/status/(online|offline)", r -> {
            Map<String, Object> shop = db.t("shops").find("customer_id", r.uid());
            if (shop == null) return fail("You have no shop");
            shop.put("status", r.g(1));
            return map("success", true, "error", new ArrayList<>(), "get", map("status", r.g(1)));
        });
        // the owner saves the shop (EditBusinessActivity reads the saved shop under "shop", as ShopBean)
        srv.on("POST|PUT", "api/rest/shop/(\\d+)", r -> {
            Map<String, Object> shop = ModuleRoutes.owned(db.t("shops"), r, r.g(1)), before = copy(shop);
            for (Map.Entry<String, Object> e : r.fields().entrySet())
                if (!e.getKey().equals("shop_id") && !e.getKey().equals("customer_id")) shop.put(e.getKey(), e.getValue());
            ModuleRoutes.addImages(srv, db.t("shops"), shop, before, r.fields());
            shop.put("modified", now());
            return map("success", true, "error", new ArrayList<>(), "data", copy(shop), "shop", shopBeanView(db, shop, r));
        });
        // the owner removes photos of the shop by id (EditInforImp: shop/image/{ids}, ShopImagesActivity: shop/image/{shop}/{id})
        srv.on("DELETE", "api/rest/shop/image/(?:(\\d+)/)?([\\d,]+)", r -> {
            Map<String, Object> shop = r.g(1) == null ? db.t("shops").find("customer_id", r.uid()) : ModuleRoutes.owned(db.t("shops"), r, r.g(1));
            if (shop == null) return fail("You have no shop");
            List<String> ids = List.of(r.g(2).split(","));
            List<Object> left = new ArrayList<>();
            for (Object im : list(shop.get("shop_images"))) if (!ids.contains(s(obj(im).get("shop_image_id")))) left.add(im);
            if (left.size() == list(shop.get("shop_images")).size()) return fail("Image not found");
            shop.put("shop_images", left);
            return Store.ok();
        });
        srv.on("GET", "api/rest/shop/info", r -> {
            Map<String, Object> shop = db.t("shops").get(r.qp("shop_id", ""));
            if (shop == null) return fail("Shop not found");
            // a logged-in visitor's browsing history: one row a shop, the latest visit
            Map<String, Object> u = r.userOrNull();
            if (u != null) {
                String key = s(u.get("customer_id")) + ":" + s(shop.get("shop_id"));
                Map<String, Object> old = db.t("shop_histories").find("key", key);
                if (old != null) db.t("shop_histories").remove(s(old.get("shop_history_id")));
                db.t("shop_histories").add(map("key", key, "customer_id", u.get("customer_id"), "shop_id", shop.get("shop_id"), "date_added", now()));
            }
            return okKey("shop", shopInfo(db, shop, r));
        });
        // the browsing history (MyShopHistoryImp reads it with Gson: ShopHistory), newest first
        srv.on("GET", "api/rest/shop/history", r -> {
            if (!r.qp("customer_id", r.uid()).equals(r.uid())) return fail("Not found");
            List<Map<String, Object>> l = db.t("shop_histories").where("customer_id", r.uid());
            Collections.reverse(l);
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> h : Store.page(l, r, 20)) {
                Map<String, Object> shop = db.t("shops").get(s(h.get("shop_id")));
                if (shop == null) continue;
                Map<String, Object> m = copy(h);
                m.remove("key");
                Map<String, Object> v = shopBeanView(db, shop, r);
                v.put("score_count", s(v.get("comment_count")));
                m.put("shop", v);
                out.add(m);
            }
            return map("success", true, "error", new ArrayList<>(), "shop_histories", out);
        });
        srv.on("GET", "api/rest/shop/cart", r -> okKey("shop_carts", carts(db, r.uid(), null)));
        srv.on("POST", "api/rest/shop/cart", r -> {
            String uid = r.uid();
            // ServiceDetailActivity names the attribute shop_product_attribute_id
            String att = r.f("attribute_id").isEmpty() ? r.f("shop_product_attribute_id") : r.f("attribute_id");
            Map<String, Object> p = db.t("shop_products").get(r.f("shop_product_id"));
            if (p == null || attribute(p, att) == null) return fail("Service not found");
            String key = uid + ":" + r.f("shop_product_id") + ":" + att;
            Map<String, Object> c = db.t("shop_carts").find("key", key);
            int q = Math.max(1, i(r.f("quantity")));
            if (c == null) db.t("shop_carts").add(map("key", key, "customer_id", uid, "shop_product_id", r.f("shop_product_id"),
                    "shop_product_attribute_id", att, "quantity", q));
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
            // OrderOkActivity sends each line's quantity as the cart screen left it: the order is made of those
            for (Object x : r.body instanceof List ? list(r.body) : List.of()) {
                Map<String, Object> c = db.t("shop_carts").get(s(obj(x).get("shop_cart_id")));
                if (c != null && s(c.get("customer_id")).equals(r.uid()) && i(obj(x).get("quantity")) > 0) c.put("quantity", i(obj(x).get("quantity")));
            }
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
            // SearchActivity's pay button opens pay_url; OrderOkActivity reads the order under data
            Map<String, Object> out = okKey("data", preview(db, r.user(), g));
            out.put("pay_url", srv.baseUrl() + "billing/shop/" + r.g(1));
            return out;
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
            // HttpCilent unwraps "shop_orders"; JsonObject.getMyOrder then reads the counts and the list inside it
            return okKey("shop_orders", map("notification_of_all_orders", mine.size(),
                    "notification_of_unfinished_orders", unfinished, "notification_of_finished_orders", finished,
                    "shop_orders", Store.page(l, r, 20)));
        });
        // the orders of the user's shops (BussinessOrderActivity), wrapped as the buyer's list is
        srv.on("GET", "api/rest/shop/business/order", r -> {
            String uid = r.uid();
            List<Map<String, Object>> mine = db.t("shop_orders").where(o -> {
                Map<String, Object> shop = db.t("shops").get(s(o.get("shop_id")));
                return shop != null && s(shop.get("customer_id")).equals(uid) && !s(o.get("status")).equals("non_payment");
            });
            Collections.reverse(mine);
            String st = r.qp("status", "");
            String q = r.qp("q", "").toLowerCase();
            List<Object> l = new ArrayList<>();
            int unfinished = 0, finished = 0;
            for (Map<String, Object> o : mine) {
                if (s(o.get("status")).equals("finished")) finished++;
                else unfinished++;
                if (!st.isEmpty() && !list(st).contains(s(o.get("status")))) continue;
                if (!q.isEmpty() && !o.toString().toLowerCase().contains(q)) continue;
                Map<String, Object> m = orderView(db, o);
                Map<String, Object> buyer = db.t("customers").get(s(o.get("customer_id")));
                m.put("customer_nickname", buyer == null ? "" : s(buyer.get("nickname")));
                String avatar = buyer == null ? "" : s(buyer.get("avatar_large"));
                m.put("customer_avatar", map("large", avatar, "middle", avatar, "small", avatar));
                l.add(m);
            }
            return okKey("shop_orders", map("notification_of_all_orders", mine.size(),
                    "notification_of_unfinished_orders", unfinished, "notification_of_finished_orders", finished,
                    "shop_orders", Store.page(l, r, 20)));
        });
        srv.on("GET", "api/rest/shop/business/order/(\\d+)", r -> {
            Map<String, Object> o = db.t("shop_orders").get(r.g(1));
            Map<String, Object> shop = o == null ? null : db.t("shops").get(s(o.get("shop_id")));
            if (shop == null || !s(shop.get("customer_id")).equals(r.uid())) return fail("Order not found");
            return okKey("shop_order", orderView(db, o));
        });
        // the favourite shops, as MyShopFavorityPresenter reads them with Gson (ShopFavority): data.{total, shop_favorites}
        srv.on("GET", "api/rest/shop/favorite", r -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> f : db.t("shop_favorites").where("customer_id", r.qp("customer_id", r.uid()))) {
                Map<String, Object> shop = db.t("shops").get(s(f.get("shop_id")));
                if (shop == null) continue;
                if (!r.qp("shop_category_id", "").isEmpty() && !r.q.get("shop_category_id").equals(s(shop.get("shop_category_id")))) continue;
                Map<String, Object> v = shopBeanView(db, shop, r);
                v.put("score_count", s(v.get("comment_count")));
                out.add(map("shop_favorite_id", f.get("shop_favorite_id"), "shop_id", f.get("shop_id"), "shop", v));
            }
            return map("success", true, "error", new ArrayList<>(), "data", map("notification", 0, "total", out.size(),
                    "shop_favorites", Store.page(out, r, 20)));
        });
        // refunds of unused vouchers: asked by the buyer (ApplyRefundActivity), listed for RefundActivity
        srv.on("POST", "api/rest/shop/order/refund", r -> {
            Map<String, Object> u = r.user();
            List<Map<String, Object>> vs = new ArrayList<>();
            for (String id : r.f("shop_order_product_volume_id").split(",")) {
                Map<String, Object> v = db.t("volumes", "shop_order_product_volume_id").get(id.trim());
                if (v == null || !s(v.get("customer_id")).equals(s(u.get("customer_id")))) return fail("Voucher not found");
                if (!s(v.get("status")).equals("unused")) return fail("Only unused vouchers can be refunded");
                vs.add(v);
            }
            if (vs.isEmpty()) return fail("Please choose the vouchers to refund");
            Map<String, Object> cat = db.t("refund_categories").get(r.f("refund_category_id"));
            if (cat == null) return fail("Please choose a reason");
            Map<String, Object> o = db.t("shop_orders").get(s(vs.get(0).get("shop_order_id")));
            double total = 0;
            Map<String, Integer> per = new LinkedHashMap<>();
            for (Map<String, Object> v : vs) {
                total += d(v.get("price"));
                per.merge(s(v.get("shop_product_name")), 1, Integer::sum);
            }
            List<Object> products = new ArrayList<>();
            per.forEach((k, n) -> products.add(map("shop_product_name", k, "quantity", n)));
            Map<String, Object> rf = db.t("shop_order_refunds").add(map("customer_id", u.get("customer_id"), "shop_order_id", vs.get(0).get("shop_order_id"),
                    "shop_id", vs.get(0).get("shop_id"), "shop_name", vs.get(0).get("shop_name"), "shop_category_image", "",
                    "refund_category_id", r.f("refund_category_id"), "refund_category", cat.get("name"), "refund_cause", r.f("refund_cause"),
                    "status", "pending_refund", "status_name", "Pending refund", "is_confirm_bank", "0", "intervened", "0",
                    "date_added", now(), "date_closed", "", "date_refunded", "", "format_total_price", ShopRoutes.fmt(db, total),
                    "total_price", money(total), "shop_products", products, "order_status", o == null ? "" : s(o.get("status"))));
            rf.put("images", Uploads.keep(srv, list(r.raw("images")), "shop_order_refund_id", rf.get("shop_order_refund_id")));
            for (Map<String, Object> v : vs) {
                v.put("status", "refunding");
                v.put("status_name", "Refunding");
                v.put("shop_order_refund_id", rf.get("shop_order_refund_id"));
                v.put("date_refunding", now());
            }
            return okKey("shop_order_refund", copy(rf));
        });
        srv.on("GET", "api/rest/shop/order/refund", r -> {
            List<Map<String, Object>> mine = db.t("shop_order_refunds").where("customer_id", r.uid());
            Collections.reverse(mine);
            // MyShopOrderRefundsPresenter reads it with Gson (ShopOrderRefunds): data.{notification, total, shop_order_refunds}
            return map("success", true, "error", new ArrayList<>(), "data", map("notification", 0, "total", mine.size(),
                    "shop_order_refunds", Store.page(Store.copies(mine), r, 20)));
        });
        // vouchers: the buyer's list, the QR content, the status; the shop redeems them by token
        srv.on("GET", "api/rest/shop/order/product/volume", r -> {
            String uid = r.uid();
            List<Map<String, Object>> mine = db.t("volumes", "shop_order_product_volume_id").where("customer_id", uid);
            Collections.reverse(mine);
            int unused = 0, used = 0, refund = 0;
            List<Object> l = new ArrayList<>();
            String q = r.qp("q", "").toLowerCase();
            for (Map<String, Object> v : mine) {
                String st = s(v.get("status"));
                if (st.equals("unused")) unused++;
                else if (st.startsWith("refund")) refund++;
                else used++;
                if (!r.qp("shop_order_id", "").isEmpty() && !r.q.get("shop_order_id").equals(s(v.get("shop_order_id")))) continue;
                if (!r.qp("status", "").isEmpty() && !list(r.q.get("status")).contains(st) && !list(r.q.get("status")).contains(appStatus(st))) continue;
                if (!q.isEmpty() && !v.toString().toLowerCase().contains(q)) continue;
                l.add(volumeView(v));
            }
            if (r.qp("sort", "").equals("date_used")) l.sort(java.util.Comparator.comparing(v -> s(obj(v).get("date_used"))));
            // unwrapped by HttpCilent as above (JsonObject.getMyVolume)
            return okKey("shop_order_product_volumes", map("notification_of_all", mine.size(), "notification_of_unused", unused,
                    "notification_of_used", used, "notification_of_refund", refund, "shop_order_product_volumes", Store.page(l, r, 20)));
        });
        srv.on("GET", "api/rest/shop/order/product/volume/(\\d+)/qrcode", r -> {
            Map<String, Object> v = ModuleRoutes.owned(db.t("volumes", "shop_order_product_volume_id"), r, r.g(1));
            return map("success", true, "error", new ArrayList<>(), "qr_code_content", qrPng(s(v.get("token"))), "token", v.get("token"));
        });
        srv.on("GET", "api/rest/shop/order/product/volume/(\\d+)/status", r -> {
            Map<String, Object> v = ModuleRoutes.owned(db.t("volumes", "shop_order_product_volume_id"), r, r.g(1));
            return map("success", true, "error", new ArrayList<>(), "status", appStatus(s(v.get("status"))), "date_used", v.get("date_used"));
        });
        srv.on("GET|POST", "api/rest/shop/order/product/volume/business", r -> {
            String uid = r.uid();
            String token = r.q.isEmpty() ? r.f("token") : r.q.containsKey("token") ? r.q.get("token") : r.q.keySet().iterator().next();
            if (r.method.equals("POST") || !r.q.containsKey("start") && !r.q.containsKey("limit") && !token.isEmpty() && !token.equals("date_start")) {
                Map<String, Object> v = db.t("volumes", "shop_order_product_volume_id").find("token", token);
                Map<String, Object> shop = v == null ? null : db.t("shops").get(s(v.get("shop_id")));
                if (v == null || shop == null || !s(shop.get("customer_id")).equals(uid)) return fail("This voucher is not for your shop");
                if (!s(v.get("status")).equals("unused")) return fail("This voucher has already been " + v.get("status_name"));
                Map<String, Object> m = volumeView(v);
                Map<String, Object> o = db.t("shop_orders").get(s(v.get("shop_order_id")));
                Map<String, Object> so = map("comment", o == null ? "" : s(o.get("comment")), "customer", v.get("customer"));
                m.put("shop_order", so);
                // JsonObject.getStoreVolume reads the order (note, buyer) beside the voucher
                return map("success", true, "error", new ArrayList<>(), "shop_order_product_volume", m, "shop_order", so);
            }
            // the shop's used vouchers between two dates
            List<Map<String, Object>> used = db.t("volumes", "shop_order_product_volume_id").where(v -> {
                Map<String, Object> shop = db.t("shops").get(s(v.get("shop_id")));
                String du = s(v.get("date_used"));
                return shop != null && s(shop.get("customer_id")).equals(uid) && !du.isEmpty()
                        && (r.qp("date_start", "").isEmpty() || du.compareTo(r.q.get("date_start")) >= 0)
                        && (r.qp("date_end", "").isEmpty() || du.substring(0, 10).compareTo(r.q.get("date_end")) <= 0)
                        && (r.qp("shop_product_name", "").isEmpty() || s(v.get("shop_product_name")).contains(r.q.get("shop_product_name")));
            });
            Map<String, Integer> per = new LinkedHashMap<>();
            double total = 0;
            for (Map<String, Object> v : used) {
                per.merge(s(v.get("shop_product_name")), 1, Integer::sum);
                total += d(v.get("price"));
            }
            List<Object> counts = new ArrayList<>();
            per.forEach((k, n) -> counts.add(map("shop_product_name", k, "shop_product_count", String.valueOf(n))));
            List<Object> vs = new ArrayList<>();
            for (Map<String, Object> v : Store.page(used, r, 20)) vs.add(volumeView(v));
            return map("success", true, "error", new ArrayList<>(), "get", map("date_start", r.qp("date_start", ""), "date_end", r.qp("date_end", "")),
                    "total", String.valueOf(used.size()), "total_price", money(total), "shop_product_count", counts, "shop_order_product_volumes", vs);
        });
        srv.on("POST", "api/rest/shop/order/product/volume/business/(\\d+)", r -> {
            Map<String, Object> v = db.t("volumes", "shop_order_product_volume_id").get(r.g(1));
            Map<String, Object> shop = v == null ? null : db.t("shops").get(s(v.get("shop_id")));
            if (v == null || shop == null || !s(shop.get("customer_id")).equals(r.uid())) return fail("This voucher is not for your shop");
            if (!s(v.get("status")).equals("unused")) return fail("This voucher has already been " + v.get("status_name"));
            v.put("status", "used");
            v.put("status_name", "Used");
            v.put("date_used", now());
            Map<String, Object> o = db.t("shop_orders").get(s(v.get("shop_order_id")));
            boolean all = true;
            for (Map<String, Object> x : db.t("volumes", "shop_order_product_volume_id").where("shop_order_id", s(v.get("shop_order_id"))))
                all &= !s(x.get("status")).equals("unused");
            if (all && o != null) {
                o.put("status", "finished");
                o.put("status_name", "Finished");
                o.put("date_finished", now());
                o.put("date_completed", now());
            }
            // ShopOrderActivity opens the order of the redeemed voucher (JsonObject.getOK)
            return map("success", true, "error", new ArrayList<>(), "shop_order_product_volume", volumeView(v));
        });
        // ratings of a used voucher; the shop's and a service's ratings
        srv.on("POST", "api/rest/shop/product/rating", r -> {
            Map<String, Object> u = r.user();
            Map<String, Object> v = ModuleRoutes.owned(db.t("volumes", "shop_order_product_volume_id"), r, r.f("shop_order_product_volume_id"));
            if (!s(v.get("status")).equals("used")) return fail("Only a used voucher can be rated");
            int score = (int) d(r.f("score"));
            if (score < 1 || score > 5) return fail("Please give 1 to 5 stars");
            Map<String, Object> p = db.t("shop_products").get(s(v.get("shop_product_id")));
            Map<String, Object> rt = db.t("shop_ratings").add(map("shop_order_product_volume_id", v.get("shop_order_product_volume_id"),
                    "shop_product_id", v.get("shop_product_id"), "shop_id", v.get("shop_id"), "customer_id", u.get("customer_id"),
                    "nickname", "1".equals(r.f("anonymous")) ? "***" : u.get("nickname"), "large", s(u.get("avatar_large")),
                    "score", score, "coincidence_rate", r.f("coincidence_rate"), "content", r.f("content"), "rating", r.f("rating"),
                    "anonymous", r.f("anonymous"), "shop_product_name", v.get("shop_product_name"),
                    "shop_product_attribute_name", v.get("shop_product_attribute_name"), "shop_category_image", "",
                    "shop_product_category_name", p == null ? "" : s(p.get("category")), "date_added", now(), "status", "active", "status_name", "Shown"));
            rt.put("shop_product_rating_id", rt.get(db.t("shop_ratings").key));
            rt.put("shop_product_rating_images", Uploads.keep(srv, list(r.raw("images")), "shop_product_rating_id", rt.get("shop_product_rating_id")));
            v.put("status", "rated");
            v.put("status_name", "Rated");
            v.put("shop_product_rating_id", rt.get("shop_product_rating_id"));
            return okKey("shop_product_rating", copy(rt));
        });
        srv.on("GET", "api/rest/shop/product/rating", r -> {
            List<Map<String, Object>> l = ModuleRoutes.filter(db.t("shop_ratings"), r);
            Collections.reverse(l);
            return okKey("shop_product_ratings", ratingViews(db, Store.page(l, r, 20)));
        });
        srv.on("GET", "api/rest/shop/product/rating/(\\d+)", r -> {
            Map<String, Object> x = db.t("shop_ratings").get(r.g(1));
            if (x == null) return fail("Rating not found");
            // HaveEvaluationActivity (JsonObject.getVolume) reads the voucher, its order, the shop and its owner with it
            Map<String, Object> m = ratingView(db, copy(x));
            Map<String, Object> v = db.t("volumes", "shop_order_product_volume_id").get(s(x.get("shop_order_product_volume_id")));
            Map<String, Object> o = db.t("shop_orders").get(s(v.get("shop_order_id")));
            Map<String, Object> shop = db.t("shops").get(s(x.get("shop_id")));
            Map<String, Object> owner = db.t("customers").get(s(shop.get("customer_id")));
            m.put("shop_order_id", v.get("shop_order_id"));
            m.put("shop_order_product_volume", volumeView(v));
            m.put("shop_image", map("large", shop.get("image"), "middle", shop.get("image"), "small", shop.get("image")));
            m.put("shop_customer", map("customer_id", shop.get("customer_id"), "nickname", owner == null ? "" : owner.get("nickname")));
            m.put("date_used", v.get("date_used"));
            m.put("date_order", o.get("date_added"));
            return okKey("shop_product_rating", m);
        });
        srv.on("GET", "api/rest/shop/customer/product/rating", r -> {
            List<Map<String, Object>> l = db.t("shop_ratings").where(x -> s(x.get("customer_id")).equals(r.uid())
                    && (r.qp("shop_order_product_volume_id", "").isEmpty() || r.q.get("shop_order_product_volume_id").equals(s(x.get("shop_order_product_volume_id")))));
            Collections.reverse(l);
            // MyRatingPresenter reads each with Gson: the shop's name and the service's image as {large, middle, small}
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> x : Store.page(Store.copies(l), r, 20)) {
                out.add(ratingView(db, x));
            }
            return okKey("shop_product_ratings", out);
        });
        srv.on("GET", "api/rest/shop/order/(\\d+)", r -> okKey("shop_order", orderView(db, ModuleRoutes.owned(db.t("shop_orders"), r, r.g(1)))));

        // the owner's services (AddServiceActivity, EditServerActivity): grouped by category, status, add and edit
        srv.on("GET", "api/rest/shop/(\\d+)/products", r -> {
            Map<String, Object> shop = db.t("shops").get(r.g(1));
            if (shop == null) return fail("Shop not found");
            boolean owner = s(shop.get("customer_id")).equals(s(r.userOrNull() == null ? "" : r.userOrNull().get("customer_id")));
            Map<String, Map<String, Object>> groups = new LinkedHashMap<>();
            for (Map<String, Object> p : db.t("shop_products").where("shop_id", r.g(1))) {
                if (!owner && !s(p.get("status")).equals("online")) continue;
                Map<String, Object> v = ownerProductView(db, p);
                groups.computeIfAbsent(s(v.get("shop_product_category_name")), k -> map("shop_product_category_id", v.get("shop_product_category_id"),
                        "name", k, "shop_products", new ArrayList<>()));
                list(groups.get(s(v.get("shop_product_category_name"))).get("shop_products")).add(v);
            }
            return map("success", true, "error", new ArrayList<>(), "shop_product_categories", new ArrayList<>(groups.values()));
        });
        srv.on("GET", "api/rest/shop/product/status/(\\d+)/(online|offline)", r -> {
            Map<String, Object> p = ownProduct(db, r, r.g(1));
            p.put("status", r.g(2));
            return okKey("shop_product", ownerProductView(db, p));
        });
        srv.on("DELETE", "api/rest/shop/product/close/(\\d+)", r -> {
            ownProduct(db, r, r.g(1));
            db.t("shop_products").remove(r.g(1));
            return Store.ok();
        });
        srv.on("GET", "api/rest/shop/product/business/(\\d+)", r -> {
            Map<String, Object> p = ownProduct(db, r, r.g(1)), m = ownerProductView(db, p);
            // the edit form (EditServerActivity) reads the photos and the priced options too
            m.put("images", Store.copies(castList(p.get("images"))));
            m.put("attributes", Store.copies(castList(p.get("attributes"))));
            return okKey("shop_product", m);
        });
        // the categories that hold the typed text (EditServerActivity): the shop categories and those of the owner's services
        srv.on("GET", "api/rest/shop/product/category", r -> {
            Map<String, Object> shop = db.t("shops").find("customer_id", r.uid());
            if (shop == null) return fail("You have no shop");
            java.util.Set<String> names = new java.util.LinkedHashSet<>();
            for (Map<String, Object> c : db.t("shop_categories").all()) names.add(s(c.get("name")));
            for (Map<String, Object> p : db.t("shop_products").where("shop_id", s(shop.get("shop_id")))) names.add(s(ownerProductView(db, p).get("shop_product_category_name")));
            List<Object> out = new ArrayList<>();
            for (String n : names) if (!n.isEmpty() && n.toLowerCase().contains(r.qp("q", "").trim().toLowerCase())) out.add(map("name", n));
            return map("success", true, "error", new ArrayList<>(), "shop_product_categories", out);
        });
        // the owner removes a photo of a service (EditServerActivity)
        srv.on("DELETE", "api/rest/shop/product/image/(\\d+)/(\\d+)", r -> {
            Map<String, Object> p = ownProduct(db, r, r.g(1));
            List<Object> left = new ArrayList<>();
            for (Object im : list(p.get("images"))) if (!s(obj(im).get("shop_product_image_id")).equals(r.g(2))) left.add(im);
            if (left.size() == list(p.get("images")).size()) return fail("Image not found");
            p.put("images", left);
            return Store.ok();
        });
        srv.on("POST", "api/rest/shop/product(?:/(\\d+))?", r -> {
            Map<String, Object> shop = db.t("shops").find("customer_id", r.uid());
            if (shop == null) return fail("You have no shop");
            if (r.f("name").trim().isEmpty()) return fail("Please enter the service name");
            List<Object> atts = new ArrayList<>();
            for (Object a : list(r.raw("attributes"))) {
                if (s(obj(a).get("name")).trim().isEmpty() || d(obj(a).get("price")) <= 0) return fail("Please give each option a name and a price");
                // an option the service had keeps its id (carts and orders name it)
                String aid = r.g(1) != null && attribute(ownProduct(db, r, r.g(1)), s(obj(a).get("shop_product_attribute_id"))) != null ? s(obj(a).get("shop_product_attribute_id"))
                        : String.valueOf(db.t("shop_product_attributes").add(map("name", obj(a).get("name"))).get("shop_product_attribute_id"));
                atts.add(map("shop_product_attribute_id", aid, "name", obj(a).get("name"), "price", money(d(obj(a).get("price")))));
            }
            if (atts.isEmpty()) return fail("Please add a price");
            Map<String, Object> p = r.g(1) == null ? db.t("shop_products").add(map("shop_id", shop.get("shop_id"), "customer_id", r.uid(),
                    "status", "online", "image", map("large", "", "middle", "", "small", ""), "images", new ArrayList<>())) : ownProduct(db, r, r.g(1));
            p.put("name", r.f("name").trim());
            p.put("category", r.f("shop_product_category_name").trim());
            p.put("description", r.f("description"));
            p.put("attributes", atts);
            p.put("expired", r.f("expired_date").isEmpty() ? "2099-12-31" : r.f("expired_date"));
            p.put("duration_time", r.f("duration_time"));
            // the new photos are added to those the service has; the first one is its picture
            List<Object> images = new ArrayList<>(list(p.get("images")));
            for (Object k : Uploads.keep(srv, list(r.raw("images")), "shop_product_id", p.get("shop_product_id"))) {
                obj(k).put("shop_product_image_id", obj(k).get("image_id"));
                images.add(k);
            }
            p.put("images", images);
            if (!images.isEmpty()) p.put("image", map("large", obj(images.get(0)).get("image"), "middle", obj(images.get(0)).get("image"), "small", obj(images.get(0)).get("image")));
            return okKey("shop_product", ownerProductView(db, p));
        });

        // the owner's licence documents (LicenseActivity: BusRegisterFragment or IdcardFragment), reviewed with the shop
        srv.on("POST", "api/rest/shop/license", r -> {
            Map<String, Object> shop = db.t("shops").find("customer_id", r.uid());
            if (shop == null) return fail("You have no shop");
            boolean company = r.fields().containsKey("company_name");
            String[] need = company ? new String[]{"company_name", "business_sn"} : new String[]{"id_card_name", "id_card_sn"};
            for (String k : need) if (r.f(k).trim().isEmpty()) return fail("Please fill in " + k.replace('_', ' '));
            Map<String, Object> lic = map("license_property", company ? "company" : "personal", "company_name", r.f("company_name"),
                    "business_sn", r.f("business_sn"), "id_card_name", r.f("id_card_name"), "id_card_sn", r.f("id_card_sn"),
                    "license_date", r.f("license_date"), "license_image1", "");
            if (r.raw("license_image1") instanceof Map) {
                List<Object> kept = Uploads.keep(srv, List.of(r.raw("license_image1")), "shop_id", shop.get("shop_id"));
                if (!kept.isEmpty()) lic.put("license_image1", s(obj(kept.get(0)).get("image")));
            }
            shop.put("license_information", lic);
            shop.put("date_license", now());
            Map<String, Object> out = copy(lic);
            out.put("status", shop.get("status"));
            out.put("status_name", s(shop.get("status")));
            return map("success", true, "error", new ArrayList<>(), "shop_pending_approval", out);
        });
        // the shop owner asks for a blocked shop to be checked again (LockReasonActivity)
        srv.on("POST", "api/rest/shop/status/blocked", r -> {
            Map<String, Object> shop = db.t("shops").find("customer_id", r.uid());
            if (shop == null) return fail("You have no shop");
            shop.put("recheck_requested", now());
            return map("success", true, "error", new ArrayList<>(), "get", map("status", shop.get("status")));
        });

        // a voucher refund after it is asked: the talk between buyer and shop (NegotiateRefundActivity, id 0)
        srv.on("GET|POST", "api/rest/shop/order/refund/reply/(\\d+)", r -> {
            Map<String, Object> rf = refundOf(db, r, r.g(1), false);
            if (r.method.equals("POST")) {
                if (r.f("content").trim().isEmpty() && list(r.raw("images")).isEmpty()) return fail("Please enter a message");
                Map<String, Object> u = r.user();
                boolean shop = !s(rf.get("customer_id")).equals(s(u.get("customer_id")));
                Map<String, Object> c = db.t("shop_refund_consults").add(map("shop_order_refund_id", r.g(1), "title", shop ? "shop" : "customer",
                        "replier", shop ? "business" : "customer", "title_name", s(u.get("nickname")), "content", r.f("content"), "date_added", now()));
                c.put("images", Uploads.keep(srv, list(r.raw("images")), "shop_refund_consult_id", c.get("shop_refund_consult_id")));
                // the shop answers instead of agreeing: it refuses, and the buyer may ask the platform
                if (shop && s(rf.get("status")).equals("pending_refund") && s(rf.get("intervened")).equals("0")) rf.put("intervened", "2");
            }
            return okKey("data", consults(db, rf));
        });
        // the buyer withdraws the refund: the vouchers can be used again
        srv.on("DELETE", "api/rest/shop/order/refund/cancel/(\\d+)", r -> {
            Map<String, Object> rf = refundOf(db, r, r.g(1), false);
            if (!s(rf.get("customer_id")).equals(r.uid())) return fail("Only the buyer can cancel the refund");
            if (!s(rf.get("status")).equals("pending_refund")) return fail("This refund can no longer be cancelled");
            closeRefund(db, rf, "canceled", "Cancelled", "unused", "Unused");
            return Store.ok();
        });
        srv.on("GET", "api/rest/shop/order/refund/intervene/(\\d+)", r -> {
            Map<String, Object> rf = refundOf(db, r, r.g(1), false);
            if (!s(rf.get("intervened")).equals("2")) return fail("The platform cannot be asked about this refund now");
            rf.put("intervened", "1");
            return okKey("data", consults(db, rf));
        });
        // the amount and where it is paid back to (AmountActivity)
        srv.on("GET", "api/rest/shop/order/refund/info/(\\d+)", r -> {
            Map<String, Object> rf = refundOf(db, r, r.g(1), false);
            return okKey("data", map("shop_order_refund_id", rf.get("shop_order_refund_id"), "format_total_price", rf.get("format_total_price"),
                    "status", rf.get("status"), "status_name", rf.get("status_name"), "is_confirm_bank", rf.get("is_confirm_bank"),
                    "bank", rf.get("bank") == null ? map() : rf.get("bank")));
        });
        // the buyer's bank account for the money (ConfirmBankActivity, id 0)
        srv.on("POST", "api/rest/shop/order/refund/(\\d+)", r -> {
            Map<String, Object> rf = refundOf(db, r, r.g(1), false);
            if (!s(rf.get("customer_id")).equals(r.uid())) return fail("Refund not found");
            for (String k : new String[]{"area_id", "bank_id", "bank_account", "bank_account_name"})
                if (r.f(k).isEmpty() || r.f(k).equals("0")) return fail("Please fill in the bank details");
            Map<String, Object> bank = db.t("banks").get(r.f("bank_id"));
            if (bank == null || !s(bank.get("bank_area_id")).equals(r.f("area_id"))) return fail("Please choose the bank");
            rf.put("bank", map("area_id", r.f("area_id"), "area_name", r.f("area_name"), "bank_id", r.f("bank_id"), "bank_name", bank.get("name"),
                    "bank_account", r.f("bank_account"), "bank_account_name", r.f("bank_account_name"), "bank_branch_code", r.f("bank_branch_code")));
            rf.put("is_confirm_bank", "1");
            return okKey("data", consults(db, rf));
        });
        srv.on("GET", "api/rest/billing/areas", r -> {
            List<Object> l = new ArrayList<>();
            for (Map<String, Object> a : db.t("bank_areas").all()) l.add(map("id", a.get("bank_area_id"), "name", a.get("name")));
            return map("success", true, "error", new ArrayList<>(), "area_list", l);
        });
        srv.on("GET", "api/rest/billing/banks/(\\d+)", r -> {
            List<Object> l = new ArrayList<>();
            for (Map<String, Object> b : db.t("banks").where("bank_area_id", r.g(1))) l.add(map("id", b.get("bank_id"), "name", b.get("name")));
            return map("success", true, "error", new ArrayList<>(), "bank_list", l);
        });
        // the refunds asked of the user's shop (CustomerRefundActivity, SearchActivity "refund"), unwrapped from data
        srv.on("GET", "api/rest/shop/order/refund/business", r -> {
            String uid = r.uid();
            List<Map<String, Object>> mine = db.t("shop_order_refunds").where(x -> {
                Map<String, Object> shop = db.t("shops").get(s(x.get("shop_id")));
                return shop != null && s(shop.get("customer_id")).equals(uid);
            });
            Collections.reverse(mine);
            int refunding = 0, refunded = 0;
            List<Object> l = new ArrayList<>();
            String q = r.qp("q", "").toLowerCase();
            for (Map<String, Object> x : mine) {
                if (s(x.get("status")).equals("refunded")) refunded++;
                else if (!s(x.get("status")).equals("canceled")) refunding++;
                if (!r.qp("status", "").isEmpty() && !list(r.q.get("status")).contains(s(x.get("status")))) continue;
                if (!q.isEmpty() && !x.toString().toLowerCase().contains(q)) continue;
                Map<String, Object> m = copy(x);
                Map<String, Object> buyer = db.t("customers").get(s(x.get("customer_id")));
                String avatar = buyer == null ? "" : s(buyer.get("avatar_large"));
                m.put("customer", map("customer_id", x.get("customer_id"), "nickname", buyer == null ? "" : s(buyer.get("nickname")),
                        "avatar", map("large", avatar, "middle", avatar, "small", avatar)));
                l.add(m);
            }
            return map("success", true, "error", new ArrayList<>(), "data", map("notification_of_all", mine.size(),
                    "notification_of_refunding", refunding, "notification_of_refunded", refunded, "shop_order_refunds", Store.page(l, r, 20)));
        });
        // the shop agrees: the money goes back and the vouchers are refunded
        srv.on("POST", "api/rest/shop/order/refund/business/(\\d+)", r -> {
            Map<String, Object> rf = refundOf(db, r, r.g(1), true);
            if (!s(rf.get("status")).equals("pending_refund")) return fail("This refund is closed");
            closeRefund(db, rf, "refunded", "Refunded", "refunded", "Refunded");
            rf.put("date_refunded", now());
            return okKey("data", consults(db, rf));
        });
    }

    /** A service of the caller's own shop. */
    static Map<String, Object> ownProduct(Store db, StubServer.Req r, String id) {
        Map<String, Object> p = db.t("shop_products").get(id);
        Map<String, Object> shop = p == null ? null : db.t("shops").get(s(p.get("shop_id")));
        if (shop == null || !s(shop.get("customer_id")).equals(r.uid())) throw new StubServer.Halt(200, fail("Service not found"));
        return p;
    }

    /** A service as the owner's list reads it (Gson: ShopProductsBean). */
    static Map<String, Object> ownerProductView(Store db, Map<String, Object> p) {
        Map<String, Object> shop = db.t("shops").get(s(p.get("shop_id")));
        Map<String, Object> cat = shop == null ? null : db.t("shop_categories").get(s(shop.get("shop_category_id")));
        double low = 0;
        for (Object a : list(p.get("attributes"))) low = low == 0 ? d(obj(a).get("price")) : Math.min(low, d(obj(a).get("price")));
        String catName = s(AccountRoutes.def(p.get("category"), cat == null ? "" : s(cat.get("name"))));
        return map("shop_product_id", p.get("shop_product_id"), "name", p.get("name"), "shop_product_category_id", s(AccountRoutes.def(p.get("shop_product_category_id"), "0")),
                "shop_product_category_name", catName, "image", p.get("image"), "format_min_price", money(low),
                "count_attributes", String.valueOf(list(p.get("attributes")).size()), "expired_type", "cutoff", "expired_date", s(p.get("expired")),
                "duration_time", Store.i(p.get("duration_time")), "status", p.get("status"),
                "status_name", s(p.get("status")).equals("online") ? "Online" : "Offline", "description", s(p.get("description")));
    }

    /** A voucher refund the caller may see: the buyer's, or (shopSide) one asked of the caller's shop. */
    static Map<String, Object> refundOf(Store db, StubServer.Req r, String id, boolean shopSide) {
        String uid = r.uid();
        Map<String, Object> rf = db.t("shop_order_refunds").get(id);
        Map<String, Object> shop = rf == null ? null : db.t("shops").get(s(rf.get("shop_id")));
        boolean owner = shop != null && s(shop.get("customer_id")).equals(uid);
        if (rf == null || (shopSide ? !owner : !owner && !s(rf.get("customer_id")).equals(uid)))
            throw new StubServer.Halt(200, fail("Refund not found"));
        return rf;
    }

    /** The refund with its talk: the request itself first, then the messages (JsonObject.getRefund). */
    static Map<String, Object> consults(Store db, Map<String, Object> rf) {
        List<Object> l = new ArrayList<>();
        Map<String, Object> buyer = db.t("customers").get(s(rf.get("customer_id")));
        l.add(map("title", "apply", "replier", "customer", "title_name", buyer == null ? "" : s(buyer.get("nickname")),
                "content", s(rf.get("refund_category")) + ": " + s(rf.get("refund_cause")) + " (" + s(rf.get("format_total_price")) + ")",
                "date_added", rf.get("date_added"), "images", list(rf.get("images"))));
        for (Map<String, Object> c : db.t("shop_refund_consults").where("shop_order_refund_id", s(rf.get("shop_order_refund_id")))) l.add(copy(c));
        if (!s(rf.get("date_closed")).isEmpty())
            l.add(map("title", s(rf.get("status")).equals("refunded") ? "success" : "close", "replier", "admin", "title_name", rf.get("status_name"),
                    "content", rf.get("status_name") + " " + rf.get("format_total_price"), "date_added", rf.get("date_closed"), "images", new ArrayList<>()));
        Map<String, Object> m = copy(rf);
        m.put("refund_consults", l);
        return m;
    }

    /** Closes a refund and sets its vouchers' status. */
    static void closeRefund(Store db, Map<String, Object> rf, String status, String name, String voucher, String voucherName) {
        rf.put("status", status);
        rf.put("status_name", name);
        rf.put("date_closed", now());
        for (Map<String, Object> v : db.t("volumes", "shop_order_product_volume_id").where("shop_order_refund_id", s(rf.get("shop_order_refund_id")))) {
            v.put("status", voucher);
            v.put("status_name", voucherName);
            if (voucher.equals("unused")) v.put("shop_order_refund_id", "0");
        }
    }

    /** A shop as the Gson bean ShopBean reads it: image as {large, middle, small}, licence details, photos. */
    static Map<String, Object> shopBeanView(Store db, Map<String, Object> shop, StubServer.Req r) {
        Map<String, Object> m = ModuleRoutes.view(db, "shops", List.of(shop), r).get(0);
        Map<String, Object> cat = db.t("shop_categories").get(s(shop.get("shop_category_id")));
        String img = s(shop.get("image"));
        m.put("image", map("large", img, "middle", img, "small", img));
        m.put("shop_category_name", cat == null ? "" : cat.get("name"));
        m.put("shop_category_image", "");
        m.put("status_name", s(shop.get("status")));
        m.put("license_information", shop.get("license_information") instanceof Map ? copy(obj(shop.get("license_information")))
                : map("license_property", "", "company_name", "", "business_sn", "", "id_card_name", "", "id_card_sn", "", "license_date", "", "license_image1", ""));
        m.putIfAbsent("shop_images", Store.copies(db.t("shop_images").where("shop_id", s(shop.get("shop_id")))));
        return m;
    }

    /** The shop page as JsonObject.getBusInfor reads it: the shop, its ratings and its services by category. */
    static Map<String, Object> shopInfo(Store db, Map<String, Object> shop, StubServer.Req r) {
        Map<String, Object> m = ModuleRoutes.view(db, "shops", List.of(shop), r).get(0);
        String id = s(shop.get("shop_id"));
        Map<String, Object> cat = db.t("shop_categories").get(s(shop.get("shop_category_id")));
        Map<String, Object> owner = db.t("customers").get(s(shop.get("customer_id")));
        Map<String, Object> u = r.userOrNull();
        List<Map<String, Object>> rs = db.t("shop_ratings").where("shop_id", id);
        double sum = 0, min = 0, max = 0;
        for (Map<String, Object> x : rs) sum += d(x.get("score"));
        Map<String, Map<String, Object>> groups = new LinkedHashMap<>();
        for (Map<String, Object> p : db.t("shop_products").where("shop_id", id)) {
            if (!s(p.get("status")).equals("online")) continue;
            Map<String, Object> v = productView(db, p);
            double low = 0;
            for (Object a : list(p.get("attributes"))) low = low == 0 ? d(obj(a).get("price")) : Math.min(low, d(obj(a).get("price")));
            for (Object a : list(p.get("attributes"))) max = Math.max(max, d(obj(a).get("price")));
            min = min == 0 ? low : Math.min(min, low);
            String catName = s(AccountRoutes.def(p.get("category"), cat == null ? "" : s(cat.get("name"))));
            v.put("shop_product_category_id", s(AccountRoutes.def(p.get("shop_product_category_id"), "0")));
            v.put("shop_product_category_name", catName);
            v.put("sales", map("sales_total", v.get("sales")));
            v.put("format_min_price", ShopRoutes.fmt(db, low));
            v.put("shop_product_attributes", v.get("attributes"));
            groups.computeIfAbsent(catName, k -> map("name", k, "shop_product_category_id", v.get("shop_product_category_id"),
                    "shop_products", new ArrayList<>()));
            list(groups.get(catName).get("shop_products")).add(v);
        }
        String img = s(shop.get("image"));
        m.put("service_area", s(AccountRoutes.def(shop.get("service_area"), "")));
        m.put("service_hours", s(AccountRoutes.def(shop.get("service_hours"), "")));
        m.put("score", rs.isEmpty() ? 0 : Math.round(sum / rs.size() * 10) / 10.0);
        m.put("score_count", rs.size());
        m.put("favorite", String.valueOf(db.t("shop_favorites").where("shop_id", id).size()));
        m.put("is_favorite", u != null && db.t("shop_favorites").find("key", s(u.get("customer_id")) + ":" + id) != null);
        m.put("view_count", map("total", "0"));
        m.put("license", s(AccountRoutes.def(shop.get("license"), "")));
        m.put("shop_category_name", cat == null ? "" : cat.get("name"));
        m.put("shop_category_image", "");
        m.put("min_price", money(min));
        m.put("max_price", money(max));
        m.put("left_symbol", ShopRoutes.fmt(db, 0).replace(money(0), ""));
        m.put("background_image", s(AccountRoutes.def(shop.get("background_image"), "")));
        m.put("status_name", s(shop.get("status")));
        m.put("image", map("large", img, "middle", img, "small", img));
        m.put("shop_customer", map("customer_id", shop.get("customer_id"), "nickname", owner == null ? "" : owner.get("nickname")));
        m.put("distance", "0");
        m.put("ratings_count", String.valueOf(rs.size()));
        m.put("sales_total", "0");
        m.put("images", Store.copies(db.t("shop_images").where("shop_id", id)));
        m.put("ratings", ratingViews(db, rs));
        m.put("shop_product_categories", new ArrayList<>(groups.values()));
        // EditBusinessActivity reads the same reply with Gson (ShopBean)
        m.put("shop_images", Store.copies(db.t("shop_images").where("shop_id", id)));
        m.put("license_information", map("license_property", "", "company_name", "", "business_sn", "", "id_card_name", "",
                "id_card_sn", "", "license_date", "", "license_image1", ""));
        return m;
    }

    /** A voucher's stored status as the app names it (MyVolumeFragment, ServiceVolumeActivity). */
    static String appStatus(String st) {
        return st.equals("unused") ? "not_use" : st.equals("used") ? "no_rating" : st.equals("rated") ? "rating" : st;
    }

    /** The voucher's token as a QR code, PNG bytes in base64 (JsonObject.getQrcode decodes them). */
    static String qrPng(String token) throws Exception {
        com.google.zxing.common.BitMatrix bm = new com.google.zxing.qrcode.QRCodeWriter().encode(token, com.google.zxing.BarcodeFormat.QR_CODE, 200, 200);
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(bm.getWidth(), bm.getHeight(), java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < bm.getWidth(); x++)
            for (int y = 0; y < bm.getHeight(); y++) img.setRGB(x, y, bm.get(x, y) ? 0x000000 : 0xFFFFFF);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", out);
        return java.util.Base64.getEncoder().encodeToString(out.toByteArray());
    }

    /** A rating with the shop's name, the service's image as {large, middle, small} and the service's count of ratings. */
    static Map<String, Object> ratingView(Store db, Map<String, Object> x) {
        Map<String, Object> shop = db.t("shops").get(s(x.get("shop_id")));
        Map<String, Object> p = db.t("shop_products").get(s(x.get("shop_product_id")));
        x.put("shop_name", shop == null ? "" : shop.get("name"));
        x.put("shop_product_image", p == null ? map("large", "", "middle", "", "small", "") : obj(p.get("image")));
        x.put("shop_product_score_count", String.valueOf(db.t("shop_ratings").where("shop_product_id", s(x.get("shop_product_id"))).size()));
        x.put("customer", map("nickname", x.get("nickname"))); // the rater's name as stored ("***" when anonymous)
        return x;
    }

    /** Copies of the ratings as the rating lists (JsonObject.getMyRating) read them. */
    static List<Object> ratingViews(Store db, List<Map<String, Object>> l) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> x : l) out.add(ratingView(db, copy(x)));
        return out;
    }

    static Map<String, Object> volumeView(Map<String, Object> v) {
        Map<String, Object> m = copy(v);
        m.put("status", appStatus(s(v.get("status"))));
        m.put("shop_product_volume_id", v.get("shop_order_product_volume_id"));
        m.put("shop_product_image", v.get("image"));
        return m;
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
        if (Boolean.TRUE.equals(o.get("paid"))) return;
        Store db = srv.db;
        o.put("paid", true);
        o.put("status", "unfinished");
        o.put("status_name", "Unfinished");
        Map<String, Object> shop = db.t("shops").get(s(o.get("shop_id")));
        Map<String, Object> cat = shop == null ? null : db.t("shop_categories").get(s(shop.get("shop_category_id")));
        Map<String, Object> buyer = db.t("customers").get(s(o.get("customer_id")));
        for (Object l : list(o.get("shop_order_products"))) {
            obj(l).put("status", "unused");
            obj(l).put("status_name", "Unused");
            for (int n = 0; n < i(obj(l).get("quantity")); n++)
                db.t("volumes", "shop_order_product_volume_id").add(map("shop_order_id", shopOrderId, "shop_id", o.get("shop_id"),
                        "shop_name", o.get("shop_name"), "shop_category_name", cat == null ? "" : cat.get("name"),
                        "shop_product_id", obj(l).get("shop_product_id"), "shop_product_name", obj(l).get("shop_product_name"),
                        "shop_product_attribute_name", obj(l).get("shop_product_attribute_name"),
                        "shop_product_attribute_price", obj(l).get("format_price"), "format_shop_product_attribute_price", obj(l).get("format_price"),
                        "price", money(d(obj(l).get("format_shop_product_price"))), "status", "unused", "status_name", "Unused",
                        "color_android", "#4CAF50", "source", "buy", "date_expired", obj(l).get("expired"), "date_used", "", "date_added", now(),
                        "shop_order_refund_id", "0", "date_refunding", "", "shop_product_rating_id", "0", "customer_id", o.get("customer_id"),
                        "shop_customer", map("customer_id", o.get("customer_id"), "nickname", buyer == null ? "" : buyer.get("nickname")),
                        "customer", map("customer_id", o.get("customer_id"), "nickname", buyer == null ? "" : buyer.get("nickname")),
                        "image", obj(obj(l).get("image")), "shop_image", map("middle", shop == null ? "" : s(shop.get("image"))),
                        "token", String.valueOf(10000000 + (long) (Math.random() * 89999999))));
        }
    }
}
