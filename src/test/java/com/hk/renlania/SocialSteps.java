/*
 * Builds other customers' data on the server for the activity tests, always over HTTP through http
 * and separate from the app's session. newCustomer takes a fresh e-mail from a counter on each
 * call. The activity helpers return the new activity's id through id, which copes with Gson
 * handing numbers back as doubles.
 */
package com.hk.renlania;

import com.google.gson.Gson;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/** Steps taken on other phones for the activity tests: other customers, and customer 100's own activities. */
public abstract class SocialSteps extends SocialLogin {
    private static int next = (int) (System.nanoTime() % 100000);

    /** Registers a new customer (on their own phone); returns their login data (access_token, customer_id). */
    protected static Map<?, ?> newCustomer(String nickname) throws Exception {
        String email = "c" + (next++) + "@app.example";
        return (Map<?, ?>) http("POST", "api/rest/register", null,
                "{\"email\":\"" + email + "\",\"password\":\"secret1\",\"nickname\":\"" + nickname + "\"}").get("data");
    }

    /** An activity that customer 100 organises (posted from another phone); returns its id. */
    protected static int activityOf100(String name, String address) throws Exception {
        // Posted from customer 100's own session, with start and end far in the future so the
        // activity is still open.
        Map<?, ?> reply = postAsCustomer100("api/rest/activity", "{\"name\":\"" + name + "\",\"activity_category_id\":\"1\","
                + "\"identity\":\"personal\",\"address\":\"" + address + "\",\"latitude\":\"22.28\",\"longitude\":\"114.16\","
                + "\"start_time\":\"2099-03-01 08:00\",\"end_time\":\"2099-03-01 10:00\"}");
        return id(reply.get("activity_id"));
    }

    /** An activity that the customer with this token organises (posted from their phone) on that day; returns its id. */
    protected static int activityBy(String token, String name, String address, String day) throws Exception {
        return id(http("POST", "api/rest/activity", token, "{\"name\":\"" + name + "\",\"activity_category_id\":\"1\",\"identity\":\"personal\","
                + "\"address\":\"" + address + "\",\"start_time\":\"" + day + " 08:00\",\"end_time\":\"" + day + " 10:00\"}").get("activity_id"));
    }

    /**
     * Gson gives JSON numbers in a Map as Double, so 7 arrives as 7.0: "7.0" parses to 7.0 and is
     * cast to 7. A string "7" works too.
     */
    protected static int id(Object value) {
        return (int) Double.parseDouble(String.valueOf(value));
    }

    protected static Map<?, ?> http(String method, String path, String token, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Content-Type", "application/json");
        if (token != null) c.setRequestProperty("X-Oc-Access-Token", token);
        // Output is enabled only when there is a body, because opening the output stream on a GET
        // turns it into a POST; the disband call relies on staying a GET.
        if (json != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
        }
        // getResponseCode sends the request. Replies of 400 or more are read from the error
        // stream, so callers still get the server's JSON.
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            return new Gson().fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), Map.class);
        }
    }
}
