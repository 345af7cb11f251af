package com.main.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.view.View;
import android.widget.EditText;

import com.bravimex.global2buy.R;
import com.example.app.AppTestBase;
import com.main.util.EasemobUtil;
import com.service.FloatingService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import stubserver.StubServer;

/** The account/shop tests' shared steps: a user registered on the server stand-in, a login on MySetting. */
public final class TestAccounts {
    /**
     * Seeded from the clock modulo one million, then incremented on each call, so numbers differ
     * within a JVM and are unlikely to repeat across runs.
     */
    private static int next = (int) (System.nanoTime() % 1000000);

    private TestAccounts() {
    }

    /** A telephone number that no other test has used. */
    public static synchronized String newTelephone() {
        // The modulo keeps seven digits: next 123456 gives "5" + "0123456" = "50123456", always
        // eight characters. It is synchronized so parallel callers never get the same value.
        return "5" + String.format("%07d", next++ % 10000000);
    }

    /** Registers a user on the server stand-in (code, then register, as a second device would). */
    public static void register(StubServer server, String telephone, String password) throws Exception {
        post(server, "api/rest/login/verification_code", "telephone=" + telephone + "&country_code=852");
        String reply = post(server, "api/rest/register", "telephone=" + telephone + "&country_code=852&password="
                + password + "&confirm=" + password + "&nickname=" + URLEncoder.encode("Nick " + telephone, "UTF-8")
                + "&verification_code=" + server.verificationCode(telephone));
        // Any reply without the success flag, such as a duplicate number or a wrong code, fails
        // the test with the server's text.
        if (!reply.contains("\"success\":true")) {
            throw new AssertionError(reply);
        }
    }

    /** Opens MySetting at its login form: a user still logged in on this device (the login is process-wide) logs out first. */
    public static MySetting loginScreen() {
        MySetting my = Robolectric.buildActivity(MySetting.class).setup().get();
        View form = my.findViewById(R.id.layout_login);
        // A hidden form means a user is still logged in, so logging out brings it back before
        // anyone types.
        if (form.getVisibility() != View.VISIBLE) {
            AppTestBase.press(my.findViewById(R.id.bt_logout));
            AppTestBase.settleUntil(() -> form.getVisibility() == View.VISIBLE, 10000);
        }
        return my;
    }

    /** Logs in on MySetting as a user does; returns the screen after the reply came. */
    public static MySetting login(String account, String password) {
        MySetting my = loginScreen();
        ((EditText) my.findViewById(R.id.et_account)).setText(account);
        ((EditText) my.findViewById(R.id.et_password)).setText(password);
        AppTestBase.press(my.findViewById(R.id.bt_login));
        // the reply has come when the progress dialog the tap showed is gone (on success and on refusal)
        Dialog progress = ShadowDialog.getLatestDialog();
        AppTestBase.settleUntil(() -> progress == null || !progress.isShowing(), 10000);
        return my;
    }

    /** A new user, registered and logged in; returns the telephone number. */
    public static String loggedInUser(StubServer server) throws Exception {
        // The fixed password is known to every caller, which may log in again with it.
        String tel = newTelephone();
        register(server, tel, "secret1");
        login(tel, "secret1");
        return tel;
    }

    /**
     * The app's chat sign-in after a login (Home's EasemobUtil.login with LOGIN_NUM): the customer
     * id and the chat password that the login stored.
     */
    public static void chatLogin() {
        try {
            // EasemobUtil keeps the preferences of the first test in this JVM; the app reads them once a process
            java.lang.reflect.Field sp = EasemobUtil.class.getDeclaredField("sp");
            sp.setAccessible(true);
            sp.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        EasemobUtil.getInstance().login(RuntimeEnvironment.getApplication(), EasemobUtil.getInstance().LOGIN_NUM, null, null, null);
    }

    /** The system's part for Home: it binds FloatingService (as StartApp does). */
    public static void bindFloatingService() {
        Application app = RuntimeEnvironment.getApplication();
        FloatingService floating = Robolectric.setupService(FloatingService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, FloatingService.class), floating.onBind(null));
    }

    /**
     * Sends a form-encoded POST. Bodies from status 400 and up are read from the error stream, so
     * refusals come back as text instead of as IOException from getInputStream.
     */
    private static String post(StubServer server, String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
