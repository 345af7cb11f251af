package stubserver;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import static stubserver.Store.map;
import static stubserver.Store.now;
import static stubserver.Store.obj;
import static stubserver.Store.s;

/**
 * Posted images ({name, type, content: base64}) kept in memory and served back at base + "image/upload/{id}";
 * an organization's picture at the path the app builds for it; a placeholder image that seeded records show.
 */
final class Uploads {
    private Uploads() {
    }

    /** Where the placeholder image (a 16x16 amber square, PNG) is served. */
    static final String PLACEHOLDER = "image/placeholder.png";
    private static final String PLACEHOLDER_PNG = "iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAIAAACQkWg2AAAAFklEQVR42mP4tMWRJMQwqmFUw/DVAACXxucQzWxqqQAAAABJRU5ErkJggg==";

    /** Stores each posted image and returns image records {<idField>: owner, image: url, ...}. */
    static List<Object> keep(StubServer srv, List<Object> posted, String ownerField, Object owner) {
        List<Object> out = new ArrayList<>();
        for (Object p : posted) {
            Map<String, Object> im = obj(p);
            String content = s(im.get("content"));
            if (content.isEmpty() && s(im.get("image")).startsWith("http")) {
                out.add(im);
                continue;
            }
            if (content.isEmpty()) content = s(im.get("image"));
            if (content.isEmpty()) continue;
            Map<String, Object> u = srv.db.t("uploads").add(map("name", s(im.get("name")), "type", AccountRoutes.def(im.get("type"), "image/png"),
                    "content", content, "created", now()));
            String id = s(u.get("upload_id"));
            out.add(map(ownerField, owner, "order_product_rating_image_id", id, "image_id", id, "image", srv.baseUrl() + "image/upload/" + id,
                    "created", u.get("created"), "sort_order", "0"));
        }
        return out;
    }

    static void register(StubServer srv) {
        srv.on("GET", "image/upload/(\\d+)", r -> {
            Map<String, Object> u = srv.db.t("uploads").get(r.g(1));
            if (u == null) throw new StubServer.Halt(404, Store.fail("No such image"));
            return bytes(s(u.get("type")), s(u.get("content")));
        });
        srv.on("GET", Pattern.quote(PLACEHOLDER), r -> bytes("image/png", PLACEHOLDER_PNG));
        // Global.image + organization_id + ".png": the picture the organization posted, else the placeholder
        srv.on("GET", "image/renlania/organization/large/(\\d+)\\.png", r -> {
            Map<String, Object> o = srv.db.t("organizations").get(r.g(1));
            if (o == null) throw new StubServer.Halt(404, Store.fail("No such image"));
            Map<String, Object> im = obj(o.get("image"));
            return s(im.get("content")).isEmpty() ? bytes("image/png", PLACEHOLDER_PNG) : bytes(AccountRoutes.def(im.get("type"), "image/png"), s(im.get("content")));
        });
    }

    private static StubServer.Bytes bytes(String type, String c) {
        int comma = c.indexOf(',');
        if (c.startsWith("data:") && comma > 0) c = c.substring(comma + 1);
        try {
            return new StubServer.Bytes(type, Base64.getMimeDecoder().decode(c));
        } catch (IllegalArgumentException e) {
            throw new StubServer.Halt(404, Store.fail("Image is not base64"));
        }
    }
}
