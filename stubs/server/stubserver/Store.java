package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * The in-memory store of the server stand-in: named tables of records (ordered maps), each with
 * its own id counter, plus the small helpers the routes share (maps, numbers, money, paging and
 * the response envelope).
 */
final class Store {

    /** One table: records by id, in insertion order. */
    static final class Table {
        final String key;
        private long next = 1;
        private final Map<String, Map<String, Object>> rows = new LinkedHashMap<>();

        Table(String key) {
            this.key = key;
        }

        /** Stores the record under a new id (written into its key field) and returns it. */
        Map<String, Object> add(Map<String, Object> rec) {
            String id = s(rec.get(key));
            if (id.isEmpty()) {
                id = String.valueOf(next);
                rec.put(key, id);
            }
            try {
                next = Math.max(next, Long.parseLong(id) + 1);
            } catch (NumberFormatException ignored) {
                // non-numeric ids keep the counter
            }
            rows.put(id, rec);
            return rec;
        }

        Map<String, Object> get(String id) {
            return rows.get(id);
        }

        Map<String, Object> remove(String id) {
            return rows.remove(id);
        }

        List<Map<String, Object>> all() {
            return new ArrayList<>(rows.values());
        }

        List<Map<String, Object>> where(Predicate<Map<String, Object>> p) {
            return rows.values().stream().filter(p).collect(Collectors.toList());
        }

        List<Map<String, Object>> where(String field, String value) {
            return where(r -> s(r.get(field)).equals(value));
        }

        Map<String, Object> find(String field, String value) {
            for (Map<String, Object> r : rows.values())
                if (s(r.get(field)).equals(value)) return r;
            return null;
        }

        int size() {
            return rows.size();
        }
    }

    private final Map<String, Table> tables = new LinkedHashMap<>();

    /** The table of that name; its id field is "<name minus trailing s>_id" unless declared. */
    Table t(String name) {
        return tables.computeIfAbsent(name, n -> new Table(singular(n) + "_id"));
    }

    static String singular(String n) {
        if (n.endsWith("ies")) return n.substring(0, n.length() - 3) + "y";
        if (n.endsWith("sses") || n.endsWith("shes") || n.endsWith("ches") || n.endsWith("xes")) return n.substring(0, n.length() - 2);
        return n.endsWith("s") ? n.substring(0, n.length() - 1) : n;
    }

    /** Declares a table with its id field. */
    Table t(String name, String key) {
        return tables.computeIfAbsent(name, n -> new Table(key));
    }

    // ---- helpers ---------------------------------------------------------------------------

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) m.put(String.valueOf(kv[i]), kv[i + 1]);
        return m;
    }

    static Map<String, Object> copy(Map<String, Object> m) {
        return new LinkedHashMap<>(m);
    }

    /** {"success":true,"error":[],"data":data} */
    static Map<String, Object> ok(Object data) {
        return map("success", true, "error", new ArrayList<>(), "data", data);
    }

    static Map<String, Object> ok() {
        return map("success", true, "error", new ArrayList<>());
    }

    /** {"success":false,"error":[msg]} */
    static Map<String, Object> fail(String msg) {
        List<String> e = new ArrayList<>();
        e.add(msg);
        return map("success", false, "error", e);
    }

    static String s(Object o) {
        if (o == null) return "";
        if (o instanceof Double && ((Double) o) == Math.rint((Double) o)) return String.valueOf(((Double) o).longValue());
        return String.valueOf(o);
    }

    static double d(Object o) {
        try {
            return Double.parseDouble(s(o).replaceAll("[^0-9.\\-]", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static int i(Object o) {
        return (int) Math.round(d(o));
    }

    static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date());
    }

    /** A page of a list: start (offset) or page (1-based) with limit, from the query. */
    static <T> List<T> page(List<T> all, StubServer.Req r, int defLimit) {
        int limit = r.qi("limit", defLimit);
        if (limit <= 0) limit = defLimit;
        int start;
        if (r.q.containsKey("start")) start = r.qi("start", 0);
        else start = (Math.max(1, r.qi("page", 1)) - 1) * limit;
        if (start >= all.size()) return new ArrayList<>();
        return new ArrayList<>(all.subList(Math.max(0, start), Math.min(all.size(), start + limit)));
    }

    @SuppressWarnings("unchecked")
    static List<Object> list(Object o) {
        if (o instanceof List) return (List<Object>) o;
        List<Object> l = new ArrayList<>();
        if (o instanceof Map) l.addAll(((Map<String, Object>) o).values());
        else if (o != null && !s(o).isEmpty()) for (String p : s(o).split(",")) l.add(p.trim());
        return l;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> obj(Object o) {
        return o instanceof Map ? (Map<String, Object>) o : new LinkedHashMap<>();
    }

    static List<Map<String, Object>> copies(Collection<Map<String, Object>> c) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, Object> m : c) l.add(copy(m));
        return l;
    }
}
