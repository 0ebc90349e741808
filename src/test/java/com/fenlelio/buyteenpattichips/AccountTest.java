/*
 * Robolectric tests of the account flow across screens: email login with its form checks, sign-up
 * from the login screen, address suggestions, the account menu, logout, the orders list and the
 * offer notification. Each test drives real activities through clicks and typed text. It waits for
 * asynchronous server answers with waitUntil and checks the saved session through a fresh
 * SessionManager. The helpers are static so other tests can reuse them; assertListenerStarted
 * consumes the started-service queue, so each start can be found only once.
 */
package com.fenlelio.buyteenpattichips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlelio.buyteenpattichips.activities.BuyChips;
import com.fenlelio.buyteenpattichips.activities.LoginActivity;
import com.fenlelio.buyteenpattichips.activities.MainActivity;
import com.fenlelio.buyteenpattichips.activities.OfferNotificationActivity;
import com.fenlelio.buyteenpattichips.activities.SignUpActivity;
import com.fenlelio.buyteenpattichips.interfaces.NotificationListener;
import com.fenlelio.buyteenpattichips.session.SessionManager;
import com.firebase.client.Firebase;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AppTestSupport {

    /**
     * The package extras that the login and sign-up checks expect to travel on: 10 chips at price
     * 849.
     */
    static Intent packageChosen() {
        return BuyChipsTest.buyIntent("10", "849", "1");
    }

    /**
     * A fresh manager on the application context for each check.
     */
    static SessionManager session() {
        return new SessionManager(RuntimeEnvironment.getApplication());
    }

    static void type(android.app.Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Returns the error set by setError on that field, or null when none is shown.
     */
    static CharSequence error(android.app.Activity screen, int id) {
        return ((EditText) screen.findViewById(id)).getError();
    }

    static void expectBuyChipsNext(android.app.Activity screen) {
        // Waiting for finish covers the asynchronous answer; SignUpActivity starts BuyChips before
        // finishing, so the start is queued by then.
        waitUntil(screen::isFinishing);
        Intent buy = shadowOf(screen).getNextStartedActivity();
        assertEquals(BuyChips.class.getName(), buy.getComponent().getClassName());
        // 849 is the price from packageChosen, so this checks that the extras were passed through.
        assertEquals("849", buy.getStringExtra("price"));
    }

    public static Menu menu(MainActivity home) {
        return ((Toolbar) home.findViewById(R.id.toolbar)).getMenu();
    }

    @Test
    public void emailLoginChecksFormThenSavesKnownUser() throws Exception {
        JSONObject user = logInNewUser();
        session().logout();
        LoginActivity login = launch(LoginActivity.class, packageChosen());
        // Each row holds an email, a password and the expected error, ordered to hit the email
        // checks first and then the password checks, as the form tests them.
        String[][] cases = {
                {"", "secret1", login.getString(R.string.error_field_required)},
                {"not-an-email", "secret1", login.getString(R.string.error_invalid_email)},
                {user.getString("email"), "", login.getString(R.string.error_empty_password)},
                {user.getString("email"), "abcd", login.getString(R.string.error_invalid_password)}};
        for (String[] form : cases) {
            type(login, R.id.email, form[0]);
            type(login, R.id.password, form[1]);
            login.findViewById(R.id.email_sign_in_button).performClick();
            // The error sits on the email field when the password is long enough and on the
            // password field otherwise; for example abcd has 4 characters, so the fourth row is
            // read from the password field.
            CharSequence shown = form[1].length() > 4 ? error(login, R.id.email) : error(login, R.id.password);
            assertEquals(form[2], String.valueOf(shown));
        }
        // The email from the last row is still typed, so only the password is wrong here.
        type(login, R.id.password, "wrong-password");
        login.findViewById(R.id.email_sign_in_button).performClick();
        // The toast comes from the server answer, so the test waits for it.
        waitUntil(() -> "Invalid email or password".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(session().isLoggedIn());

        type(login, R.id.password, "secret1");
        login.findViewById(R.id.email_sign_in_button).performClick();
        expectBuyChipsNext(login);
        Map<?, ?> saved = session().getUserDetails();
        assertEquals(user.getString("uid"), saved.get("uId"));
        assertEquals("Asha", saved.get("userName"));
        assertEquals("9876543210", saved.get("mobileNo"));
        assertEquals("Pune, Maharashtra, India", saved.get("add"));
        // Checks only that a generated notification key of some length was stored, not its value.
        assertTrue(String.valueOf(saved.get("uniqueid")).length() > 10);
        assertTrue(session().isLoggedIn() && session().isCheckR());
        assertListenerStarted();
    }

    static Intent assertListenerStarted() {
        Application app = RuntimeEnvironment.getApplication();
        // Drains started services in order and skips the others; a start consumed here cannot be
        // found again.
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            if (started.getComponent() != null
                    && started.getComponent().getClassName().equals(NotificationListener.class.getName())) {
                return started;
            }
        }
        throw new AssertionError("NotificationListener not started");
    }

    @Test
    public void signUpFromLoginSavesNewUserAndRefusesTakenEmail() throws Exception {
        LoginActivity login = launch(LoginActivity.class, packageChosen());
        login.findViewById(R.id.tv_signup).performClick();
        Intent opened = shadowOf(login).getNextStartedActivity();
        assertEquals(SignUpActivity.class.getName(), opened.getComponent().getClassName());
        // The package extras travel on from login to sign-up.
        assertEquals("10", opened.getStringExtra("no_of_chips"));

        SignUpActivity signUp = launch(SignUpActivity.class, opened);
        // An empty form fails first on the name field.
        signUp.findViewById(R.id.btn_signup).performClick();
        assertEquals(signUp.getString(R.string.error_field_required), String.valueOf(error(signUp, R.id.tv_user_name)));
        // A new address on each run, so the first sign-up is never refused as taken.
        String email = "new" + System.nanoTime() + "@mail.example";
        type(signUp, R.id.tv_user_name, "Ravi");
        type(signUp, R.id.email, email);
        // abc has 3 characters, below the five needed.
        type(signUp, R.id.password, "abc");
        signUp.findViewById(R.id.btn_signup).performClick();
        assertEquals(signUp.getString(R.string.error_invalid_password), String.valueOf(error(signUp, R.id.password)));
        type(signUp, R.id.password, "secret1");
        type(signUp, R.id.tv_phone, "9123456780");
        type(signUp, R.id.autoCompleteTextView, "Delhi, India");
        signUp.findViewById(R.id.btn_signup).performClick();
        expectBuyChipsNext(signUp);
        assertEquals("Ravi", session().getUserDetails().get("userName"));
        assertEquals("9123456780", session().getUserDetails().get("mobileNo"));

        // Logged out first, so the refusal below is seen as not logging in again.
        session().logout();
        SignUpActivity again = launch(SignUpActivity.class, opened);
        // Copies every field from the first sign-up, so the only difference is that the email is
        // now taken.
        for (int id : new int[]{R.id.tv_user_name, R.id.email, R.id.password, R.id.tv_phone, R.id.autoCompleteTextView}) {
            type(again, id, ((EditText) signUp.findViewById(id)).getText().toString());
        }
        again.findViewById(R.id.btn_signup).performClick();
        waitUntil(() -> "This email is already registered".equals(ShadowToast.getTextOfLatestToast()));
        // A refusal carries a message but no uid, so the screen stays open.
        assertFalse(again.isFinishing());
        assertFalse(session().isLoggedIn());
    }

    @Test
    public void addressFieldSuggestsCitiesAndFillsTheChoice() {
        SignUpActivity signUp = launch(SignUpActivity.class, packageChosen());
        AutoCompleteTextView address = signUp.findViewById(R.id.autoCompleteTextView);
        address.requestFocus();
        // Two characters reach the threshold of 2, so filtering starts; it runs asynchronously,
        // hence the wait.
        address.setText("ka");
        waitUntil(() -> address.getAdapter().getCount() == 1);
        assertEquals("Kanpur, Uttar Pradesh, India", address.getAdapter().getItem(0));
        address.setText("pu");
        waitUntil(() -> "Pune, Maharashtra, India".equals(address.getAdapter().getItem(0)));
        // onItemClick reads the choice from the adapter view passed in, so a list on the same
        // adapter supplies item 0.
        ListView shown = new ListView(signUp);
        shown.setAdapter((ListAdapter) address.getAdapter());
        address.getOnItemClickListener().onItemClick(shown, null, 0, 0);
        assertEquals("Pune, Maharashtra, India", address.getText().toString());
    }

    @Test
    public void accountMenuOpensLoginThenShowsAccount() throws Exception {
        MainActivity home = launch(MainActivity.class, null);
        assertEquals("Login", menu(home).findItem(R.id.action_myaccount).getTitle().toString());
        int items = menu(home).size();
        // Preparing the menu again must not add items.
        home.onPrepareOptionsMenu(menu(home));
        assertEquals(items, menu(home).size());
        menu(home).performIdentifierAction(R.id.action_myaccount, 0);
        ShadowActivity.IntentForResult login = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        // Login is started for a result with request code 2; the result sent back below updates
        // the menu.
        assertEquals(2, login.requestCode);
        // Logs in before the result arrives, so the menu finds a saved session.
        logInNewUser();
        shadowOf(home).receiveResult(login.intent, android.app.Activity.RESULT_OK, null);
        assertEquals("My Account", menu(home).findItem(R.id.action_myaccount).getTitle().toString());
        assertEquals(R.drawable.ic_account,
                shadowOf(menu(home).findItem(R.id.action_myaccount).getIcon()).getCreatedFromResId());

        menu(home).performIdentifierAction(R.id.action_myaccount, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // Kept to check that the account view existed before Back removed it.
        View account = home.findViewById(R.id.tv_logout).getRootView();
        String shown = texts(home.findViewById(R.id.coordinate_layout));
        assertTrue(shown, shown.contains("Asha\n9876543210\n") && shown.contains("Pune, Maharashtra, India"));
        home.findViewById(R.id.btn_back).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After Back the logout view is gone from the window.
        assertNull(home.findViewById(R.id.tv_logout));
        assertTrue(account != null);
    }

    /**
     * Opens the logout dialog, presses the given button and idles the main looper so posted work
     * runs.
     */
    static void answerLogout(MainActivity home, int button) {
        home.findViewById(R.id.tv_logout).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void logoutAsksThenClearsSessionAndStopsListener() throws Exception {
        logInNewUser();
        MainActivity home = launch(MainActivity.class, null);
        menu(home).performIdentifierAction(R.id.action_myaccount, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // The negative button keeps the session.
        answerLogout(home, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(session().isLoggedIn());

        answerLogout(home, DialogInterface.BUTTON_POSITIVE);
        assertFalse(session().isLoggedIn());
        assertEquals("Logout Successfully.", ShadowToast.getTextOfLatestToast());
        // Logging out restarts the home screen and stops the listener service.
        assertEquals(MainActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(NotificationListener.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void myOrdersListsCheckoutOrdersOrEmptyOrAsksLogin() throws Exception {
        MainActivity loggedOut = launch(MainActivity.class, null);
        menu(loggedOut).performIdentifierAction(R.id.action_myorder, 0);
        String loginFirst = loggedOut.getString(R.string.login_alert);
        // While logged out, the orders action shows the login alert instead of a list.
        waitUntil(() -> texts(loggedOut.getWindow().getDecorView()).contains(loginFirst));

        logInNewUser();
        MainActivity noOrders = launch(MainActivity.class, null);
        menu(noOrders).performIdentifierAction(R.id.action_myorder, 0);
        // A logged-in user without orders gets the empty view.
        waitUntil(() -> noOrders.findViewById(R.id.empty_view) != null
                && noOrders.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);

        BuyChips buy = launch(BuyChips.class, packageChosen());
        // One checkout creates the order the list must show.
        String code = BuyChipsTest.checkout(buy).getStringExtra("cocode");
        MainActivity home = launch(MainActivity.class, null);
        menu(home).performIdentifierAction(R.id.action_myorder, 0);
        waitUntil(() -> home.findViewById(R.id.rv_recycler_view) != null
                && ((RecyclerView) home.findViewById(R.id.rv_recycler_view)).getChildCount() == 1);
        RecyclerView orders = home.findViewById(R.id.rv_recycler_view);
        String row = texts(orders.getChildAt(0));
        // The row text, in order: the order number digits, Pending, 10 CR., INR 849.0 and a
        // dd-mm-yyyy date, each on its own line.
        assertTrue(row + code, row.matches("\\d+\nPending\n10 CR.\nINR 849.0\n\\d\\d-\\d\\d-\\d{4}\n"));
        assertEquals("https", System.getProperty("shop.scheme:/api_user_info/api/v1/users_order"));
    }

    @Test
    public void offerMessageOnUsersNodeShowsNotificationOpeningOffers() throws Exception {
        logInNewUser();
        launch(MainActivity.class, null);
        Application app = RuntimeEnvironment.getApplication();
        // Runs the service with the intent the login started, so onStartCommand subscribes to the
        // new user's node.
        Robolectric.buildService(NotificationListener.class, assertListenerStarted()).create().startCommand(0, 1);
        String key = (String) session().getUserDetails().get("uniqueid");
        Firebase node = new Firebase(NotificationListener.FIREBASE_URL).child(key).child("msg");
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // none is skipped by onDataChange, so no notification may appear.
        node.setValue("none");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shadowOf(notifications).size());

        // Any other text becomes the notification's text.
        node.setValue("Flat 20% off on 25 CR. today");
        waitUntil(() -> shadowOf(notifications).size() == 1);
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Flat 20% off on 25 CR. today", shadowOf(shown).getContentText().toString());
        // The notification's intent opens the offers screen.
        assertEquals(OfferNotificationActivity.class.getName(),
                shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
