/*
 * Helpers shared by the social and event tests. login drives the real login screen with customer
 * 100's credentials and waits for the app to report a session. placeNeighbour and
 * postAsCustomer100 go straight to the server over HTTP through call, so their sessions are
 * separate from the app's. mapAnswered reads the map page's Volley queue by reflection to tell
 * when all of that page's requests have been delivered.
 */
package com.hk.renlania;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.widget.EditText;

import com.bravimex.global2buy.R;
import com.example.app.AppTestBase;
import com.example.app.MainApplication;
import com.android.volley.RequestQueue;
import com.hk.renlania.activity.RenlaNiaActivity;
import com.hk.renlania.fragment.MapPage;
import com.hk.renlania.presenter.BasePresenter;
import com.main.activity.MySetting;

import com.google.gson.Gson;

import org.robolectric.Robolectric;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;

/**
 * For the social and event tests: logs the seeded customer 100 in through the login screen, and
 * puts another customer (a neighbour, on their own phone) on the server's map.
 */
public abstract class SocialLogin extends AppTestBase {

    protected static void login() {
        // Returns at once when a session already exists, so a test may call login more than once.
        if (MainApplication.getInstance().getIflogin()) {
            return;
        }
        Activity login = Robolectric.buildActivity(MySetting.class).setup().get();
        ((EditText) login.findViewById(R.id.et_account)).setText("merchant@app.example");
        ((EditText) login.findViewById(R.id.et_password)).setText("merchant");
        press(login.findViewById(R.id.bt_login));
        // Waits up to ten seconds. If the flag is still false afterwards, the check below fails
        // and reports every text on the login screen to show why.
        settleUntil(() -> MainApplication.getInstance().getIflogin(), 10000);
        if (!MainApplication.getInstance().getIflogin()) {
            throw new AssertionError("login failed: " + texts(login));
        }
    }

    /**
     * True once the pet circle's map page has sent a request and every request it sent has been
     * answered and its markers drawn (Volley lets a request go only after delivering its answer).
     */
    protected static boolean mapAnswered(RenlaNiaActivity circle) {
        // Only the first MapPage found decides the result; with no MapPage the method gives false.
        for (Fragment f : circle.getSupportFragmentManager().getFragments()) {
            if (!(f instanceof MapPage)) continue;
            try {
                java.lang.reflect.Field presenter = MapPage.class.getDeclaredField("getMessagePresentImp");
                java.lang.reflect.Field queue = BasePresenter.class.getDeclaredField("queue");
                java.lang.reflect.Field current = RequestQueue.class.getDeclaredField("mCurrentRequests");
                presenter.setAccessible(true);
                queue.setAccessible(true);
                current.setAccessible(true);
                Object requests = queue.get(presenter.get(f));
                // A null queue means the presenter has sent nothing yet, which counts as not
                // answered.
                if (requests == null) return false;
                Set<?> pending = (Set<?>) current.get(requests);
                // The set is read under its own lock because Volley adds and removes requests from
                // its network threads.
                synchronized (pending) {
                    return pending.isEmpty();
                }
            } catch (ReflectiveOperationException e) {
                // A renamed field fails the test instead of being read as an empty queue.
                throw new AssertionError(e);
            }
        }
        return false;
    }

    /** Registers a customer by e-mail and posts their position and status, as their app would. */
    protected static void placeNeighbour(String email, String nickname, double lat, double lng, String status) throws Exception {
        Map<?, ?> reg = call("api/rest/register", null, "{\"email\":\"" + email + "\",\"password\":\"secret1\",\"nickname\":\"" + nickname + "\"}");
        // Gson reads the reply into nested maps, and the new customer's token sits under
        // data.access_token.
        String token = (String) ((Map<?, ?>) reg.get("data")).get("access_token");
        call("api/rest/location/customer", token, "{\"latitude\":\"" + lat + "\",\"longitude\":\"" + lng + "\",\"status\":\"" + status + "\"}");
    }

    /** Posts as customer 100 from another device (its own session), e.g. a pet added on another phone. */
    protected static Map<?, ?> postAsCustomer100(String path, String json) throws Exception {
        // Logs in again on every call and uses the fresh token, leaving the app's own session
        // untouched.
        Map<?, ?> in = call("api/rest/login", null, "{\"email\":\"merchant@app.example\",\"password\":\"merchant\"}");
        return call(path, (String) ((Map<?, ?>) in.get("data")).get("access_token"), json);
    }

    private static Map<?, ?> call(String path, String token, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        // The session header is sent only when a token is given; register and login go without it.
        if (token != null) c.setRequestProperty("X-Oc-Access-Token", token);
        c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        // getInputStream throws IOException for a status of 400 or more, so an error reply fails
        // the calling test here instead of being parsed.
        try (InputStreamReader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(in, Map.class);
        }
    }
}
