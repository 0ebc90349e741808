/*
 * Base class for the Robolectric tests. Every test gets the shop server before it and a reset of
 * static app state after it. In between, tests use these helpers to build activities and to pump
 * the main looper until an asynchronous result shows. They also use them to post to the server
 * directly, log a fresh user in, and read the visible text of a view tree. waitUntil is the one
 * place where tests give background work time to finish.
 */
package com.fenlelio.buyteenpattichips;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenlelio.buyteenpattichips.activities.BuyChips;
import com.fenlelio.buyteenpattichips.session.SessionManager;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

/**
 * Shared by the job tests: starts the replacement shop server, launches activities and waits on
 * the main looper until the answers show.
 */
public abstract class AppTestSupport {

    @Before
    public void startShopServer() throws Exception {
        ShopServer.startOnce();
    }

    /**
     * Each test starts the application anew in the same JVM, as a new process would: the trackers
     * made by the last start and the image picked in it go.
     */
    @After
    public void forgetAnalyticsTrackers() throws Exception {
        // A second AnalyticsTrackers.initialize throws IllegalStateException (PagesTest checks
        // this), so the singleton field is cleared by reflection to let the next test's
        // application start initialize it again.
        Field instance = AnalyticsTrackers.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // The picked image is static on BuyChips and would otherwise carry into the next test's
        // checkout.
        BuyChips.selectedImage = null;
    }

    public static <T extends Activity> T launch(Class<? extends T> type, Intent intent) {
        // setup() takes the activity through create, start and resume, so the returned activity is
        // already on screen; HomeTest passes a null intent here for a plain launch.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Runs the main looper until the condition holds; fails after fifteen seconds.
     */
    public static void waitUntil(BooleanSupplier condition) {
        // 15_000_000_000 ns is fifteen seconds; nanoTime is used because it only moves forward.
        long deadline = System.nanoTime() + 15_000_000_000L;
        while (System.nanoTime() < deadline) {
            // Each round first runs every task due on the main looper, so results posted by
            // background threads get applied, and only then checks. A condition that is already
            // true returns after one round, which tests use to flush pending tasks.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                // The 5 ms pause gives background threads, such as network calls, time to progress
                // before the next round.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("condition not met in time");
    }

    /**
     * Posts to the shop server as the app does, for what a test sets up or checks there.
     */
    public static JSONObject post(String endpoint, JSONObject body) throws Exception {
        // The endpoint name, such as signup or users_order, is appended to the fixed API base
        // path; enabling output below makes the request a POST.
        URL url = new URL("http://api.example/api_user_info/api/v1/" + endpoint);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // Reads the whole reply as UTF-8 and parses it as one JSON object; an HTTP error status or
        // a non-JSON reply throws and fails the test.
        return new JSONObject(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    /**
     * Signs a new user up on the shop server and saves the login as the app does.
     */
    public static JSONObject logInNewUser() throws Exception {
        // nanoTime makes the address, and the key below, differ on every call, so repeated
        // sign-ups within one run do not collide.
        String email = "user" + System.nanoTime() + "@mail.example";
        JSONObject customer = new JSONObject().put("name", "Asha").put("email", email).put("password", "secret1")
                .put("phone", "9876543210").put("address", "Pune, Maharashtra, India").put("firebaseid", "key" + System.nanoTime());
        JSONObject user = post("signup", new JSONObject().put("customer", customer));
        SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());
        // The uid comes from the server's sign-up reply, and the other fields repeat what was
        // signed up. This is why screens and orders later show the same name, phone and address.
        session.saveLogin(user.getString("uid"), email, "9876543210", "Asha", "Pune, Maharashtra, India", customer.getString("firebaseid"));
        session.setCheckR();
        return user;
    }

    /**
     * The texts of every shown TextView under the view, one a line.
     */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        // A hidden view and everything under it add nothing, so only what a user could see is
        // read; views with empty text are skipped too.
        if (view.getVisibility() != View.VISIBLE) return "";
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are read depth first in layout order, so tests can compare the result's
            // prefix against the expected field order.
            for (int i = 0; i < group.getChildCount(); i++) out.append(texts(group.getChildAt(i)));
        }
        return out.toString();
    }
}
