package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in for the app's REST server, the OpenCart-style API that
 * com.hk.renlania.network.util.Global addresses from Global.renlania (plus the billing host
 * behind Global.settlement). It runs on 127.0.0.1 with the JDK's HTTP server and keeps everything
 * in memory: accounts, sessions and tokens, carts, orders and what the other modules post.
 * Payment never completes here: a test marks an order paid with {@link #markPaid(String)}. Where the
 * server works with the chat service (an activity's chat group, a customer's chat status), it calls
 * the chat stand-in's server side, com.hyphenate.chat.ChatServerApi.
 *
 * Start: {@code StubServer s = StubServer.start(0); s.applySystemProperties();} before Global is
 * loaded (it sets "renlania" to {@link #baseUrl()}); {@code s.stop()} at the end.
 */
public final class StubServer {

    /** A handler answers one route; it returns the body to send as JSON (a Map or a List). */
    interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** Thrown by a handler to answer with another HTTP status. */
    static final class Halt extends RuntimeException {
        final int status;
        final Object body;

        Halt(int status, Object body) {
            super(null, null, false, false);
            this.status = status;
            this.body = body;
        }
    }

    /** A binary body (a served image). */
    static final class Bytes {
        final String type;
        final byte[] data;

        Bytes(String type, byte[] data) {
            this.type = type;
            this.data = data;
        }
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final Handler handler;

        Route(String method, Pattern pattern, Handler handler) {
            this.method = method;
            this.pattern = pattern;
            this.handler = handler;
        }
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    final Store db = new Store();
    private final TradeRoutes b2b = new TradeRoutes("b2b", "b2b_producers");
    private final TradeRoutes agent = new TradeRoutes("purchasing_agent", "purchasing_agents");
    private final List<Route> routes = new java.util.concurrent.CopyOnWriteArrayList<>();
    private final HttpServer http;
    private final java.util.concurrent.ExecutorService pool;

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        pool = java.util.concurrent.Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        Seed.load(db, baseUrl() + Uploads.PLACEHOLDER);
        AccountRoutes.register(this);
        ShopRoutes.register(this);
        LocalShopRoutes.register(this);
        b2b.register(this);
        agent.register(this);
        Uploads.register(this);
        ModuleRoutes.register(this);
        MomentsRoutes.register(this);
    }

    /** Starts the server on 127.0.0.1:port (0 picks a free port). */
    public static StubServer start(int port) throws IOException {
        StubServer s = new StubServer(port);
        s.http.start();
        return s;
    }

    /**
     * The value for the system property "renlania": http://127.0.0.1:port/app/ . The path segment
     * keeps the addresses that Global writes with a doubled slash ("//api/rest/...") valid URIs.
     */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/" + PREFIX;
    }

    static final String PREFIX = "app/";

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Sets the properties Global reads (renlania, settlement, share_url) and the geocoders' hosts (baidu_map, google_map); call it before Global is loaded. */
    public void applySystemProperties() {
        System.setProperty("renlania", baseUrl());
        System.setProperty("baidu_map", baseUrl());
        System.setProperty("google_map", baseUrl());
        System.setProperty("settlement", baseUrl() + "billing");
        System.setProperty("share_url", baseUrl() + "index.php?route=event/app_share/partner");
    }

    // ---- calls for tests -------------------------------------------------------------------

    /** Marks a shop order (and its payment) paid, as the billing service would. */
    public synchronized void markPaid(String orderId) {
        ShopRoutes.pay(this, orderId);
    }

    /** Completes a shop refund request (the seller agreed): refund and order move to refunded. */
    public synchronized void markRefunded(String refundOrderId) {
        ModuleRoutes.refund(this, refundOrderId);
    }

    /** The seller approves a pending shop refund request (status confirmed); pickup: the seller offers to collect the goods. */
    public synchronized void markRefundConfirmed(String refundOrderId, boolean pickup) {
        Map<String, Object> rf = db.t("refunds", "refund_order_id").get(refundOrderId);
        if (rf == null || !Store.s(rf.get("status")).equals("pending_refund")) throw new IllegalStateException("no pending refund " + refundOrderId);
        rf.put("status", "confirmed");
        rf.put("status_name", "Approved");
        rf.put("pickup", pickup ? 1 : 0);
    }

    /** The seller agrees to a pending shop refund that is paid by bank transfer: it waits for the buyer's bank details. */
    public synchronized void markRefundAwaitingBank(String refundOrderId) {
        Map<String, Object> rf = db.t("refunds", "refund_order_id").get(refundOrderId);
        if (rf == null || !Store.s(rf.get("status")).equals("pending_refund")) throw new IllegalStateException("no pending refund " + refundOrderId);
        rf.put("status", "waiting_input");
        rf.put("status_name", "Waiting for bank details");
        rf.put("is_confirm_bank", "2");
    }

    /** The seller refuses a pending shop refund request: the buyer may then ask the platform (intervened 2). */
    public synchronized void markRefundRefused(String refundOrderId) {
        Map<String, Object> rf = db.t("refunds", "refund_order_id").get(refundOrderId);
        if (rf == null || !Store.s(rf.get("status")).equals("pending_refund")) throw new IllegalStateException("no pending refund " + refundOrderId);
        rf.put("intervened", "2");
    }

    /** Marks a donation order paid. */
    public synchronized void markDonationPaid(String donationOrderId) {
        ModuleRoutes.payDonation(this, donationOrderId);
    }

    /** The organization delivers a paid donation order (it becomes ongoing) and records a delivery photo. */
    public synchronized void markDonationDelivered(String donationOrderId, String photoUrl) {
        ModuleRoutes.deliverDonation(this, donationOrderId, photoUrl);
    }

    /** The platform approves an organization's registration or edit: it becomes active (listed). */
    public synchronized void markOrganizationApproved(String organizationId) {
        Map<String, Object> o = db.t("organizations").get(organizationId);
        o.put("status", "active");
        // the owner is told: the first approval is its registration's, a later one a change of its status
        ShopRoutes.push(db, Store.s(o.get("customer_id")), "organization", o.containsKey("approved") ? "organization_edit_status" : "organization_reg",
                Store.s(o.get("name")) + " is listed", Store.map("organization_id", organizationId));
        o.put("approved", "1");
    }

    /** Marks a local-shop (service) order paid. */
    public synchronized void markShopOrderPaid(String shopOrderId) {
        LocalShopRoutes.pay(this, shopOrderId);
    }

    /** Marks the amount due on a B2B order paid (the deposit, or the balance). */
    public synchronized void markB2BOrderPaid(String b2bOrderId) {
        b2b.pay(this, b2bOrderId);
    }

    /** The buyer asks for a refund of a whole B2B order outside the app (it has no screen for that): a pending after-sale request. */
    public synchronized void requestB2BRefund(String b2bOrderId, String reason) {
        b2b.requestRefund(this, b2bOrderId, reason);
    }

    /** The producer refuses the pending after-sale request of a B2B order (the app has no screen for that), giving the reason. */
    public synchronized void refuseB2BRefund(String b2bOrderId, String reason) {
        b2b.refuseRefund(this, b2bOrderId, reason);
    }

    /** Marks a purchase-agent order paid. */
    public synchronized void markAgentOrderPaid(String orderId) {
        agent.pay(this, orderId);
    }

    /** The purchase agent accepts, packs and ships a paid order (as its order screens do). */
    public synchronized void markAgentOrderShipped(String orderId) {
        agent.shipPaid(this, orderId);
    }

    /** Moves a paid shop order to shipped. */
    public synchronized void markShipped(String orderId) {
        ShopRoutes.ship(this, orderId);
    }

    /** Issues a gift-points card (as the platform sells them), to be redeemed once by its serial number. */
    public synchronized void markGiftCardIssued(String serialNumber, int point) {
        db.t("gift_cards").add(Store.map("serial_number", serialNumber, "point", String.valueOf(point), "used_by", ""));
    }

    /** Publishes a new android app version; requirement "must_be" (forced) or "should_be" (optional). */
    public synchronized void markVersionReleased(String version, String requirement, String url) {
        db.t("versions").add(Store.map("version", version, "requirement", requirement, "remarks", "Version " + version, "url", url));
    }

    /** Withdraws a published app version (the app is no longer asked to update to it). */
    public synchronized void markVersionWithdrawn(String version) {
        for (Map<String, Object> v : db.t("versions").where("version", version)) db.t("versions").remove(Store.s(v.get("version_id")));
    }

    /** The platform blocks a local shop, giving the reason. */
    public synchronized void markShopBlocked(String shopId, String reason) {
        Map<String, Object> shop = db.t("shops").get(shopId);
        shop.put("status", "blocked");
        shop.put("blocked_reason", reason);
    }

    /** The next n requests to a path (as routed, e.g. "api/rest/cart") answer this HTTP status, as a failing server would; then it answers as before. */
    public synchronized void markFailing(String path, int status, int n) {
        int[] left = {n};
        Route[] self = new Route[1];
        self[0] = new Route("*", Pattern.compile(Pattern.quote(path)), r -> {
            if (--left[0] <= 0) routes.remove(self[0]);
            throw new Halt(status, Store.map("success", false, "error", List.of("HTTP " + status)));
        });
        routes.add(0, self[0]);
    }

    /** The last verification code sent to a telephone number or e-mail address. */
    public synchronized String verificationCode(String account) {
        Map<String, Object> c = db.t("codes").find("account", account);
        return c == null ? null : Store.s(c.get("code"));
    }

    /** A stored record, for assertions: table name as in Seed/routes, id as a string. */
    public synchronized Map<String, Object> record(String table, String id) {
        return db.t(table).get(id);
    }

    public synchronized List<Map<String, Object>> records(String table) {
        return db.t(table).all();
    }

    // ---- routing ---------------------------------------------------------------------------

    /** Adds a route. The path is a regex over the path after the base, without leading "/". */
    void on(String method, String regex, Handler h) {
        routes.add(new Route(method, Pattern.compile(regex), h));
    }

    private void serve(HttpExchange ex) throws IOException {
        int status = 200;
        Object out;
        try {
            Req r = new Req(this, ex);
            out = dispatch(r);
        } catch (Halt h) {
            status = h.status;
            out = h.body;
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            out = Store.map("success", false, "error", List.of(String.valueOf(e)));
        }
        byte[] bytes;
        String type = "application/json; charset=utf-8";
        if (out instanceof Bytes) {
            bytes = ((Bytes) out).data;
            type = ((Bytes) out).type;
        } else if (out instanceof String) {
            bytes = ((String) out).getBytes(StandardCharsets.UTF_8);
            type = "text/html; charset=utf-8";
        } else {
            bytes = GSON.toJson(out).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(bytes);
            }
        }
        ex.close();
    }

    private Object dispatch(Req r) throws Exception {
        boolean pathKnown = false;
        for (Route rt : routes) {
            Matcher m = rt.pattern.matcher(r.path);
            if (!m.matches()) continue;
            pathKnown = true;
            if (!rt.method.equals("*") && !java.util.Arrays.asList(rt.method.split("\\|")).contains(r.method)) continue;
            r.m = m;
            synchronized (this) {
                return rt.handler.handle(r);
            }
        }
        throw new Halt(pathKnown ? 405 : 404,
                Store.map("success", false, "error", List.of("No route " + r.method + " " + r.path)));
    }

    // ---- request ---------------------------------------------------------------------------

    /** One request: method, normalised path, query, parsed body, headers, route groups. */
    static final class Req {
        final StubServer srv;
        final String method;
        final String path;
        final Map<String, String> q = new LinkedHashMap<>();
        final Object body;
        final String session;
        final String token;
        /** The body as sent and its Content-Type (multipart uploads are read from these). */
        final byte[] bytes;
        final String contentType;
        Matcher m;

        Req(StubServer srv, HttpExchange ex) throws IOException {
            this.srv = srv;
            method = ex.getRequestMethod().toUpperCase();
            String p = ex.getRequestURI().getRawPath().replaceAll("/+", "/");
            if (p.startsWith("/")) p = p.substring(1);
            if (p.startsWith(PREFIX)) p = p.substring(PREFIX.length());
            if (p.endsWith("/")) p = p.substring(0, p.length() - 1);
            path = URLDecoder.decode(p, StandardCharsets.UTF_8);
            parseForm(ex.getRequestURI().getRawQuery(), q);
            bytes = ex.getRequestBody().readAllBytes();
            contentType = ex.getRequestHeaders().getFirst("Content-Type");
            String raw = new String(bytes, StandardCharsets.UTF_8).trim();
            Object b = null;
            if (raw.startsWith("{") || raw.startsWith("[")) {
                try {
                    b = plain(JsonParser.parseString(raw));
                } catch (RuntimeException e) {
                    b = null;
                }
            } else if (!raw.isEmpty()) {
                Map<String, String> f = new LinkedHashMap<>();
                parseForm(raw, f);
                b = new LinkedHashMap<String, Object>(f);
            }
            body = b == null ? new LinkedHashMap<String, Object>() : b;
            session = header(ex, "X-Oc-Session");
            token = header(ex, "X-Oc-Access-Token");
        }

        private static String header(HttpExchange ex, String name) {
            String v = ex.getRequestHeaders().getFirst(name);
            return v == null || v.isEmpty() || v.equals("null") ? null : v;
        }

        /** Route group i. */
        String g(int i) {
            return m.group(i);
        }

        /** Body field (top-level JSON object or form), else query parameter, else "". */
        String f(String k) {
            Object v = fields().get(k);
            if (v == null) v = q.get(k);
            return v == null ? "" : Store.s(v);
        }

        Object raw(String k) {
            return fields().get(k);
        }

        @SuppressWarnings("unchecked")
        Map<String, Object> fields() {
            if (body instanceof Map) return (Map<String, Object>) body;
            if (body instanceof List && !((List<?>) body).isEmpty() && ((List<?>) body).get(0) instanceof Map)
                return (Map<String, Object>) ((List<?>) body).get(0);
            return new LinkedHashMap<>();
        }

        String qp(String k, String def) {
            String v = q.get(k);
            return v == null || v.isEmpty() ? def : v;
        }

        int qi(String k, int def) {
            try {
                return Integer.parseInt(q.get(k));
            } catch (Exception e) {
                return def;
            }
        }

        /** The logged-in customer or null. */
        Map<String, Object> userOrNull() {
            return AccountRoutes.userOf(srv, this);
        }

        /** The logged-in customer; answers 401 (the app then refreshes its token) when there is none. */
        Map<String, Object> user() {
            Map<String, Object> u = userOrNull();
            if (u == null)
                throw new Halt(401, Store.map("success", false, "error", List.of("You must login first")));
            return u;
        }

        String uid() {
            return Store.s(user().get("customer_id"));
        }
    }

    static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String part : s.split("&")) {
            if (part.isEmpty()) continue;
            int i = part.indexOf('=');
            String k = i < 0 ? part : part.substring(0, i);
            String v = i < 0 ? "" : part.substring(i + 1);
            try {
                into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            } catch (IllegalArgumentException e) {
                into.put(k, v);
            }
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) bo.write(buf, 0, n);
        return bo.toString(StandardCharsets.UTF_8);
    }

    /** JSON tree to Map / List / String / Boolean (numbers are kept as their text). */
    static Object plain(JsonElement e) {
        if (e == null || e.isJsonNull()) return null;
        if (e.isJsonObject()) {
            Map<String, Object> m = new LinkedHashMap<>();
            e.getAsJsonObject().entrySet().forEach(en -> m.put(en.getKey(), plain(en.getValue())));
            return m;
        }
        if (e.isJsonArray()) {
            List<Object> l = new ArrayList<>();
            e.getAsJsonArray().forEach(x -> l.add(plain(x)));
            return l;
        }
        if (e.getAsJsonPrimitive().isBoolean()) return e.getAsBoolean();
        return e.getAsString();
    }
}
